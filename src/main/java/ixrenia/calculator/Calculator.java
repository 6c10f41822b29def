/*
 * Evaluates text expressions by recursive rewriting: parse(String) and reparse feed
 * parse(CalcString), which splits at the first operator found in the order + - * / ^. It rewrites
 * the pieces as a call such as Add(a,b) and parses that again. Calls evaluate each argument, then
 * dispatch by name, ignoring case, to MethodsArithmetic or MethodsAnalytic; leaves become
 * constants, imaginary literals or doubles. main evaluates command-line expressions or
 * standard-input lines, and failures surface as runtime exceptions.
 */
package ixrenia.calculator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public class Calculator
{
    CalcObject mem = new CalcDouble(0);

    public Calculator()
    {
    }

    public String parse(String expr)
    {
        return reparse(expr).toString();
    }

    CalcObject parse(CalcString expr)
    {
        String exprstr = expr.value;
        String[] parts;
        // Trying the lowest precedence first makes it bind loosest: "2*3+4" becomes Add(2*3,4),
        // whose brackets hide the '*' from the later splits until the argument is parsed. Several
        // separators give one n-ary call, so "5-3-1" is Sub(5,3,1) = 1 and "2^3^2" is Pow(2,3,2) =
        // 512.
        parts = stringSplit(exprstr, '+');
        if(parts.length > 1)
            return reparse("Add", parts);
        parts = stringSplit(exprstr, '-');
        if(parts.length > 1)
            return reparse("Sub", parts);
        parts = stringSplit(exprstr, '*');
        if(parts.length > 1)
            return reparse("Mul", parts);
        parts = stringSplit(exprstr, '/');
        if(parts.length > 1)
            return reparse("Div", parts);
        parts = stringSplit(exprstr, '^');
        if(parts.length > 1)
            return reparse("Pow", parts);
        // This is reached only when no binary split applied, so a leading sign is unary and "-3"
        // becomes Neg(3). An empty string, for example from "+" alone, throws at charAt(0).
        if(exprstr.charAt(0) == '+')
            return reparse(exprstr.substring(1));
        if(exprstr.charAt(0) == '-')
            return reparse("Neg", exprstr.substring(1));
        // Matches text that contains '(' and ends with ')'. The name is everything before the
        // first '(' and the arguments are everything between it and the final character, split at
        // top-level commas. An empty name, as in "(2+3)", returns the first argument alone.
        if(exprstr.matches(".*?\\(.*\\)"))
        {
            String funname = exprstr.substring(0, exprstr.indexOf("("));
            String[] funargstr =
                    stringSplit(exprstr.substring(exprstr.indexOf("(") + 1, exprstr.length() - 1));
            CalcObject[] funargobj = new CalcObject[funargstr.length];
            for(int i = 0; i < funargstr.length; i++)
                funargobj[i] = reparse(funargstr[i]);
            if(funname.isEmpty())
                return funargobj[0];
            if(funname.equalsIgnoreCase("Add"))
                return MethodsArithmetic.add(funargobj);
            if(funname.equalsIgnoreCase("Sub"))
                return MethodsArithmetic.sub(funargobj);
            if(funname.equalsIgnoreCase("Mul"))
                return MethodsArithmetic.mul(funargobj);
            if(funname.equalsIgnoreCase("Div"))
                return MethodsArithmetic.div(funargobj);
            if(funname.equalsIgnoreCase("Pow"))
                return MethodsArithmetic.pow(funargobj);
            if(funname.equalsIgnoreCase("Sqrt"))
                return MethodsArithmetic.sqrt(funargobj);
            if(funname.equalsIgnoreCase("Neg"))
                return MethodsArithmetic.neg(funargobj);
            if(funname.equalsIgnoreCase("Inv"))
                return MethodsArithmetic.inv(funargobj);
            if(funname.equalsIgnoreCase("Exp"))
                return MethodsAnalytic.exp(funargobj);
            if(funname.equalsIgnoreCase("Log"))
                return MethodsAnalytic.log(funargobj);
            if(funname.equalsIgnoreCase("Sin"))
                return MethodsAnalytic.sin(funargobj);
            if(funname.equalsIgnoreCase("Cos"))
                return MethodsAnalytic.cos(funargobj);
            if(funname.equalsIgnoreCase("Tan"))
                return MethodsAnalytic.tan(funargobj);
            throw new RuntimeException("Unknown function: " + funname);
        }
        // Constant names and a trailing i are checked before the numeric parse, so "2.5i" becomes
        // 0+2.5i; unparsable text throws NumberFormatException.
        if(exprstr.equalsIgnoreCase("e"))
            return new CalcDouble(Math.E);
        if(exprstr.equalsIgnoreCase("Pi"))
            return new CalcDouble(Math.PI);
        if(exprstr.equalsIgnoreCase("i"))
            return new CalcComplexDouble(0, 1);
        if(exprstr.charAt(exprstr.length() - 1) == 'i')
            return new CalcComplexDouble(0,
                                         Double.parseDouble(exprstr.substring(0,
                                                                              exprstr.length() -
                                                                                              1)));
        return new CalcDouble(Double.parseDouble(exprstr));
    }

    /**
     * With arguments, builds "name(a,b,...)" and replaces the last comma with ')', so
     * ("Add","2*3","4") gives "Add(2*3,4)". Without arguments, name itself is parsed as the
     * expression.
     */
    CalcObject reparse(String name, String... args)
    {
        if(args.length > 0)
        {
            String exprstr = name + "(";
            for(String arg: args)
                exprstr += arg + ",";
            name = exprstr.substring(0, exprstr.length() - 1) + ")";
        }
        return parse(new CalcString(name));
    }

    /**
     * Splits at top-level commas, as used for function arguments.
     */
    String[] stringSplit(String str)
    {
        return stringSplit(str, ',');
    }

    /**
     * Splits only at brackets depth 0. It never splits at index 0, right after + * - / ^ or right
     * after an e or E that follows a digit, so "-3", "2*-3" and "1e-5" stay whole.
     */
    String[] stringSplit(String str, char ch)
    {
        List<String> parts = new LinkedList<String>();
        int start = 0;
        int bracketDepth = 0;
        for(int i = 0; i < str.length(); i++)
        {
            if(str.charAt(i) == '(')
                bracketDepth++;
            if(str.charAt(i) == ')')
                bracketDepth--;
            if(str.charAt(i) == ch && bracketDepth == 0 && i > 0 &&
                !str.substring(i - 1, i).matches("[\\Q+*-/^\\E]") &&
                !(i > 1 && str.substring(i - 2, i).matches("[0-9.][eE]")))
            {
                parts.add(str.substring(start, i));
                start = i + 1;
            }
        }
        // The text after the last separator is always added, so input with no separator returns
        // one part and a trailing separator leaves an empty last part.
        parts.add(str.substring(start));
        return parts.toArray(new String[0]);
    }

    public static void main(String[] args) throws Exception
    {
        Calculator calc = new Calculator();
        // Each argument is evaluated and printed in order. -h or --help prints usage and returns
        // at once, so earlier arguments are already printed and later ones are skipped.
        if(args.length > 0)
            for(String arg: args)
            {
                if(arg.equals("-h") || arg.equals("--help"))
                {
                    System.out
                        .println("ixrenia.calculator.Calculator -- simple calculator utility.");
                    System.out.println("Usage:");
                    System.out
                        .println("        java ixrenia.calculator.Calculator [options...] [expressions...]");
                    System.out
                        .println("If expressions are given, evaluate them and exit, otherwise evaluate expressions from standard input until a blank line is given.");
                    System.out.println("");
                    System.out.println("Options:");
                    System.out.println("  -h --help");
                    System.out.println("        Print this help and exit.");
                    System.out.println("");
                    System.out.println("Supported syntax and functions to follow...");
                    return;
                }
                else
                    System.out.println(calc.parse(arg));
            }
        else
        {
            String expr = "";
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            expr = in.readLine();
            // Reads until end of input or an empty line, printing each result followed by a blank
            // line.
            while(expr != null && !expr.equals(""))
            {
                System.out.println(calc.parse(expr) + "\n");
                expr = in.readLine();
            }
        }
    }
}
