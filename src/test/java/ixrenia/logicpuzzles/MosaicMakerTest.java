/*
 * Builds a 6 by 6 black and white image, runs MosaicMaker.main on it and saves what it prints as a
 * puzzle file. It checks that the puzzle gives fewer than 36 clues yet solves back to the image
 * cell for cell.
 */
package ixrenia.logicpuzzles;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

public class MosaicMakerTest {
	@Test
	public void madePuzzleHasFewerCluesAndSolvesBackToTheImage() throws IOException {
		String[] rows = {"......", ".##...", ".##..#", "....##", ".#....", "......"};
		BufferedImage image = new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 6; i++)
			for (int j = 0; j < 6; j++)
				image.setRGB(j, i, rows[i].charAt(j) == '#' ? 0 : 0xFFFFFF);
		File png = File.createTempFile("mosaic", ".png");
		File txt = File.createTempFile("mosaic", ".txt");
		png.deleteOnExit();
		txt.deleteOnExit();
		ImageIO.write(image, "png", png);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream saved = System.out;
		// The maker prints the puzzle, so stdout is captured here and restored in finally.
		System.setOut(new PrintStream(out, true));
		try {
			MosaicMaker.main(new String[] {png.getPath()});
		} finally {
			System.setOut(saved);
		}
		Files.writeString(txt.toPath(), out.toString());

		Mosaic puzzle = Mosaic.load(txt);
		int clues = 0;
		for (int i = 0; i < 6; i++)
			for (int j = 0; j < 6; j++)
				clues += (puzzle.getClue(i, j) >= 0 ? 1 : 0);
		assertTrue(clues < 36);
		MosaicSolver solver = new MosaicSolver(puzzle);
		assertTrue(solver.solve());
		for (int i = 0; i < 6; i++)
			for (int j = 0; j < 6; j++)
				assertEquals(rows[i].charAt(j) == '#' ? 1 : 0, solver.getState().getState(i, j));
	}
}
