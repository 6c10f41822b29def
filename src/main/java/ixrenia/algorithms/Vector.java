/*
 * Static helpers treating float arrays as vectors: element-wise sum and difference, dot product,
 * 3-D cross product, a triple product built from those two, and normalisation to unit length.
 */
package ixrenia.algorithms;

public class Vector
{
    private Vector()
    {
    }

    public static float[] sum(float[]... vecs)
    {
        int V = vecs.length;
        // The result length follows the first vector; every other vector needs at least that many
        // entries.
        int X = vecs[0].length;
        float[] sum = new float[X];

        for(int x = 0; x < X; x++)
        {
            sum[x] = 0;
            for(int v = 0; v < V; v++)
                sum[x] += vecs[v][x];
        }
        return sum;
    }

    public static float[] difference(float[] v1, float[] v2)
    {
        int N = v1.length;
        float[] diff = new float[N];

        for(int n = 0; n < N; n++)
            diff[n] = v1[n] - v2[n];
        return diff;
    }

    public static float scalarProduct(float[] v1, float[] v2)
    {
        int N = v1.length;
        float prod = 0;

        for(int n = 0; n < N; n++)
            prod += v1[n] * v2[n];
        return prod;
    }

    public static float[] vectorProduct(float[] v1, float[] v2)
    {
        return new float[]
        {
            v1[1] * v2[2] - v1[2] * v2[1],
            v1[2] * v2[0] - v1[0] * v2[2],
            v1[0] * v2[1] - v1[1] * v2[0]
        };
    }

    /**
     * Computes v1·(v2×v3); the x, y and z unit axes, in that order, give 1.
     */
    public static float tripleProduct(float[] v1, float[] v2, float[] v3)
    {
        return scalarProduct(v1, vectorProduct(v2, v3));
    }

    public static float[] normalise(float[] v)
    {
        // A zero vector gives a norm of 0, so every component becomes 0/0 = NaN.
        float norm = (float)Math.sqrt(scalarProduct(v, v));
        int N = v.length;
        float[] n = new float[N];
        for(int x = 0; x < N; x++)
            n[x] = v[x] / norm;
        return n;
    }
}
