/*
 * Prints the successive rows of a one-dimensional automaton whose row wraps at both ends, starting
 * from a single live middle cell; each cell's next state is one bit of the rule number.
 */
package ixrenia.extras;

/**
 * Simulates 1-dimensional cellular automata.
 */
public class Cellular {
	
	private static void out(int[]arr) {
		String line = "";
		for (int i = 0; i < arr.length; i++)
			line += arr[i] == 1 ? "#" : " ";
		System.out.println(line);
	}
	
	public static void main(String[] args) {
		
		final int rule, width, steps;
		try {
			rule = Integer.parseInt(args[0]);
			width = Integer.parseInt(args[1]);
			steps = Integer.parseInt(args[2]);
		} catch (Exception e) {
			System.out.println("ixrenia.extras.Cellular -- simulates 1-dimensional cellular automata.");
			System.out.println("Usage:  java ixrenia.extras.Cellular rule width steps");
			return;
		}
		
		int[] row = new int[width];
		int[] previous = new int[width];
		for (int i = 0; i < width; i++)  row[i] = 0;
		row[width/2] = 1;
		
		out(row);
		
		for (int i = 0; i < steps; i++) {
			// The previous row is copied because row is overwritten in place below.
			for (int j = 0; j < width; j++)  previous[j] = row[j];
			// The left, centre and right cells above weigh 4, 2 and 1, giving an index from 0 to
			// 7; rotating the rule right by index + 1 moves that bit into the sign bit. For rule
			// 30 and index 4, bit 4 of 11110 is 1, so the cell lives.
			for (int j = 0; j < width; j++)
				row[j] = Integer.rotateRight(rule, 4 * (j == 0 ?
					previous[width - 1] :
					previous[j - 1]) +
					2 * previous[j] +
					(j+1 == width ?
						previous[0] :
						previous[j + 1]) + 1) < 0
							? 1 : 0;
			out(row);
		}
	}
}
