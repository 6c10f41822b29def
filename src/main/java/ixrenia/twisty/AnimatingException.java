/*
 * Unchecked exception, optionally with a message; RubiksCube throws it when twisted mid-animation.
 */
package ixrenia.twisty;

public class AnimatingException extends RuntimeException
{
	public AnimatingException() {}
	public AnimatingException(String s) { super(s); }
}
