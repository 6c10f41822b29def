package ixrenia.logicpuzzles;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

/** Draws a puzzle and takes the mouse clicks made on the drawing.
 */
public interface PuzzleGraphics extends MouseListener {
	/** @param g Graphics object to draw to.
	 *  @param bounds Area the drawing is to fit in.
	 *  @return The area actually drawn to.
	 */
	Rectangle draw(Graphics g, Rectangle bounds);
}
