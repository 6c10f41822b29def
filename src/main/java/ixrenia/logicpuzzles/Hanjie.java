/*
 * Holds a hanjie puzzle: for each row and column an array of clue numbers and, in colour puzzles,
 * a parallel array of indices into colours. load parses the text format line by line, and toString
 * writes that same format, which save sends to a file. A puzzle stays mutable, so addClue can
 * replace whole clue arrays, until makeImmutableCopy produces a read-only copy. main loads the
 * named file and passes it through HanjieSolver, HanjieGraphics and PuzzleComponent to Launcher
 * for display.
 */
package ixrenia.logicpuzzles;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

import ixrenia.util.Launcher;

public class Hanjie implements Puzzle
{
    /**
     * Package-private, so other classes in the package can read or set these fields directly;
     * rowClues has height entries and columnClues has width entries.
     */
    int height;
    int width;
    /**
     * When false, colours, rowColours and columnColours stay null.
     */
    boolean hasColour;
    /**
     * Index 0 is the first colour on the colour line; load only gives clues indices from 1 upward,
     * and toString writes index i as the letter 'a'+i−1.
     */
    Color[] colours;
    int[][] rowClues;
    /**
     * rowColours[i][k] is the colour index of rowClues[i][k]; each inner array has the same length
     * as its clue array.
     */
    int[][] rowColours;
    int[][] columnClues;
    int[][] columnColours;
    /**
     * Cleared only in copies made by makeImmutableCopy, and checked by addClue.
     */
    private boolean isMutable = true;
    
    /**
     * Used by load and makeImmutableCopy, which fill every field themselves.
     */
    private Hanjie()
    {
    }
    
    /**
     * Clue entries start as null, and all of them must be set through addClue before toString or
     * save, which read each one.
     */
    public Hanjie(int height, int width)
    {
        if (height < 0 || width < 0) {
            throw new IllegalArgumentException("Height and width must be non-negative.");
        }
        
        this.height = height;
        this.width = width;
        this.hasColour = false;
        rowClues = new int[height][];
        columnClues = new int[width][];
    }
    
    public Hanjie(int height, int width, Color[] colours)
    {
        if (height < 0 || width < 0) {
            throw new IllegalArgumentException("Height and width must be non-negative.");
        }
        
        this.height = height;
        this.width = width;
        this.hasColour = true;
        this.colours = colours;
        rowClues = new int[height][];
        rowColours = new int[height][];
        columnClues = new int[width][];
        columnColours = new int[width][];
    }
    
    /**
     * Keeps the given arrays without copying; height and width come from their lengths.
     */
    public Hanjie(int[][] rowClues, int[][] columnClues)
    {
        this.height = rowClues.length;
        this.width = columnClues.length;
        this.hasColour = false;
        this.rowClues = rowClues;
        this.columnClues = columnClues;
    }
    
    /**
     * Fields are assigned before validation, and every row and column must have as many colour
     * indices as clue numbers.
     */
    public Hanjie(int[][] rowClues, int[][] rowColours, int[][] columnClues, int[][] columnColours, Color[] colours)
    {
        this.height = rowClues.length;
        this.width = columnClues.length;
        this.hasColour = true;
        this.rowClues = rowClues;
        this.rowColours = rowColours;
        this.columnClues = columnClues;
        this.columnColours = columnColours;
        this.colours = colours;
        
        if (rowColours.length != height || columnColours.length != width) {
            throw new IllegalArgumentException("Sizes of clue and colour arrays must match.");
        }
        
        for (int i = 0; i < height; ++i) {
            if (rowColours[i].length != rowClues[i].length) {
                throw new IllegalArgumentException("Sizes of clue and colour arrays must match.");
            }
        }
        for (int i = 0; i < width; ++i) {
            if (columnColours[i].length != columnClues[i].length) {
                throw new IllegalArgumentException("Sizes of clue and colour arrays must match.");
            }
        }
    }
    
