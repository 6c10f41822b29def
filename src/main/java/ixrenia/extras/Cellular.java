package ixrenia.extras;

/**
 * Simulates 1-dimensional cellular automata.
 */
public class Cellular {
	
	private static void out(int[]arr) {
		String o = "";
		for (int i = 0; i < arr.length; i++)
			o += arr[i] == 1 ? "#" : " ";
		System.out.println(o);
	}
	
	public static void main(String[] args) {
		
		final int rule, width, iter;
		try {
			rule = Integer.parseInt(args[0]);
			width = Integer.parseInt(args[1]);
			iter = Integer.parseInt(args[2]);
		} catch (Exception e) {
			System.out.println("ixrenia.extras.Cellular -- simulates 1-dimensional cellular automata.");
			System.out.println("Usage:  java ixrenia.extras.Cellular rule width steps");
			return;
		}
		
		int[] arr1 = new int[width];
		int[] arr2 = new int[width];
		for (int i = 0; i < width; i++)  arr1[i] = 0;
		arr1[width/2] = 1;
		
		out(arr1);
		
		for (int i = 0; i < iter; i++) {
			// The previous row is copied because arr1 is overwritten in place below.
			for (int j = 0; j < width; j++)  arr2[j] = arr1[j];
			// n = 4*left + 2*centre + right, wrapping at the ends; rotating by n + 1 moves bit n
			// of rule into the sign bit. Example: rule 90 with n = 1 has bit 1 set, so the cell
			// becomes 1.
			for (int j = 0; j < width; j++)
				arr1[j] = Integer.rotateRight(rule, 4 * (j == 0 ?
					arr2[width - 1] :
					arr2[j - 1]) +
					2 * arr2[j] +
					(j+1 == width ?
						arr2[0] :
						arr2[j + 1]) + 1) < 0
							? 1 : 0;
			out(arr1);
		}
	}
}
