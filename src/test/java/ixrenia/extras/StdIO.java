package ixrenia.extras;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Runs a program on the given standard input and returns what it printed, lines ending in \n. */
final class StdIO {
	interface Program {
		void run() throws Exception;
	}

	private StdIO() {}

	static String run(String input, Program p) throws Exception {
		InputStream oldIn = System.in;
		PrintStream oldOut = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			p.run();
		} finally {
			System.out.flush();
			System.setOut(oldOut);
			System.setIn(oldIn);
		}
		return bytes.toString("UTF-8").replace("\r\n", "\n");
	}
}
