/*
 * Models an N×N×N cube as 6·N² stickers held in two inverse permutations (location by sticker,
 * sticker by location) plus a quarter-turn counter per sticker; locations number face·N² + row·N +
 * column, with opposite faces 0/5, 1/3 and 2/4. A twist spins the twisted face's own cells, cycles
 * four-location groups on the neighbouring faces found through side(), and counter-spins the far
 * face when the slice range reaches it, all through rot, which uses getRelRot to keep orientations
 * consistent. An animated twist only records the pending move: getPolygon draws the affected slice
 * turned by the elapsed fraction, and the state changes once advanceAnimation reaches the end.
 * Until then the twist methods, and so scramble, throw AnimatingException.
 */
package ixrenia.twisty;

import java.util.Random;

import ixrenia.java3d.Polygon3D;

public class RubiksCube implements StickerSwappingTwistyPuzzle, AnimatedTwistyPuzzle
{
	private int size;
	/**
	 * Stickers per face; e.g. size 3 puts face 2, row 1, column 0 at location 2*9 + 1*3 + 0 = 21.
	 */
	private int faceSize;
	
	/**
	 * Read by getSticker with a location, so it maps a location to the sticker now there; rot
	 * keeps it the inverse of location.
	 */
	private int[] sticker; // indexed by polygon index
	private int[] location; // indexed by polygon index
	/**
	 * Unbounded and possibly negative quarter-turn count; readers reduce it with (r % 4 + 4) % 4.
	 */
	private int[] rotation; // indexed by polygon index
	
	/**
	 * Turns layers d1 to d2-1, counted inward from face, by dir quarter turns.
	 */
	private static class RubiksTwist extends Twist
	{
		int face;
		int d1;
		int d2;
		int dir;
		
		RubiksTwist(int face, int d1, int d2, int dir)
		{
			this.face = face;
			this.d1 = d1;
			this.d2 = d2;
			// Values congruent mod 4 stay equivalent: 3 becomes -1, 2 becomes -2, -1 and 1 stay.
			this.dir = (dir % 4 + 6) % 4 - 2; // keep in range [-2,1]
		}
	}
	
	// for animation
	private boolean animating = false;
	/**
	 * aniCurrent / aniTime is the fraction of the pending twist already drawn; both are in the
	 * caller's time units.
	 */
	private double aniTime = 0;
	private double aniCurrent = 0;
	private RubiksTwist aniTwist = null;
	
	public RubiksCube()
	{ this(3); }
	
	public RubiksCube(int size)
	{
		this.size = size;
		this.faceSize = size*size;
		
		this.sticker = new int[6*faceSize];
		this.location = new int[6*faceSize];
		this.rotation = new int[6*faceSize];
		
		// Identity state: every sticker sits at its home location unrotated, which reset repeats.
		for (int i = 0; i < 6*faceSize; i++)
		{
			sticker[i] = i;
			location[i] = i;
			rotation[i] = 0;
		}
	}
	
	public int side()
	{ return size; }
	
	public int stickerCount()
	{ return 6*faceSize; }
	
	/**
	 * Colour depends only on the sticker's home face (i / faceSize), as opaque ARGB; quotients
	 * outside 0-5 give 0.
	 */
	public int getColor(int i)
	{
		switch (i / faceSize)
		{
		case 0: return 0xFFFFFFFF;
		case 1: return 0xFF00FF00;
		case 2: return 0xFFFF0000;
		case 3: return 0xFF0000FF;
		case 4: return 0xFFFF9900;
		case 5: return 0xFFFFFF00;
		default: return 0;
		}
	}
	
	public double getScale()
	{ return 2*size; }
	
