package ixrenia.logicpuzzles;

/** A solver for {@link Hanjie}s of up to 32 colours.
 * All of the puzzle's rows and columns are solved until no more cells can be solved.
 */
public class HanjieSolver implements PuzzleSolver<Hanjie, HanjieState> {
	/** Puzzle being solved. */
	private Hanjie puzzle;
	/** State of the puzzle. */
	private HanjieState puzzleState;
	
	/** Height to avoid having to use getters. */
	private int height;
	/** Width to avoid having to use getters. */
	private int width;
	/** Whether the puzzle contains colour clues. */
	private boolean hasColour;
	/** How many colours. */
	private int colourCount;
	
	/** Masks for the states of the cells.
	 * Bit {@code i} is set depending on whether colour {@code i} is allowed in the cell.
	 */
	private int[][] state;
	
	/** True when solving rows. */
	private boolean solvingRows;
	/** Current row or column being solved. */
	private int currentLine;
	
	/** {@code rowComplete[i]} is true when row {@code i} is solved. */
	private boolean[] rowComplete;
	/** {@code columnComplete[i]} is true when column {@code i} is solved. */
	private boolean[] columnComplete;
	
	/** Index of column/row of last change to the puzzle/-1 if no change. */
	private int lastChange = -1;
	/** If {@link #lastChange} is not -1, then whether the last line solved was a row. */
	private boolean lastWasRow;
	
	/** Aims to construct solver for the given puzzle.
	 * If the puzzle cannot be solved by this solver, then a {@code RuntimeException} is thrown.
	 * @param p Puzzle to solve.
	 */
	public HanjieSolver(Hanjie p) {
		// Cell masks are ints with one bit per colour, so more than 32 colours cannot be held.
		if(p.getColourCount() > 32)
			throw new RuntimeException("Solver cannot handle puzzles with more than 32 colours.");
		// A mutable puzzle is replaced by the result of makeImmutableCopy, and the new state is
		// built on that rather than on p.
		puzzle = p.isMutable() ? p.makeImmutableCopy() : p;
		puzzleState = new HanjieState(puzzle);
		height = puzzle.getHeight();
		width = puzzle.getWidth();
		hasColour = puzzle.hasColour();
		colourCount = puzzle.getColourCount();
		start();
	}

	/** Constructs a solver for the given state.
	 * If the puzzle cannot be solved by this solver, then a {@code RuntimeException} is thrown.
	 * @param s State to solve for.
	 */
	public HanjieSolver(HanjieState s) {
		if(s.puzzle.getColourCount() > 32)
			throw new RuntimeException("Solver cannot handle puzzles with more than 32 colours.");
		// Unlike the other constructor, this shares the caller's state, and every line solved is
		// written back into it.
		puzzleState = s;
		puzzle = puzzleState.puzzle;
		height = puzzle.getHeight();
		width = puzzle.getWidth();
		hasColour = puzzle.hasColour();
		colourCount = puzzle.getColourCount();
		start();
	}

	/** Method to get the {@link #puzzle puzzle} being solved.
	 * @return The {@code puzzle} associated with this solver.
	 */
	@Override
	public Hanjie getPuzzle() {
		return puzzle;
	}

	/** Method to get the {@link #puzzleState state} to make available changes easily.
	 * @return The {@code puzzleState} associated with this solver.
	 */
	@Override
	public HanjieState getState() {
		return puzzleState;
	}

	/** Method to [re]initialise the {@link #state state}. */
	@Override
	public void start() {
		//Prepare for solving.
		solvingRows = true;
		currentLine = 0;
		rowComplete = new boolean[height];
		columnComplete = new boolean[width];
		// Masks are rebuilt from puzzleState, so edits made to the state directly take effect
		// here.
		state = new int[height][width];
		//Cells unknown at first (assuming incomplete states given)
		for(int i = 0; i < height; ++i)
			rowComplete[i] = false;
		for(int i = 0; i < width; ++i)
			columnComplete[i] = false;
		//Unknowns are all colours until the cell is solved.
		for(int y = 0; y < height; ++y)
			for(int x = 0; x < width; ++x) {
				// For example, with 3 colours an unknown cell gets 0b111 and a cell of colour 2
				// gets 0b100.
				state[y][x] = puzzleState.getState(y, x);
				//Unknown, simple bitmask allowing every colour including blank
				if(state[y][x] < 0)
					state[y][x] = (int)((1L<<colourCount)-1);
				//Definite, use corresponding bit
				else
					state[y][x] = 1<<state[y][x];
			}
		lastChange = -1;
	}

