package ixrenia.twisty;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ixrenia.java3d.Polygon3D;

/**
 * A Square One of half-width 1 centred on the origin, y up. Angles are measured in the x-z plane
 * from x towards z, and sector k of the top and bottom layers runs from 15 + 30k to 15 + 30(k+1)
 * degrees. Pieces 0-7 start in the top layer and 8-15 in the bottom one, even ones being corners
 * of 2 sectors and odd ones edges of 1. Piece 16 is the middle half over sectors 0-5, which the
 * slice turns, and piece 17 the other middle half, which never moves.
 */
public class SquareOne implements AnimatedTwistyPuzzle
{
	/**
	 * The slice turns about this horizontal axis, at 105 degrees. Its half turn takes the angle a
	 * to 210 - a and y to -y, so sector k goes to sector 5 - k.
	 */
	private static final double[] AXIS = {Math.cos(7*Math.PI/12), 0, Math.sin(7*Math.PI/12)};
	/**
	 * Layers turn about -y, as a positive turn about it raises the angle.
	 */
	private static final double[] DOWN = {0, -1, 0};
	
	/**
	 * A piece lies at its home place turned over by the slice when flip is set, then turned by
	 * turn sectors about DOWN. Every sequence of moves comes down to this, since the slice turns
	 * a layer turn made before it into the opposite one after it.
	 */
	private int[] start = new int[18]; // first sector at home, indexed by piece
	private int[] width = new int[18]; // sectors covered, indexed by piece
	private int[] turn = new int[18]; // 0-11, indexed by piece
	private boolean[] flip = new boolean[18]; // indexed by piece
	
	private List<double[][]> shape = new ArrayList<double[][]>(); // home corners, by sticker
	private List<Integer> piece = new ArrayList<Integer>(); // by sticker
	
	private static class SquareTwist extends Twist
	{
		int layer; // 0 top, 1 bottom, 2 the slice
		int n; // sectors the angle grows by
		
		SquareTwist(int layer, int n)
		{
			this.layer = layer;
			// Examples: 11 becomes -1 and 6 becomes -6, so a half turn, the slice included, is
			// always stored as -6.
			this.n = (n % 12 + 18) % 12 - 6; // keep in range [-6,5]
		}
	}
	
	// for animation
	private boolean animating = false;
	private double aniTime = 0;
	private double aniCurrent = 0;
	private SquareTwist aniTwist = null;
	
	/**
	 * Corners start on sectors 0, 3, 6 and 9 and edges on 2, 5, 8 and 11: the cube shape.
	 */
	public SquareOne()
	{
		for (int p = 0; p < 18; p++)
		{
			start[p] = p < 16 ? p % 8 / 2 * 3 + p % 2 * 2 : (p - 16) * 6;
			width[p] = p < 16 ? 2 - p % 2 : 6;
		}
		for (int p = 0; p < 16; p++)
		{
			double y = p < 8 ? 1 : -1;
			// The outer face runs from the centre along the rim, towards higher angles on top and
			// lower ones below, so that it goes clockwise seen from outside.
			double[][] face = new double[width[p] + 2][];
			face[0] = new double[] {0, y, 0};
			for (int j = 0; j <= width[p]; j++)
				face[j + 1] = rim(p < 8 ? start[p] + j : start[p] + width[p] - j, y);
			add(p, face);
			for (int j = start[p]; j < start[p] + width[p]; j++)
				add(p, side(j, j + 1, p < 8 ? 1/3.0 : -1));
		}
		// Each middle half shows a narrow side, a whole one and a wide one.
		for (int p = 16; p < 18; p++)
		{
			add(p, side(start[p], start[p] + 1, -1/3.0));
			add(p, side(start[p] + 1, start[p] + 4, -1/3.0));
			add(p, side(start[p] + 4, start[p] + 6, -1/3.0));
		}
	}
	
	private void add(int p, double[][] corners)
	{
		shape.add(corners);
		piece.add(p);
	}
	
	/**
	 * The point of the cube's outline at the angle 15 + 30j degrees and height y.
	 */
	private static double[] rim(int j, double y)
	{
		double a = Math.PI / 12 + j * Math.PI / 6;
		double r = Math.max(Math.abs(Math.cos(a)), Math.abs(Math.sin(a)));
		return new double[] {Math.cos(a) / r, y, Math.sin(a) / r};
	}
	
	/**
	 * The side sticker from rim point j to rim point k > j, both on one face of the cube, and from
	 * height y up through one layer.
	 */
	private static double[][] side(int j, int k, double y)
	{ return new double[][] {rim(j, y), rim(k, y), rim(k, y + 2/3.0), rim(j, y + 2/3.0)}; }
	
	public int stickerCount()
	{ return shape.size(); }
	
	public int getColor(int i)
	{
		// The colour comes from the face the sticker's centre starts on, as opaque ARGB.
		double[][] s = shape.get(i);
		double[] c = new double[3];
		for (double[] v : s)
			for (int k = 0; k < 3; k++)
				c[k] += v[k] / s.length;
		if (Math.abs(c[1]) > 0.99)
			return c[1] > 0 ? 0xFFFFFFFF : 0xFFFFFF00;
		else if (Math.abs(c[0]) > Math.abs(c[2]))
			return c[0] > 0 ? 0xFF0000FF : 0xFF00FF00;
		else
			return c[2] > 0 ? 0xFFFF0000 : 0xFFFF9900;
	}
	
	public double getScale()
	{ return 4; }
	
