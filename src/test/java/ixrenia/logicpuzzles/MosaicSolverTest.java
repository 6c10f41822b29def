package ixrenia.logicpuzzles;

import static org.junit.Assert.*;

import org.junit.Test;

public class MosaicSolverTest {
	@Test
	public void singleCluesFillThenClearAndReportTheClueUsed() {
		// (0,0) needs both of its two cells; then (0,2) has its 1 and clears the last cell.
		MosaicSolver solver = new MosaicSolver(new Mosaic(new int[][] {{2, -1, 1}}), true);
		MosaicState state = solver.getState();
		assertTrue(solver.step());
		assertArrayEquals(new int[] {0, 0}, solver.getLastChange());
		assertEquals(1, state.getState(0, 1));
		assertEquals(-1, state.getState(0, 2));
		assertTrue(solver.step());
		assertArrayEquals(new int[] {0, 2}, solver.getLastChange());
		assertEquals(0, state.getState(0, 2));
		assertFalse(solver.step());
		assertNull(solver.getLastChange());
	}

	@Test
	public void pairOfCluesFillsOneSideAndClearsTheOtherButNotWithALimit() {
		// Image columns: filled, clear, filled, clear. The 4 and the 2 beside it share columns
		// 1 and 2, so column 0 holds two more than column 3: filled and clear.
		Mosaic puzzle = new Mosaic(new int[][] {{-1, 4, 2, 2}, {-1, -1, -1, -1}});
		assertFalse(new MosaicSolver(puzzle, true).solve());
		MosaicSolver solver = new MosaicSolver(puzzle);
		assertTrue(solver.step());
		assertArrayEquals(new int[] {0, 1, 0, 2}, solver.getLastChange());
		assertEquals(1, solver.getState().getState(1, 0));
		assertEquals(0, solver.getState().getState(1, 3));
		assertEquals(-1, solver.getState().getState(1, 2));
		assertTrue(solver.solve());
	}
}