	/** Method to perform one line step using solver.
	 *  Repeatedly solves lines until a cell is solved, or every line has been tried since the last progress.
	 *  @return True if a cell was solved.
	 */
	@Override
	public boolean step() {
		boolean change;
		//Keep performing steps until either a change is made or there are no more lines.
		boolean initRow = solvingRows;
		// initRow and initLine mark where the current round began. The loop stops once every
		// line has been tried since then without progress.
		int initLine = currentLine;
		int result;
		do {
			result = solveLine();
			//Progress made - restart the count of lines from here
			if(result > 0) {
				// Any narrowing, not just a solved cell, counts as progress, so the round restarts
				// from here. Each narrowing removes bits, so the loop always ends.
				initRow = solvingRows;
				initLine = currentLine;
			}
			// Only a solved cell (3 from solveLine) ends the step; narrowing alone keeps it going.
			change = result > 1;
			
			//Keep track of change
			if(change) {
				lastChange = currentLine;
				lastWasRow = solvingRows;
			}
			
			//Report impossible lines
			if(result == -1) {
				// An impossible line is reported but does not count as progress.
				if(solvingRows)
					System.out.println("Impossible line: Row "+(currentLine+1)+".");
				else
					System.out.println("Impossible line: Column "+(currentLine+1)+".");
			}
			
			//Next line
			nextLine();
		} while(!change && (solvingRows != initRow || currentLine != initLine));
		//False if no change potentially
		if(!change)
			lastChange = -1;
		return change;
	}

	/** Method to perform a line pass using solver.
	 *  Solves the remaining lines of the current direction (rows or columns) and moves onto the other direction.
	 *  @return True if a cell was solved.
	 */
	@Override
	public boolean pass() {
		//Solve current line type
		boolean initRow = solvingRows;
		// Starting part way through a direction solves only the remaining lines of that direction.
		boolean change = false;
		int result;
		//Go until the direction changes
		while(solvingRows == initRow) {
			result = solveLine();
			change |= result > 1; //Change (>= 2)
			if(result > 1) {
				lastChange = currentLine;
				lastWasRow = solvingRows;
			}
			else if(result == -1) {
				if(solvingRows)
					System.out.println("Impossible line: Row "+(currentLine+1)+".");
				else
					System.out.println("Impossible line: Column "+(currentLine+1)+".");
			}
			//Next line
			nextLine();
		}
		//False if no change potentially
		if(!change)
			lastChange = -1;
		return change;
	}

	/** Method to solve the puzzle as much as possible.
	 * Repeatedly calls {@link #step()} until it makes no change.
	 * @return True if the first step made a change.
	 */
	@Override
	public boolean solve() {
		// The result reflects the first step only; later steps run until one solves no cell.
		boolean change = step();
		//Until there is no change.
		while(step());
		return change;
	}
	
	/** Returns the index of the last line to experience a change in a {@link #step()} or {@link #pass()} action.
	 * @return {@link #lastChange lastChange}
	 */
	public int getLastChange() {
		return lastChange;
	}
	
	/** Returns whether the last line to experience a change in a {@link #step()} or {@link #pass()} action was a row.
	 * @return {@link #lastWasRow lastWasRow}
	 */
	public boolean getLastWasRow() {
		return lastWasRow;
	}
	
	/** Changes the pointer to the next line to solve.
	 * The direction of rows and columns are alternated.
	 * <p>
	 * Changes {@link #currentLine currentLine} and {@link #solvingRows solvingRows} appropriately.
	 */
	public void nextLine() {
		// Rows 0 to height-1 are followed by columns 0 to width-1, then rows again.
		++currentLine;
		//Finished rows
		if(solvingRows && currentLine == height) {
			currentLine = 0;
			solvingRows = false;
		}
		//Finished columns
		else if(!solvingRows && currentLine == width) {
			currentLine = 0;
			solvingRows = true;
		}
		//Solving loop condition is done in method that calls this one.
	}
	
