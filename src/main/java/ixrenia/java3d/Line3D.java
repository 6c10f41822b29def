package ixrenia.java3d;

import ixrenia.algorithms.Vector;

/**
 * A Line3D is a line in point-vector form - a start/base and a vector from
 * that point.
 * 
 */
public class Line3D {

    private float[] base;
    private float[] vec;

    /**
     * Creates a new Line3D with base at (0,0,0) and vector (1,0,0) - an
     * arbitrary default value.
     */
    public Line3D() {
        this(0f, 0f, 0f, 1f, 0f, 0f);
    }

    /**
     * Create a new Line3D with base at (0,0,0) and vector <vx,vy,vz>.
     * @param vx
     * @param vy
     * @param vz
     */
    public Line3D(float vx, float vy, float vz) {
        this(0f, 0f, 0f, vx, vy, vz);
    }

    /**
     * Creates a new Line3D with base at (bx,by,bz) and vector <vx,vy,vz>.
     * @param bx
     * @param by
     * @param bz
     * @param vx
     * @param vy
     * @param vz
     */
    public Line3D(float bx, float by, float bz, float vx, float vy, float vz) {
        if (vx == 0. && vy == 0. && vz == 0.) {
            throw new IllegalArgumentException("The line is degenerate.");
        }
        this.base = new float[]{bx, by, bz};
        this.vec = new float[]{vx, vy, vz};
    }

    /**
     * Create a new 3D Line given the base and vector in 3D point-vector form
     * for the line.
     * @param base
     * @param vector
     */
    public Line3D(float[] base, float[] vector) {
        if (base.length != 3 || vector.length != 3) {
            throw new IllegalArgumentException("base and vec must each have 3" +
                    " components.");
        }
        if (vector[0] == 0. && vector[1] == 0. && vector[2] == 0.) {
            throw new IllegalArgumentException("The line is degenerate.");
        }
        // The arrays are stored without copying, and getBase/getVector hand the same arrays out.
        // Changing them moves this line, and the zero-vector check is then bypassed.
        this.base = base;
        this.vec = vector;
    }

    /**
     * Gets the base (float[3]) of this Line3D.
     * @return float[3], the base.
     */
    public float[] getBase() {
        return base;
    }

    /**
     * Gets the vector (float[3]) of this Line3D.
     * @return float[3] - the vector.
     */
    public float[] getVector() {
        return vec;
    }

    /**
     * Gets the end of this Line3D - the vector added onto the base.
     * @return float[3] - the end.
     */
    public float[] getHead() {
        return new float[]{base[0] + vec[0], base[1] + vec[1], base[2] + vec[2]};
    }

    /**
     * Gets the squared distance from the infinitely extended Line3D to a
     * float[3] point.
     * @param p
     * @return
     */
    public float distanceSquared(float[] p) {
        // This returns the squared distance, |unit(vec) x (p - base)|². For a
        // line along x through the origin and p = (0,3,0), the result is 9.
        if (p.length != 3) {
            throw new IllegalArgumentException("p must have length 3.");
        }
        float[] sp = Vector.vectorProduct(
                Vector.normalise(vec), Vector.difference(p, base));
        return Vector.scalarProduct(sp, sp);
    }

    /**
     * Gets the point float[3] of intersection of the line with the infinite
     * plane through <code>p</code> with surface normal <code>n</code>.
     * @param p
     * @param n
     * @return
     */
    public float[] intersectPlane(float[] p, float[] n) {
        if (p.length != 3 || n.length != 3) {
            throw new IllegalArgumentException("p and n must have length 3.");
        }
        // vec·n is zero when the line is parallel to the plane or n is zero. The division below
        // would then give an infinite or NaN result.
        float distanceRatio = Vector.scalarProduct(vec, n);
        if (distanceRatio == 0.) {
            throw new IllegalArgumentException("This line is parallel to the plane");
        }
        // t = ((p - base)·n) / (vec·n). With base at the origin, vec (0,0,2) and the plane z = 4
        // with normal (0,0,1), t = 4/2 = 2 and the result is (0,0,4). A negative t means the
        // crossing lies behind base.
        distanceRatio =
                Vector.scalarProduct(Vector.difference(p, base), n) / distanceRatio;
        float[] r = new float[3];
        for (int i = 0; i < r.length; i++) {
            r[i] = base[i] + distanceRatio * vec[i];
        }
        return r;
    }
}
