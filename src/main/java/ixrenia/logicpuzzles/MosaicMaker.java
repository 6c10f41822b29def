package ixrenia.logicpuzzles;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Creates an unambiguously solvable mosaic puzzle from an image with a set
 *  list of pixels.
 */
public class MosaicMaker {
	private MosaicMaker() {}

	/**
	 * These are shared with getClue and set once in main from the image.
	 */
	static int height;
	static int width;

	static int[][] grid;

	/** @param x Row of the cell
	 *  @param y Column of the cell
	 *  @return The number of filled pixels in the 3x3 block around (x,y)
	 */
	private static int getClue(int x,int y) {
		int filled = 0;
		// Counts the cell itself and its neighbours, clipped to the grid, so a corner sums at most
		// 4 cells and an interior cell at most 9.
		for (int i = (x > 0 ? x - 1 : 0); i <= x + 1 && i < height; i++)
			for (int j = (y > 0 ? y - 1 : 0); j <= y + 1 && j < width; j++)
				if (grid[i][j] == 1)
					filled++;

		return filled;
	}

	public static void main(String[] args) throws IOException {
		if (args.length == 0 ||
		    args[0].equals("-h") ||
		    args[0].equals("--help")) {
			System.out.println("ixrenia.logicpuzzles.MosaicMaker -- Creates mosaic puzzles from images.");
			System.out.println("Usage:");
			System.out.println("        java ixrenia.logicpuzzles.MosaicMaker -h|--help");
			System.out.println("        java ixrenia.logicpuzzles.MosaicMaker image");
			System.out.println("");
			System.out.println("If -h or --help is given, display this help and exit.");
			System.out.println("Otherwise image must be the path to an image from which to create a mosaic puzzle. The puzzle will be printed to standard output.");
			System.out.println("The image should be of the same size as the puzzle to be produced, and all non-white pixels are treated as black.");
			return;
		}

		// With -a the image path is the second argument, and the flag is passed to MosaicSolver as
		// hasLimit.
		boolean hasLimit = args[0].equals("-a");

		BufferedImage image = ImageIO.read(new File(args[hasLimit ? 1 : 0]));
		// A file that no installed reader recognises reads as null.
		if (image == null)
			throw new IOException("Cannot read " + args[hasLimit ? 1 : 0] + " as an image.");

		height = image.getHeight();
		width = image.getWidth();

		int[] pixels = image.getRGB(0,0,width,height,null,0,width);
		grid = new int[height][width];

		for (int i = 0; i < height; i++)
			for (int j = 0; j < width; j++)
				grid[i][j] = (pixels[j + i * width] == -1 ? 0 : 1);

		Mosaic m = new Mosaic(height,width);

		for (int x = 0; x < height; x++)
			for (int y = 0; y < width; y++)
				m.setClue(x,y,getClue(x,y));

		MosaicState s = new MosaicState(m);
		MosaicSolver solver = new MosaicSolver(s,hasLimit);

		// Record, in order, each distinct clue location used by the solver.
		int[] rows = new int[width * height + 1];
		int[] cols = new int[width * height + 1];
		int count = 0;
		// Every cell starts with a clue, so this first run records which clue locations the solver
		// uses, in the order it uses them.
		while (solver.step()) {
			int[] lastchange = solver.getLastChange();
			for (int k = 0; k < lastchange.length / 2; k++) {
				int n;
				for (n = 0; n < count && (rows[n] != lastchange[2 * k] || cols[n] != lastchange[2 * k + 1]); n++) {}
				if (n >= count) {
					rows[count] = lastchange[2 * k];
					cols[count] = lastchange[2 * k + 1];
					count++;
				}
			}
		}
		rows[count] = -1;

		// Check that it's solvable.
		for (int i = 0; i < height; i++)
			for (int j = 0; j < width; j++)
				if (s.getState(i,j) == -1) {
					// If a cell is still unknown with every clue present, the program ends without
					// printing a puzzle.
					System.err.println("No solvable puzzle could be made.");
					return;
				}

		// Remove all of the clues and put in only those that were required.
		for (int i = 0; i < height; i++)
			for (int j = 0; j < width; j++) {
				m.setClue(i,j,-1);
			}
		// Only the clues the solver touched are restored, with their values recomputed from the
		// image.
		for (int n = 0; rows[n] != -1; n++)
			m.setClue(rows[n],cols[n],getClue(rows[n],cols[n]));
		
		// Drop each clue in turn, keeping it out only if the puzzle remains
		// solvable without it.
		for (int n = 0; rows[n] != -1; n++) {
			// Clues are removed greedily in first-use order, so the result depends on that order.
			// Each trial solves from scratch, and the clue is put back only when solve() returns
			// false.
			m.setClue(rows[n],cols[n],-1);
			solver = new MosaicSolver(m,hasLimit);
			if (!(solver.solve()))
				m.setClue(rows[n],cols[n],getClue(rows[n],cols[n]));
		}

		System.out.print(m.toString());

	}
}
