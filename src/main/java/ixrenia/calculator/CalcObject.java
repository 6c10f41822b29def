/*
 * Base of calculator values and expression text; each prints itself.
 */
package ixrenia.calculator;

abstract class CalcObject
{
    abstract public String toString();
}
