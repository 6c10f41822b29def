package ixrenia.extras;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This class allows one to run Brainfuck programs.
 */
public class Brainfuck implements Runnable {
        
        /** Maximum program length. */
        private int progLen = 30000;
        /** Maximum data length. */
        private int dataLen = 30000;
        /** Data segment. */
        private byte[] data;
        /** Program segment. */
        private char[] prog;
        /** Data pointer. */
        private int dataPtr;
        /** Program pointer. */
        private int progPtr;
        /** The highest index reached by the data pointer during the run. */
        private int maxDataPtr;
        /** The number of command characters held in {@code prog}. */
        private int pLen;
        /** The bracket matching cache. */
        private int[]bracketPos, bracketMatch;
        /** Whether to enable the custom memory dump command. */
        private boolean useDump = true;
        
        
        /**
         * useDump must be set before removeComments, which uses it to decide whether '#' is kept.
         */
        public Brainfuck(int progLen, int dataLen, boolean useDump, String fileName) throws IOException {
                this.progLen = progLen;
                this.dataLen = dataLen;
                this.useDump = useDump;
                
                data = new byte[dataLen];
                prog = new char[progLen];
                
                try (InputStreamReader progReader = new InputStreamReader(new FileInputStream(fileName))) {
                        // A single read call fills at most progLen characters; pLen is the count it
                        // actually returned.
                        pLen = progReader.read(prog, 0, progLen);
                }
                // Comments are stripped before cacheBrackets so the cached positions index the
                // compacted program that step walks.
                removeComments();
                cacheBrackets();
                
                dataPtr = 0;
                progPtr = 0;
        }
        
        public Brainfuck(String fileName) throws IOException {
                data = new byte[dataLen];
                prog = new char[progLen];
                
                try (InputStreamReader progReader = new InputStreamReader(new FileInputStream(fileName))) {
                        pLen = progReader.read(prog, 0, progLen);
                }
                removeComments();
                cacheBrackets();
                
                dataPtr = 0;
                progPtr = 0;
        }
        
        /** Squash all non command-characters out of {@code prog}, adjusting {@code pLen}. */
        private void removeComments()  {
                // j counts characters dropped so far, and each kept one moves left by j. Example:
                // "a+ b-" becomes "+-" with pLen 2.
                int j = 0;
                for (int i = 0; i < pLen; i++)
                        if (prog[i] == '<' || prog[i] == '>' ||
                            prog[i] == '-' || prog[i] == '+' ||
                            prog[i] == '.' || prog[i] == ',' ||
                            prog[i] == '[' || prog[i] == ']' ||
                            (useDump && prog[i] == '#'))
                                prog[i - j] = prog[i];
                        else
                                j++;
                pLen -= j;
        }
        
        /** Populate the bracket cache. */
        private void cacheBrackets()  {
                int i = 0, j = 0;
                for (int k = 0; k < pLen; k++)  if (prog[k] == '[' || prog[k] == ']')  j++;
                // Parallel arrays, one entry per bracket in program order, so bracketPos ascends as
                // skip's binary search needs; bracketB holds each bracket's partner position.
                bracketPos = new int[j];
                bracketMatch = new int[j];
                for (int k = 0; k < pLen; k++)
                        if (prog[k] == '[') {
                                bracketPos[i] = k;
                                // -1 marks a '[' that is not yet matched.
                                bracketMatch[i] = -1;
                                i++;
                        } else if (prog[k] == ']') {
                                // Walks back to the nearest entry still at -1, the innermost open
                                // '['; ']' entries are passed over because theirs are set.
                                // Example: "[[]]" gives bracketPos [0,1,2,3], bracketMatch [3,2,1,0].
                                j = i - 1;
                                while (bracketMatch[j] > -1)  j--;
                                bracketMatch[j] = bracketPos[i] = k;
                                bracketMatch[i] = bracketPos[j];
                                i++;
                        }
        }
        
        
        @Override
        public void run() {
                while (progPtr < pLen)  step();
                System.out.println();
        }
        
        /** Performs a single step, unless at the end of the program. */
        public void step() {
                if (progPtr >= pLen)  return;
                try {
                        switch (prog[progPtr]) {
                                case '#':  memDump();  break;
                                case '+':  data[dataPtr]++;  break;
                                case '-':  data[dataPtr]--;  break;
                                case '>':  dataPtr++;  break;
                                case '<':  dataPtr--;  break;
                                // At end of input read returns -1, which is stored as the byte
                                // 0xff.
                                case ',':  data[dataPtr] = (byte)System.in.read();  break;
                                // write(int) writes only the low eight bits of the cell.
                                case '.':  System.out.write(data[dataPtr]);  break;
                                case '[':  if (data[dataPtr] == 0)  skip();  break;
                                // skip lands on the matching bracket and the increment below moves
                                // past it, so a repeated loop resumes after its '['.
                                case ']':  if (data[dataPtr] != 0)  skip();  break;
                        }
                        // Tracked so memDump prints every cell touched and no more.
                        if (dataPtr > maxDataPtr)  maxDataPtr = dataPtr;
                        progPtr++;
                } catch (Exception e) {
                        // Any exception, such as indexing data outside 0 to dataLen - 1, ends the
                        // run with exit status 1.
                        System.out.println("\nError: " + e.getMessage());
                        System.exit(1);
                }
        }
        
        /** [#] Prints the data cells up to the highest one reached, marking the current one. */
        private void memDump() {
                for (int i = 0; i <= maxDataPtr; i++)
                        System.out.println(Integer.toString((data[i]+256) % 256, 16) + (dataPtr == i ? " <" : ""));
                System.out.println("---");
        }
        
        /** Jump around the {@code bracketPos}/{@code bracketMatch} cache. */
        private void skip()  {
                // Binary search.
                int j = 0, k = bracketPos.length, i = k / 2;
                // Searches the half-open range j to k; it ends because skip is only called with
                // progPtr on a bracket, whose position is in bracketPos.
                while (bracketPos[i] != progPtr) {
                        if (bracketPos[i] < progPtr)
                                j = i+1;
                        else
                                k = i;
                        i = (j+k)/2;
                }
                // A '[' never closed has no partner to land on; step reports the error.
                if (bracketMatch[i] < 0)  throw new IllegalStateException("Unmatched [");
                progPtr = bracketMatch[i];
        }
        
        
        /** Main entry point. */
        public static void main(String[] args) throws IOException {
                int progLen = 30000, dataLen = 30000;
                boolean useDump = true;
                String fileName = null;
                // "-pN" and "-dN" set the sizes, for example "-p500"; any other argument is the
                // file name, the last one winning.
                for (int i = 0; i < args.length; i++)
                        if (args[i].startsWith("-p"))
                                progLen = Integer.parseInt(args[i].substring(2));
                        else if (args[i].startsWith("-d"))
                                dataLen = Integer.parseInt(args[i].substring(2));
                        else if (args[i].equals("--nodump"))
                                useDump = false;
                        else if (args[i].equals("-h") || args[i].equals("--help")) {
                                System.out.println("ixrenia.extras.Brainfuck -- brainfuck interpreter.");
                                return;
                        } else
                                fileName = args[i];
                // Without a file name there is nothing to run.
                if (fileName == null) {
                        System.out.println("ixrenia.extras.Brainfuck -- brainfuck interpreter.");
                        return;
                }
                new Brainfuck(progLen, dataLen, useDump, fileName).run();
        }
}
