/*
 * Checks Calculator through parse, whose text result value() reads as a double, and through main,
 * with System.out and System.in pointed at in-memory streams and restored in the finally block.
 */
package ixrenia.calculator;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CalculatorTest
{
    private final Calculator calc = new Calculator();

    private double value(String expr)
    {
        return Double.parseDouble(calc.parse(expr));
    }

    @Test
    public void mainEvaluatesArgumentsOrStdinLinesUntilABlankLine() throws Exception
    {
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try
        {
            System.setOut(new PrintStream(buf, true));
            Calculator.main(new String[] {"2*3+4", "sqrt(-4)"});
            System.setIn(new ByteArrayInputStream("5-2-1\n\n9\n".getBytes()));
            Calculator.main(new String[0]);
        }
        finally
        {
            System.setOut(out);
            System.setIn(in);
        }
        String nl = System.lineSeparator();
        // sqrt(-4) prints as 2.0i; the 9 after the blank stdin line is never evaluated.
        assertEquals("10.0" + nl + "2.0i" + nl + "2.0\n" + nl, buf.toString());
    }

    @Test
    public void precedenceAndAssociativity()
    {
        assertEquals(10, value("2*3+4"), 0);
        assertEquals(2, value("5-2-1"), 0);
        assertEquals(2, value("8/2/2"), 0);
        assertEquals(8.0 / 3, value("2/3*4"), 1e-12);
        // Right associative: 2^(3^2) = 2^9 = 512, where left association would give 64.
        assertEquals(512, value("2^3^2"), 0);
        assertEquals(3, value("2-(3-4)"), 0);
        assertEquals(-6, value("2*-3"), 0);
        assertEquals(0.002, value("2e-3"), 0);
        // Unlike 2e-3, e-1 reads as the constant e less 1.
        assertEquals(Math.E - 1, value("e-1"), 1e-15);
    }

    @Test
    public void complexResults()
    {
        // (1+2i)(1-i)/2 = (3+i)/2; a zero part is left out of the text, as in -0.5i and 2.0.
        assertEquals("1.5+0.5i", calc.parse("(1+2i)/(1+i)"));
        assertEquals("-0.5i", calc.parse("1/(2i)"));
        assertEquals("2.0", calc.parse("(1+i)*(1+i)/i"));
        assertEquals(1, value("sin(pi/2)"), 1e-15);
    }
}