	/**
	 * Builds the quad from the four corners of the sticker's unit cell, then spins it about the
	 * twist axis when it lies in the animated slice.
	 */
	public Polygon3D getPolygon(int index)
	{
		float[][] corners = new float[4][];
		corners[0] = posOnSticker(index, 0, 0);
		corners[1] = posOnSticker(index, 1, 0);
		corners[2] = posOnSticker(index, 1, 1);
		corners[3] = posOnSticker(index, 0, 1);
		
		// if we're moving this sticker, rotate it about the twist axis
		if (isMoving(index))
		{
			// Angle is the drawn fraction of dir quarter turns, e.g. halfway through dir 1 gives
			// pi/4; faces 1, 4 and 5 sit on the negative side of their axis in posOnSticker, so
			// the sign flips to turn the same way as seen from that face.
			float a = (float)(aniCurrent / aniTime * aniTwist.dir * Math.PI / 2.0);
			switch (aniTwist.face)
			{	case 1: case 4: case 5: a = -a; break; }
			float co = (float)Math.cos(a);
			float si = (float)Math.sin(a);
			// Faces 0/5 turn about y, 1/3 about x and 2/4 about z, the coordinate each face holds
			// constant.
			switch (aniTwist.face)
			{
			case 0: case 5:
				for (int j = 0; j < 4; j++)
				{
					float tempy = corners[j][2]*co - corners[j][0]*si;
					corners[j][0] = corners[j][2]*si + corners[j][0]*co;
					corners[j][2] = tempy;
				}
				break;
			case 1: case 3:
				for (int j = 0; j < 4; j++)
				{
					float tempx = corners[j][1]*co - corners[j][2]*si;
					corners[j][2] = corners[j][1]*si + corners[j][2]*co;
					corners[j][1] = tempx;
				}
				break;
			case 2: case 4:
				for (int j = 0; j < 4; j++)
				{
					float tempz = corners[j][0]*co - corners[j][1]*si;
					corners[j][1] = corners[j][0]*si + corners[j][1]*co;
					corners[j][0] = tempz;
				}
				break;
			}
		}
		
		return new Polygon3D(corners);
	}
	
	/**
	 * Maps point (x, y) in the unit cell of sticker sti to cube coordinates, the cube spanning
	 * -size/2 to size/2 on every axis.
	 */
	private float[] posOnSticker(int sti, float x, float y)
	{
		int loc = location[sti];
		float u = loc % size;
		float v = loc / size % size;
		
		float h = size / 2.0f;
		// Rotation only relabels the cell's corners cyclically, so the same square is drawn but
		// its vertex order carries the sticker's orientation; e.g. with rotation 1, corner (0,0)
		// becomes the cell's (0,1).
		switch ((rotation[sti] % 4 + 4) % 4)
		{
		case 0: u += x; v += y; break;
		case 1: u += y; v += 1-x; break;
		case 2: u += 1-x; v += 1-y; break;
		case 3: u += 1-y; v += x; break;
		}
		
		// Centres the face: for size 3, column 0 starts at p = -1.5 and column 2 ends at +1.5.
		float p = u-h;
		float q = v-h;
		
		float[] f = new float[3];
		// Each face fixes one coordinate: 0 at y=+h, 5 at y=-h, 1 at x=-h, 3 at x=+h, 2 at z=+h, 4
		// at z=-h.
		switch (loc / faceSize)
		{
		case 0:
			f[0] = p;
			f[1] = h;
			f[2] = q;
			break;
		case 1:
			f[0] = -h;
			f[1] = -q;
			f[2] = p;
			break;
		case 2:
			f[0] = p;
			f[1] = -q;
			f[2] = h;
			break;
		case 3:
			f[0] = h;
			f[1] = -q;
			f[2] = -p;
			break;
		case 4:
			f[0] = -p;
			f[1] = -q;
			f[2] = -h;
			break;
		case 5:
			f[0] = p;
			f[1] = -h;
			f[2] = -q;
			break;
		}
		
		return f;
	}
	
	private boolean isMoving(int sti)
	{
		if (!animating)
			return false;
		else
		{
			// which slice is the sticker on?
			int depth = getDepth(aniTwist.face, location[sti]);
			// Half-open range: d1 1 and d2 2 on size 3 moves only the middle layer.
			return aniTwist.d1 <= depth && depth < aniTwist.d2;
		}
	}
	
