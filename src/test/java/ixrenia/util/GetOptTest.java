package ixrenia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GetOptTest {

	/** Each option as c(option,optionArg), then the index of the first operand. */
	private static String parse(GetOpt g, String... argv) {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = g.getOpt(argv)) != -1) {
			sb.append((char) c).append('(').append(g.option).append(',').append(g.optionArg)
					.append(") ");
		}
		return sb.append(g.optionIndex).toString();
	}

	@Test
	public void shortOptions() {
		// A lone "-" is the first operand, so the "-a" after it is left alone.
		assertEquals("a(a,null) b(b,x) b(b,y) c(c,z) c(c,null) 6",
				parse(new GetOpt("ab:c?"), "-a", "-bx", "-b", "y", "-cz", "-c", "-", "-a"));
		// Clusters, an unknown option inside one, and a required argument that never comes.
		assertEquals("a(a,null) ?(z,null) a(a,null) b(b,q) a(a,null) :(b,null) 3",
				parse(new GetOpt("ab:c?"), "-aza", "-bq", "-ab"));
	}

	@Test
	public void longOptions() {
		// "--" ends the options and is skipped, leaving optionIndex on "-v".
		assertEquals("o(out,f) o(out,g) -(colour,null) -(colour,red) -(quiet,null)"
				+ " :(quiet,x) ?(nope,null) 9",
				parse(new GetOpt("v --oout: -colour? -quiet"), "--out=f", "--out", "g", "--colour",
						"--colour=red", "--quiet", "--quiet=x", "--nope", "--", "-v", "file"));
		assertEquals(':', new GetOpt("-out:").getOpt(new String[] { "--out" }));
	}
}
