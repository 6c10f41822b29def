/*
 * Opens NumberStringTest's Swing window, presses its buttons and types into its text field on the
 * event thread. It then checks that the labels show the number as digits, English, French and
 * German words and Roman numerals. The test is skipped without a display.
 */
package ixrenia.extras;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class NumberStringWindowTest {
	/**
	 * The window's content pane components, filled on the event thread before click and labels use
	 * them.
	 */
	private Component[] parts;

	/**
	 * Clicks each button whose text matches, in the order given; doClick(0) fires at once, without
	 * the pressed delay.
	 */
	private void click(String... buttons) {
		for (String b : buttons)
			for (Component c : parts)
				if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(b))
					((AbstractButton) c).doClick(0);
	}

	private String[] labels() {
		List<String> l = new ArrayList<String>();
		for (Component c : parts)
			if (c instanceof JLabel)
				l.add(((JLabel) c).getText());
		return l.toArray(new String[0]);
	}

	@Test
	public void buttonsAndSet() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		NumberStringTest.main(new String[0]);
		final List<String[]> seen = new ArrayList<String[]>();
		// A one-element array lets the lambda pass its result out to the test thread.
		final boolean[] setShows = new boolean[1];
		// Runs after the frame is built, which main scheduled first.
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames())
				if (f.isDisplayable() && "Numbers".equals(f.getTitle())) {
					parts = ((JFrame) f).getContentPane().getComponents();
					// The window is packed to hold the filled labels, so the Set row still shows.
					f.validate();
					Component set = parts[parts.length - 1];
					// The Set row shows when its bottom edge lies within the content pane's
					// height.
					setShows[0] = set.getY() + set.getHeight() <= ((JFrame) f).getContentPane().getHeight();
					// 123 becomes 12, 22, 23, 230, 229 and then 219.
					click("/10", "+10", "+1", "*10", "-1", "-10");
					seen.add(labels());
					for (Component c : parts)
						if (c instanceof JTextField)
							((JTextField) c).setText("-4,2");
					click("Set");
					seen.add(labels());
					// Disposing the frame keeps it from lingering after the test.
					f.dispose();
				}
		});
		assertTrue(setShows[0]);
		assertArrayEquals(new String[] {"219", "two hundred and nineteen", "deux cent dix-neuf",
			"zweihundertneunzehn", "CCXIX"}, seen.get(0));
		// A negative number shows "-" where the Roman numeral would go.
		assertArrayEquals(new String[] {"-42", "minus forty-two", "moins quarante-deux", "minus zweiundvierzig",
			"-"}, seen.get(1));
	}
}
