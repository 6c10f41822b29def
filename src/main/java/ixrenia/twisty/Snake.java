package ixrenia.twisty;

import java.util.Random;

import ixrenia.java3d.Polygon3D;

/**
 * Wedge w has stickers 3w and 3w+1 (its triangular ends) and 3w+2 (its long face); 72 and 73 are
 * the free square faces of wedges 0 and 23. Joint w joins wedges w and w+1; the stickers of
 * wedge 9, 27-29, turn joint 9.
 */
public class Snake implements TwistyPuzzle
{
	private static final int WEDGES = 24;
	/**
	 * Half the diagonal of a unit square. Along the straight snake each wedge starts S after the
	 * one before and is 2*S long, so the 24 wedges make a bar 25*S = 12.5*sqrt(2) long.
	 */
	private static final double S = Math.sqrt(0.5);
	/**
	 * Corner indices of each kind of face into a wedge's six corners. Corners 0-2 are one
	 * triangular end (0 and 1 on the long face, the right angle at 2) and 3-5 the same on the
	 * other end. Rows are the two ends, the long face, the square towards the wedge before and the
	 * square towards the wedge after.
	 */
	private static final int[][] FACE =
		{{0, 1, 2}, {3, 5, 4}, {0, 3, 4, 1}, {0, 2, 5, 3}, {1, 4, 5, 2}};
	
	/**
	 * Quarter turns of each joint, kept in 0-3.
	 */
	private int[] joint = new int[WEDGES - 1];
	/**
	 * corner[w][k] is corner k of wedge w where the joints now put it; rebuilt after every twist.
	 */
	private double[][][] corner = new double[WEDGES][6][];
	
	private static class SnakeTwist extends Twist
	{
		int joint;
		int dir;
		
		SnakeTwist(int joint, int dir)
		{
			this.joint = joint;
			this.dir = dir; // quarter turns, 1-3
		}
	}
	
	public Snake()
	{ place(); }
	
	public int stickerCount()
	{ return 3*WEDGES + 2; }
	
	public int getColor(int i)
	{
		// The colour alternates from wedge to wedge, as opaque ARGB.
		return wedge(i) % 2 == 0 ? 0xFF0050D0 : 0xFFFFFFFF;
	}
	
	/**
	 * The straight snake reaches about 8.86 from the centre. Seen from distance 22 it reaches at
	 * most 8.86/sqrt(22*22 - 8.86*8.86) = 0.44 from the middle of the view, whose edges are at 0.5.
	 */
	public double getScale()
	{ return 22; }
	
	public Polygon3D getPolygon(int index)
	{
		int[] face = FACE[index < 3*WEDGES ? index % 3 : index - 3*WEDGES + 3];
		float[][] corners = new float[face.length][3];
		for (int j = 0; j < face.length; j++)
			for (int k = 0; k < 3; k++)
				corners[j][k] = (float)corner[wedge(index)][face[j]][k];
		return new Polygon3D(corners);
	}
	
	/**
	 * Turns the joint after the sticker's wedge; wedge 23 has none and uses joint 22.
	 */
	public Twist getTwist(int sti, int dir)
	{
		if (sti < 0)
			throw new IndexOutOfBoundsException("Index must be >=0");
		if (sti >= stickerCount())
			throw new IndexOutOfBoundsException("Index must be <" + stickerCount());
		
		// 0 == a quarter turn one way
		// 1 == a quarter turn the other way
		// otherwise: half turn
		int d = (dir == 0 ? 1 : (dir == 1 ? 3 : 2));
		return new SnakeTwist(Math.min(wedge(sti), WEDGES - 2), d);
	}
	
	public void twist(Twist t)
	{
		SnakeTwist st = (SnakeTwist)t;
		joint[st.joint] = (joint[st.joint] + st.dir) % 4;
		place();
	}
	
	/**
	 * Tries 200 quarter turns of random joints and takes back each one that makes two wedges
	 * overlap.
	 */
	public void scramble()
	{
		Random rand = new Random();
		for (int i = 0; i < 200; i++)
		{
			int j = rand.nextInt(WEDGES - 1);
			twist(new SnakeTwist(j, 1));
			if (overlaps())
				twist(new SnakeTwist(j, 3));
		}
	}
	
	public boolean isSolved()
	{
		for (int q : joint)
			if (q != 0)
				return false;
		return true;
	}
	
	private int wedge(int sti)
	{ return sti < 3*WEDGES ? sti / 3 : (sti - 3*WEDGES) * (WEDGES - 1); }
	
	/**
	 * Lays the wedges out straight along x, even ones pointing up (+y) and odd ones turned half
	 * about the x axis, then turns the wedges after each joint, from the last joint to the first,
	 * about that joint's axis in the straight snake. Wedge 5, say, is turned by joints 4, 3, ..., 0
	 * in that order, which is the same as turning joint 0 first and carrying the later axes along.
	 */
	private void place()
	{
		for (int w = 0; w < WEDGES; w++)
		{
			double sign = w % 2 == 0 ? 1 : -1;
			for (int k = 0; k < 6; k++)
			{
				int e = k % 3;
				corner[w][k] = new double[] {(w - 12.5 + (e == 2 ? 1 : 2*e))*S,
				                             sign*(e == 2 ? S/2 : -S/2), sign*(k < 3 ? -0.5 : 0.5)};
			}
		}
		for (int j = WEDGES - 2; j >= 0; j--)
			if (joint[j] != 0)
				for (int w = j + 1; w < WEDGES; w++)
					for (double[] p : corner[w])
						turn(p, j);
	}
	
	/**
	 * Turns p by joint j's quarter turns about the straight snake's axis of that joint: through
	 * the centre of the square ((j-11)*S, 0, 0), along its normal n from wedge j to wedge j+1. The
	 * part of p along n stays and the rest turns by cos and sin of the angle, which are exact.
	 */
	private void turn(double[] p, int j)
	{
		double[] n = {S, j % 2 == 0 ? S : -S};
		double x = p[0] - (j - 11)*S;
		double along = n[0]*x + n[1]*p[1];
		int co = (joint[j] == 0 ? 1 : (joint[j] == 2 ? -1 : 0));
		int si = (joint[j] == 1 ? 1 : (joint[j] == 3 ? -1 : 0));
		double z = co*p[2] + si*(n[0]*p[1] - n[1]*x);
		p[0] = (j - 11)*S + along*n[0] + co*(x - along*n[0]) + si*n[1]*p[2];
		p[1] = along*n[1] + co*(p[1] - along*n[1]) - si*n[0]*p[2];
		p[2] = z;
	}
	
	/**
	 * Every wedge is half of a unit cube of one lattice. The two halves of one cube have centroids
	 * sqrt(2)/3 = 0.47 apart, two wedges of different cubes at least 2/3, and two overlapping
	 * wedges less than 0.45.
	 */
	private boolean overlaps()
	{
		double[][] c = new double[WEDGES][3];
		for (int w = 0; w < WEDGES; w++)
			for (double[] p : corner[w])
				for (int k = 0; k < 3; k++)
					c[w][k] += p[k] / 6;
		for (int a = 0; a < WEDGES; a++)
			for (int b = a + 1; b < WEDGES; b++)
			{
				double dx = c[a][0] - c[b][0], dy = c[a][1] - c[b][1], dz = c[a][2] - c[b][2];
				if (dx*dx + dy*dy + dz*dz < 0.45*0.45)
					return true;
			}
		return false;
	}
}
