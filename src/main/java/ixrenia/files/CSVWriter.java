/*
 * Builds CSV output one row at a time in a buffer: addCell appends cells, and writeRow writes the
 * row with a line break, then clears it for the next row.
 */
package ixrenia.files;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class CSVWriter {

    private BufferedWriter out;
    private StringBuilder currentRow = new StringBuilder();
    /**
     * Tells addCell whether a comma must come before the next cell, so a row's first cell gets
     * none.
     */
    private boolean rowStarted = false;
    
    public CSVWriter(String filename) throws IOException {
        out = new BufferedWriter(new FileWriter(filename));
    }

    public void addCell(String s) {
        if (rowStarted)
            currentRow.append(',');
        rowStarted = true;
        // If cell content needs quotation marks, add them.
        if (s.contains(",") || s.contains("\"") || s.contains("\n")) {
            // Quotes inside the cell are doubled, so a"b is written as "a""b".
            currentRow.append('"').append(s.replace("\"","\"\"")).append('"');
        } else {
            // Else just append it.
            currentRow.append(s);
        }
    }

    public void writeRow() throws IOException {
        out.write(currentRow.toString());
        out.newLine();
        // Clearing both starts the next row empty and without a leading comma.
        currentRow.setLength(0);
        rowStarted = false;
    }

    public void flush() throws IOException {
        out.flush();
    }

    /**
     * Writes the finished rows still buffered and closes the file.
     */
    public void close() throws IOException {
        out.close();
    }
}
