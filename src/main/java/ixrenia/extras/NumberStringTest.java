package ixrenia.extras;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
	A JFrame program showing an integer as digits, as English, French and
	German words, and as roman numerals.

	@see #main(String[])
*/

public class NumberStringTest implements ActionListener {
	/**
	 * Java long arithmetic wraps on overflow without any error, so repeated *10 eventually gives
	 * wrong values.
	 */
	private long n = 123;

	/**
		Labels for output strings.
	*/

	private JLabel jlbDigits, jlbEnglish, jlbFrench, jlbGerman, jlbRoman;
	/**
		Buttons for changing (test) integer value.
	*/

	private JButton jbtPlusOne, jbtMinusOne, jbtPlusTen, jbtMinusTen, jbtTimesTen, jbtDivideTen, jbtSetValue;
	/**
		Text box for changing (test) integer value.
	*/

	private JTextField jtfNewValue;

	//------------------------------------------

	/**
		Will create a JFrame object inside the AWT Event Dispatching Thread.
	*/

	private NumberStringTest() {
		//Schedule a job for the event-dispatching thread:
		//creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// main returns right after scheduling this. The open frame keeps the program
				// running.
				createAndShowGUI();
			}
		});
	}

	/**
		This method creates the Swing object and shows it on-screen.
		<p>
		It runs in the AWT Event Dispatching Thread; this ensures that UI
		components are created on only one thread.
	*/

	private void createAndShowGUI() {
		JFrame frame = new JFrame("Numbers");
		// Closing the window ends the whole program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Container cp = frame.getContentPane();
		cp.setLayout(new GridBagLayout());
		int ypos = 0;

		// Each output label spans both columns. The button pairs below take one column each,
		// anchored EAST and WEST so each pair meets in the middle.
		jlbDigits = new JLabel();
		addToPane(cp, jlbDigits, 0, ypos, 2, 1, GridBagConstraints.CENTER);
		ypos++;

		jlbEnglish = new JLabel();
		addToPane(cp, jlbEnglish, 0, ypos, 2, 1, GridBagConstraints.CENTER);
		ypos++;

		jlbFrench = new JLabel();
		addToPane(cp, jlbFrench, 0, ypos, 2, 1, GridBagConstraints.CENTER);
		ypos++;

		jlbGerman = new JLabel();
		addToPane(cp, jlbGerman, 0, ypos, 2, 1, GridBagConstraints.CENTER);
		ypos++;

		jlbRoman = new JLabel();
		addToPane(cp, jlbRoman, 0, ypos, 2, 1, GridBagConstraints.CENTER);
		ypos++;

		jbtMinusOne = new JButton("-1");
		jbtMinusOne.addActionListener(this);
		addToPane(cp, jbtMinusOne, 0, ypos, 1, 1, GridBagConstraints.EAST);
		jbtPlusOne = new JButton("+1");
		jbtPlusOne.addActionListener(this);
		addToPane(cp, jbtPlusOne, 1, ypos, 1, 1, GridBagConstraints.WEST);
		ypos++;

		jbtMinusTen = new JButton("-10");
		jbtMinusTen.addActionListener(this);
		addToPane(cp, jbtMinusTen, 0, ypos, 1, 1, GridBagConstraints.EAST);
		jbtPlusTen = new JButton("+10");
		jbtPlusTen.addActionListener(this);
		addToPane(cp, jbtPlusTen, 1, ypos, 1, 1, GridBagConstraints.WEST);
		ypos++;

		jbtDivideTen = new JButton("/10");
		jbtDivideTen.addActionListener(this);
		addToPane(cp, jbtDivideTen, 0, ypos, 1, 1, GridBagConstraints.EAST);
		jbtTimesTen = new JButton("*10");
		jbtTimesTen.addActionListener(this);
		addToPane(cp, jbtTimesTen, 1, ypos, 1, 1, GridBagConstraints.WEST);
		ypos++;

		// The initial text matches the starting value of n.
		jtfNewValue = new JTextField("123", 10);
		addToPane(cp, jtfNewValue, 0, ypos, 1, 1, GridBagConstraints.EAST);
		jbtSetValue = new JButton("Set");
		jbtSetValue.addActionListener(this);
		addToPane(cp, jbtSetValue, 1, ypos, 1, 1, GridBagConstraints.WEST);
		ypos++;
		// Populate strings before packing, so the window is sized to fit them.
		actionPerformed(null);

		//Display the window.
		frame.pack();
		frame.setVisible(true);
	}

	private void addToPane(Container cp, JComponent jc, int x, int y, int w, int h, int anchor) {
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.anchor = anchor;
		// Extra width is shared equally between the two columns. A weighty of 0 stops rows from
		// stretching vertically.
		c.weightx = 1.0;
		c.weighty = 0;
		cp.add(jc, c);
	}

	/**
		An ActionEvent can either be null (representing an "initialise"
		"command"), or the pressing of one of various buttons.
		Whatever the source is, refresh output strings.
	*/

	public void actionPerformed(ActionEvent ev) {
		// A new NumberString is made on every call, so the setLanguage calls below do not carry
		// over into the next call's first toWords.
		NumberString ns = new NumberString();
		if(ev != null) {
			// Sources are compared by identity with the buttons created in createAndShowGUI. A
			// null event skips every branch.
			if(ev.getSource() == this.jbtPlusOne) {
				n++;
			} else if(ev.getSource() == this.jbtMinusOne) {
				n--;
			} else if(ev.getSource() == this.jbtPlusTen) {
				n += 10;
			} else if(ev.getSource() == this.jbtMinusTen) {
				n -= 10;
			} else if(ev.getSource() == this.jbtTimesTen) {
				n *= 10;
			} else if(ev.getSource() == this.jbtDivideTen) {
				// Long division truncates towards zero, so -15 becomes -1.
				n /= 10;
			} else if(ev.getSource() == this.jbtSetValue) {
				n = NumberString.longFromDigits(this.jtfNewValue.getText());
			}
		}
		// This toWords runs before any setLanguage, so it uses whatever language a new
		// NumberString starts with.
		jlbDigits.setText(ns.toDigits(n));
		jlbEnglish.setText(ns.toWords(n));
		ns.setLanguage(NumberString.FRENCH);
		jlbFrench.setText(ns.toWords(n));
		ns.setLanguage(NumberString.GERMAN);
		jlbGerman.setText(ns.toWords(n));
		// Roman numerals are shown only for 1 to 9999. Zero, negative and larger values show "-".
		jlbRoman.setText(n > 0 && n < 10000 ? ns.toRomanNumerals(n) : "-");
	}

	//------------------------------------------

	/**
		You can run main with "-h" or "--help", and this program will output
		some useful information about itself.
		<p>
		Otherwise, just run the program.
		
		@param args Command-line parameters.
	*/

	public static void main(String[] args) {
		// Any other argument is ignored and the GUI starts.
		if(args.length > 0) {
			if(args[0].equals("-h") || args[0].equals("--help")) {
				System.out.println("ixrenia.extras.NumberStringTest -- " +
					"graphical test program for NumberString.");
				return;
			}
		}
		new NumberStringTest();
	}
}
