/*
 * Real value kept in value and also as re with im 0, so complex-handling code reads it too.
 */
package ixrenia.calculator;

class CalcDouble extends CalcComplexDouble
{
    double value;

    CalcDouble(double d)
    {
        super(d, 0);
        value = d;
    }

    public String toString()
    {
        return Double.toString(value);
    }
}
