package ixrenia.extras;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
	A Lindenmayer system (L-system), with rules for evolving it.
	@see #main(String[])
*/

public class Lindenmayer {
	private String state;
	/**
	 * The map is kept by reference, so later changes to it change the rules nextStep uses.
	 */
	private Map<String, String> rules;

	//------------------------------------------

	/**
		Sets the Lindenmayer system state and creates the rules.
		@param s The starting state.
		@param m The rules to apply.
	*/

	public Lindenmayer(String s, Map<String, String> m) {
		this.state = s;
		this.rules = m;
	}

	/**
		Returns the current state.
		@return State.
	*/

	public String getState() {
		return this.state;
	}

	/**
		Evolves the current state one more step.
	*/

	public void nextStep() {
		// The bound is re-read on each pass because replacements change the state's length.
		// Characters that start no key are left as they are.
		for(int i = 0; i < this.state.length(); i++) {
			// If several keys match at one position, the first key in the map's iteration order
			// wins. For a HashMap that order is not insertion order.
			Iterator<String> ruleIt = this.rules.keySet().iterator();
			while(ruleIt.hasNext()) {
				String rule = ruleIt.next();
				if(this.state.startsWith(rule, i)) {
					this.state = this.state.substring(0, i) +
						this.rules.get(rule) +
						this.state.substring(i + rule.length());
					// Skips past the inserted text so it is not rewritten in the same step.
					// Example: for "AB" with A→B and B→AB, "A" becomes "B" and i ends at 1. Then
					// "B" becomes "AB", giving "BAB". An empty replacement adds -1, so the next
					// pass checks the character that followed the removed key.
					i += this.rules.get(rule).length() - 1;
					break;
				}
			}
		}
	}

	/**
		A method for evolving a Lindenmayer system and returning the final state.
		@param s Initial state
		@param m Rules to apply
		@param i Number of times to evolve
		@return String Final state
	*/

	public static String evolveToString(String s, Map<String, String> m, int i) {
		Lindenmayer ln = new Lindenmayer(s, m);
		// A count of zero or less returns the starting state unchanged.
		for(int j = 0; j < i; j++) {
			ln.nextStep();
		}
		return ln.getState();
	}

	/**
		A method for evolving a Lindenmayer system and putting the output
		through a {@link TurtleGraphics} engine.
		@param s Initial state
		@param m Rules to apply
		@param i Number of times to evolve
		@param _theta See {@link TurtleGraphics#TurtleGraphics(double, double)}
		@param _d See {@link TurtleGraphics#TurtleGraphics(double, double)}
		@param _x See {@link TurtleGraphics#doTurtle(String, double, double, double, double, double, String)}
		@param _y See {@link TurtleGraphics#doTurtle(String, double, double, double, double, double, String)}
		@param _heading See {@link TurtleGraphics#doTurtle(String, double, double, double, double, double, String)}
		@param _width See {@link TurtleGraphics#doTurtle(String, double, double, double, double, double, String)}
		@param _height See {@link TurtleGraphics#doTurtle(String, double, double, double, double, double, String)}
		@param outFile See {@link TurtleGraphics#doTurtle(String, double, double, double, double, double, String)}
		@throws IOException if doing Turtle Graphics gives an error
	*/

	public static void evolveToTG(String s, Map<String, String> m, int i, double _theta, double _d, double _x, double _y, double _heading, double _width, double _height, String outFile) throws IOException {
		Lindenmayer ln = new Lindenmayer(s, m);
		for(int j = 0; j < i; j++) {
			ln.nextStep();
		}
		TurtleGraphics turtle = new TurtleGraphics(_theta, _d);
		turtle.doTurtle(ln.getState(), _x, _y, _heading, _width, _height, outFile);
	}

	//------------------------------------------

	/**
		Will run a simple Lindenmayer example, or two L-system examples with
		Turtle Graphics output if option "-s" or "-p" is given.
		<ul>
		<li><tt>-s</tt> Generates a Sierpinski triangle in SVG.
		<li><tt>-p</tt> Generates a Penrose tiling in SVG.
		</ul>
		@param args Command line arguments.
		@throws IOException if an SVG file cannot be written
	*/

	public static void main(String[] args) throws IOException {
		HashMap<String, String> rules = new HashMap<String, String>();
		if(args.length > 0 && args[0].equals("-s")) {
			// The digits are not turtle commands, so 1F and 2F both draw a plain forward line.
			String startString = "1F";
			rules.put("1F", "1F-2F+1F+2F-1F");
			rules.put("2F", "2F2F");
			evolveToTG(startString, rules, 6, 2 * Math.PI / 3, 5.0, 10.0, 283.0, 0.0, 340.0, 293.0, "sierpinski.svg");
		} else if(args.length > 0 && args[0].equals("-p")) {
			// The five "[7]" branches are separated by "++", which turns 72 degrees each time, so
			// together they go all the way round.
			String startString = "[7]++[7]++[7]++[7]++[7]";
			// Erases the previous generation's F's. F's inserted by the digit rules in this step
			// are skipped over and kept.
			rules.put("F", ""); 
			rules.put("6", "8F++9F----7F[-8F----6F]++"); 
			rules.put("7", "+8F--9F[---6F--7F]+"); 
			rules.put("8", "-6F++7F[+++8F++9F]-"); 
			rules.put("9", "--8F++++6F[+9F++++7F]--7F");
			evolveToTG(startString, rules, 5, 36.0 * Math.PI / 180.0, 20.0, 250.0, 250.0, 90.0 * Math.PI / 180.0, 500.0, 500.0, "penrose.svg");
		} else {
			String startString = "A";
			rules.put("A", "B");
			rules.put("B", "AB");
			Lindenmayer ln = new Lindenmayer(startString, rules);
			// Prints B, AB, BAB, ABBAB, BABABBAB. The lengths follow the Fibonacci numbers.
			for(int i = 0; i < 5; i++) {
				ln.nextStep();
				System.out.println(ln.getState());
			}
		}
	}
}
