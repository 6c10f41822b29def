package ixrenia.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LindenmayerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fibonacciWords() throws Exception {
		assertEquals("B\nAB\nBAB\nABBAB\nBABABBAB\n", StdIO.run("", () -> Lindenmayer.main(new String[0])));
	}

	/**
	 * Draws the system as main's -s or -p does, into a temporary file. Checks every line is one step
	 * long and the drawing is its own mirror image about the upright through its middle. Returns the
	 * path and line counts, then the bounds and the last point.
	 */
	private String draw(String start, int steps, double angle, double d, double x, double y, double heading,
			double w, double h, String... rules) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < rules.length; i += 2)
			m.put(rules[i], rules[i + 1]);
		File f = tmp.newFile();
		Lindenmayer.evolveToTG(start, m, steps, angle, d, x, y, heading, w, h, f.getPath());
		String[] paths = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("<path d=\"");
		List<double[]> middles = new ArrayList<double[]>();
		Set<String> seen = new HashSet<String>();
		double[] box = {w, h, 0, 0};
		for (int p = 1; p < paths.length; p++) {
			String[] t = paths[p].substring(0, paths[p].indexOf('"')).trim().split(" ");
			for (int i = 0; i < t.length; i += 3) {
				double px = Double.parseDouble(t[i + 1]), py = Double.parseDouble(t[i + 2]);
				if (t[i].equals("L")) {
					assertEquals(d, Math.hypot(px - x, py - y), 1e-9);
					middles.add(new double[] {(x + px) / 2, (y + py) / 2});
					seen.add(String.format("%.2f %.2f", (x + px) / 2, (y + py) / 2));
				}
				x = px;
				y = py;
				box = new double[] {Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
			}
		}
		for (double[] mid : middles)
			assertTrue(seen.contains(String.format("%.2f %.2f", box[0] + box[2] - mid[0], mid[1])));
		return String.format("%d %d %.2f %.2f %.2f %.2f %.2f %.2f", paths.length - 1, middles.size(), box[0], box[1],
			box[2], box[3], x, y);
	}

	@Test
	public void sierpinskiTriangle() throws Exception {
		// One path of 3^6 + 1330 lines along a base of 64 steps. The outer sides are not drawn, so the
		// top is the highest small triangle's base, 63 rows of 5√3/2 up.
		assertEquals(String.format("1 2059 10.00 %.2f 330.00 283.00 330.00 283.00", 283 - 63 * 2.5 * Math.sqrt(3)),
			draw("1F", 6, 2 * Math.PI / 3, 5.0, 10.0, 283.0, 0.0, 340.0, 293.0,
				"1F", "1F-2F+1F+2F-1F", "2F", "2F2F"));
	}

	@Test
	public void penroseTiling() throws Exception {
		// Each step erases the old F's; the five 7's grow to 7920 edges of 20, and every ']' ever
		// written (5 + 2295) starts a new path.
		String s = draw("[7]++[7]++[7]++[7]++[7]", 5, 36.0 * Math.PI / 180.0, 20.0, 250.0, 250.0, Math.PI / 2, 500.0, 500.0,
			"F", "", "6", "8F++9F----7F[-8F----6F]++", "7", "+8F--9F[---6F--7F]+", "8", "-6F++7F[+++8F++9F]-",
			"9", "--8F++++6F[+9F++++7F]--7F");
		assertEquals("2301 7920", s.substring(0, 9));
	}
}
