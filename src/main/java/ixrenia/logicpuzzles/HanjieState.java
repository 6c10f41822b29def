package ixrenia.logicpuzzles;

/** A grid of unknown/blank/coloured cells for an instance of the Hanjie
 *  puzzle.
 */
public class HanjieState implements PuzzleState<Hanjie> {
	Hanjie puzzle;
	// State values are in the range 0..n or -1; -1 is unknown, 0 is blank,
	// k is coloured according to colour number k.  If hasColour is false
	// then only -1, 0, 1 are allowed.
	int[][] state;

	/** @param puzzle A Hanjie instance
	 */
	public HanjieState(Hanjie puzzle) {
		// Only a puzzle whose isMutable() is false is held here; a mutable one is replaced by its
		// makeImmutableCopy().
		this.puzzle = (puzzle.isMutable() ? puzzle.makeImmutableCopy() : puzzle);
		state = new int[this.puzzle.height][this.puzzle.width];
		// The state is initialised to -1 in each place.
		for (int i = 0; i < this.puzzle.height; i++)
			for (int j = 0; j < this.puzzle.width; j++)
				state[i][j] = -1;
	}

	public Hanjie getPuzzle() {
		return this.puzzle;
	}

	/** @param i The height co-ordinate of a location on the puzzle
	 *  @param j The width co-ordinate of a location on the puzzle
	 *  @return The value the location is currently set at
	 *  @throws IllegalArgumentException i or j is out of bounds
	 */
	public int getState(int i,int j) {
		// Checked here so that a bad location raises IllegalArgumentException rather than an array
		// index error.
		if (i < 0 || j < 0 || i >= puzzle.height || j >= puzzle.width)
			throw new IllegalArgumentException("Invalid location: " + i + ", " + j + ".");
		return this.state[i][j];
	}

	/** @param i The height co-ordinate of a location on the puzzle
	 *  @param j The width co-ordinate of a location on the puzzle
	 *  @param s Indicates whether the location is: 0 unfilled, -1 unknown,
	 *    or some positive integer less than puzzle.getColourCount indicating
	 *    some colour.  Or, if the puzzle does not use colour, then it can be
	 *    only 0 (unfilled), 1 (standard fill), or -1 (unknown).
	 *  @throws IllegalArgumentException i and j must identify a location on
	 *    the puzzle, and s must be at least -1 and less than puzzle.getColourCount,
	 *    or if the puzzle is monochrome s can only be -1, 0 or 1.
	 */
	public void setState(int i,int j,int s) {
		if (i < 0 || j < 0 || i >= this.puzzle.height || j >= this.puzzle.width)
			throw new IllegalArgumentException("Invalid location: " + i + ", " + j + ".");
		// The upper bound is exclusive for coloured puzzles (s < getColourCount()) and 1 inclusive
		// for monochrome ones. The check runs before any write, so a rejected call leaves the cell
		// unchanged.
		if (s < -1 || (this.puzzle.hasColour ?
			s >= this.puzzle.getColourCount() : s > 1))
			throw new IllegalArgumentException("State is invalid.");

		this.state[i][j] = s;
	}

	/** Reset the puzzle state so as to be blank.
	 */
	public void clearState() {
		// Set all locations to have an unknown state.
		for (int i = 0; i < puzzle.height; i++)
			for (int j = 0; j < puzzle.width; j++)
				state[i][j] = -1;
	}

	/** @return Whether the filled cells of @member state match the row and
	 *    column clues (and colours) of the puzzle.
	 */
	public boolean isSolved() {
		boolean hasColour = puzzle.hasColour();
		int[] clues = null;
		int[] colours = null;
		int rowpos, colour;
		// Each row is scanned once from left to right: skip gaps, measure the run of cells equal
		// to the clue's colour, and compare its length. Unknown (-1) and blank (0) both count as
		// gaps. Example: row [1,1,0,2,2] with clues [2,2] and colours [1,2] passes. A change of
		// colour ends a run even with no gap between.
		for (int i = 0; i < puzzle.height; i++) {
			clues = puzzle.getRowClue(i);
			if (hasColour)
				colours = puzzle.getRowColour(i);
			rowpos = 0;
			for (int x = 0; x < clues.length; x++) {
				colour = (hasColour ? colours[x] : 1);
				// There should be a blob of some colour matching clues[x].
				// First find the next location which is filled.
				while (rowpos < puzzle.width && state[i][rowpos] <= 0)
					rowpos++;
				// We're now checking the blob.  Each place along it
				// should match colour.
				int saverowpos = rowpos;
				while (rowpos < puzzle.width && state[i][rowpos] == colour)
					rowpos++;
				// rowpos is now the position just after the blob we just checked.
				// The length of the blob is rowpos - saverowpos.
				if (rowpos - saverowpos != clues[x])
					return false;
			}
			// All of the clues have been checked.  The rest of the row should be empty.
			while (rowpos < puzzle.width) {
				// Any filled cell after the last clue's run is an extra block.
				if (state[i][rowpos] > 0)
					return false;
				rowpos++;
			}
		}
		// Now the columns.
		for (int i = 0; i < puzzle.width; i++) {
			// This is the same scan down each column; here rowpos indexes the rows of column i.
			clues = puzzle.getColumnClue(i);
			if (hasColour)
				colours = puzzle.getColumnColour(i);
			rowpos = 0;
			for (int x = 0; x < clues.length; x++) {
				colour = (hasColour ? colours[x] : 1);
				while (rowpos < puzzle.height && state[rowpos][i] <= 0)
					rowpos++;
				int saverowpos = rowpos;
				while (rowpos < puzzle.height && state[rowpos][i] == colour)
					rowpos++;
				if (rowpos - saverowpos != clues[x])
					return false;
			}
			while (rowpos < puzzle.height) {
				if (state[rowpos][i] > 0)
					return false;
				rowpos++;
			}
		}
		// Everything matched!
		return true;
	}

	/**
	 * Unknown prints as '`', blank as a space and colour k as the character k places after '"', so
	 * colour 1 prints '#'. Each row ends with '\n', which makes width + 1 chars per row.
	 */
	public String toString() {
		char[] s = new char[(puzzle.width + 1) * puzzle.height];
		for (int i = 0; i < puzzle.height; i++) {
			for (int j = 0; j < puzzle.width; j++)
				s[i * (puzzle.width + 1) + j] = (state[i][j] < 0 ? '`' :
				state[i][j] == 0 ? ' ' :
				(char)('"' + state[i][j]));
			s[i * (puzzle.width + 1) + puzzle.width] = '\n';
		}
		return new String(s);
	}

}
