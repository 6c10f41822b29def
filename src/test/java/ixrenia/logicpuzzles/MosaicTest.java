/*
 * Checks that Mosaic.load lets go of its file after both a good read and an unparsable one, found
 * through the process's open-descriptor links. It also checks that MosaicGraphics.draw on a 2 by 2
 * area for a 3 by 3 grid gives a rectangle 1 pixel wide.
 */
package ixrenia.logicpuzzles;

import static org.junit.Assert.*;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class MosaicTest {
	/** Whether this process holds f open, read from the links in /proc/self/fd. */
	private static boolean isOpen(File f) throws IOException {
		// The links in /proc/self/fd hold resolved paths, so the file is resolved too before
		// comparing; this works only where /proc exists.
		Path target = f.toPath().toRealPath();
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				try {
					if (Files.readSymbolicLink(fd).equals(target))
						return true;
				} catch (IOException e) {
					// The descriptor that listed the folder is closed by now.
				}
			}
		}
		return false;
	}

	@Test
	public void loadClosesTheFileWhetherOrNotItParses() throws IOException {
		File txt = File.createTempFile("mosaic", ".txt");
		txt.deleteOnExit();
		Files.writeString(txt.toPath(), "1 2\n3 \n");
		assertEquals(3, Mosaic.load(txt).getClue(0, 0));
		assertFalse(isOpen(txt));
		// x is not a number, so load must throw NumberFormatException and still close the file.
		Files.writeString(txt.toPath(), "1 2\nx \n");
		try {
			Mosaic.load(txt);
			fail("x read as a clue");
		} catch (NumberFormatException e) {
		}
		assertFalse(isOpen(txt));
	}

	@Test
	public void areaWithLessThanAPixelACellDrawsNoGrid() {
		MosaicGraphics graphics = new MosaicGraphics(new MosaicState(new Mosaic(3, 3)));
		Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
		g.setClip(0, 0, 2, 2);
		assertEquals(1, graphics.draw(g, new Rectangle(0, 0, 2, 2)).width);
	}
}