	/**
	 * Depth of a location inward from face: 0 on the face, size-1 on its opposite, otherwise read
	 * from integer cube coordinates px, py, pz in 0..size-1.
	 */
	private int getDepth(int face, int loc)
	{
		int x = loc % size;
		int y = loc / size % size;
		int face2 = loc / faceSize;
		
		if (face2 == face)
			return 0;
		else if (face2 == opposite(face))
			return size-1;
		else
		{
			// position of the sticker in cube coordinates
			int px, py, pz;
			// Row and column turned into cube coordinates laid out as in posOnSticker; e.g. size
			// 3, face 2 row 0 gives py = 2.
			switch (face2)
			{
			case 0: px =   x; py = size-1; pz =      y; break;
			case 1: px =    0; py = size-1-y; pz =      x; break;
			case 2: px =   x; py = size-1-y; pz = size-1; break;
			case 3: px = size-1; py = size-1-y; pz = size-1-x; break;
			case 4: px = size-1-x; py = size-1-y; pz = 0; break;
			case 5: px =   x; py =    0; pz = size-1-y; break;
			default:
				assert false; return 0;
			}
			
			// Distance from the twist face along its axis; continuing the example, face 0 at the
			// top gives size-1-py = 0.
			switch (face)
			{
			case 0: return size-1-py;
			case 1: return px;
			case 2: return size-1-pz;
			case 3: return size-1-px;
			case 4: return pz;
			case 5: return py;
			default:
				assert false; return 0;
			}
		}
	}
	
	public int getLocation(int stickerIndex)
	{ return location[stickerIndex]; }
	
	public int getSticker(int loc)
	{ return sticker[loc]; }
	
	public int getRotation(int sti)
	{ return (rotation[sti] % 4 + 4) % 4; } // 0-3
	
	public int getStickerRotation(int loc)
	{ return (rotation[sticker[loc]] % 4 + 4) % 4; } // 0-3
	
	/**
	 * Checks 0 <= d1 <= d2 <= size but not face; d1 == d2 passes, and the twist then moves
	 * nothing.
	 */
	public Twist getTwist(int face, int d1, int d2, int dir)
	{
		if (d1 < 0)
			throw new IndexOutOfBoundsException("d1 must not be negative");
		if (d2 < d1)
			throw new IndexOutOfBoundsException("d2 must not be less than d1");
		if (size < d2)
			throw new IndexOutOfBoundsException("d2 must not be more than " + size);
		
		return new RubiksTwist(face, d1, d2, dir);
	}
	
	public Twist getTwist(int sti, int dir)
	{
		if (sti < 0)
			throw new IndexOutOfBoundsException("Index must be >=0");
		if (sti >= 6*faceSize)
			throw new IndexOutOfBoundsException("Index must be <" + 6*faceSize);
		
		// Uses where the sticker sits now, not its home; dir 0 becomes 1, dir 1 becomes -1,
		// anything else a half turn 2, which RubiksTwist stores as -2.
		int loc = location[sti];
		int x = loc % size;
		int y = loc / size % size;
		int face = loc / faceSize;
		
		// 0 == counterclockwise
		// 1 == clockwise
		// otherwise: half turn
		int d = (dir == 0 ? 1 : (dir == 1 ? -1 : 2));
		
		// A non-corner sticker on an outer row or column turns the single slice through it on the
		// neighbouring face across that edge (side(...) / faceSize is that face's number); every
		// other sticker turns its own face, and for size 2 no sticker reaches these branches.
		if (y == 0 && x > 0 && x < size-1) // top
			return new RubiksTwist(side(face,0,0,0) / faceSize, x, x+1, d);
		else if (x == 0 && y > 0 && y < size-1) // left
			return new RubiksTwist(side(face,1,0,0) / faceSize, size-y-1, size-y, d);
		else if (y == size-1 && x > 0 && x < size-1) // bottom
			return new RubiksTwist(side(face,2,0,0) / faceSize, size-x-1, size-x, d);
		else if (x == size-1 && y > 0 && y < size-1) // right
			return new RubiksTwist(side(face,3,0,0) / faceSize, y, y+1, d);
		else
			return new RubiksTwist(face, 0, 1, d);
	}
	
