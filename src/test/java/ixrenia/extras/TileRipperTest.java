/*
 * Draws a 4 by 2 sheet of 8-pixel tiles and a 30 by 16 sheet, runs TileRipper.main on them with
 * the tile names fed as input, and checks both what it printed and the summary file it wrote. The
 * first sheet is listed row by row under "+" and the one after "-" column by column. Blank tiles
 * are dropped, and the odd sheet gets an error line.
 */
package ixrenia.extras;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TileRipperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void namesEachNewTileOnce() throws Exception {
		// 4 by 2 tiles of 8 pixels: X . O X / O - . . where blank tiles are one colour.
		BufferedImage b = new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = b.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 32, 16);
		g.setColor(Color.RED);
		// The two crosses have the same pixels, so only the first is asked about; the second
		// reuses its name.
		for (int x : new int[] {0, 24}) {
			g.drawLine(x, 0, x + 7, 7);
			g.drawLine(x + 7, 0, x, 7);
		}
		g.setColor(Color.BLUE);
		g.fillRect(18, 2, 4, 4);
		g.fillRect(2, 10, 4, 4);
		g.setColor(Color.GREEN);
		g.fillRect(8, 8, 8, 3);
		g.dispose();
		File tiles = tmp.newFile("tiles.png"), odd = tmp.newFile("odd.png"), sum = tmp.newFile("sum.txt");
		ImageIO.write(b, "png", tiles);
		// 30 is not a multiple of 8, which brings the sizing error.
		ImageIO.write(new BufferedImage(30, 16, BufferedImage.TYPE_INT_RGB), "png", odd);
		String[] args = {sum.getPath(), "8", tiles.getPath(), "-", tiles.getPath(), "+", odd.getPath()};
		String said;
		try {
			said = StdIO.run("cross\nsquare\nbar\n", () -> TileRipper.main(args));
		} finally {
			// Closes any TileRipper window on the event thread, even when main throws.
			EventQueue.invokeAndWait(() -> {
				for (Frame f : Frame.getFrames())
					if ("TileRipper".equals(f.getTitle()))
						f.dispose();
			});
		}
		String ask = "Please recognise tile.\n";
		assertEquals(ask + ask + ask + "Done now, please close window.\n", said);
		// The second pass lists columns and asks nothing new.
		assertEquals(tiles + "\n+ 4 2\ncross square cross\nsquare bar\n" + tiles + "\n- 4 2\ncross square\nbar\nsquare\n"
			+ "cross\n" + odd + "\nERROR: Image is not correctly sized\n",
			new String(Files.readAllBytes(sum.toPath()), StandardCharsets.UTF_8).replace("\r\n", "\n"));
	}
}
