/*
 * Complex calculator value in rectangular form, with polar conversion; toString leaves out a part
 * that is exactly zero.
 */
package ixrenia.calculator;

class CalcComplexDouble extends CalcObject
{
    double re, im;

    CalcComplexDouble(double r, double i)
    {
        re = r;
        im = i;
    }

    /**
     * a is the modulus and b the angle in radians.
     */
    static CalcComplexDouble fromAbsArg(double a, double b)
    {
        return new CalcComplexDouble(a * Math.cos(b),
                                     a * Math.sin(b));
    }

    double abs()
    {
        return Math.hypot(im, re);
    }

    double arg()
    {
        return Math.atan2(im, re);
    }

    public String toString()
    {
        if(im == 0)
            return Double.toString(re);
        if(re == 0)
            return im + "i";
        return re + "+" + im + "i";
    }
}
