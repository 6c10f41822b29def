/*
 * Represents a projective map from m-dimensional points to n-dimensional points as an (n+1)×(m+1)
 * matrix acting on homogeneous coordinates. apply appends a 1 to the input, multiplies by the
 * matrix, and divides the first n results by the last one. Static factories build identity,
 * translation, scaling, rotation and perspective matrices, composition multiplies two matrices
 * into a new one, and preCompose and postCompose multiply in place. invert finds sample preimage
 * points through an LQ factorisation held in lower and orthogonal, which is computed on first use
 * and cleared by each in-place composition.
 */
package ixrenia.java3d;

import ixrenia.algorithms.Matrix;

public class Transformation
{
    /**
     * Output dimension; data has n+1 rows, and the last row produces the homogeneous divisor.
     */
    private final int n;
    /**
     * Input dimension; data has m+1 columns, and the last column multiplies the implicit 1
     * appended to each input.
     */
    private final int m;
    private float[][] data;
    /**
     * Cached factors for invert; null means they must be recomputed from data before use.
     */
    private float[][] lower = null;
    private float[][] orthogonal = null;
    
    /**
     * Keeps the array as it is, without copying; it must be non-empty and rectangular, because the
     * sizes are read from its first row.
     */
    private Transformation(float[][] data)
    {
        n = data.length - 1;
        m = data[0].length - 1;
        this.data = data;
    }
    
    public Transformation(int n, int m)
    {
        if ((n < 0) || (m < 0)) {
            throw new IllegalArgumentException("Dimensions must be non-negative.");
        }
        
        this.n = n;
        this.m = m;
        
        data = new float[n+1][m+1];
        // Only the leading min(n, m) diagonal entries are set, so for n ≠ m the result is a
        // truncated identity: n=2, m=3 keeps the first two input coordinates and drops the third.
        int d = n < m ? n : m;
        for (int i = 0; i < d; ++i) {
            data[i][i] = 1.0F;
        }
        // The corner 1 makes the divisor 1, so by default no projective scaling happens.
        data[n][m] = 1.0F;
    }
    
    public static Transformation perspective(int d)
    {
        // Builds a d×(d+1) matrix mapping d coordinates to d−1. After these two writes the last
        // row reads the last input coordinate instead of the constant, so d=3 sends (x, y, z) to
        // (x/z, y/z).
        Transformation t = new Transformation(d - 1, d);
        t.data[d - 1][d - 1] = 1.0F;
        t.data[d - 1][d] = 0.0F;
        return t;
    }
    
    public static Transformation translation(float... r)
    {
        int n = r.length;
        Transformation t = new Transformation(n, n);
        for (int i = 0; i < n; ++i) {
            // The offsets go into the last column, which multiplies the appended 1, so each output
            // coordinate is the input coordinate plus r[i].
            t.data[i][n] = r[i];
        }
        return t;
    }
    
    public static Transformation scale(int n, float f)
    {
        Transformation t = new Transformation(n, n);
        // Scales by shrinking the divisor instead of the diagonal: for f=2 the divisor is 0.5, so
        // (1, 3) maps to (2, 6).
        t.data[n][n] = 1.0F/f;
        return t;
    }
    
    public static Transformation rotation(int n, int d1, int d2, float a)
    {
        // The two axes must be distinct indices below n.
        if ((d1 >= n) || (d2 >= n) || (d1 == d2))
            throw new IllegalArgumentException("Invalid axes.");
        
        Transformation t = new Transformation(n, n);
        t.data[d1][d1] = t.data[d2][d2] = (float) Math.cos(a);
        // The inner assignment stores sin(a) at [d2][d1], and its negation goes to [d1][d2], which
        // rotates axis d1 towards axis d2 by a radians.
        t.data[d1][d2] = - (t.data[d2][d1] = (float) Math.sin(a));
        return t;
    }
    
    public static Transformation rotation2D(float a)
    {
        // Rotates from the first axis towards the second, written out as a 3×3 homogeneous matrix;
        // the result equals rotation(2, 0, 1, a).
        return new Transformation(new float[][]{
            {(float)Math.cos(a), -(float)Math.sin(a), 0},
            {(float)Math.sin(a), (float)Math.cos(a), 0},
            {0, 0, 1}});
    }
    
