package ixrenia.twisty;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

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
}
