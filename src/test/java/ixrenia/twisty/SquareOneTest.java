package ixrenia.twisty;

import static org.junit.Assert.*;

import org.junit.Test;

public class SquareOneTest
{
	/**
	 * Sticker 0 is the top face of the corner over sectors 0-1, which the slice moves. Sticker 1
	 * is a side of that corner, so turn type 0 on it turns the top layer one sector.
	 */
	private static final int TOP_FACE = 0;
	private static final int TOP_SIDE = 1;
	
	private static void assertSameCorners(SquareOne expected, SquareOne actual)
	{
		for (int i = 0; i < expected.stickerCount(); i++)
		{
			float[][] e = expected.getPolygon(i).points();
			float[][] a = actual.getPolygon(i).points();
			for (int j = 0; j < e.length; j++)
				assertArrayEquals("sticker " + i + " corner " + j, e[j], a[j], 1e-5f);
		}
	}
	
	@Test
	public void twelveOneSectorTurnsGiveTheStartAgain()
	{
		SquareOne sq = new SquareOne();
		Twist t = sq.getTwist(TOP_SIDE, 0);
		sq.twist(t);
		assertFalse(sq.isSolved());
		for (int i = 1; i < 12; i++)
			sq.twist(t);
		assertTrue(sq.isSolved());
		assertSameCorners(new SquareOne(), sq);
	}
	
	@Test
	public void blockedSliceChangesNothing()
	{
		// One sector puts the top corners over sectors 11-0 and 5-6, across the slice plane.
		SquareOne sq = new SquareOne();
		sq.twist(sq.getTwist(TOP_SIDE, 0));
		SquareOne turned = new SquareOne();
		turned.twist(turned.getTwist(TOP_SIDE, 0));
		sq.twist(sq.getTwist(TOP_SIDE, 2), -1);
		assertFalse(sq.isAnimating());
		assertSameCorners(turned, sq);
	}
	
	@Test
	public void twoSlicesGiveTheStartAgain()
	{
		SquareOne sq = new SquareOne();
		sq.twist(sq.getTwist(TOP_SIDE, 2));
		assertFalse(sq.isSolved());
		sq.twist(sq.getTwist(TOP_SIDE, 2));
		assertTrue(sq.isSolved());
		assertSameCorners(new SquareOne(), sq);
	}
	
	/**
	 * The y part of (p1-p0)x(p2-p1), which points into the puzzle.
	 */
	private static float inwardY(float[][] p)
	{ return (p[1][2] - p[0][2])*(p[2][0] - p[1][0]) - (p[1][0] - p[0][0])*(p[2][2] - p[1][2]); }
	
	@Test
	public void sliceTurnsTopStickerToTheBottom()
	{
		SquareOne sq = new SquareOne();
		float[][] before = sq.getPolygon(TOP_FACE).points();
		for (float[] v : before)
			assertEquals(1, v[1], 1e-5);
		assertTrue(inwardY(before) < 0);
		sq.twist(sq.getTwist(TOP_FACE, 2));
		float[][] after = sq.getPolygon(TOP_FACE).points();
		for (float[] v : after)
			assertEquals(-1, v[1], 1e-5);
		assertTrue(inwardY(after) > 0);
	}
	
	@Test
	public void animatedTurnRefusesTwistsAndEndsAfterItsShareOfTheTime()
	{
		// One sector out of a half turn of 6 takes a sixth of |-1|.
		SquareOne sq = new SquareOne();
		Twist t = sq.getTwist(TOP_SIDE, 1);
		sq.twist(t, -1);
		sq.advanceAnimation(0.1);
		assertTrue(sq.isAnimating());
		try
		{
			sq.twist(t);
			fail();
		}
		catch (AnimatingException e) {}
		sq.advanceAnimation(0.1);
		assertFalse(sq.isAnimating());
		SquareOne turned = new SquareOne();
		turned.twist(t);
		assertSameCorners(turned, sq);
	}
}
