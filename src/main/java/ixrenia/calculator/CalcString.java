/*
 * Wraps expression text so that the package-private parse overload can take it.
 */
package ixrenia.calculator;

class CalcString extends CalcObject
{
    String value;

    CalcString(String v)
    {
        value = v;
    }

    public String toString()
    {
        return value;
    }
}
