/*
 * N-ary arithmetic on calculator values, testing CalcDouble before its superclass
 * CalcComplexDouble. add, sub, mul and div accumulate real and imaginary parts in doubles and
 * return a CalcDouble when the imaginary part ends at exactly 0, so i*i comes back real.
 * Non-numeric arguments throw; neg, inv and sqrt read only the first argument, and pow accepts
 * only reals.
 */
package ixrenia.calculator;

class MethodsArithmetic
{
    /**
     * With no arguments the sum is CalcDouble(0).
     */
    static CalcObject add(CalcObject... argobj)
    {
        double re = 0, im = 0;
        for(int i = 0; i < argobj.length; i++)
        {
            if(argobj[i] instanceof CalcDouble)
                re += ((CalcDouble)argobj[i]).value;
            else if(argobj[i] instanceof CalcComplexDouble)
            {
                re += ((CalcComplexDouble)argobj[i]).re;
                im += ((CalcComplexDouble)argobj[i]).im;
            }
            else
                throw new RuntimeException("Not a complex or double value");
        }
        if(im == 0)
            return new CalcDouble(re);
        return new CalcComplexDouble(re, im);
    }

    /**
     * Returns the first argument minus all the others: Sub(5,3,1) = 1.
     */
    static CalcObject sub(CalcObject... argobj)
    {
        double re = 0, im = 0;
        for(int i = 0; i < argobj.length; i++)
        {
            if(i == 0)
            {
                if(argobj[i] instanceof CalcDouble)
                    re += ((CalcDouble)argobj[i]).value;
                else if(argobj[i] instanceof CalcComplexDouble)
                {
                    re += ((CalcComplexDouble)argobj[i]).re;
                    im += ((CalcComplexDouble)argobj[i]).im;
                }
                else
                    throw new RuntimeException("Not a complex or double value");
            }
            else
            {
                if(argobj[i] instanceof CalcDouble)
                    re -= ((CalcDouble)argobj[i]).value;
                else if(argobj[i] instanceof CalcComplexDouble)
                {
                    re -= ((CalcComplexDouble)argobj[i]).re;
                    im -= ((CalcComplexDouble)argobj[i]).im;
                }
                else
                    throw new RuntimeException("Not a complex or double value");
            }
        }
        if(im == 0)
            return new CalcDouble(re);
        return new CalcComplexDouble(re, im);
    }

    static CalcObject mul(CalcObject... argobj)
    {
        // The running product starts at 1+0i, and a real factor scales both parts.
        double re = 1, im = 0;
        double ire = 0, iim = 0;
        for(int i = 0; i < argobj.length; i++)
        {
            if(argobj[i] instanceof CalcDouble)
            {
                re *= ((CalcDouble)argobj[i]).value;
                im *= ((CalcDouble)argobj[i]).value;
            }
            else if(argobj[i] instanceof CalcComplexDouble)
            {
                // (a+bi)(c+di) = (ac−bd) + (ad+bc)i. ire and iim keep the old parts because re is
                // overwritten before im is computed. Mul(i,i) goes (1,0) → (0,1) → (−1,0) and
                // returns CalcDouble(-1).
                ire = re;
                iim = im;
                re = ire * ((CalcComplexDouble)argobj[i]).re -
                         iim * ((CalcComplexDouble)argobj[i]).im;
                im = ire * ((CalcComplexDouble)argobj[i]).im +
                         iim * ((CalcComplexDouble)argobj[i]).re;
            }
            else
                throw new RuntimeException("Not a complex or double value");
        }
        if(im == 0)
            return new CalcDouble(re);
        return new CalcComplexDouble(re, im);
    }

