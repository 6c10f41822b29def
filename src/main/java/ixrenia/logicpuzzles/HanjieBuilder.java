package ixrenia.logicpuzzles;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Class used to convert an image to a blank Hanjie puzzle.
 */
public class HanjieBuilder {
	/**
	 * Only the static main method is used, so no instances are ever made.
	 */
	private HanjieBuilder() {}
	
	/** Converts an image into a hanjie puzzle. 
	 * <p>
	 * The image should be of the same size as the puzzle to be produced, and can contain up to 26 colours, plus white which is used to represent cells with no colour.
	 * Colours must be exactly equal to count as the same colour.
	 * Non-white colours are given unique lower-case characters in the order they appear (left to right, top to bottom).
	 * <p>
	 * If no argument, "-h" or "--help" is given as the first argument, advice on how to use this class is displayed and no further action is taken.
	 * Otherwise, the first argument is assumed to be the path of the image from which the puzzle will be created.
	 * <p>
	 * The puzzle is printed to standard output.
	 * A line containing {@code C} followed on the next line by the colours used is printed if more than black and white are used.
	 * A line with the dimensions of the printed puzzle, followed by one line of clue information per row and then per column completes the output.
	 * @param args	Dictates whether to display help, or which image file to create the puzzle from.
	 * @throws IOException		Thrown if the input file cannot be read for any reason.
	 */
	public static void main(String[] args) throws IOException {
		//Assume first argument is the file name
		if(args.length == 0 || args[0].equals("-h") || args[0].equals("--help"))
		{
			System.out.println("ixrenia.logicpuzzles.HanjieBuilder -- Creates hanjie puzzles from images.");
			System.out.println("Usage:");
			System.out.println("        java ixrenia.logicpuzzles.HanjieBuilder -h|--help");
			System.out.println("        java ixrenia.logicpuzzles.HanjieBuilder image");
			System.out.println("");
			System.out.println("If -h or --help is given, display this help and exit.");
			System.out.println("Otherwise image must be the path to an image from which to create a hanjie puzzle. The puzzle will be printed to standard output.");
			System.out.println("The image should be of the same size as the puzzle to be produced, and can contain up to 26 colours, plus white which is used as the blank colour.");
			return;
		}
		//Open image
		BufferedImage image = ImageIO.read(new File(args[0]));
		// A file that no installed reader recognises reads as null.
		if(image == null)
			throw new IOException("Cannot read " + args[0] + " as an image.");
		//Determine height and width
		int height = image.getHeight();
		int width = image.getWidth();
		//Extract colours
		int[] colours = image.getRGB(0, 0, width, height, null, 0, width);
		//Determine the number of unique colours
		int colourCount = 1; //0 reserved for white
		// Index 0 is white and indexes 1 to 26 map to the letters a to z, so 27 slots hold every
		// allowed colour.
		int[] colourList = new int[27]; //0 reserved for white
		// getRGB returns ARGB values, so only fully opaque white matches here and any other alpha
		// counts as a separate colour. White is counted even if the image contains none.
		colourList[0] = 0xffffffff; //White
		StringBuilder line = new StringBuilder(); //String to print lines
		for(int i = 0; i < height*width; ++i) {
			//Search colour list
			int j = 0;
			while(j < colourCount && colours[i] != colourList[j])
				++j;
			//New colour
			if(j == colourCount) {
				//Can have at most 26 non-white colours (26 letters).
				if(colourCount == 27)
					throw new RuntimeException("Too many colours - ensure equal colours are exactly equal.");
				//Add colour to list
				colourList[colourCount] = colours[i];
				++colourCount;
			}
		}
		//Print colours
		if(colourCount > 2)
		{
			// colourCount includes white, so more than 2 means two or more non-white colours. A
			// black-and-white image prints no colour section, and its clues carry no letters.
			System.out.println('C');
			line.append("ffffff");
			for(int i = 1; i < colourCount; ++i) {
				// Alpha is masked off. For example, if the first non-white pixel is 0xffff0000,
				// this appends " a ff0000".
				line.append(String.format(" %c %06x", 'a'+i-1, colourList[i]&0x00ffffff));
			}
			System.out.println(line);
			line.delete(0, line.length());
		}
		//Print dimensions
		System.out.println(height+" "+width);
		//Rows
		for(int y = 0; y < height; ++y) {
			// Starting on white means the first non-white pixel always closes the current run.
			// White runs are counted but never printed.
			int lastColour = 0; //White (blank) - Start with a colour change
			int combo = 0;
			// For example, with colours a and b, a row of white, a, a, b, white prints "a2 b1".
			// Blocks of different colours need no white between them.
			for(int x = 0; x < width; ++x) {
				//Still in previous block.
				if(colours[y*width+x] == colourList[lastColour]) {
					++combo;
				}
				else {
					//Ignore blank colour.
					if(lastColour != 0) {
						//If already written out a block, need to separate from last block.
						if(line.length() > 0)
							line.append(' ');
						//Prefix with colour if more than one colour exists.
						if(colourCount > 2)
							line.append((char)('a'+lastColour-1));
						//Write block length.
						line.append(combo);
					}
					//Start new block
					lastColour = 0;
					// Every pixel colour was added to colourList above, so this search always
					// stops inside the list.
					while(colourList[lastColour] != colours[y*width+x])
						++lastColour;
					combo = 1;
				}
			}
			//Again,ignore blank colour.
			if(lastColour != 0) {
				//If already written out a block, need to separate from last block.
				if(line.length() > 0)
					line.append(' ');
				//Prefix with colour if more than one colour exists.
				if(colourCount > 2)
					line.append((char)('a'+lastColour-1));
				//Write block length.
				line.append(combo);
			}
			//Print line
			System.out.println(line);
			// The builder is reused for the next line. A row with no coloured cells has already
			// printed as an empty line, which keeps one line per row.
			line.delete(0, line.length());
		}
		//Columns
		for(int x = 0; x < width; ++x) {
			// This is the same scan as for rows, walking down column x. The index y*width+x steps
			// by one row each time.
			int lastColour = 0; //White (blank) - Start with a colour change
			int combo = 0;
			for(int y = 0; y < height; ++y) {
				//Still in previous block.
				if(colours[y*width+x] == colourList[lastColour]) {
					++combo;
				}
				else {
					//Ignore blank colour.
					if(lastColour != 0) {
						//If already written out a block, need to separate from last block.
						if(line.length() > 0)
							line.append(' ');
						//Prefix with colour if more than one colour exists.
						if(colourCount > 2)
							line.append((char)('a'+lastColour-1));
						//Write block length.
						line.append(combo);
					}
					//Start new block
					lastColour = 0;
					while(colourList[lastColour] != colours[y*width+x])
						++lastColour;
					combo = 1;
				}
			}
			//Again,ignore blank colour.
			if(lastColour != 0) {
				//If already written out a block, need to separate from last block.
				if(line.length() > 0)
					line.append(' ');
				//Prefix with colour if more than one colour exists.
				if(colourCount > 2)
					line.append((char)('a'+lastColour-1));
				//Write block length.
				line.append(combo);
			}
			//Print line
			System.out.println(line);
			line.delete(0, line.length());
		}
	}
}