	/** Method to solve a line of the puzzle.
	 * If the current line is totally solved, then nothing is done.
	 * The solver then aims to find all the possible colours of each cell.
	 * @return -1 if the line was found to be unsolvable, 0 if no new information was gained, 1 if cells were narrowed down, and 3 if a cell was solved.
	 */
	public int solveLine() {
		int change;
		//Rows
		if(solvingRows) {
			//Only if it is worth solving
			if(rowComplete[currentLine])
				return 0;
			//Find current clue information
			//Masks of this line
			int[] line = new int[width];
			for(int x = 0; x < width; ++x)
				line[x] = state[currentLine][x];
			//Get possible positions
			change = doLine(puzzle.getRowClue(currentLine), hasColour ? puzzle.getRowColour(currentLine) : null, line);
			// The line is assumed complete, then cleared if any cell still allows more than one
			// colour.
			rowComplete[currentLine] = true;
			//Check for complete row
			for(int x = 0; x < width; ++x) {
				state[currentLine][x] = line[x];
				// maskToColour gives -1 for a mask with several bits, so unresolved cells stay
				// unknown in the state.
				puzzleState.setState(currentLine, x, maskToColour(line[x]));
				//unsolved if more than one colour is possible in a cell
				rowComplete[currentLine] &= ((line[x] & (line[x]-1)) == 0);
			}
			// A contradictory line is also marked complete, so step and pass skip it afterwards.
			rowComplete[currentLine] |= (change == -1);
		}
		else {
			//Only if it is worth solving
			if(columnComplete[currentLine])
				return 0;
			//Find current clue information
			//Masks of this line
			int[] line = new int[height];
			for(int y = 0; y < height; ++y)
				line[y] = state[y][currentLine];
			//Get possible positions
			change = doLine(puzzle.getColumnClue(currentLine), hasColour ? puzzle.getColumnColour(currentLine) : null, line);
			columnComplete[currentLine] = true;
			//Check for complete column
			for(int y = 0; y < height; ++y) {
				state[y][currentLine] = line[y];
				puzzleState.setState(y, currentLine, maskToColour(line[y]));
				//unsolved if more than one colour is possible in a cell
				columnComplete[currentLine] &= ((line[y] & (line[y]-1)) == 0);
			}
			columnComplete[currentLine] |= (change == -1);
		}
		return change;
	}

