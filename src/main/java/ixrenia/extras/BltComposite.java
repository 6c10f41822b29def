package ixrenia.extras;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * This class implements the 16 binary raster operations as a composite.
 */
public class BltComposite implements Composite {
	
	
	/** Each operation is identified by four bits, whose selected terms are ORed together. Bit 0 selects src AND dest,
	 *  bit 1 selects src AND NOT dest, bit 2 selects NOT src AND dest, bit 3 selects NOT src AND NOT dest. */
	public static int OP_CLEAR   = 0b0000; // Clear all in mask.
	public static int OP_AND     = 0b0001; // src AND dest
	public static int OP_AND_NOT = 0b0010; // src AND NOT dest
	public static int OP_COPY    = 0b0011; // src
	public static int OP_NOT_AND = 0b0100; // NOT src AND dest
	public static int OP_NOOP    = 0b0101; // dest
	public static int OP_XOR     = 0b0110; // src XOR dest
	public static int OP_OR      = 0b0111; // src OR dest
	public static int OP_NOR     = 0b1000; // NOT src AND NOT dest
	public static int OP_EQUIV   = 0b1001; // NOT src XOR dest
	public static int OP_NOT     = 0b1010; // NOT dest
	public static int OP_OR_NOT  = 0b1011; // src OR NOT dest
	public static int OP_NOT_COPY= 0b1100; // NOT src
	public static int OP_NOT_OR  = 0b1101; // NOT src OR dest
	public static int OP_NAND    = 0b1110; // NOT src OR NOT dest
	public static int OP_SET     = 0b1111; // Set all in mask.
	
	
	private int op;
	private int bandMask;
	
	
	/**
	 * Constructs a new composite for the given raster operation.
	 * @param  op        The raster operation number 0--15.
	 * @param  bandMask  The mask of bands to which the composite context will apply.
	 */
	public BltComposite(int op, int bandMask) {
		// Only the low four bits are kept, so any int maps to one of the 16 operations; 17
		// (0b10001) becomes 1, OP_AND.
		this.op = op & 0b1111;
		this.bandMask = bandMask;
	}
	
	
	@Override
	public CompositeContext createContext(ColorModel colorModelSrc, ColorModel colorModelDest, RenderingHints hints) {
		return new CompositeContext() {
			
			@Override public void dispose() {}
			
			@Override
			public void compose(Raster src, Raster dest, WritableRaster out) {
				// Only the overlap of the two rasters is composed; pixels of out outside it are
				// not written here.
				final Rectangle rectangle = src.getBounds().intersection(dest.getBounds());
				final int bandCount = src.getNumBands();
				if (bandCount != dest.getNumBands() || bandCount != out.getNumBands())
					throw new RuntimeException("All 3 images must have the same number of bands.");
				int[] pSrc  = new int[bandCount];
				int[] pDest = new int[bandCount];
				for (int y = rectangle.y; y < rectangle.y + rectangle.height; y++)
					for (int x = rectangle.x; x < rectangle.x + rectangle.width; x++) {
						src.getPixel(x, y, pSrc);
						dest.getPixel(x, y, pDest);
						// Bit i of bandMask enables band i; other bands keep the dest value, since
						// pDest is written out as it stands. Each set op bit ORs in its term, so
						// OP_XOR (0b0110) gives (s & ~d) | (~s & d).
						for (int i = 0; i < bandCount; i++)  if ((bandMask & 1 << i) != 0)
							pDest[i] =
								((op & 0b0001) != 0 ? pSrc[i] &  pDest[i] : 0) |
								((op & 0b0010) != 0 ? pSrc[i] & ~pDest[i] : 0) |
								((op & 0b0100) != 0 ? ~pSrc[i] &  pDest[i] : 0) |
								((op & 0b1000) != 0 ? ~pSrc[i] & ~pDest[i] : 0);
						out.setPixel(x, y, pDest);
					}
			}
		};
	}
	
	
	
	public static void main(String[] args) throws IOException {
		final BufferedImage source = ImageIO.read(new File(args[0]));
		final BufferedImage dest   = ImageIO.read(new File(args[1]));
		// A file that no installed reader recognises reads as null.
		if (source == null || dest == null)
			throw new IOException("Cannot read " + args[source == null ? 0 : 1] + " as an image.");
		for (int op = 0; op < 16; op++) {
			// Built like dest's colour model and raster, since a custom image type cannot be given by number.
			BufferedImage out = new BufferedImage(dest.getColorModel(), dest.getRaster().createCompatibleWritableRaster(), dest.isAlphaPremultiplied(), null);
			Graphics2D g = out.createGraphics();
			// Copying dest with every band first means bands outside the later mask 0x7 hold dest
			// values.
			g.setComposite(new BltComposite(OP_COPY, 0xffffffff));
			g.drawImage(dest, null, 0, 0);
			g.setComposite(new BltComposite(op, 0x00000007));
			// The source is centred over dest; one PNG per op is written, named 0.png to 15.png.
			g.drawImage(source, null, (dest.getWidth() - source.getWidth()) / 2, (dest.getHeight() - source.getHeight()) / 2);
			ImageIO.write(out, "png", new File(op + ".png"));
		}
	}
}
