package ixrenia.logicpuzzles;

public abstract class AbstractPuzzleSolver<P extends Puzzle, Q extends PuzzleState<P>> implements PuzzleSolver<P, Q>
{
    protected P puzzle;
    protected Q state;
    
    public AbstractPuzzleSolver(P puzzle)
    {
        this.puzzle = puzzle.isMutable() ? (P) puzzle.makeImmutableCopy() : puzzle;
        // makeState runs before any subclass constructor body, so it cannot rely on subclass
        // fields.
        this.state = makeState(this.puzzle);
    }
    
    public AbstractPuzzleSolver(Q state)
    {
        this.state = state;
        this.puzzle = state.getPuzzle();
    }
    
    public P getPuzzle()
    {
        return puzzle;
    }
    
    public Q getState()
    {
        return state;
    }
    
    public abstract Q makeState(P puzzle);
    
    /*
     * The return value of the solve step is:
     *  0: No change of state made.
     *  1: A small change.
     *  More than 1: A big change.
     */
    public abstract int solveStep();
    
    /*
     * Advances state by one configuration.
     * The return value is true when a full pass has been completed.
     */
    public abstract boolean nextStep();
    
    public boolean step()
    {
        boolean reachedEnd;
        boolean changedThisPass = true;
        
        // Returns true right after a big change. Returns false once a pass ends with no change
        // since the previous pass end. changedThisPass starts as true so that a pass begun midway
        // cannot end the search.
        do {
            int changeSize = solveStep();
            if (changeSize > 1) {
                nextStep();
                return true;
            } else if (changeSize == 1) {
                changedThisPass = true;
            }
            // Has a full pass been completed?
            reachedEnd = nextStep();
            if (reachedEnd && !changedThisPass) return false;
            if (reachedEnd) changedThisPass = false;
        } while (true);
    }
    
    public boolean pass()
    {
        boolean change = false;
        boolean reachedEnd;
        
        // Small changes are not reported; only a big change makes the result true.
        do {
            int changeSize = solveStep();
            if (changeSize > 1) change = true;
            reachedEnd = nextStep();
        } while (!reachedEnd);
        
        return change;
    }
    
    public boolean solve()
    {
        boolean change = false;
        boolean changedThisPass = true;
        
        // Stops only after a full pass with no change of any size, and reports whether any big
        // change happened.
        do {
            int changeSize = solveStep();
            if (changeSize > 1) change = true;
            if (changeSize >= 1) changedThisPass = true;
            // Has a full pass been completed?
            boolean reachedEnd = nextStep();
            if (reachedEnd) {
                if (!changedThisPass) return change;
                changedThisPass = false;
            }
        } while (true);
    }
}