	/**
	 * Applies immediately; the cast accepts only twists built by this class, others raise
	 * ClassCastException.
	 */
	public void twist(Twist t)
	{
		if (animating) throw new AnimatingException();
		RubiksTwist mt = (RubiksTwist)t;
		twist(mt.face, mt.d1, mt.d2, mt.dir);
	}
	
	public void twist(Twist t, double time)
	{
		if (animating) throw new AnimatingException();
		RubiksTwist mt = (RubiksTwist)t;
		
		// A negative time becomes |time * dir / 2|: -1 gives 0.5 for a quarter turn and 1 for a
		// half turn (-2); dir 0 gives 0.
		if (time < 0)
			time = Math.abs(time * mt.dir / 2.0);
		
		// Zero time applies at once; otherwise only the animation fields change and the twist
		// lands in advanceAnimation.
		if (time == 0)
			twist(t);
		else
		{
			this.aniTwist = mt;
			this.animating = true;
			this.aniTime = time;
			this.aniCurrent = 0.0;
		}
	}
	
	public boolean isAnimating()
	{ return animating; }
	
	/**
	 * Negative steps play the animation backwards; reaching 0 or below ends it without twisting.
	 */
	public void advanceAnimation(double time)
	{
		if (this.animating)
		{
			aniCurrent += time;
			// done moving stickers?
			if (aniCurrent >= aniTime)
			{
				// animating must be cleared first, since twist throws AnimatingException while it
				// is set.
				this.animating = false;
				twist(aniTwist);
			}
			// going backwards to before the twist?
			else if (aniCurrent <= 0)
				this.animating = false;
		}
	}
	
	/**
	 * Spins the face's own cells when d1 is 0, then for each position i along the edge and depth j
	 * in [d1, d2) cycles the cells side() finds at sides 3, 2, 1, 0, and counter-spins the
	 * opposite face when d2 reaches size.
	 */
	public final void twist(int face, int d1, int d2, int dir)
	{
		if (animating) throw new AnimatingException();
		if (d1 < 0)
			throw new IndexOutOfBoundsException("d1 must not be negative");
		if (d2 < d1)
			throw new IndexOutOfBoundsException("d2 must not be less than d1");
		if (size < d2)
			throw new IndexOutOfBoundsException("d2 must not be more than " + size);
		
		// if the first index is at the face, rotate the face
		if (d1 == 0 && d2 > 0)
		{
			// Walks rings while 2*i < size-1, each step cycling four cells 90 degrees apart (row i
			// col j, row j col size-1-i, row size-1-i col size-1-j, row size-1-j col i), e.g. size
			// 3 cycles 0,2,8,6 then 1,5,7,3; an odd cube's centre never moves, so only its
			// rotation gets dir.
			for (int i = 0; 2*i < size-1; i++)
				for (int j = i; j < size-i-1; j++)
					rot(faceSize*face + size*i + j,
					    faceSize*face + size*j - i + size-1,
					    faceSize*face - size*i - j + faceSize-1,
					    faceSize*face - size*j + i + faceSize-size, dir);
			// special case: move center sticker of odd-numbered cube
			if (size % 2 == 1)
				this.rotation[sticker[faceSize*face + size*(size/2) + size/2]] += dir;
		}
		
		// move the edges
		for (int i = 0; i < size; i++)
			for (int j = d1; j < d2; j++)
				rot(side(face,3,i,j), side(face,2,i,j), side(face,1,i,j), side(face,0,i,j), dir);
		
		// if the last index is at the opposite face, rotate that face in the opposite direction
		if (d2 == size && d1 < size)
		{
			// rotate the other face
			int face2 = opposite(face);
			// Uses -dir because seen from its own outside the far face turns the other way; the
			// bound i < size-1 visits the same rings, since the inner range is empty once 2*i >=
			// size-1.
			for (int i = 0; i < size-1; i++)
				for (int j = i; j < size-i-1; j++)
					rot(faceSize*face2 + size*i + j,
					    faceSize*face2 + size*j - i + size-1,
					    faceSize*face2 - size*i - j + faceSize-1,
					    faceSize*face2 - size*j + i + faceSize-size, -dir);
			// special case: move center sticker of odd-numbered cube
			if (size % 2 == 1)
				this.rotation[sticker[faceSize*face2 + size*(size/2) + size/2]] -= dir;
		}
	}
	
