package ixrenia.logicpuzzles;

/** Exception for use in the logic puzzle solver to signal that an attempt has
 *  been made to modify an immutable puzzle.
 */
public class ImmutablePuzzleException extends RuntimeException {
	/** Constructor. */
	public ImmutablePuzzleException() {
		// The message is fixed. setClue throws this once isMutable is false.
		super("Puzzle cannot be modified.");
	}

}
