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
        boolean change;
        boolean trivial = true;
        
        // Returns true right after a big change. Returns false once a pass ends with no change
        // since the previous pass end. trivial starts as true so that a pass begun midway cannot
        // end the search.
        do {
            int solution = solveStep();
            if (solution > 1) {
                nextStep();
                return true;
            } else if (solution == 1) {
                trivial = true;
            }
            // Has a full pass been completed?
            change = nextStep();
            if (change && !trivial) return false;
            if (change) trivial = false;
        } while (true);
    }
    
    public boolean pass()
    {
        boolean change = false;
        boolean reachedEnd;
        
        // Small changes are not reported; only a big change makes the result true.
        do {
            int solution = solveStep();
            if (solution > 1) change = true;
            reachedEnd = nextStep();
        } while (!reachedEnd);
        
        return change;
    }
    
    public boolean solve()
    {
        boolean change = false;
        boolean trivial = true;
        
        // Stops only after a full pass with no change of any size, and reports whether any big
        // change happened.
        do {
            int solution = solveStep();
            if (solution > 1) change = true;
            if (solution >= 1) trivial = true;
            // Has a full pass been completed?
            boolean reachedEnd = nextStep();
            if (reachedEnd) {
                if (!trivial) return change;
                trivial = false;
            }
        } while (true);
    }
}
