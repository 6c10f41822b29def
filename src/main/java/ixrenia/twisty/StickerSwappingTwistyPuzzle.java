package ixrenia.twisty;

/**
 * A puzzle whose twists move stickers from one fixed location to another.
 */
public interface StickerSwappingTwistyPuzzle extends TwistyPuzzle
{
}
