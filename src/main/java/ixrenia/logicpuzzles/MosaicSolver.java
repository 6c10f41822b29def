package ixrenia.logicpuzzles;

/** A solver for Mosaic puzzles.  A configuration is one cell, in row order;
 *  at a clue it uses the clue alone, then (without a limit) the clue with
 *  each other clue whose block overlaps its own.
 */
public class MosaicSolver extends AbstractPuzzleSolver<Mosaic, MosaicState>
{
    // When true, only single clues are used, which needs more clues to solve a puzzle.
    private boolean hasLimit;
    // The current cell, as row * width + column.
    private int position;
    // The clue cells used for the last change, or null if the last solveStep changed nothing.
    private int[] lastChange;
    
    public MosaicSolver(Mosaic puzzle)
    {
        this(puzzle, false);
    }
    
    public MosaicSolver(Mosaic puzzle, boolean hasLimit)
    {
        super(puzzle);
        this.hasLimit = hasLimit;
    }
    
    /* Works on the caller's state, so the caller sees each change. */
    public MosaicSolver(MosaicState state, boolean hasLimit)
    {
        super(state);
        this.hasLimit = hasLimit;
    }
    
    public MosaicState makeState(Mosaic puzzle)
    {
        return new MosaicState(puzzle);
    }
    
    public void start()
    {
        position = 0;
        lastChange = null;
    }
    
    /*
     * Returns the clue cells the last solveStep used to set cells, as {row, col} or
     * {row1, col1, row2, col2}, or null if it set nothing.
     */
    public int[] getLastChange()
    {
        return lastChange;
    }
    
    public boolean nextStep()
    {
        // Wraps round to the first cell at the end of a pass; an empty puzzle wraps every time.
        position++;
        if (position < puzzle.height * puzzle.width) return false;
        position = 0;
        return true;
    }
    
    public int solveStep()
    {
        lastChange = null;
        int height = puzzle.height;
        int width = puzzle.width;
        if (position >= height * width) return 0;
        int i = position / width;
        int j = position % width;
        if (puzzle.clues[i][j] < 0) return 0;
        if (apply(new int[] {i, j})) return 2;
        if (hasLimit) return 0;
        // Blocks overlap when their clues are at most two cells apart in each direction.
        for (int k = i - 2; k <= i + 2; k++)
            for (int l = j - 2; l <= j + 2; l++)
                if (k >= 0 && l >= 0 && k < height && l < width && (k != i || l != j) &&
                    puzzle.clues[k][l] >= 0 && apply(new int[] {i, j, k, l}))
                    return 2;
        return 0;
    }
    
    /*
     * Applies the rule to the clue cells {i1, j1} or {i1, j1, i2, j2}, setting lastChange to them
     * if any cell was set. A is the unknown cells only in the first block and B those only in the
     * second (none for a single clue); need is the clue less the filled cells of its block. Then
     * need1 - need2 = |A| fills A and clears B, and need2 - need1 = |B| fills B and clears A. For
     * a single clue (need2 = 0) this is: need = |A| fills A, and need = 0 clears A.
     */
    private boolean apply(int[] clueCells)
    {
        int width = puzzle.width;
        int[] need = new int[2];
        // cells[x][0] counts the cells, held after it as row * width + column.
        int[][] cells = new int[2][10];
        for (int x = 0; x < clueCells.length / 2; x++) {
            int i = clueCells[2 * x];
            int j = clueCells[2 * x + 1];
            need[x] = puzzle.clues[i][j];
            for (int m = Math.max(i - 1, 0); m <= i + 1 && m < puzzle.height; m++)
                for (int n = Math.max(j - 1, 0); n <= j + 1 && n < width; n++) {
                    int s = state.state[m][n];
                    if (s == 1)
                        need[x]--;
                    else if (s == -1 && (clueCells.length == 2 ||
                             Math.abs(m - clueCells[2 - 2 * x]) > 1 || Math.abs(n - clueCells[3 - 2 * x]) > 1))
                        cells[x][++cells[x][0]] = m * width + n;
                }
        }
        int fill = (need[0] - need[1] == cells[0][0] ? 1 : need[1] - need[0] == cells[1][0] ? 0 : -1);
        if (fill < 0 || cells[0][0] + cells[1][0] == 0) return false;
        for (int x = 0; x < 2; x++)
            for (int c = 1; c <= cells[x][0]; c++)
                state.setState(cells[x][c] / width, cells[x][c] % width, x == 0 ? fill : 1 - fill);
        lastChange = clueCells;
        return true;
    }
    
    /*
     * Solves as far as the base class can, and returns whether the state is then solved (not
     * whether it changed), which MosaicMaker uses to test a puzzle.
     */
    public boolean solve()
    {
        super.solve();
        return state.isSolved();
    }
}
