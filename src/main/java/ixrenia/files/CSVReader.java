package ixrenia.files;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CSVReader {

	private BufferedReader in;
	private String currentRow = null;
	private int columns = 0;
	private String[] cells = null;

	public CSVReader(String filename) throws FileNotFoundException {
		in = new BufferedReader(new FileReader(filename));

	}

	public CSVReader(File file) throws FileNotFoundException {
		in = new BufferedReader(new FileReader(file));
	}

	public String currentRow() {
		return currentRow;
	}

	public int numColumns() {
		return columns;
	}

	/**
	 * Before the first row and after the end, numColumns() is 0, so every index throws.
	 */
	public String getCell(int index) {
		if (index < 0)
			throw new IndexOutOfBoundsException("Cell index must be >=0");
		if (index >= columns)
			throw new IndexOutOfBoundsException(
					"Cell index must be <numColumns() (which is " + columns
							+ ").");
		return cells[index];
	}

	/**
	 * Returns the next logical row, or null at end of input. A row with an odd number of quotes
	 * absorbs following lines until one with an odd count closes it. For example `a,"b` followed
	 * by `c",d` becomes one row of two cells.
	 */
	public String nextRow() throws IOException {
		columns = 0;
		cells = null;

		// Read the next line (= forward to the next row)
		currentRow = in.readLine();

		if (currentRow == null) {
			return currentRow;
		}

		// Sometimes, cells in CSV files contain newlines. These are hard
		// to parse. So, check for this, and read more lines if we've got
		// an odd number of quotation marks.
		if ((quoteCount(currentRow) & 0x01) != 0) {
			String nextLine;
			do {
				nextLine = in.readLine();

				// Input that ends inside a quoted cell keeps whatever was read so far as the row.
				if (null == nextLine)
					break;

				currentRow = currentRow + '\n' + nextLine;
			} while ((quoteCount(nextLine) & 0x01) == 0);
		}

		countColumns();
		splitCells();
		return currentRow;
	}

	/**
	 * Closes the file; nextRow throws after this.
	 */
	public void close() throws IOException {
		in.close();
	}

	private static int quoteCount(String s) {
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '"')
				count++;
		}
		return count;
	}

	/**
	 * A doubled quote toggles the state twice, so escaped quotes do not change the count. An empty
	 * line yields one empty cell.
	 */
	private void countColumns() {
		columns = 1;
		boolean inQuotedCell = false;

		for (int i = 0; i < currentRow.length(); i++) {
			switch (currentRow.charAt(i)) {
			case '"':
				inQuotedCell = !inQuotedCell;
				break;
			case ',':
				if (!inQuotedCell)
					columns++;
				break;
			}
		}
	}

	/**
	 * Quote characters are never copied into cells: `"a""b",c` yields `a"b` and `c`.
	 */
	private void splitCells() {
		cells = new String[columns];
		int cell = 0;

		StringBuilder sb = new StringBuilder();
		boolean inQuotedCell = false;

		for (int i = 0; i < currentRow.length(); i++) {
			char c = currentRow.charAt(i);
			switch (c) {
			case '"':
				if (!inQuotedCell) {
					inQuotedCell = true;
				} else {
					if (currentRow.length() > i + 1
							&& currentRow.charAt(i + 1) == '"') {
						/*
						 * If we run into two quotes in a row, then we've got an
						 * escaped quotation mark!
						 */
						sb.append('"');
						i++;
					} else {
						// If not, then we're closing the cell.
						inQuotedCell = false;
					}
				}
				break;
			case ',':
				if (!inQuotedCell) {
					cells[cell] = sb.toString();
					sb = new StringBuilder();
					cell++;
				} else {
					sb.append(',');
				}
				break;
			default:
				sb.append(c);
			}
		}
		cells[cell] = sb.toString();
	}
}
