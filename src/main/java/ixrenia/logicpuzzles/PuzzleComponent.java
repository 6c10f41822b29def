package ixrenia.logicpuzzles;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/** A component showing a puzzle through its {@link PuzzleGraphics}, which
 *  also gets the component's mouse events.
 */
public class PuzzleComponent extends Component {
	private PuzzleGraphics graphics;

	/** @param graphics Draws the puzzle and handles the clicks on it.
	 */
	public PuzzleComponent(PuzzleGraphics graphics) {
		this.graphics = graphics;
		addMouseListener(graphics);
	}

	public void paint(Graphics g) {
		graphics.draw(g, new Rectangle(0, 0, getWidth(), getHeight()));
	}
}
