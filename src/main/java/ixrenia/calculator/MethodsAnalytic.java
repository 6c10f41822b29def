/*
 * Elementary functions of the first argument; any further arguments are ignored. Each function
 * tests CalcDouble before CalcComplexDouble, because the real type is a subclass. A real input
 * stays real, so the log of a negative real gives NaN rather than a complex result. Any other
 * value throws.
 */
package ixrenia.calculator;

class MethodsAnalytic
{
    static CalcObject exp(CalcObject... argobj)
    {
        if(argobj[0] instanceof CalcDouble)
            return new CalcDouble(Math.exp(((CalcDouble)argobj[0]).value));
        if(argobj[0] instanceof CalcComplexDouble)
        {
            double re = ((CalcComplexDouble)argobj[0]).re;
            double im = ((CalcComplexDouble)argobj[0]).im;
            // e^(re+i·im) has modulus e^re and angle im, so Exp(i*Pi) gives fromAbsArg(1, π):
            // about -1 with a leftover imaginary part near 1.2e-16.
            return CalcComplexDouble.fromAbsArg(Math.exp(re), im);
        }
        throw new RuntimeException("Not a complex or double value");
    }

    static CalcObject log(CalcObject... argobj)
    {
        if(argobj[0] instanceof CalcDouble)
            return new CalcDouble(Math.log(((CalcDouble)argobj[0]).value));
        if(argobj[0] instanceof CalcComplexDouble)
        {
            // Principal logarithm: ln of the modulus plus i times the angle, which atan2 keeps in
            // (-π, π].
            double logAbs = Math.log(((CalcComplexDouble)argobj[0]).abs());
            double arg = ((CalcComplexDouble)argobj[0]).arg();
            return new CalcComplexDouble(logAbs, arg);
        }
        throw new RuntimeException("Not a complex or double value");
    }

    static CalcObject sin(CalcObject... argobj)
    {
        if(argobj[0] instanceof CalcDouble)
            return new CalcDouble(Math.sin(((CalcDouble)argobj[0]).value));
        if(argobj[0] instanceof CalcComplexDouble)
        {
            double re = ((CalcComplexDouble)argobj[0]).re;
            double im = ((CalcComplexDouble)argobj[0]).im;
            // sin(a+bi) = sin a·cosh b + i·cos a·sinh b.
            double real = Math.sin(re) * Math.cosh(im);
            double imag = Math.cos(re) * Math.sinh(im);
            return new CalcComplexDouble(real, imag);
        }
        throw new RuntimeException("Not a complex or double value");
    }

    static CalcObject cos(CalcObject... argobj)
    {
        if(argobj[0] instanceof CalcDouble)
            return new CalcDouble(Math.cos(((CalcDouble)argobj[0]).value));
        if(argobj[0] instanceof CalcComplexDouble)
        {
            double re = ((CalcComplexDouble)argobj[0]).re;
            double im = ((CalcComplexDouble)argobj[0]).im;
            // cos(a+bi) = cos a·cosh b − i·sin a·sinh b.
            double real = Math.cos(re) * Math.cosh(im);
            double imag = -Math.sin(re) * Math.sinh(im);
            return new CalcComplexDouble(real, imag);
        }
        throw new RuntimeException("Not a complex or double value");
    }

    static CalcObject tan(CalcObject... argobj)
    {
        if(argobj[0] instanceof CalcDouble)
            return new CalcDouble(Math.tan(((CalcDouble)argobj[0]).value));
        if(argobj[0] instanceof CalcComplexDouble)
        {
            double re = ((CalcComplexDouble)argobj[0]).re;
            double im = ((CalcComplexDouble)argobj[0]).im;
            // tan(a+bi) = (sin 2a + i·sinh 2b)/(cos 2a + cosh 2b); the shared denominator is real.
            double den = Math.cos(2 * re) + Math.cosh(2 * im);
            double real = Math.sin(2 * re) / den;
            double imag = Math.sinh(2 * im) / den;
            return new CalcComplexDouble(real, imag);
        }
        throw new RuntimeException("Not a complex or double value");
    }
}