	public Polygon3D getPolygon(int index)
	{
		int p = piece.get(index);
		double[][] s = shape.get(index);
		float[][] corners = new float[s.length][];
		for (int j = 0; j < s.length; j++)
		{
			double[] v = s[j];
			if (flip[p])
				v = rotate(v, AXIS, Math.PI);
			v = rotate(v, DOWN, turn[p] * Math.PI / 6);
			// if we're moving this piece, turn it by the part of the twist done so far
			if (animating && moves(p, aniTwist))
				v = rotate(v, aniTwist.layer == 2 ? AXIS : DOWN,
				           aniCurrent / aniTime * aniTwist.n * Math.PI / 6);
			corners[j] = new float[] {(float)v[0], (float)v[1], (float)v[2]};
		}
		return new Polygon3D(corners);
	}
	
	/**
	 * Turns v by the angle a about the unit axis k, counterclockwise seen from k's end.
	 */
	private static double[] rotate(double[] v, double[] k, double a)
	{
		double co = Math.cos(a);
		double si = Math.sin(a);
		double d = (k[0]*v[0] + k[1]*v[1] + k[2]*v[2]) * (1 - co);
		return new double[] {
			v[0]*co + (k[1]*v[2] - k[2]*v[1])*si + k[0]*d,
			v[1]*co + (k[2]*v[0] - k[0]*v[2])*si + k[1]*d,
			v[2]*co + (k[0]*v[1] - k[1]*v[0])*si + k[2]*d };
	}
	
	/**
	 * 0 for the top layer, 1 for the bottom one and 2 for the middle.
	 */
	private int layer(int p)
	{ return p >= 16 ? 2 : ((p < 8) != flip[p] ? 0 : 1); }
	
	/**
	 * The sector where the piece now begins, counting towards higher angles, 0-11.
	 */
	private int first(int p)
	{ return ((flip[p] ? 6 - start[p] - width[p] : start[p]) + turn[p] + 12) % 12; }
	
	/**
	 * The slice moves whatever begins on sectors 0-5; piece 17 begins on sector 6.
	 */
	private boolean moves(int p, SquareTwist t)
	{ return t.layer == 2 ? first(p) < 6 : layer(p) == t.layer; }
	
	/**
	 * True if a corner of the given layer (or of either, for 2) straddles the slice plane, which
	 * lies between sectors 11 and 0 and between sectors 5 and 6.
	 */
	private boolean blocked(int layer)
	{
		for (int p = 0; p < 16; p++)
			if ((layer == 2 || layer(p) == layer) && width[p] == 2 && first(p) % 6 == 5)
				return true;
		return false;
	}
	
	/**
	 * The sectors a twist turns through, 0 for a blocked slice.
	 */
	private int sectors(SquareTwist t)
	{ return t.layer == 2 && blocked(2) ? 0 : Math.abs(t.n); }
	
	/**
	 * A top or bottom sticker turns its layer one sector, counterclockwise seen from outside for
	 * turn type 0 and clockwise for 1. Other turn types, and middle stickers, make the slice.
	 */
	public Twist getTwist(int sti, int turnType)
	{
		int l = layer(piece.get(sti));
		if (l == 2 || turnType > 1)
			return new SquareTwist(2, 6);
		// Counterclockwise seen from above lowers the angle; seen from below it raises it.
		return new SquareTwist(l, (turnType == 0) == (l == 0) ? -1 : 1);
	}
	
	/**
	 * A blocked slice leaves the puzzle as it is, since the viewer's animation thread would die
	 * on an exception.
	 */
	public void twist(Twist t)
	{
		if (animating) throw new AnimatingException();
		SquareTwist st = (SquareTwist)t;
		if (sectors(st) == 0)
			return;
		for (int p = 0; p < 18; p++)
		{
			if (!moves(p, st))
				continue;
			if (st.layer == 2)
			{
				flip[p] = !flip[p];
				turn[p] = (12 - turn[p]) % 12;
			}
			else
				turn[p] = (turn[p] + st.n + 12) % 12;
		}
	}
	
	public void twist(Twist t, double time)
	{
		if (animating) throw new AnimatingException();
		SquareTwist st = (SquareTwist)t;
		
		// A negative time gives a duration scaled by turn size: -1 becomes 1/6 for one sector and
		// 1 for a half turn. A blocked slice or no turn at all makes it 0, and the twist is
		// applied at once.
		if (time < 0)
			time = Math.abs(time * sectors(st) / 6.0);
		
		if (time == 0 || sectors(st) == 0)
			twist(t);
		else
		{
			this.aniTwist = st;
			this.animating = true;
			this.aniTime = time;
			this.aniCurrent = 0.0;
		}
	}
	
	public boolean isAnimating()
	{ return animating; }
	
	/**
	 * time may be negative to play the animation backwards. Falling back to 0 or below ends it
	 * without changing the puzzle.
	 */
	public void advanceAnimation(double time)
	{
		if (this.animating)
		{
			aniCurrent += time;
			// done moving pieces?
			if (aniCurrent >= aniTime)
			{
				// Cleared first because twist refuses to run while animating.
				this.animating = false;
				twist(aniTwist);
			}
			// going backwards to before the twist?
			else if (aniCurrent <= 0)
				this.animating = false;
		}
	}
	
	public void scramble()
	{
		// Makes 20 rounds of random turns of each layer, repeated until that layer leaves the
		// slice free, each round ending in the slice. Throws AnimatingException while animating.
		Random rand = new Random();
		for (int i = 0; i < 20; i++)
		{
			for (int l = 0; l < 2; l++)
			{
				do
					twist(new SquareTwist(l, rand.nextInt(12)));
				while (blocked(l));
			}
			twist(new SquareTwist(2, 6));
		}
	}
	
	public boolean isSolved()
	{
		// Every piece must be at home, which also leaves the middle half unturned.
		for (int p = 0; p < 18; p++)
			if (turn[p] != 0 || flip[p])
				return false;
		return true;
	}
}
