package ixrenia.extras;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class BltCompositeTest {
	private static BufferedImage filled(int size, int rgb) {
		BufferedImage b = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < size; y++)
			for (int x = 0; x < size; x++)
				b.setRGB(x, y, rgb);
		return b;
	}

	@Test
	public void sixteenOperationsOnMaskedBands() {
		// Each band of src is 1100 1100 and of dest 1010 1010; op n gives these, from clear to set.
		int[] expected = {0x00, 0x88, 0x44, 0xcc, 0x22, 0xaa, 0x66, 0xee, 0x11, 0x99, 0x55, 0xdd, 0x33, 0xbb, 0x77,
			0xff};
		for (int op = 0; op < 16; op++) {
			BufferedImage out = filled(4, 0xaaaaaa);
			Graphics2D g = out.createGraphics();
			// Bands 0 and 2, red and blue; green keeps the dest value.
			g.setComposite(new BltComposite(op, 0b101));
			g.drawImage(filled(2, 0xcccccc), null, 1, 1);
			g.dispose();
			assertEquals(expected[op] << 16 | 0xaa00 | expected[op], out.getRGB(2, 2) & 0xffffff);
			assertEquals(0xaaaaaa, out.getRGB(0, 3) & 0xffffff);
		}
	}
}
