package ixrenia.twisty;

/**
 * A move of a twisty puzzle. Each puzzle extends it with the fields its own moves need.
 */
public abstract class Twist
{
}