    /**
     * Reads an optional line starting with C or c followed by a colour line, then a height and
     * width line, then one clue line per row and then one per column. Any runtime failure, such as
     * a missing line, a bad number or a negative size, is reported as a PuzzleFormatException
     * carrying the current line and its number.
     */
    public static Hanjie load(File f) throws IOException
    {
        Hanjie hanjie = new Hanjie();
        
        // Open source file.
        BufferedReader br = new BufferedReader(new FileReader(f));
        
        // Load from file.
        String line = "";
        // Counts the lines read so far, so the exception names the line that failed.
        int lineNumber = 0;
        String[] colourStrings = null;
        // Holds the colour count after the colour line, then serves as the prefix search index
        // while clues are parsed.
        int j = 0;
        
        try {
            // Load whether the puzzle is colour.
            line = br.readLine();
            ++lineNumber;
            hanjie.hasColour = false;
            // For black and white puzzles this first line is already the dimensions line, so it is
            // not read again below.
            if (line.charAt(0) == 'C' || line.charAt(0) == 'c') {
                hanjie.hasColour = true;
                
                // Load colours.
                line = br.readLine();
                ++lineNumber;
                String[] lineArgs = line.split(" +");
                
                // The colour line alternates colour and prefix, starting and ending with a colour,
                // so its token count is odd: "H0 a H1 b H2", with each H a hex RGB value, has 5
                // tokens, giving j=3 colours and prefixes a and b for indices 1 and 2.
                if (lineArgs.length % 2 != 1) {
                    throw new RuntimeException();
                }
                j = (lineArgs.length + 1)/2;
                hanjie.colours = new Color[j];
                colourStrings = new String[j];
                for (int i = 0; i < j; ++i) {
                    // Colours are parsed as hexadecimal RGB; colourStrings[0] stays null because
                    // index 0 has no prefix.
                    hanjie.colours[i] = new Color(Integer.parseInt(lineArgs[2*i], 16));
                    if (i > 0) {
                        colourStrings[i] = lineArgs[2*i-1];
                    }
                }
                
                line = br.readLine();
                ++lineNumber;
            }
            
            // Load dimensions of puzzle.
            String[] lineArgs = line.split(" +");
            hanjie.height = Integer.parseInt(lineArgs[0]);
            hanjie.width = Integer.parseInt(lineArgs[1]);
            hanjie.rowClues = new int[hanjie.height][];
            hanjie.columnClues = new int[hanjie.width][];
            if (hanjie.hasColour) {
                hanjie.rowColours = new int[hanjie.height][];
                hanjie.columnColours = new int[hanjie.width][];
            }
            
            // Load clues numbers.
            for (int i = 0; i < hanjie.height; ++i) {
                line = br.readLine();
                ++lineNumber;
                // Tokens are split on runs of spaces. An empty line is a clue with no blocks; a
                // leading space gives an empty token, which fails to parse.
                lineArgs = line.isEmpty() ? new String[0] : line.split(" +");
                hanjie.rowClues[i] = new int[lineArgs.length];
                if (hanjie.hasColour) {
                    hanjie.rowColours[i] = new int[lineArgs.length];
                }
                for (int k = 0; k < lineArgs.length; ++k) {
                    if (hanjie.hasColour) {
                        // Takes the first prefix, from index 1 upward, that the token starts with,
                        // and the rest of the token must be the clue number; if one prefix begins
                        // another, the one listed earlier wins.
                        for (j = 1;j < colourStrings.length && !lineArgs[k].startsWith(colourStrings[j]); ++j) {
                        }
                        // No prefix matched, which is reported as a format error.
                        if (j == colourStrings.length) {
                            throw new RuntimeException();
                        }
                        hanjie.rowClues[i][k] = Integer.parseInt(lineArgs[k].substring(colourStrings[j].length()));
                        hanjie.rowColours[i][k] = j;
                    } else {
                        hanjie.rowClues[i][k] = Integer.parseInt(lineArgs[k]);
                    }
                }
            }
            // Column clues follow all row clues and are parsed with the same rules.
            for (int i = 0; i < hanjie.width; ++i) {
                line = br.readLine();
                ++lineNumber;
                lineArgs = line.isEmpty() ? new String[0] : line.split(" +");
                hanjie.columnClues[i] = new int[lineArgs.length];
                if (hanjie.hasColour) {
                    hanjie.columnColours[i] = new int[lineArgs.length];
                }
                for (int k = 0; k < lineArgs.length; ++k) {
                    if (hanjie.hasColour) {
                        for (j = 1;j < colourStrings.length && !lineArgs[k].startsWith(colourStrings[j]); ++j) {
                        }
                        if (j == colourStrings.length) {
                            throw new RuntimeException();
                        }
                        hanjie.columnClues[i][k] = Integer.parseInt(lineArgs[k].substring(colourStrings[j].length()));
                        hanjie.columnColours[i][k] = j;
                    } else {
                        hanjie.columnClues[i][k] = Integer.parseInt(lineArgs[k]);
                    }
                }
            }
        } catch (RuntimeException e) {
            // Also catches the bare RuntimeExceptions thrown above for a bad colour line or an
            // unknown prefix; IOExceptions from reading pass through unchanged.
            throw new PuzzleFormatException(line, lineNumber);
        } finally {
            // Closes the reader whether parsing succeeded or failed.
            br.close();
        }
        
        return hanjie;
    }
    
