package ixrenia.twisty;

/**
 * Turns notation text into twists for one puzzle type P.
 */
public interface PuzzleNotation<P extends TwistyPuzzle>
{
	// parse a notation string into a set of twists/moves. The notation can include
	// multiple twists.
	public abstract Twist[] getTwists(String notation, P puzzle);
}
