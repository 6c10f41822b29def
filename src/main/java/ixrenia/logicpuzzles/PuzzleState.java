package ixrenia.logicpuzzles;

/** A (partial) solution of a puzzle.
 *  @param <P> The type of puzzle.
 */
public interface PuzzleState<P extends Puzzle> {
	/** @return The puzzle this is a state of.
	 */
	P getPuzzle();
}
