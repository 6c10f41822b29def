package ixrenia.algorithms;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MatrixTest
{
    private static void assertRows(float[][] expected, float[][] actual)
    {
        for(int r = 0; r < expected.length; r++)
            assertArrayEquals("row " + r, expected[r], actual[r], 1e-5f);
    }

    @Test
    public void rowReduceSolvesASystemWithOneSolution()
    {
        // 2x + y - z = 8, -3x - y + 2z = -11, -2x + y + 2z = -3 has x = 2, y = 3, z = -1.
        float[][] m = {{2, 1, -1, 8}, {-3, -1, 2, -11}, {-2, 1, 2, -3}};
        Matrix.rowReduce(m);
        assertRows(new float[][] {{1, 0, 0, 2}, {0, 1, 0, 3}, {0, 0, 1, -1}}, m);
    }

    @Test
    public void rowReduceSwapsRowsAndSkipsColumnsWithoutAPivot()
    {
        // Row 3 is twice row 2, so the rank is 2 and the z column gets no pivot.
        float[][] m = {{0, 2, 4, 2}, {1, 1, 1, 3}, {2, 2, 2, 6}};
        Matrix.rowReduce(m);
        assertRows(new float[][] {{1, 0, -1, 2}, {0, 1, 2, 1}, {0, 0, 0, 0}}, m);
    }
}
