/*
 * Drives ImageTool's command loop through StdIO with scripted input lines, then checks the printed
 * messages and the saved PNG. One test loads, blurs and saves a black image with a yellow corner
 * and measures the blurred edge. The other checks the reports for a missing image, an unreadable
 * file and an unknown format, and that alpha survives a blur and save.
 */
package ixrenia.extras;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageToolTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadBlurSave() throws Exception {
		// Black, with a yellow bottom-right quarter.
		BufferedImage corner = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		for (int y = 20; y < 40; y++)
			for (int x = 20; x < 40; x++)
				corner.setRGB(x, y, 0xffff00);
		File in = tmp.newFile("in.png"), out = new File(tmp.getRoot(), "out.png");
		ImageIO.write(corner, "png", in);
		// The help after exit prints nothing, as only four output lines are expected, so exit ends
		// the reading.
		String said = StdIO.run("help save\nload " + new File(tmp.getRoot(), "none.png") + "\nload " + in
			+ "\nconvolve gaussian 1.5\nsave png " + out + "\nfrob\nexit\nhelp\n", () -> ImageTool.main(new String[0]));
		String[] lines = said.split("\n");
		// The text after the colon varies with the file and platform, so it is cut before
		// comparing.
		lines[2] = lines[2].replaceFirst(":.*", ":");
		assertArrayEquals(new String[] {"save format filename", "    Saves to the given file in the given format.",
			"Error loading file:", "Unknown command"}, lines);
		BufferedImage b = ImageIO.read(out);
		// A pixel half a step inside or outside each edge keeps 255 times the normal distribution up to a
		// third of sigma, Φ(1/3) = 0.631, or beyond it, Φ(-1/3) = 0.369, in each direction.
		int[][] at = {{20, 20, 101}, {19, 20, 59}, {19, 19, 35}, {5, 34, 0}, {34, 34, 255}};
		// Each entry is x, y and the expected red value; for example, (20, 20) is 255 × 0.631 ×
		// 0.631 ≈ 101 and (19, 19) is 255 × 0.369 × 0.369 ≈ 35.
		for (int[] p : at) {
			int rgb = b.getRGB(p[0], p[1]) & 0xffffff;
			assertEquals(p[2], rgb >> 16, 2);
			// A blurred yellow stays yellow: green equals red and blue is zero, since r × 0x10100
			// is r << 16 | r << 8.
			assertEquals((rgb >> 16) * 0x10100, rgb);
		}
	}

	@Test
	public void failuresAreReportedAndAlphaIsKept() throws Exception {
		BufferedImage red = new BufferedImage(5, 5, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 5; y++)
			for (int x = 0; x < 5; x++)
				red.setRGB(x, y, 0x80ff0000);
		File in = tmp.newFile("red.png"), text = tmp.newFile("notes.txt"), out = new File(tmp.getRoot(), "out.png");
		ImageIO.write(red, "png", in);
		Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
		// A file no reader knows keeps the image loaded before it.
		String said = StdIO.run("convolve gaussian 1\nsave png " + out + "\nload " + in + "\nload " + text
			+ "\nsave nosuchformat " + out + "\nconvolve gaussian 1\nsave png " + out + "\n",
			() -> ImageTool.main(new String[0]));
		// No line is printed for the last blur and save, so they work on red.png, which the failed
		// text load left in place.
		assertEquals("Error convolving image: no image loaded\nError saving file: no image loaded\n"
			+ "Error loading file: unknown image format\nError saving file: no nosuchformat writer for this image\n", said);
		// The top byte of the centre pixel is alpha, still half opaque after the blur and save.
		assertEquals(0x80, ImageIO.read(out).getRGB(2, 2) >>> 24);
	}
}