    public static Transformation rotation3DFromIntrinsicZXZ(float alpha, float beta, float gamma)
    {
        float ca = (float) Math.cos(alpha);
        float sa = (float) Math.sin(alpha);
        float cb = (float) Math.cos(beta);
        float sb = (float) Math.sin(beta);
        float cc = (float) Math.cos(gamma);
        float sc = (float) Math.sin(gamma);
        
        // The upper 3×3 block is the product Rz(alpha)·Rx(beta)·Rz(gamma) of elementary rotations,
        // and the zero last row and column leave the divisor at 1.
        return new Transformation(new float[][]{
            {-sa*cb*sc + ca*cc, -sa*cb*cc - ca*sc, sa*sb, 0},
            {ca*cb*sc + sa*cc, ca*cb*cc - sa*sc, -ca*sb, 0},
            {sb*sc, sb*cc, cb, 0},
            {0, 0, 0, 1}});
    }
    
    public static Transformation rotation3DFromIntrinsicXYZ(float alpha, float beta, float gamma)
    {
        float ca = (float) Math.cos(alpha);
        float sa = (float) Math.sin(alpha);
        float cb = (float) Math.cos(beta);
        float sb = (float) Math.sin(beta);
        float cc = (float) Math.cos(gamma);
        float sc = (float) Math.sin(gamma);
        
        // The upper block is Rx(alpha)·Ry(beta)·Rz(gamma), so on a column vector Rz acts first,
        // then Ry, then Rx.
        return new Transformation(new float[][]{
            {cb*cc, -cb*sc, sb, 0},
            {sa*sb*cc + ca*sc, -sa*sb*sc + ca*cc, -sa*cb, 0},
            {-ca*sb*cc + sa*sc, ca*sb*sc + sa*cc, ca*cb, 0},
            {0, 0, 0, 1}});
    }
    
    /**
     * Returns the matrix product t1·t2, whose apply equals t2 followed by t1; the output dimension
     * of t2 must equal the input dimension of t1.
     */
    public static Transformation composition(Transformation t1, Transformation t2)
    {
        if (t1.m != t2.n) throw new IllegalArgumentException("Dimensions do not match.");
        
        int n = t1.n;
        int m = t2.m;
        int o = t1.m;
        
        Transformation t = new Transformation(n, m);
        
        for (int i = 0; i <= n; ++i) {
            for (int j = 0; j <= m; ++j) {
                // Clears the identity entries that the constructor set before the products are
                // accumulated.
                t.data[i][j] = 0;
                for (int k = 0; k <= o; ++k) {
                    t.data[i][j] += t1.data[i][k] * t2.data[k][j];
                }
            }
        }
        
        return t;
    }
    
    /**
     * Replaces this matrix with this·t, so t acts before this one; t must be square, with its size
     * equal to this input dimension.
     */
    public void preCompose(Transformation t)
    {
        if ((m != t.n) || (m != t.m)) throw new IllegalArgumentException("Dimensions do not match.");
        
        int n = this.n;
        int m = this.m;
        float[] row = new float[m+1];
        
        for (int i = 0; i <= n; ++i) {
            for (int j = 0; j <= m; ++j) {
                // Row i is copied first because its old values are still needed after the first
                // entries of the row have been overwritten.
                row[j] = data[i][j];
            }
            for (int j = 0; j <= m; ++j) {
                data[i][j] = 0;
                for (int k = 0; k <= m; ++k) {
                    data[i][j] += row[k] * t.data[k][j];
                }
            }
        }
        
        // The matrix has changed, so the factors cached by invert are stale.
        lower = orthogonal = null;
    }
    
    /**
     * Replaces this matrix with t·this, so t acts after this one; t must be square with size equal
     * to this output dimension, and each column is copied before it is overwritten.
     */
    public void postCompose(Transformation t)
    {
        if ((n != t.n) || (n != t.m)) throw new IllegalArgumentException("Dimensions do not match.");
        
        int n = this.n;
        int m = this.m;
        float[] column = new float[n+1];
        
        for (int j = 0; j <= m; ++j) {
            for (int i = 0; i <= n; ++i) {
                column[i] = data[i][j];
            }
            for (int i = 0; i <= n; ++i) {
                data[i][j] = 0;
                for (int k = 0; k <= n; ++k) {
                    data[i][j] += t.data[i][k] * column[k];
                }
            }
        }
        
        lower = orthogonal = null;
    }
    
    /**
     * Returns the homogeneous divisor that apply would use for r: the last row dotted with r
     * extended by 1.
     */
    public float getFactor(float[] r)
    {
        if (r.length != m) throw new IllegalArgumentException("vector must have length " + m + ".");
        
        float f = data[n][m];
        for (int i = 0; i < m; ++i) {
            f += data[n][i] * r[i];
        }
        return f;
    }
    
