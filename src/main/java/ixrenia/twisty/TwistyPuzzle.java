package ixrenia.twisty;

import ixrenia.java3d.Polygon3D;

/* A simple interface expressing a particular twisty puzzle. Each sticker of the puzzle is described
 * by a planar Polygon3D, and moves are described by Twist objects.
 */
public interface TwistyPuzzle {
	/**
	 * Sticker indices run from 0 to stickerCount() - 1. The same index is passed to getColor,
	 * getPolygon and getTwist.
	 */
	int stickerCount();
	/* Returns the color of the given sticker.
	 */
	int getColor(int sticker);
	/* Returns a scale for viewing the puzzle.
	 */
	double getScale();
	/* Returns a polygon representing the (planar) sticker.
	 */
	Polygon3D getPolygon(int sticker);
	/* Returns the Twist for the given sticker and turn type; several twists can be associated with
	 * the same sticker, e.g. different turn types for different mouse buttons.
	 */
	Twist getTwist(int sticker, int turnType);
	/* Changes the configuration of the puzzle according to the given Twist.
	 */
	void twist(Twist tw);
	/* Completely 'scrambles' the puzzle, which is to put it into a randomly-chosen configuration.
	 */
	void scramble();
	/* Returns true if the configuration of the puzzle represents a simple solved state.
	 */
	boolean isSolved();
}
