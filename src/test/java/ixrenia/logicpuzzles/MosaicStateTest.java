package ixrenia.logicpuzzles;

import static org.junit.Assert.*;

import org.junit.Test;

public class MosaicStateTest {
	@Test
	public void isSolvedNeedsEveryCellKnownAndEveryClueMet() {
		// The clue's block is clipped to cells 0 and 1; cell 2 is under no clue.
		MosaicState state = new MosaicState(new Mosaic(new int[][] {{2, -1, -1}}));
		state.setState(0, 0, 1);
		state.setState(0, 1, 1);
		assertFalse(state.isSolved());
		state.setState(0, 2, 0);
		assertTrue(state.isSolved());
		state.setState(0, 1, 0);
		assertFalse(state.isSolved());
	}
}
