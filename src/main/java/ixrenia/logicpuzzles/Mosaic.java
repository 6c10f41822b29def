package ixrenia.logicpuzzles;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import ixrenia.util.Launcher;

/** An instance of a Mosaic puzzle (game).  This game has a number of clues
 *  in a grid.  The positions between the clues are to be filled according to
 *  the 'pixels' surrounding each clue: the number of pixels filled should
 *  equal the number on the associated clue.
 */
public class Mosaic implements Puzzle {
	/** Creates a mosaic without dimensions or clues; the caller fills them in.
	 */
	private Mosaic() {}
	int height;
	int width;
	// Clues are from 0 to 9 (for the appropriate number of pixels filled),
	// or -1 to indicate no clue.
	int[][] clues;
	/**
	 * Starts true. Only makeImmutableCopy produces an instance with it false, and setClue then
	 * refuses changes.
	 */
	private boolean isMutable = true;

	/** @param height The number of rows in the puzzle
	 *  @param width The number of columns in the puzzle
	 *  @throws IllegalArgumentException height and width must be non-negative
	 */
	public Mosaic(int height,int width) {
		isMutable = true;
		// Zero rows or columns are allowed and give an empty clue grid. Every cell starts at -1
		// (no clue).
		if (height < 0 || width < 0)
			throw new IllegalArgumentException("Height and width must be non-negative.");

		this.height = height;
		this.width = width;
		clues = new int[height][width];
		for (int i = 0;i < height; i++)
			for (int j = 0; j < width; j++)
				clues[i][j] = -1;
	}

	/** @param clues The clues array [i,j] = clue at row i, column j.
	 *  @throws IllegalArgumentException clues must be -1 for no clue and 0, 1, 2, 3,
	 *    4, 5, 6, 7, 8, 9 for the number of pixels which should be selected.
	 */
	public Mosaic(int[][] clues) {
		isMutable = true;
		// Needs at least one row, because the width is taken from clues[0]. A later row shorter
		// than that fails with an array index error. Values are copied, so later edits to the
		// caller's array do not reach this puzzle.
		this.height = clues.length;
		this.width = clues[0].length;
		this.clues = new int[height][width];
		for (int i = 0; i < height; i++)
			for (int j = 0; j < width; j++) {
				if (clues[i][j] < -1 || clues[i][j] > 9)
					throw new IllegalArgumentException("Array of clues is invalid.");
				this.clues[i][j] = clues[i][j];
			}
	}

	/** @param puzzle A file describing the puzzle.  The format is as follows:
	 *     First line is "height width", the dimensions of the puzzle.
	 *     Remaining lines are the rows of clues, one character per cell: a
	 *     space for no clue, or the number of pixels which should be filled
	 *     totalled over the 3x3 block surrounding the clue.
	 *  @throws IOException Error trying to load the puzzle (including for reasons
	 *     such as an error parsing the file)
	 */
	public static Mosaic load(File puzzle) throws IOException {
		Mosaic prod = new Mosaic();
		prod.isMutable = true;

		BufferedReader in = new BufferedReader(new FileReader(puzzle));
		try {
			String line = in.readLine();

			// The first line is split on runs of spaces, so "10  12" reads as height 10, width 12.
			prod.height = Integer.parseInt(line.split(" +")[0]);
			prod.width = Integer.parseInt(line.split(" +")[1]);

			prod.clues = new int[prod.height][prod.width];

			for (int i = 0; i < prod.height; i++) {
				line = in.readLine();
				for (int j = 0; j < prod.width; j++) {
					// One character per cell: a space means no clue, and anything else must parse as
					// a single digit. The result is mutable.
					String clue = line.substring(j,j + 1);
					prod.clues[i][j] = (clue.equals(" ") ? -1 : Integer.parseInt(clue));
				}
			}
		} finally {
			in.close();
		}
		return prod;
	}

