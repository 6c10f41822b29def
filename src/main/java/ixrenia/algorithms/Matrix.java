/*
 * Static linear-algebra helpers on row-major float arrays: products that return new arrays,
 * in-place Gauss-Jordan reduction, and LQ decomposition. decomposeLQ copies each input row into Q
 * and passes it to orthonormaliseRow, which records projection coefficients and norms in L.
 * inventRow supplies a unit row orthogonal to the earlier rows when a row vanishes or Q needs
 * extra rows.
 */
package ixrenia.algorithms;

public class Matrix
{
    private Matrix()
    {
    }

    public static float[][] product(float[][] m1, float[][] m2)
    {
        int aRow = m1.length;
        // Sizes come from the first rows, so an empty outer array throws, and m2 needs at least
        // aCol rows.
        int aCol = m1[0].length;
        int bCol = m2[0].length;
        float[][] prod = new float[aRow][bCol];

        for(int i = 0; i < aRow; i++)
            for(int j = 0; j < bCol; j++)
            {
                prod[i][j] = 0;
                for(int k = 0; k < aCol; k++)
                    prod[i][j] += m1[i][k] * m2[k][j];
            }
        return prod;
    }

    public static float[] product(float[][] m, float[] v)
    {
        int row = m.length;
        int col = m[0].length;
        float[] prod = new float[row];

        for(int i = 0; i < row; i++)
        {
            prod[i] = 0;
            for(int k = 0; k < col; k++)
                prod[i] += m[i][k] * v[k];
        }
        return prod;
    }

    public static float[] product(float[] v, float[][] m)
    {
        int row = m.length;
        int col = m[0].length;
        float[] prod = new float[col];

        for(int i = 0; i < col; i++)
        {
            prod[i] = 0;
            for(int k = 0; k < row; k++)
                prod[i] += v[k] * m[k][i];
        }
        return prod;
    }

    /**
     * Reduces m in place to reduced row echelon form: for each column it picks a pivot row, scales
     * the pivot to 1 and clears that column in every other row, above and below. r counts the
     * pivots found so far.
     */
    public static void rowReduce(float[][] m)
    {
        int row = m.length;
        int col = m[0].length;
        int r = 0, R, C;
        for(C = 0; C < col; C++)
        {
            float max = 0;
            int maxR = -1;
            for(R = r; R < row; R++)
            {
                float square = 0;
                for(int c = C; c < col; c++)
                    square += m[R][c] * m[R][c];
                // The pivot is the row whose entry in column C has the largest share of that row's
                // squared length from C on; rows (1,100) and (2,0) give about 0.0001 and 1, so the
                // second wins. A row that is zero from C on gives 0/0 = NaN, which never passes
                // the test.
                float rat = m[R][C] * m[R][C] / square;
                if(rat > max)
                {
                    maxR = R;
                    max = rat;
                }
            }
            if(maxR != -1)
            {
                // Earlier columns are already zero in rows r and below, so the swap and the
                // elimination start at column C.
                if(maxR != r)
                    for(int c = C; c < col; c++)
                    {
                        float temp = m[r][c];
                        m[r][c] = m[maxR][c];
                        m[maxR][c] = temp;
                    }
                float coeff = m[r][C];
                for(int c = C; c < col; c++)
                    m[r][c] /= coeff;
                for(R = 0; R < row; R++)
                    if(R != r)
                    {
                        coeff = m[R][C];
                        for(int c = C; c < col; c++)
                            m[R][c] -= m[r][c] * coeff;
                    }
                if(++r == row)
                    return;
            }
        }
    }

    /**
     * Q needs N rows of length N, since orthonormaliseRow uses Q.length as the row width, and L
     * needs rows of length N. Each input row r then equals the sum of L[r][R]·Q[R] for R ≤ r.
     */
    public static void decomposeLQ(float[][] m, float[][] L, float[][] Q)
    {
        int M = m.length;
        int N = m[0].length;
        for(int r = 0; r < M; r++)
        {
            for(int c = 0; c < N; c++)
                Q[r][c] = m[r][c];
            orthonormaliseRow(L, Q, r);
        }
        for(int r = M; r < N; r++)
            inventRow(Q, r);
    }

    private static void orthonormaliseRow(float[][] L, float[][] Q, int r)
    {
        int m = Q.length;
        for(int R = 0; R < r; R++)
        {
            float coeff = 0;
            for(int x = 0; x < m; x++)
                coeff += Q[r][x] * Q[R][x];
            L[r][R] = coeff;
            for(int x = 0; x < m; x++)
                Q[r][x] -= coeff * Q[R][x];
        }
        float square = 0;
        for(int c = 0; c < m; c++)
            square += Q[r][c] * Q[r][c];
        float norm = (float)Math.sqrt(square);
        L[r][r] = norm;
        // A zero norm means the row lies in the span of the earlier rows, so any orthogonal unit
        // row keeps the sum right, because L[r][r] is 0.
        if(norm == 0)
            inventRow(Q, r);
        else
            for(int c = 0; c < m; c++)
                Q[r][c] /= norm;
        for(int c = r + 1; c < m; c++)
            L[r][c] = 0;
    }

    /**
     * Tries each unit axis, removes its components along the rows before r and keeps the axis with
     * the largest leftover length. It then rebuilds that candidate and normalises it, which avoids
     * dividing by a tiny norm.
     */
    private static void inventRow(float[][] Q, int r)
    {
        int m = Q.length;
        float maxSquare = 0;
        int C = -1;
        for(int c = 0; c < m; c++)
        {
            for(int x = 0; x < m; x++)
                Q[r][x] = 0;
            Q[r][c] = 1;
            for(int R = 0; R < r; R++)
            {
                float coeff = 0;
                for(int x = 0; x < m; x++)
                    coeff += Q[r][x] * Q[R][x];
                for(int x = 0; x < m; x++)
                    Q[r][x] -= coeff * Q[R][x];
            }
            float square = 0;
            for(int x = 0; x < m; x++)
                square += Q[r][x] * Q[r][x];
            if(square > maxSquare)
            {
                C = c;
                maxSquare = square;
            }
        }
        for(int x = 0; x < m; x++)
            Q[r][x] = 0;
        Q[r][C] = 1;
        for(int R = 0; R < r; R++)
        {
            float coeff = 0;
            for(int x = 0; x < m; x++)
                coeff += Q[r][x] * Q[R][x];
            for(int x = 0; x < m; x++)
                Q[r][x] -= coeff * Q[R][x];
        }
        float square = 0;
        for(int x = 0; x < m; x++)
            square += Q[r][x] * Q[r][x];
        float norm = (float)Math.sqrt(square);
        for(int x = 0; x < m; x++)
            Q[r][x] /= norm;
    }
}