	/**
	 * Cycles the stickers at locations a, b, c, d by dir mod 4 (0 leaves them), updating both
	 * permutations and adding each move's orientation change getRelRot(source face, destination
	 * face).
	 */
	private void rot(int a, int b, int c, int d, int dir)
	{
		int fa = a / faceSize;
		int fb = b / faceSize;
		int fc = c / faceSize;
		int fd = d / faceSize;
		
		int stia = sticker[a];
		int stib = sticker[b];
		int stic = sticker[c];
		int stid = sticker[d];
		
		switch ((dir % 4 + 4) % 4)
		{
		// rotate CCW
		case 1:
			// Quarter step: a takes b's sticker, b takes c's, c takes d's, d takes a's.
			location[stia] = d;
			location[stib] = a;
			location[stic] = b;
			location[stid] = c;
			
			sticker[a] = stib;
			sticker[b] = stic;
			sticker[c] = stid;
			sticker[d] = stia;
			
			// Within a single face getRelRot gives 1, so a face turn spins each cycled sticker
			// once.
			rotation[stia] += getRelRot(fa, fd);
			rotation[stib] += getRelRot(fb, fa);
			rotation[stic] += getRelRot(fc, fb);
			rotation[stid] += getRelRot(fd, fc);
			break;
		// 180 degrees
		case 2:
			// Half turn swaps a with c and b with d; each sticker gets the sum of the two
			// quarter-step changes it passes through, e.g. a's sticker via d to c.
			location[stia] = c;
			location[stib] = d;
			location[stic] = a;
			location[stid] = b;
			
			sticker[a] = stic;
			sticker[b] = stid;
			sticker[c] = stia;
			sticker[d] = stib;

			rotation[stia] += getRelRot(fa, fd) + getRelRot(fd, fc);
			rotation[stic] += getRelRot(fc, fb) + getRelRot(fb, fa);
			rotation[stib] += getRelRot(fb, fa) + getRelRot(fa, fd);
			rotation[stid] += getRelRot(fd, fc) + getRelRot(fc, fb);
			break;
		// rotate CW
		case 3:
			// Inverse quarter step: a's sticker goes to b, b's to c, c's to d, d's to a.
			location[stia] = b;
			location[stib] = c;
			location[stic] = d;
			location[stid] = a;
			
			sticker[d] = stic;
			sticker[c] = stib;
			sticker[b] = stia;
			sticker[a] = stid;
			
			// Subtracts the change of the reverse move, e.g. the sticker going from a to b loses
			// getRelRot(fb, fa).
			rotation[stia] -= getRelRot(fb, fa);
			rotation[stib] -= getRelRot(fc, fb);
			rotation[stic] -= getRelRot(fd, fc);
			rotation[stid] -= getRelRot(fa, fd);
			break;
		}
	}
	
