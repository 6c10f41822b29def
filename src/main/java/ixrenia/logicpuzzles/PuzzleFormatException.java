package ixrenia.logicpuzzles;

import java.io.IOException;

/** Exception thrown when a puzzle file cannot be parsed.
 */
public class PuzzleFormatException extends IOException {
	/** @param line The line that could not be parsed.
	 *  @param lineNumber The number of that line in the file.
	 */
	public PuzzleFormatException(String line, int lineNumber) {
		super("Invalid puzzle format at line " + lineNumber + ": " + line);
	}
}
