package ixrenia.logicpuzzles;

/** A solver that works on a state of a puzzle, a step at a time.
 *  @param <P> The type of puzzle.
 *  @param <S> The type of state.
 */
public interface PuzzleSolver<P extends Puzzle, S extends PuzzleState<P>> {
	/** @return The puzzle being solved.
	 */
	P getPuzzle();

	/** @return The state the solver is working on.
	 */
	S getState();

	/** [Re]starts the solver from its current state.
	 */
	void start();

	/** Solves until the first change of the state.
	 *  @return True if the state was changed.
	 */
	boolean step();

	/** Makes one pass over the puzzle.
	 *  @return True if the state was changed.
	 */
	boolean pass();

	/** Solves the puzzle as far as the solver can.
	 *  @return True if the state was changed.
	 */
	boolean solve();
}