	// given two connected 'from' and 'to' faces of a cube, what is the relative orientation of
	// the filling of the 'to' face from the filling of the 'from' face? Counted in 90 degree
	// increments clockwise.
	//
	// Always call the function with the from face ( side(face,0,0,0) ) as the 'from' parameter.
	// This will tell the other side how to orient its polygons to match this face.
	private int getRelRot(int f0, int f1)
	{
		// rot asks either for one face with itself, where a quarter turn spins the sticker once,
		// or for consecutive faces of the ring around a twisted face, which are adjacent, so
		// opposite pairs are not listed.
		if (f0 == f1)
			return 1;
		
		// unmatched pairs fall through to the following tables
		switch(f0)
		{
		case 0:
			switch(f1)
			{
			case 1: return 1;
			case 2: return 0;
			case 3: return 3;
			case 4: return 2;
			}
		case 1:
			switch(f1)
			{
			case 0: return 3;
			case 2: return 0;
			case 4: return 0;
			case 5: return 1;
			}
		case 2:
			switch(f1)
			{
			case 0: return 0;
			case 1: return 0;
			case 3: return 0;
			case 5: return 0;
			}
		case 3:
			switch(f1)
			{
			case 0: return 1;
			case 2: return 0;
			case 4: return 0;
			case 5: return 3;
			}
		case 4:
			switch(f1)
			{
			case 0: return 2;
			case 1: return 0;
			case 3: return 0;
			case 5: return 2;
			}
		case 5:
			switch(f1)
			{
			case 1: return 3;
			case 2: return 0;
			case 3: return 1;
			case 4: return 2;
			}
			break;
		}
		
		// no orientation known for this pair of faces
		assert false;
		return 0;
	}
	
	/**
	 * Location on the neighbour of face across edge side, at position a along that edge and depth
	 * b into the neighbour; a and b are first wrapped into 0..size-1, so -1 means size-1, and an
	 * unknown face or side gives -1.
	 */
	public final int side(int face, int side, int a, int b)
	{
		int a2 = a % size;
		int b2 = b % size;
		if (a2 < 0) a2 += size;
		if (b2 < 0) b2 += size;
		
		// mode: 
		// 0 for normal index=xy
		// 1 for rotate CCW  index=size*x-y+size-1
		// 2 for rotate 180- index=-size*y-x+size*size-1
		// 3 for rotate CW   index=-size*x+y+size*(size-1)
		
		int face2 = -1, mode = -1;
		switch(face)
		{
		case 0:
			switch(side)
			{
			case 0: face2 = 1; mode = 0; break; // left
			case 1: face2 = 2; mode = 0; break; // top
			case 2: face2 = 3; mode = 0; break; // right
			case 3: face2 = 4; mode = 0; break; // bottom
			}
			break;
		case 1:
			switch(side)
			{
			case 0: face2 = 4; mode = 1; break; // left
			case 1: face2 = 5; mode = 3; break; // top
			case 2: face2 = 2; mode = 3; break; // right
			case 3: face2 = 0; mode = 3; break; // bottom
			}
			break;
		case 2:
			switch(side)
			{
			case 0: face2 = 1; mode = 1; break; // left
			case 1: face2 = 5; mode = 0; break; // top
			case 2: face2 = 3; mode = 3; break; // right
			case 3: face2 = 0; mode = 2; break; // bottom
			}
			break;
		case 3:
			switch(side)
			{
			case 0: face2 = 2; mode = 1; break; // left
			case 1: face2 = 5; mode = 1; break; // top
			case 2: face2 = 4; mode = 3; break; // right
			case 3: face2 = 0; mode = 1; break; // bottom
			}
			break;
		case 4:
			switch(side)
			{
			case 0: face2 = 3; mode = 1; break; // left
			case 1: face2 = 5; mode = 2; break; // top
			case 2: face2 = 1; mode = 3; break; // right
			case 3: face2 = 0; mode = 0; break; // bottom
			}
			break;
		case 5:
			switch(side)
			{
			case 0: face2 = 1; mode = 2; break; // left
			case 1: face2 = 4; mode = 2; break; // top
			case 2: face2 = 3; mode = 2; break; // right
			case 3: face2 = 2; mode = 2; break; // bottom
			}
			break;
		}
		
		// Modes orient the (a, b) grid on the neighbour: 0 is row b col a, 1 row a col size-1-b, 2
		// row size-1-b col size-1-a, 3 row size-1-a col b; e.g. size 3, side(0,0,0,0) gives 9,
		// face 1 row 0 col 0.
		if (mode == 0)
			// xy
			return faceSize*face2 + size*b2 + a2;
		else if (mode == 1)
			// size*x-y+size-1, where 0<=x,y<size
			return faceSize*face2 + size*a2 - b2 + size-1;
		else if (mode == 2)
			// -size*y-x+size*size-1
			return faceSize*face2 - size*b2 - a2 + faceSize-1;
		else if (mode == 3)
			// -size*x+y+size*(size-1)
			return faceSize*face2 - size*a2 + b2 + faceSize-size;
		else
			return -1;
	}
	
