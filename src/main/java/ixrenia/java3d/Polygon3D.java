package ixrenia.java3d;

import java.util.Arrays;

/**
 * Another very simple class designed to describe polygons in 3D, specifically
 * with a view to projection in 2D on Canvas.
 * 
 */
public class Polygon3D {

    /**
     * Only the first n entries are points; capacity can be larger than n.
     */
    private float[][] points;
    private int n;

    /**
     * Makes an "empty" list of 3 points for 3D so that the first 3 points can
     * be added without the List needing to be expanded by the point adding
     * method.
     */
    public Polygon3D() {
        this(3);
    }

    /**
     * Makes an empty list with room for <i>expectedSize</i> points.
     * @param expectedSize The expected number of points, used to avoid expansion
     * of the underlying array.
     */
    public Polygon3D(int expectedSize) {
        // A size of 0 works, because add grows to at least 1. A negative size throws
        // NegativeArraySizeException.
        this.points = new float[expectedSize][];
        this.n = 0;
    }

    /**
     * Creates a Polygon3D from a shallow copy of the given float[]s; later
     * changes to those float[]s *will* change this Polygon3D's geometry in 3D.
     * @param vectors The vectors to create this Polygon3D from.
     */
    public Polygon3D(float[]... vectors) {
        this.n = vectors.length;
        // Only the outer array is copied; the point arrays are shared with the caller.
        this.points = Arrays.copyOf(vectors, n);
    }

    /**
     * Adds vector <code>v</code> to this Polygon3D.
     * @param v The vector to add.
     */
    public void add(float[] v) {
        if (points.length <= n) {
            // Capacity doubles, for example from 3 to 6 when the fourth point is added.
            points = Arrays.copyOf(points, Math.max(1, 2 * n));
        }
        points[n] = v;
        n++;
    }

    /**
     * Gets a copy of the array of points in this Polygon3D.
     * @return A copy of this Polygon3D's points.
     */
    public float[][] points() {
        // The outer array is a copy, but each point's float[] is still shared.
        return Arrays.copyOf(points, n);
    }

    /**
     * Determines the "vertex centroid" - the point which would be the centre of
     * gravity if there was an infinitesimal mass at each vertex.
     * @return This polygon's vertex centroid's position vector (from the
     * coordinate system's origin).
     */
    public float[] vertexCentroid() {
        float[] r = new float[]{0f, 0f, 0f};
        for (int i = 0; i < n; i++) {
            r[0] += points[i][0];
            r[1] += points[i][1];
            r[2] += points[i][2];
        }

        // With no points this is 0/0, and every component becomes NaN.
        r[0] /= n;
        r[1] /= n;
        r[2] /= n;

        return r;
    }

    /**
     * Creates a new Polygon3D scaled by <code>factor</code> about this
     * Polygon3D's vertex centroid.  For example, <code>scale(2f)</code>
     * doubles its size, <code>scale(1f)</code> returns an identical copy and
     * <code>scale(0f)</code> returns a degenerate Polygon3D where every point
     * is the vertex centroid.
     * @param factor The scaling factor.
     * @return the scaled Polygon3D.
     */
    public Polygon3D scale(float factor) {
        float[] v = vertexCentroid();
        int d = 3;
        float[][] points = new float[this.n][d];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < d; j++) {
                // Each point moves along the line from the centroid, giving centroid + factor *
                // (point - centroid). With centroid 0, point 1 and factor 2, the result is 2.
                points[i][j] = (1.0F - factor) * v[j] + factor * this.points[i][j];
            }
        }
        return new Polygon3D(points);
    }
}
