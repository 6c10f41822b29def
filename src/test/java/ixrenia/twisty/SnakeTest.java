/*
 * Tests Snake's geometry through its polygons: three indices per wedge for 24 wedges, plus two end
 * polygons at 72 and 73. It checks that repeated turns return to the start, that the straight
 * snake's wedges join, that faces point into their wedge, that a turn moves only the wedges past
 * the joint and that a scramble keeps wedges apart.
 */
package ixrenia.twisty;

import static org.junit.Assert.*;

import org.junit.Test;

public class SnakeTest
{
	/**
	 * Maps a polygon index to its wedge: 31 gives 10, 72 goes with wedge 0 and 73 with wedge 23.
	 */
	private static int wedge(int sti)
	{ return sti < 72 ? sti / 3 : (sti == 72 ? 0 : 23); }
	
	/**
	 * Takes a wedge's centre as the midpoint of the vertex centroids of its polygons 3w and 3w+1.
	 */
	private static float[] centroid(Snake s, int w)
	{
		float[] a = s.getPolygon(3*w).vertexCentroid();
		float[] b = s.getPolygon(3*w + 1).vertexCentroid();
		return new float[] {(a[0] + b[0]) / 2, (a[1] + b[1]) / 2, (a[2] + b[2]) / 2};
	}
	
	private static double dist(float[] a, float[] b)
	{ return Math.hypot(Math.hypot(a[0] - b[0], a[1] - b[1]), a[2] - b[2]); }
	
	/**
	 * Unnormalised cross product (p1-p0)x(p2-p1) of a polygon's first three points.
	 */
	private static float[] normal(float[][] p)
	{
		float[] u = {p[1][0]-p[0][0], p[1][1]-p[0][1], p[1][2]-p[0][2]};
		float[] v = {p[2][0]-p[1][0], p[2][1]-p[1][1], p[2][2]-p[1][2]};
		return new float[] {u[1]*v[2]-u[2]*v[1], u[2]*v[0]-u[0]*v[2], u[0]*v[1]-u[1]*v[0]};
	}
	
	@Test
	public void fourQuarterTurnsGiveEveryPolygonBack()
	{
		Snake s = new Snake();
		s.twist(s.getTwist(3*4, 0));
		float[][][] before = new float[74][][];
		for (int i = 0; i < 74; i++)
			before[i] = s.getPolygon(i).points();
		for (int k = 0; k < 4; k++)
			s.twist(s.getTwist(3*9 + 2, 0));
		for (int i = 0; i < 74; i++)
			for (int j = 0; j < before[i].length; j++)
				assertArrayEquals(before[i][j], s.getPolygon(i).points()[j], 1e-5f);
	}
	
	@Test
	public void straightSnakeJoinsSquaresAndLaysEndsInTwoPlanes()
	{
		Snake s = new Snake();
		for (int w = 0; w < 23; w++)
		{
			int shared = 0;
			for (int a : new int[] {3*w, 3*w + 1})
				for (float[] p : s.getPolygon(a).points())
					for (int b : new int[] {3*w + 3, 3*w + 4})
						for (float[] q : s.getPolygon(b).points())
							if (dist(p, q) < 1e-5)
								shared++;
			// Each wedge's two polygons must meet the next wedge's at four coinciding vertices.
			assertEquals(4, shared);
		}
		float[] n = normal(s.getPolygon(0).points());
		for (int i = 0; i < 72; i += 3)
			for (int e = i; e < i + 2; e++)
			{
				float[] c = s.getPolygon(e).vertexCentroid();
				assertEquals(0.5, Math.abs(n[0]*c[0] + n[1]*c[1] + n[2]*c[2]), 1e-5);
			}
	}
	
	@Test
	public void cornersWindIntoTheirWedge()
	{
		Snake s = new Snake();
		s.twist(s.getTwist(3*10, 1));
		for (int i = 0; i < 74; i++)
		{
			float[] n = normal(s.getPolygon(i).points());
			float[] f = s.getPolygon(i).vertexCentroid();
			float[] c = centroid(s, wedge(i));
			// The face normal must point towards its wedge's centre by more than 0.1.
			assertTrue(n[0]*(c[0]-f[0]) + n[1]*(c[1]-f[1]) + n[2]*(c[2]-f[2]) > 0.1);
		}
	}
	
	@Test
	public void turnMovesOnlyWedgesAfterTheJoint()
	{
		Snake s = new Snake();
		float[][] before = new float[74][];
		for (int i = 0; i < 74; i++)
			before[i] = s.getPolygon(i).points()[0];
		s.twist(s.getTwist(3*9 + 1, 2));
		for (int i = 0; i < 74; i++)
			assertEquals(wedge(i) > 9, dist(before[i], s.getPolygon(i).points()[0]) > 1e-5);
	}
	
	@Test
	public void scrambleLeavesNoOverlapAndBendsTheSnake()
	{
		Snake s = new Snake();
		s.scramble();
		for (int a = 0; a < 24; a++)
			for (int b = a + 1; b < 24; b++)
				assertTrue(dist(centroid(s, a), centroid(s, b)) >= 0.45);
		assertFalse(s.isSolved());
	}
}
