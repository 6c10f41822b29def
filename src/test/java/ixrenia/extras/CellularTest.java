package ixrenia.extras;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CellularTest {
	@Test
	public void oneDimensional() throws Exception {
		// Rule 30 is not mirror-symmetric, so this also pins which neighbour is the high bit.
		assertEquals("     #     \n    ###    \n   ##  #   \n  ## ####  \n",
			StdIO.run("", () -> Cellular.main(new String[] {"30", "11", "3"})));
		// Rule 90 on 4 cells: the ends are neighbours, so the second step clears every cell.
		assertEquals("  # \n # #\n    \n", StdIO.run("", () -> Cellular.main(new String[] {"90", "4", "2"})));
	}

	@Test
	public void gliderGoesRoundTheTorus() {
		boolean[][] g = new boolean[6][6], moved = new boolean[6][6];
		g[1][0] = g[2][1] = g[0][2] = g[1][2] = g[2][2] = true;
		moved[2][1] = moved[3][2] = moved[1][3] = moved[2][3] = moved[3][3] = true;
		Cellular2D life = new Cellular2D(Cellular2D.GAME_OF_LIFE, g);
		String start = life.gridString();
		for (int i = 0; i < 4; i++)
			life.step();
		// A glider moves one cell diagonally every four generations.
		assertEquals(new Cellular2D(Cellular2D.GAME_OF_LIFE, moved).gridString(), life.gridString());
		for (int i = 4; i < 24; i++)
			life.step();
		assertEquals(start, life.gridString());
	}

	@Test
	public void twoDimensionalMainStepsOncePerByte() throws Exception {
		List<String> rows = new ArrayList<String>();
		for (String line : StdIO.run("ab\n", () -> Cellular2D.main(new String[0])).split("\n"))
			if (line.startsWith("|"))
				rows.add(line);
		// The start and three generations of 70 by 30 cells, each the step of the one before.
		assertEquals(4 * 30, rows.size());
		Cellular2D before = null;
		for (int k = 0; k < 4; k++) {
			boolean[][] g = new boolean[70][30];
			for (int y = 0; y < 30; y++)
				for (int x = 0; x < 70; x++)
					g[x][y] = rows.get(30 * k + y).charAt(x + 1) == '#';
			Cellular2D now = new Cellular2D(Cellular2D.GAME_OF_LIFE, g);
			if (before != null)
				assertEquals(before.gridString(), now.gridString());
			now.step();
			before = now;
		}
	}
}
