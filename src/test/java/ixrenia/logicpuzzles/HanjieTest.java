/*
 * Turns small character pictures into images, runs HanjieBuilder.main to print a puzzle and saves
 * that text. It then checks that the puzzle loads, solves back to the picture, keeps its colour
 * through save and load, reports a bad line by number and answers clicks in its window.
 */
package ixrenia.logicpuzzles;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HanjieTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes the rows as an image ('.' white, '#' black, 'r' red, 'b' blue),
	 *  runs HanjieBuilder on it and saves what it prints.
	 */
	private File build(String... rows) throws IOException {
		BufferedImage image = new BufferedImage(rows[0].length(), rows.length, BufferedImage.TYPE_INT_RGB);
		// '.' (index 3 in "#rb.") becomes white; the other three characters index the black, red
		// and blue table, so rows may use only these four.
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[y].length(); x++)
				image.setRGB(x, y, "#rb.".indexOf(rows[y].charAt(x)) == 3 ? 0xffffff :
					new int[] {0x000000, 0xff0000, 0x0000ff}["#rb".indexOf(rows[y].charAt(x))]);
		File png = tmp.newFile("image.png");
		ImageIO.write(image, "png", png);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// The builder prints the puzzle, so stdout is captured here and put back in finally even
		// if main throws.
		System.setOut(new PrintStream(out, true));
		try {
			HanjieBuilder.main(new String[] {png.getPath()});
		} finally {
			System.setOut(stdout);
		}
		File puzzle = tmp.newFile("puzzle.txt");
		FileWriter w = new FileWriter(puzzle);
		w.write(out.toString());
		w.close();
		return puzzle;
	}

	private static String solve(Hanjie h) {
		HanjieSolver s = new HanjieSolver(h);
		s.solve();
		// Solving must finish the grid; the returned text is the state, with '#' for a filled cell
		// and a space for an empty one.
		assertTrue(s.getState().isSolved());
		return s.getState().toString();
	}

	@Test
	public void builtPuzzleWithBlankRowAndColumnLoadsAndSolvesToTheImage() throws IOException {
		Hanjie h = Hanjie.load(build("#.#.", "....", "##..", "#.#."));
		// Row 1 and column 3 are all white, so their clues are empty arrays.
		assertArrayEquals(new int[0], h.getRowClue(1));
		assertArrayEquals(new int[0], h.getColumnClue(3));
		assertEquals("# # \n    \n##  \n# # \n", solve(h));
	}

	@Test
	public void colourPuzzleSurvivesSaveAndLoad() throws IOException {
		Hanjie h = Hanjie.load(build("rrb", "b..", "rbb"));
		assertTrue(h.hasColour());
		File copy = tmp.newFile("copy.txt");
		h.save(copy);
		Hanjie back = Hanjie.load(copy);
		assertEquals(h.toString(), back.toString());
		// Colour 1 (red) prints as '#', colour 2 (blue) as '$'.
		assertEquals("##$\n$  \n#$$\n", solve(back));
	}

	@Test
	public void malformedLineIsReportedWithItsNumber() throws IOException {
		File bad = tmp.newFile("bad.txt");
		FileWriter w = new FileWriter(bad);
		w.write("2 2\n1\nx\n1\n1\n");
		w.close();
		try {
			Hanjie.load(bad);
			fail();
		} catch (PuzzleFormatException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("3") && e.getMessage().contains("x"));
		}
	}

	@Test
	public void windowClicksCycleCellsAndDriveTheSolver() throws IOException {
		HanjieSolver solver = new HanjieSolver(Hanjie.load(build("#.", "##")));
		HanjieGraphics graphics = new HanjieGraphics(solver);
		PuzzleComponent pc = new PuzzleComponent(graphics);
		pc.setSize(200, 200);
		// Drawing on a spare image gives the grid's rectangle for these bounds, which is used to
		// aim the clicks.
		Rectangle grid = graphics.draw(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).getGraphics(), pc.getBounds());
		// The bottom right corner of the drawing is in the last cell; the top left is outside the grid.
		click(pc, grid.x + grid.width - 2, grid.y + grid.height - 2, MouseEvent.BUTTON1);
		// Each left click on cell (1,1) steps its state, first to 1 and then to 0. A third click
		// comes before the right click outside the grid, after which the state must match the
		// picture.
		assertEquals(1, solver.getState().getState(1, 1));
		click(pc, grid.x + grid.width - 2, grid.y + grid.height - 2, MouseEvent.BUTTON1);
		assertEquals(0, solver.getState().getState(1, 1));
		click(pc, grid.x + grid.width - 2, grid.y + grid.height - 2, MouseEvent.BUTTON1);
		click(pc, grid.x + 1, grid.y + 1, MouseEvent.BUTTON3);
		assertEquals("# \n##\n", solver.getState().toString());
	}

	private static void click(PuzzleComponent pc, int x, int y, int button) {
		pc.dispatchEvent(new MouseEvent(pc, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, button));
	}
}