	/** Method to solve a line of the puzzle and overwrite given information with any new more restrictive information.
	 * The solver then aims to find all the possible colours of each cell.
	 * @param clue	The clue of the given line.
	 * @param cclue The colour clue of the given line. Is given as {@code null} if there is no colour clue (and so all are the same).
	 * @param cells The cells to solve with the given clue.
	 * @return -1 if the line was found to be unsolvable, 0 if no new information was gained, 1 if cells were narrowed down, and 3 if a cell was solved.
	 */
	private int doLine(int[] clue, int[] cclue, int[] cells) {
		// The result bits combine, so 3 (cell solved) also covers 1 (narrowed).
		int change = 0;
		//Overwrite dependent on clue
		//Temporary storage for possible new cells
		int[] possible = new int[cells.length];
		//Temporary storage for positions
		int[] pos = new int[clue.length];
		//For each cell
		for(int i = 0; i < cells.length; ++i) {
			//Already solved, nothing to do
			if((cells[i] & (cells[i]-1)) == 0) {
				// mask & (mask-1) is 0 for a single bit, so solved cells are copied unchanged.
				possible[i] = cells[i];
				continue;
			}
			// For each colour still allowed in cell i, the cell is fixed to that colour and one
			// arrangement of all blocks is searched for. If one is found, every cell's colour in
			// it is added to possible. Colours already in possible[i] are skipped, since an
			// earlier arrangement proved them.
			int oldState = cells[i];
			//Test each colour
			for(int c = 0; c < colourCount; ++c) {
				//Already possible? Don't need to test it again
				if(canBeTest(possible[i], c))
					continue;
				//Not previously possible
				if(!canBeTest(oldState, c))
					continue;
				//See if it is possible (set temporarily to one colour)
				cells[i] = 1<<c;
				
				//Start all blocks at the left
				for(int a = 0; a < clue.length; ++a)
					pos[a] = 0;
				//Last block must reach any later cell that cannot be blank
				if(clue.length > 0)
					for(int a = clue[clue.length-1]; a < cells.length; ++a)
						if(!canBeTest(cells[a], 0))
							pos[clue.length-1] = a - clue[clue.length-1] + 1;

				// The loop above pushed the last block right so it covers the farthest cell that
				// cannot be blank. For a line of 5 with last clue 2 and cell 4 filled, that block
				// starts at 3. Blocks are then placed left to right and only ever move right.
				// Same-colour blocks need one blank between them, while different colours may
				// touch.
				int a = 0;
				//Fit each block in order, adjusting to avoid conflicts
				outerloop:
				while(a < clue.length) {
					//Next blocks start at earliest one block gap after the current (or given - whichever is later)
					if(a > 0) {
						//Blocks of the same colour must be a gap apart
						int start = pos[a-1] + clue[a-1] + (hasColour && cclue[a-1] != cclue[a] ? 0 : 1);
						//Move to start position if needed
						if(start > pos[a])
							pos[a] = start;
					}
					//Stop trying if we go off the end.
					if(pos[a] + clue[a] > cells.length)
						break;
					//Try position
					//Colourclue contains indices of colours, so check whether appropriate colour is available
					for(int k = pos[a]; k < pos[a]+clue[a]; ++k)
						if(!canBeTest(cells[k], hasColour ? cclue[a] : 1)) {
							// The block slides past a cell that cannot take its colour. If it then
							// runs off the end, no arrangement exists with cell i fixed.
							pos[a] = k + 1;
							if(pos[a] + clue[a] > cells.length)
								break outerloop;
						}
					//Fits? Move to next
					//Adjacent! Move previous block forward.
					if(a > 0) {
						//Issues propagate backwards
						for(int k = pos[a]-1; k >= pos[a-1] + clue[a-1]; --k) {
							//A cell between the blocks cannot be blank, so the previous block must cover it.
							if(!canBeTest(cells[k], 0)) {
								// The previous block moves right so it ends on that cell, then it
								// is placed again, which can ripple further back.
								pos[a-1] = k - clue[a-1] + 1;
								--a;
								continue outerloop;
							}
						}
					}
					//Run out of space at the start.
					if(a == 0) {
						// Blocks only move right, so a cell before the first block that cannot be
						// blank can never be covered.
						for(int k = 0; k < pos[a]; ++k) {
							//A cell before the first block cannot be blank, so no arrangement exists.
							if(!canBeTest(cells[k], 0))
								break outerloop;
						}
					}
					//Previous fits in new position, and we fit in a position
					++a;
				}
				
				//All blocks placed - a valid arrangement has been found
				if(a == clue.length) {
					//Copy this possible position to cells
					int colour = 1;
					//Run through array, adding new bits when needed.
					for(int j = 0, k = 0; j < cells.length; ++j) {
						//Next block
						if(k < clue.length && j == pos[k] + clue[k]) {
							// colour holds a mask: 1 is the blank bit, and inside a block it is
							// the block's colour bit. For example, clue {2} at pos 1 in a line of
							// 4 adds 1, 2, 2, 1 in black and white.
							++k;
							//Blank
							colour = 1;
						}
						// This is checked after the end test, so a block of another colour
						// starting right where the last one ends is still painted.
						if(k < clue.length && j == pos[k])
							colour = 1<<(hasColour ? cclue[k] : 1);
						possible[j] |= colour;
					}
				}
			}
			//Have worked out possibilities, should be at least 1.
			if(possible[i] == 0) {
				//Impossible situation - return early.
				cells[i] = oldState;
				// Only cell i is restored. Cells before it already hold their narrowed masks.
				return -1;
			}
			//Completely solved.
			if((possible[i] & (possible[i] - 1)) == 0)
				change = 3; //Need >= 2 for calling method.
			//Possibilities narrowed down.
			else if(oldState != possible[i])
				change |= 1;
			//Permanent changes.
			cells[i] = possible[i];
		}
		return change;
	}

	/** Finds whether a given mask contains the given colour.
	 * @param mask	Mask to test.
	 * @param colour Colour to search for.
	 * @return True if the mask contains the colour.
	 */
	private static boolean canBeTest(int mask, int colour) {
		// Bit 0 is blank, and bit c is colour index c.
		return (mask & (1<<colour)) != 0;
	}

	/** Finds the colour a mask represents.
	 * @param mask Mask to find colour of.
	 * @return The colour referenced by the mask, or -1 if multiple colours.
	 */
	private int maskToColour(int mask) {
		// Returns -1 for multi-bit masks and for 0, the same value the state uses for unknown.
		for(int i = 0; i < colourCount; ++i)
			if(mask == (1<<i))
				return i;
		return -1;
	}
}
