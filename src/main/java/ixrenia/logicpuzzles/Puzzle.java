package ixrenia.logicpuzzles;

/** An instance of a logic puzzle: its clues, without any attempt at a solution.
 */
public interface Puzzle {
	/** @return Whether the clues of this puzzle can still be changed.
	 */
	boolean isMutable();

	/** @return A copy of this puzzle whose clues cannot be changed.
	 */
	Puzzle makeImmutableCopy();
}
