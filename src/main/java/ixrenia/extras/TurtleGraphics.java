package ixrenia.extras;

import java.io.File;
import java.io.IOException;
import java.util.Deque;
import java.util.LinkedList;

import ixrenia.svg.SVG;
import ixrenia.svg.SVGElementByCode;

/**
	A class for performing "turtle graphics", where for example F means move
	forward, - means turn left by some angle, etc.  The input for the method
	which processes it is a simple string, and the output is a two-dimensional
	SVG image.
*/

public class TurtleGraphics {
	private double angle, distance;
	private char turnLeft, turnRight, forwards, forwardsNodraw, backwards, backwardsNodraw, push, pop;

	//------------------------------------------

	/**
		Sets the angle and distance.
		@param _theta Angle to turn.
		@param _d Distance to move.
	*/

	public TurtleGraphics(double _theta, double _d) {
		// With these defaults, '-' turns anticlockwise and '+' turns clockwise.
		this(_theta, _d, '-', '+', 'F', 'f', 'B', 'b', '[', ']');
	}

	/**
		Sets the angle and distance, and allows for different "codes"
		corresponding to "action" characters. All must be set for Turtle
		Graphics to work as expected.
		@param _theta Angle to turn.
		@param _d Distance to move.
		@param turnLeft Turn anticlockwise from last heading.
		@param turnRight Turn clockwise from last heading.
		@param forwards Move forwards, drawing a line.
		@param forwardsNodraw Move forwards, not drawing a line.
		@param backwards Move backwards, drawing a line.
		@param backwardsNodraw Move backwards, not drawing a line.
		@param push Push turtle state to stack.
		@param pop Pop turtle state from stack.
	*/

	public TurtleGraphics(double _theta, double _d, char turnLeft, char turnRight, char forwards, char forwardsNodraw, char backwards, char backwardsNodraw, char push, char pop) {
		this.angle = _theta;
		this.distance = _d;
		this.turnLeft = turnLeft;
		this.turnRight = turnRight;
		this.forwards = forwards;
		this.forwardsNodraw = forwardsNodraw;
		this.backwards = backwards;
		this.backwardsNodraw = backwardsNodraw;
		this.push = push;
		this.pop = pop;
	}

	/**
		Actually write out the Turtle Graphics commands.
		Heading values are in radians.
		The direction (x, y, heading)=(0, 0, 0) is due East, with angle theta being positive and increasing anticlockwise.
		<p>
		The drawing will be made using SVG {@code path} items, each with
		{@code stroke="black"} and {@code fill="none"} values.
			
		@param commands The command string.
		@param _x The start X-coordinate.
		@param _y The start Y-coordinate.
		@param _heading The starting heading.
		@param _width The width of the image.
		@param _height The height of the image.
		@param outFile The file to write to.
		@throws IOException if the SVG file cannot be written.
	*/

	public void doTurtle(String commands, double _x, double _y, double _heading, double _width, double _height, String outFile) throws IOException {
		// The three stacks are kept in step, because push and pop always touch all three together.
		Deque<Double> xStack = new LinkedList<Double>();
		Deque<Double> yStack = new LinkedList<Double>();
		Deque<Double> headingStack = new LinkedList<Double>();
		// Width and height are passed as the text of the doubles, for example "500.0".
		SVG svg = new SVG("" + _width, "" + _height);
		StringBuilder sb = new StringBuilder();
		sb.append("<path d=\" M ").append(_x).append(" ").append(_y);
		// Characters that match no code are ignored. If two codes are the same character, the
		// earlier branch below takes it.
		for(int i = 0; i < commands.length(); i++) {
			char c = commands.charAt(i);
			if(c == this.turnLeft) {
				_heading += this.angle;
			} else if(c == this.turnRight) {
				_heading -= this.angle;
			} else if(c == this.forwards) {
				_x += this.distance * Math.cos(_heading);
				// y is subtracted because SVG y grows downward. A heading of π/2 with distance 10
				// moves 10 units up the image.
				_y -= this.distance * Math.sin(_heading);
				sb.append(" L ").append(_x).append(" ").append(_y);
			} else if(c == this.forwardsNodraw) {
				_x += this.distance * Math.cos(_heading);
				_y -= this.distance * Math.sin(_heading);
				sb.append(" M ").append(_x).append(" ").append(_y);
			} else if(c == this.backwards) {
				_x -= this.distance * Math.cos(_heading);
				_y += this.distance * Math.sin(_heading);
				sb.append(" L ").append(_x).append(" ").append(_y);
			} else if(c == this.backwardsNodraw) {
				_x -= this.distance * Math.cos(_heading);
				_y += this.distance * Math.sin(_heading);
				sb.append(" M ").append(_x).append(" ").append(_y);
			} else if(c == this.push) {
				xStack.push(_x);
				yStack.push(_y);
				headingStack.push(_heading);
			} else if(c == this.pop) {
				// Each pop ends the current path and starts a new one at the restored position, so
				// branches become separate path elements. A pop with no matching push throws
				// NoSuchElementException.
				sb.append("\" stroke=\"black\" fill=\"none\" />");
				svg.add(new SVGElementByCode(sb.toString()));
				_x = xStack.pop();
				_y = yStack.pop();
				_heading = headingStack.pop();
				sb = new StringBuilder();
				sb.append("<path d=\" M ").append(_x).append(" ").append(_y);
			}
		}
		// The last path is always added, even if it holds only its starting move.
		sb.append("\" stroke=\"black\" fill=\"none\" />");
		svg.add(new SVGElementByCode(sb.toString()));
		svg.write(new File(outFile));
	}
}