    static CalcObject div(CalcObject... argobj)
    {
        double re = 1, im = 0, den = 0, ire = 0, iim = 0, rre = 0, rim = 0;
        for(int i = 0; i < argobj.length; i++)
        {
            // The first argument is assigned, not accumulated, as the dividend; with no arguments
            // the result is 1.
            if(i == 0)
            {
                if(argobj[i] instanceof CalcDouble)
                {
                    re = ((CalcDouble)argobj[i]).value;
                    im = 0;
                }
                else if(argobj[i] instanceof CalcComplexDouble)
                {
                    re = ((CalcComplexDouble)argobj[i]).re;
                    im = ((CalcComplexDouble)argobj[i]).im;
                }
                else
                    throw new RuntimeException("Not a complex or double value");
            }
            else
            {
                if(argobj[i] instanceof CalcDouble)
                {
                    re = re / ((CalcDouble)argobj[i]).value;
                    im = im / ((CalcDouble)argobj[i]).value;
                }
                else if(argobj[i] instanceof CalcComplexDouble)
                {
                    // Divides by multiplying by the conjugate: (a+bi)/(c+di) = ((ac+bd) +
                    // (bc−ad)i)/(c²+d²). Div(1,i) gives den 1, re 0 and im −1, which is −i. A zero
                    // divisor follows IEEE rules and gives infinities or NaN.
                    rre = ((CalcComplexDouble)argobj[i]).re;
                    rim = ((CalcComplexDouble)argobj[i]).im;
                    den = rre * rre + rim * rim;
                    ire = re;
                    iim = im;
                    re = (ire * rre + iim * rim) / den;
                    im = (iim * rre - ire * rim) / den;
                }
                else
                    throw new RuntimeException("Not a complex or double value");
            }
        }
        if(im == 0)
            return new CalcDouble(re);
        return new CalcComplexDouble(re, im);
    }

    /**
     * Folds from right to left, so exponentiation is right-associative: Pow(2,3,2) goes 1 → 2^1 =
     * 2 → 3^2 = 9 → 2^9 = 512. Complex arguments, including i, throw.
     */
    static CalcObject pow(CalcObject... argobj)
    {
        double val = 1;
        for(int i = argobj.length - 1; i >= 0; i--)
            if(argobj[i] instanceof CalcDouble)
                val = Math.pow(((CalcDouble)argobj[i]).value, val);
            else
                throw new RuntimeException("Not a double value");
        return new CalcDouble(val);
    }

    static CalcObject sqrt(CalcObject... argobj)
    {
        if(argobj[0] instanceof CalcDouble)
        {
            double val = ((CalcDouble)argobj[0]).value;
            // A negative real gives an imaginary root: Sqrt(-4) = 2i.
            if(val >= 0)
                return new CalcDouble(Math.sqrt(val));
            else
                return new CalcComplexDouble(0, Math.sqrt(-val));
        }
        if(argobj[0] instanceof CalcComplexDouble)
        {
            double abs = ((CalcComplexDouble)argobj[0]).abs();
            double arg = ((CalcComplexDouble)argobj[0]).arg();
            // Moving the angle from (-π, π] into [0, 2π) before halving puts the result's angle in
            // [0, π), so the returned root never has a negative imaginary part. Sqrt(-i) gets
            // angle 3π/4, about −0.707+0.707i.
            if(arg < 0)
                arg += 2 * Math.PI;
            return CalcComplexDouble.fromAbsArg(Math.sqrt(abs), arg / 2);
        }
        throw new RuntimeException("Not a complex or double value");
    }

    static CalcObject neg(CalcObject... argobj)
    {
        // Negation keeps the argument's type.
        if(argobj[0] instanceof CalcDouble)
            return new CalcDouble(-((CalcDouble)argobj[0]).value);
        if(argobj[0] instanceof CalcComplexDouble)
            return new CalcComplexDouble(-((CalcComplexDouble)argobj[0]).re,
                                         -((CalcComplexDouble)argobj[0]).im);
        throw new RuntimeException("Not a complex or double value");
    }

    static CalcObject inv(CalcObject... argobj)
    {
        if(argobj[0] instanceof CalcDouble)
            return new CalcDouble(1 / ((CalcDouble)argobj[0]).value);
        if(argobj[0] instanceof CalcComplexDouble)
        {
            double re = ((CalcComplexDouble)argobj[0]).re;
            double im = ((CalcComplexDouble)argobj[0]).im;
            // 1/(a+bi) = (a−bi)/(a²+b²); a zero input makes den 0 and gives NaN parts.
            double den = re * re + im * im;
            return new CalcComplexDouble(re / den, -im / den);
        }
        throw new RuntimeException("Not a complex or double value");
    }
}
