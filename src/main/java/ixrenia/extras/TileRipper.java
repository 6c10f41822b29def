package ixrenia.extras;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.imageio.ImageIO;

import ixrenia.util.Launcher;

/**
	Utility program to generate summaries of the locations of particular tiles
	on square-tiled image files.
	@see #main(String[])
*/

class TileRipper {
	private static PrintWriter out;
	private static BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	private static TileRipper.ImagePanel panel;
	/**
	 * Shared across all input files and both orientations, so each distinct tile is asked about
	 * only once per run.
	 */
	private static HashMap<HashableIntegerArray, String> tileNames = new HashMap<HashableIntegerArray, String>();

	/**
	 * Keys tiles by their exact pixel values. The array is held by reference and must not change
	 * while it is in use as a key.
	 */
	private static class HashableIntegerArray {
		int[] array;
		int hash;

		public HashableIntegerArray(int[] a) {
			this.array = a;
			int l = a.length;
			// The hash is minus the length plus each value times an odd weight, and int overflow
			// wraps. Example: [1, 2] gives -2 + 1·1 + 2·3 = 5.
			this.hash = -1 * a.length;
			for(int i = 0; i < l; i++) {
				this.hash += a[i] * (2 * i + 1);
			}
		}

		public boolean equals(Object o) {
			if(!(o instanceof HashableIntegerArray)) {
				return false;
			}
			HashableIntegerArray other = (HashableIntegerArray) o;
			if(this.array.length != other.array.length) {
				return false;
			}
			for(int i = 0; i < this.array.length; i++) {
				if(this.array[i] != other.array[i]) {
					return false;
				}
			}
			return true;
		}

		public int hashCode() {
			return this.hash;
		}
	}

	private static class ImagePanel extends Component {
		Image img = null;

		private void setImage(Image i) {
			this.img = i;
			repaint();
		}

		public void paint(Graphics g) {
			Rectangle r = getBounds();
			if(this.img == null) {
				g.clearRect(0, 0, r.width, r.height);
			} else {
				// Scales the whole image to fill the component's bounds.
				g.drawImage(this.img, 0, 0, r.width, r.height, 0, 0, this.img.getWidth(null), this.img.getHeight(null), null);
			}
		}
	}

	/**
		Not called; all work is done by the static methods.
	*/

	private TileRipper() {
	}

	private static void ripTiles(BufferedImage bi, int size, boolean transpose) throws IOException {
		StringBuilder sb = new StringBuilder();
		// When transposed, i walks x and j walks y, so each output line lists a column of tiles
		// instead of a row.
		for(int i = 0; i < (transpose ? bi.getWidth() : bi.getHeight()); i += size) {
			// Row i
			sb.delete(0, sb.length());
			for(int j = 0; j < (transpose ? bi.getHeight() : bi.getWidth()); j += size) {
				// Tile j of row i
				int[] pixels = bi.getRGB(transpose ? i : j, transpose ? j : i, size, size, null, 0, size);
				// Single-coloured tiles are skipped
				boolean blank = true;
				// Starts at 1 because pixel 0 is the reference. A block size of 1 makes every tile
				// blank.
				for(int k = 1; blank && k < size * size; k++) {
					if(pixels[k] != pixels[0]) {
						blank = false;
					}
				}
				// Blank tiles add nothing, so a line can hold fewer names than the grid has tiles.
				// An all-blank row prints an empty line.
				if(blank) {
					continue;
				}
				HashableIntegerArray hia = new HashableIntegerArray(pixels);
				String tileName;
				if(tileNames.containsKey(hia)) {
					tileName = tileNames.get(hia);
				} else {
					panel.setImage(bi.getSubimage(transpose ? i : j, transpose ? j : i, size, size));
					System.out.println("Please recognise tile.");
					// At the end of standard input readLine returns null, which is stored and
					// appended as "null".
					tileName = in.readLine();
					tileNames.put(hia, tileName);
				}
				if(sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(tileName);
			}
			out.println(sb.toString());
		}
	}

	//------------------------------------------

	/**
		Will show a Swing window with each unknown tile, and ask on the
		console what the tile refers to.
		<p>
		First argument: Output file name. Intermediate format is currently
		plain text instead of anything clever.<br>
		Second argument: Block size in pixels. Must be integer.<br>
		Further arguments: <tt>-</tt> and <tt>+</tt> for transposed and
		normal image representation respectively, or input file names.

		@param args Command-line parameters.
		@throws IOException if standard input cannot be read.
	*/

	public static void main(String[] args) throws IOException {
		boolean transpose = false;
		panel = new TileRipper.ImagePanel();
		BufferedImage bi;
		int size;
		try {
			out = new PrintWriter(new BufferedWriter(new FileWriter(args[0])));
			size = Integer.parseInt(args[1]);
		} catch(Exception e) {
			// Missing arguments, unwritable output file or non-integer block size
			System.out.println("Usage: TileRipper outputFile blockSize [+ | - | inputFile]...");
			System.exit(1);
			// Never reached after exit. It lets the compiler treat size as assigned below.
			return;
		}
		Launcher.launch(panel, "TileRipper", size, size);
		// A "-" or "+" applies to every later file until the next one appears.
		for(int i = 2; i < args.length; i++) {
			if(args[i].equals("-")) {
				transpose = true;
			} else if(args[i].equals("+")) {
				transpose = false;
			} else {
				// For each file the output holds its name, then "+" or "-" with the width and
				// height in tiles, then the tile lines. Errors also go to the output file.
				out.println(args[i]);
				try {
					bi = ImageIO.read(new File(args[i]));
				} catch(Exception e) {
					out.println("ERROR: Could not open image");
					continue;
				}
				if(bi == null) {
					out.println("ERROR: Could not open image");
					continue;
				}
				// Both dimensions must be whole multiples of the block size so that getRGB stays
				// inside the image at the edges.
				if(bi.getWidth() % size != 0 || bi.getHeight() % size != 0) {
					out.println("ERROR: Image is not correctly sized");
					continue;
				}
				out.println((transpose ? "- " : "+ ") + (bi.getWidth() / size) + " " + (bi.getHeight() / size));
				ripTiles(bi, size, transpose);
			}
		}
		out.flush();
		System.out.println("Done now, please close window.");
	}
}
