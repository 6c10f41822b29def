/*
 * Twisty puzzle that can play a twist over a given time, advanced stepwise.
 */
package ixrenia.twisty;

public interface AnimatedTwistyPuzzle extends TwistyPuzzle
{
	public abstract void twist(Twist t, double time);
	public abstract boolean isAnimating();
	public abstract void advanceAnimation(double time);
}