	/** @param puzzle The file to save the puzzle to.
	 *  @throws IOException Error trying to save the puzzle
	 */
	public void save(File puzzle) throws IOException {
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(puzzle)));
		// Writes the toString form: the "height width" header plus one character per cell, which
		// is what load reads back.
		out.print(this.toString());
		out.flush();
		out.close();
		// PrintWriter keeps write errors, such as a full disk, to itself until asked.
		if (out.checkError())
			throw new IOException("Error writing " + puzzle + ".");
	}

	public boolean isMutable() {
		return this.isMutable;
	}

	public Mosaic makeImmutableCopy() {
		// Rows are copied cell by cell, so later setClue calls on this puzzle leave the copy
		// unchanged.
		Mosaic prod = new Mosaic();
		prod.isMutable = false;
		prod.height = this.height;
		prod.width = this.width;
		prod.clues = new int[prod.height][prod.width];
		for (int i = 0; i < prod.height; i++)
			for (int j = 0; j < prod.width; j++)
				prod.clues[i][j] = this.clues[i][j];
		return prod;
	}

	public int getHeight() {
		return this.height;
	}

	public int getWidth() {
		return this.width;
	}

	/** @param i The height co-ordinate of the clue
	 *  @param j The width co-ordinate of the clue
	 *  @return The clue located at (i,j), or -1 if there is no clue
	 *  @throws IllegalArgumentException i,j must be a valid location in the puzzle
	 */
	public int getClue(int i,int j) {
		if (i < 0 || j < 0 || i >= this.height || j >= this.width)
			throw new IllegalArgumentException("Invalid location: " + i + ", " + j + ".");
		return this.clues[i][j];
	}

	/** @param i The height co-ordinate of the location
	 *  @param j The width co-ordinate of the location
	 *  @param c The clue to put in location (i,j) or -1 for no clue
	 *  @throws IllegalArgumentException i,j must be a valid location and c
	 *    must be -1 or between 0 and 9 inclusive
	 */
	public void setClue(int i,int j,int c) {
		// Immutability is checked first, so an immutable puzzle throws ImmutablePuzzleException
		// even for an invalid location or clue.
		if (!this.isMutable)
			throw new ImmutablePuzzleException();
		if (i < 0 || j < 0 || i >= this.height || j >= this.width)
			throw new IllegalArgumentException("Invalid location: " + i + ", " + j + ".");
		if (c < -1 || c > 9)
			throw new IllegalArgumentException("Invalid clue: " + c + ".");
		this.clues[i][j] = c;
	}

	public String toString() {
		// Each row takes width + 1 chars to fit the trailing '\n'.
		char[] represent = new char[(width + 1) * height];
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++)
				represent[i * (width + 1) + j] = (clues[i][j] == -1 ? ' ' :
				  Integer.toString(clues[i][j]).charAt(0));
			represent[i * (width + 1) + width] = '\n';
		}
		return height + " " + width + "\n" + new String(represent);
	}

	/** Main method.  Use in order to display a Mosaic puzzle.
	 */
	public static void main(String[] args) throws IOException {
		// With no arguments, or with -h / --help, only the usage text is printed.
		if (args.length == 0 ||
		    args[0].equals("-h") ||
		    args[0].equals("--help")) {
			System.out.println("ixrenia.logicpuzzles.Mosaic -- Graphical solver of mosaic puzzles.");
			System.out.println("Usage:");
			System.out.println("        java ixrenia.logicpuzzles.Mosaic -h|--help");
			System.out.println("        java ixrenia.logicpuzzles.Mosaic puzzle");
			System.out.println("");
			System.out.println("If -h or --help is given, display this help and exit.");
			System.out.println("Otherwise puzzle must be the path to a mosaic puzzle file (in the format output by ixrenia.logicpuzzles.MosaicMaker).");
			System.out.println("In this case, the puzzle is displayed on the screen. Click outside the puzzle to solve it; left-click to advance one step, middle-click to advance one pass or right-click to solve as completely as possible.");
			return;
		}

		// The loaded puzzle is wrapped in a solver so that clicks can step it. The window opens at
		// 500 by 500.
		Launcher.launch(new PuzzleComponent(new MosaicGraphics(new MosaicSolver(Mosaic.load(new File(args[0]))))),"Mosaic by Alex Example",500,500);
	}
}
