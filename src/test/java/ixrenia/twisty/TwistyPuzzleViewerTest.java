package ixrenia.twisty;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TwistyPuzzleViewerTest
{
	/**
	 * Builds the viewer as main does for -s and --snake, then presses s.
	 */
	@Test
	public void viewerShowsSquareOneAndSnakeAndScramblesThem()
	{
		for (TwistyPuzzle p : new TwistyPuzzle[] {new SquareOne(), new Snake()})
		{
			TwistyPuzzleViewer v = (p instanceof AnimatedTwistyPuzzle)
				? new TwistyPuzzleViewer((AnimatedTwistyPuzzle)p, -1) : new TwistyPuzzleViewer(p);
			v.keyPressed(new KeyEvent(v, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_S, 's'));
			assertFalse(p.isSolved());
		}
	}

	/**
	 * A paint with no clip, as on an image, and one clipped to the middle of the window draw the
	 * same cube there.
	 */
	@Test
	public void aClippedRepaintDrawsTheSameAsAFullOne()
	{
		TwistyPuzzleViewer v = new TwistyPuzzleViewer(new RubiksCube());
		v.setSize(200, 200);
		BufferedImage full = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
		BufferedImage part = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
		v.paint(full.createGraphics());
		Graphics2D g = part.createGraphics();
		g.setClip(80, 80, 40, 40);
		v.paint(g);
		for (int x = 80; x < 120; x += 3)
			for (int y = 80; y < 120; y += 3)
				assertEquals(full.getRGB(x, y), part.getRGB(x, y));
	}
}
