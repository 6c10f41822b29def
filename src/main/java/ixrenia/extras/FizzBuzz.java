/*
 * Prints the numbers from 1 to a limit, which is 100 unless an argument sets it. A number
 * divisible by 5 or containing the digit 5 gets fizz, and one divisible by 7 or containing 7 gets
 * buzz; both words are joined when both apply. With -penhalagen, a number divisible by 9 or
 * containing 9 also gets penhalagen and swaps the fizz and buzz words for the numbers that follow.
 */
package ixrenia.extras;

/**
 * Play the game of fizzbuzz.
 */
public class FizzBuzz {
        
        public static void main(String[] args) throws Exception {
                String fizz = "fizz", buzz = "buzz";
                int limit = 100;
                boolean penhalagen = false;
                // A digits-only argument sets the upper limit; the last such argument wins.
                for(String arg : args)
                        if (arg.matches("\\d+"))
                                limit = Integer.parseInt(arg);
                        else if(arg.equals("-penhalagen"))
                                penhalagen = true;
                        else if(arg.equals("-no-penhalagen"))
                                penhalagen = false;
                        else if(arg.equals("-h") || arg.equals("--help")) {
                                System.out.println("ixrenia.extras.FizzBuzz -- plays the game of fizzbuzz.");
                                return;
                        }
                
                for(int i = 1; i <= limit; i++) {
                        String words = "";
                        String digits = Integer.toString(i);
                        if (i % 5 == 0 || digits.matches("\\d*5\\d*"))  words += fizz;
                        if (i % 7 == 0 || digits.matches("\\d*7\\d*"))  words += buzz;
                        // The swap comes after this number's words are built, so it only affects
                        // later numbers: 9 prints penhalagen, then 10 prints buzz.
                        if (penhalagen &&
                           (i % 9 == 0 || digits.matches("\\d*9\\d*"))) {
                                words += "penhalagen";
                                String t = fizz;
                                fizz = buzz;
                                buzz = t;
                        }
                        // An empty word list means no rule matched, so the number itself is
                        // printed.
                        System.out.println(words.equals("") ? digits : words);
                }
                
        }
}