	private int opposite(int face)
	{
		switch (face)
		{
		case 0: return 5;
		case 1: return 3;
		case 2: return 4;
		case 3: return 1;
		case 4: return 2;
		case 5: return 0;
		default: throw new IndexOutOfBoundsException("face must be 0-5");
		}
	}
	
	/**
	 * Makes 8*size instant quarter turns of single random layers, plus one more half the time (24
	 * or 25 for size 3), with a new unseeded Random each call.
	 */
	public void scramble()
	{
		Random rand = new Random();
		int twiddle = rand.nextInt(2);
		for (int i = 0; i < 8*size + twiddle; i++)
		{
			int face = rand.nextInt(6);
			int d = rand.nextInt(size);
			twist(face, d, d+1, 1);
		}
	}
	
	public void reset()
	{
		for (int i = 0; i < 6*faceSize; i++)
		{
			this.sticker[i] = i;
			this.location[i] = i;
			this.rotation[i] = 0;
		}
	}
	
	/**
	 * Draws an unfolded net, face 0 above, faces 1-4 side by side, face 5 below, each cell
	 * printing sticker / faceSize, the home face of the sticker there, so a solved cube shows one
	 * digit per face.
	 */
	public String toString()
	{
		//      ##
		//   ########
		// #################
		//      ########
		String s = "";
		String dash = "";
		String space = "";
		for (int i = 0; i < size; i++)
		{ dash += "-"; space += " "; }
		
		// top
		s += " " + space + "+" + dash + "+\n";
		for (int y = 0; y < size; y++)
		{
			s += " " + space + "|";
			for (int x = 0; x < size; x++)
				s += sticker[x + size*y] / faceSize;
			s += "|\n";
		}
		// left, front, right, back
		s += "+" + dash + "+" + dash + "+" + dash + "+" + dash + "+\n";
		for (int y = 0; y < size; y++)
		{
			// Row y of faces 1 to 4 in turn, so each text line crosses all four faces.
			for (int i = 1; i < 5; i++)
			{
				s += "|";
				for (int x = 0; x < size; x++)
					s += sticker[x + size*y + faceSize*i] / faceSize;
			}
			s += "|\n";
		}
		// bottom
		s += "+" + dash + "+" + dash + "+" + dash + "+" + dash + "+\n";
		for (int y = 0; y < size; y++)
		{
			s += " " + space + "|";
			for (int x = 0; x < size; x++)
				s += sticker[x + size*y + faceSize*5] / faceSize;
			s += "|\n";
		}
		s += " " + space + "+" + dash + "+\n";
		
		return s;
	}
	
	/**
	 * Checks by home group: all stickers of group i must share one current face t, which by count
	 * leaves each face holding exactly one group; t need not equal i, so a cube turned as a whole
	 * still counts.
	 */
	public boolean isSolved()
	{
		for (int i = 0; i < 6; i++)
		{
			// does the face have only one unique piece index?
			int t = this.location[faceSize*i] / faceSize;
			for (int j = 1; j < faceSize; j++)
			{
				if (this.location[faceSize*i + j] / faceSize != t)
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Each group must also share one reduced rotation; on an odd cube a centre left turned 90
	 * degrees passes isSolved but fails here.
	 */
	public boolean isSolvedAligned()
	{
		for (int i = 0; i < 6; i++)
		{
			// does the face have only one unique piece index?
			int t = this.location[faceSize*i] / faceSize;
			int r = getRotation(faceSize*i);
			for (int j = 1; j < faceSize; j++)
			{
				if (this.location[faceSize*i + j] / faceSize != t)
					return false;
				if (this.getRotation(faceSize*i + j) != r)
					return false;
			}
		}
		return true;
	}
}
