package ixrenia.extras;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BrainfuckTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String run(String program, String input, String... options) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), program.getBytes(StandardCharsets.US_ASCII));
		String[] args = Arrays.copyOf(options, options.length + 1);
		args[options.length] = f.getPath();
		return StdIO.run(input, () -> Brainfuck.main(args));
	}

	@Test
	public void helloWorld() throws Exception {
		// Nested loops; text that is not a command is skipped. The run ends with a newline of its own.
		assertEquals("Hello World!\n\n", run("Hello: ++++++++[>++++[>++>+++>+++>+<<<<-]>+>+>->>+[<]<-]"
			+ ">>.>---.+++++++..+++.>>.<-.<.+++.------.--------.>>+.>++.", ""));
	}

	@Test
	public void inputDumpAndOptions() throws Exception {
		// End of input reads as 255, so ",+[" stops there.
		assertEquals("hi\n", run(",+[-.,+]", "hi"));
		// '#' lists the cells touched so far in hex, marking the current one.
		assertEquals("B42 <\n1\n---\nC\n", run(",+.>+<#+.", "A"));
		// Only the first 8 characters are read, and without the dump '#' is a comment.
		assertEquals("B\n", run(",+.>+<#+.", "A", "-p8", "--nodump"));
	}
}