    public void save(File f) throws IOException
    {
        // FileWriter replaces any existing content of the file.
        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f)));
        out.print(this.toString());
        out.flush();
        out.close();
        // PrintWriter keeps write errors, such as a full disk, to itself until asked.
        if (out.checkError()) {
            throw new IOException("Error writing " + f + ".");
        }
    }
    
    public boolean isMutable()
    {
        return isMutable;
    }
    
    /**
     * Copies only the outer clue and colour-index arrays. The inner arrays and the colours array
     * are shared, so a later addClue on the original replaces slots the copy does not see, but
     * writes into an inner array show in both.
     */
    public Hanjie makeImmutableCopy()
    {
        Hanjie copy = new Hanjie();
        
        copy.height = height;
        copy.width = width;
        copy.hasColour = hasColour;
        copy.colours = colours;
        copy.rowClues = Arrays.copyOf(rowClues, rowClues.length);
        copy.columnClues = Arrays.copyOf(columnClues, columnClues.length);
        if (hasColour) {
            copy.rowColours = Arrays.copyOf(rowColours, rowColours.length);
            copy.columnColours = Arrays.copyOf(columnColours, columnColours.length);
        }
        // The copy refuses addClue, while the original stays mutable.
        copy.isMutable = false;
        
        return copy;
    }
    
    public int getHeight()
    {
        return height;
    }
    
    public int getWidth()
    {
        return width;
    }
    
    /**
     * Returns the stored array itself, not a copy, as do the other clue and colour getters.
     */
    public int[] getRowClue(int y)
    {
        if (y < 0 || y >= height) {
            throw new IllegalArgumentException("Invalid row: " + y + ".");
        }
        return rowClues[y];
    }
    
    public int[] getRowColour(int y)
    {
        if (!hasColour) {
            throw new IllegalArgumentException("Puzzle does not have colour.");
        }
        if (y < 0 || y >= height) {
            throw new IllegalArgumentException("Invalid row: " + y + ".");
        }
        return rowColours[y];
    }
    
    public int[] getColumnClue(int x)
    {
        if (x < 0 || x >= width) {
            throw new IllegalArgumentException("Invalid column: " + x + ".");
        }
        return columnClues[x];
    }
    
    public int[] getColumnColour(int x)
    {
        if (!hasColour) {
            throw new IllegalArgumentException("Puzzle does not have colour.");
        }
        if (x < 0 || x >= width) {
            throw new IllegalArgumentException("Invalid column: " + x + ".");
        }
        return columnColours[x];
    }
    
    public boolean hasColour()
    {
        return hasColour;
    }
    
    public int getColourCount()
    {
        // A black and white puzzle counts as two colours, although colours is null.
        return hasColour ? colours.length : 2;
    }
    
    public Color[] getColours()
    {
        return hasColour ? colours : null;
    }
    
    /**
     * Replaces the whole clue array for one row or column; the clue numbers themselves are not
     * checked.
     */
    public void addClue(boolean isRow, int index, int[] clues)
    {
        if (!isMutable) {
            throw new ImmutablePuzzleException();
        }
        if (hasColour) {
            throw new IllegalArgumentException("Attempting to add black and white clue to a colour puzzle.");
        }
        if (isRow) {
            if (index < 0 || index >= height) {
                throw new IllegalArgumentException("Invalid row: " + index + ".");
            }
            rowClues[index] = clues;
        } else {
            if (index < 0 || index >= width) {
                throw new IllegalArgumentException("Invalid column: " + index + ".");
            }
            columnClues[index] = clues;
        }
    }
    
    public void addClue(boolean isRow, int index, int[] clues, int[] colours)
    {
        if (!isMutable) {
            throw new ImmutablePuzzleException();
        }
        if (!hasColour) {
            throw new IllegalArgumentException("Attempting to add colour clue to a black and white puzzle.");
        }
        // Only the two new arrays are compared; the clue and colour arrays stay parallel because
        // both are replaced together.
        if (colours.length != clues.length) {
            throw new IllegalArgumentException("Sizes of clue and colour arrays must match.");
        }
        if (isRow) {
            if (index < 0 || index >= height) {
                throw new IllegalArgumentException("Invalid row: " + index + ".");
            }
            rowClues[index] = clues;
            rowColours[index] = colours;
        } else {
            if (index < 0 || index >= width) {
                throw new IllegalArgumentException("Invalid column: " + index + ".");
            }
            columnClues[index] = clues;
            columnColours[index] = colours;
        }
    }
    
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        
        if (hasColour) {
            // Colours are written as RGB hex without alpha so that load can parse them.
            sb.append("C\n").append(Integer.toHexString(colours[0].getRGB() & 0xFFFFFF));
            for (int i = 1; i < colours.length; ++i) {
                // Prefix letters are generated here, so colour i is written as 'a'+i−1 whatever
                // prefixes the file was loaded with.
                sb.append(' ').append((char) ('a'+i-1)).append(' ').append(Integer.toHexString(colours[i].getRGB() & 0xFFFFFF));
            }
            sb.append('\n');
        }
        
        sb.append(height).append(' ').append(width).append('\n');
        for (int i = 0; i < height; ++i) {
            for (int k = 0; k < rowClues[i].length; ++k) {
                if (k > 0) {
                    sb.append(' ');
                }
                if (hasColour) {
                    // With the same letter scheme, colour index 2 with clue 3 gives the token b3,
                    // which load matches against prefix b.
                    sb.append((char) ('a'+rowColours[i][k]-1));
                }
                sb.append(rowClues[i][k]);
            }
            // An empty clue array yields an empty line, which load reads back as an empty clue.
            sb.append('\n');
        }
        for (int i = 0; i < width; ++i) {
            for (int k = 0; k < columnClues[i].length; ++k) {
                if (k > 0) sb.append(' ');
                if (hasColour) {
                    sb.append((char) ('a'+columnColours[i][k]-1));
                }
                sb.append(columnClues[i][k]);
            }
            sb.append('\n');
        }
        
        return sb.toString();
    }
    
    public static void main(String[] args) throws IOException
    {
        // Ensure that command line arguments are correct.
        if (args.length == 0 || args[0].equals("-h") || args[0].equals("--help")) {
            System.out.println("ixrenia.logicpuzzles.Hanjie -- Graphical solver of hanjie puzzles.");
            System.out.println("Usage:");
            System.out.println("        java ixrenia.logicpuzzles.Hanjie -h|--help");
            System.out.println("        java ixrenia.logicpuzzles.Hanjie puzzle");
            System.out.println("");
            System.out.println("If -h or --help is given, display this help and exit.");
            System.out.println("Otherwise puzzle must be the path to a hanjie puzzle file (in the format output by ixrenia.logicpuzzles.HanjieBuilder).");
            System.out.println("In this case, the puzzle is displayed on the screen. Click outside the puzzle to solve it; left-click to advance one step, middle-click to advance one pass or right-click to solve as completely as possible.");
            return;
        }
        
        // Display puzzle.
        File file = new File(args[0]);
        // Each layer is built from the previous one: the solver from the puzzle, the graphics from
        // the solver and the component from the graphics, which Launcher then shows with a title
        // and two sizes.
        Hanjie hanjie = Hanjie.load(file);
        HanjieSolver s = new HanjieSolver(hanjie);
        HanjieGraphics g = new HanjieGraphics(s);
        PuzzleComponent pc = new PuzzleComponent(g);
        
        Launcher.launch(pc, "Hanjie by Ixrenia", 500, 500);
    }
}
