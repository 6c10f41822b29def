package ixrenia.logicpuzzles;

/** A grid of unknown/clear/filled cells for an instance of the Mosaic
 *  puzzle.
 */
public class MosaicState implements PuzzleState<Mosaic> {
	Mosaic puzzle;
	// State values are -1 (unknown), 0 (clear) or 1 (filled).
	int[][] state;

	/** @param puzzle A Mosaic instance
	 */
	public MosaicState(Mosaic puzzle) {
		// A mutable puzzle is replaced by its makeImmutableCopy(), so later setClue calls on the
		// caller's puzzle do not reach this state.
		this.puzzle = (puzzle.isMutable() ? puzzle.makeImmutableCopy() : puzzle);
		state = new int[this.puzzle.height][this.puzzle.width];
		// The state is initialised to -1 in each place.
		for (int i = 0; i < this.puzzle.height; i++)
			for (int j = 0; j < this.puzzle.width; j++)
				state[i][j] = -1;
	}

	public Mosaic getPuzzle() {
		return this.puzzle;
	}

	/** @param i The height co-ordinate of a location on the puzzle
	 *  @param j The width co-ordinate of a location on the puzzle
	 *  @return The value the location is currently set at
	 *  @throws IllegalArgumentException i or j is out of bounds
	 */
	public int getState(int i,int j) {
		if (i < 0 || j < 0 || i >= puzzle.height || j >= puzzle.width)
			throw new IllegalArgumentException("Invalid location: " + i + ", " + j + ".");
		return this.state[i][j];
	}

	/** @param i The height co-ordinate of a location on the puzzle
	 *  @param j The width co-ordinate of a location on the puzzle
	 *  @param s Indicates whether the location is: -1 unknown, 0 clear or
	 *    1 filled.
	 *  @throws IllegalArgumentException i and j must identify a location on
	 *    the puzzle, and s must be -1, 0 or 1.
	 */
	public void setState(int i,int j,int s) {
		if (i < 0 || j < 0 || i >= this.puzzle.height || j >= this.puzzle.width)
			throw new IllegalArgumentException("Invalid location: " + i + ", " + j + ".");
		// Checked before the write, so a rejected call leaves the cell unchanged.
		if (s < -1 || s > 1)
			throw new IllegalArgumentException("State is invalid.");
		this.state[i][j] = s;
	}

	/** @return Whether no cell is unknown and each clue equals the number of
	 *    filled cells in the 3x3 block around it, clipped at the edges.
	 */
	public boolean isSolved() {
		for (int i = 0; i < puzzle.height; i++)
			for (int j = 0; j < puzzle.width; j++)
				if (state[i][j] == -1)
					return false;
		for (int i = 0; i < puzzle.height; i++)
			for (int j = 0; j < puzzle.width; j++) {
				if (puzzle.clues[i][j] < 0)
					continue;
				// Counts the block the same way as MosaicMaker: a corner has at most 4 cells.
				int filled = 0;
				for (int k = Math.max(i - 1,0); k <= i + 1 && k < puzzle.height; k++)
					for (int l = Math.max(j - 1,0); l <= j + 1 && l < puzzle.width; l++)
						filled += state[k][l];
				if (filled != puzzle.clues[i][j])
					return false;
			}
		// Everything matched!
		return true;
	}
}