    public float[] apply(float[] r)
    {
        if (r.length != m) throw new IllegalArgumentException("vector must have length " + m + ".");
        
        float f = data[n][m];
        for (int i = 0; i < m; ++i) {
            f += data[n][i] * r[i];
        }
        
        float[] r2 = new float[n];
        for (int i = 0; i < n; ++i) {
            r2[i] = data[i][m];
            for (int j = 0; j < m; ++j) {
                r2[i] += data[i][j] * r[j];
            }
            // A zero divisor gives infinite or NaN coordinates under float division.
            r2[i] /= f;
        }
        
        return r2;
    }
    
    /**
     * Batch form of apply. r2 may be null, in which case a new n-wide row is allocated per point,
     * or r2 may be given to reuse its storage; either way it is returned.
     */
    public float[][] apply(float[][] r, float[][] r2)
    {
        int l = r.length;
        
        if (r2 == null) {
            r2 = new float[l][n];
        } else if (r2.length != l) {
            throw new IllegalArgumentException("vector and result must have same length.");
        }
        
        // Sizes are checked one point at a time, so when a later point is rejected the results for
        // earlier points are already written into r2.
        for (int k = 0; k < l; ++k) {
            if (r[k].length != m) {
                throw new IllegalArgumentException("Each element of vector must have length " + m + ".");
            } else if (r2[k].length != n) {
                throw new IllegalArgumentException("Each element of result must have length " + n + ".");
            }
            
            float f = data[n][m];
            for (int i = 0; i < m; ++i) {
                f += data[n][i] * r[k][i];
            }

            for (int i = 0; i < n; ++i) {
                r2[k][i] = data[i][m];
                for (int j = 0; j < m; ++j) {
                    r2[k][i] += data[i][j] * r[k][j];
                }
                r2[k][i] /= f;
            }
        }
        
        return r2;
    }
    
    /**
     * Returns m−n+1 sample points of the preimage of r, solved through the cached factors;
     * requires m ≥ n.
     */
    public float[][] invert(float[] r)
    {
        if (m < n) throw new RuntimeException("Transformation could not be inverted.");
        
        if (r.length != n) throw new RuntimeException("vector must have length " + n + ".");
        
        // The factorisation is computed once and reused until preCompose or postCompose clears it.
        if (lower == null) {
            lower = new float[n+1][m+1];
            orthogonal = new float[m+1][m+1];
            Matrix.decomposeLQ(data, lower, orthogonal);
        }
        
        float[] r1 = new float[m+1];
        
        // Forward substitution with the lower triangular factor.
        for (int i = 0; i <= n; ++i) {
            // A zero pivot means the triangular system has no unique solution, so the point is
            // rejected.
            if (lower[i][i] == 0) throw new RuntimeException("Transformation could not be inverted.");
            
            // The last target entry is the homogeneous 1 that pairs with r.
            r1[i] = i < n ? r[i] : 1;
            for (int j = 0; j < i; ++j) {
                r1[i] -= lower[i][j] * r1[j];
            }
            r1[i] /= lower[i][i];
        }
        
        // The remaining free coordinates select points along the preimage.
        for (int i = n+1; i <= m; ++i) {
            // Each free coordinate starts at −10. Iteration k ≥ 1 sets coordinate n+k to 10 and
            // leaves earlier changes in place, so for m−n=2 the three points use (−10, −10), (10,
            // −10) and (10, 10).
            r1[i] = -10;
        }
        
        float[][] preimages = new float[m-n+1][m];
        
        for (int k = 0; k <= m-n; ++k) {
            if (k != 0) {
                r1[n+k] = 10;
            }
            
            // Weight of the homogeneous coordinate, taken from column m of orthogonal combined
            // with r1; it is used below to return to ordinary coordinates.
            float f = 0;
            for (int i = 0; i <= m; ++i) {
                f += r1[i] * orthogonal[i][m];
            }

            for (int i = 0; i < m; ++i) {
                preimages[k][i] = 0;
                for (int j = 0; j <= m; ++j) {
                    // Multiplies r1 by the transpose of orthogonal, summing r1[j] times row j.
                    preimages[k][i] += r1[j] * orthogonal[j][i];
                }
                preimages[k][i] /= f;
            }
        }
        
        return preimages;
    }
}
