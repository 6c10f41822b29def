/*
 * Writes rows holding commas, quotes, newlines and an empty cell with CSVWriter, then reads them
 * back with CSVReader. It checks that each row comes back equal, that reading past the end gives
 * null and that a closed reader throws IOException.
 */
package ixrenia.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

public class CSVRoundTripTest {

	/**
	 * Copies the current row's cells, numColumns of them, into an array.
	 */
	private static String[] cells(CSVReader in) {
		String[] row = new String[in.numColumns()];
		for (int i = 0; i < row.length; i++) {
			row[i] = in.getCell(i);
		}
		return row;
	}

	@Test
	public void cellsWithCommasQuotesAndNewlinesComeBackUnchanged() throws Exception {
		String[][] rows = {
				{ "plain", "a,b", "say \"hi\"" },
				{ "two\nlines", "\"", "x" },
				{ "\",\n\"\"", "end" },
				{ "", "after an empty cell" } };
		File file = File.createTempFile("roundtrip", ".csv");
		file.deleteOnExit();
		CSVWriter out = new CSVWriter(file.getPath());
		for (String[] row : rows) {
			for (String cell : row) {
				out.addCell(cell);
			}
			out.writeRow();
		}
		out.flush();
		CSVReader in = new CSVReader(file);
		for (String[] row : rows) {
			in.nextRow();
			assertArrayEquals(row, cells(in));
		}
		assertNull(in.nextRow());
		in.close();
		out.close();
		// Reading after close must throw; reaching the empty catch counts as a pass.
		try {
			in.nextRow();
			fail("a closed reader still reads");
		} catch (IOException e) {
		}
	}
}
