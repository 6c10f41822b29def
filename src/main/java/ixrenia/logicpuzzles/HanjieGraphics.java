package ixrenia.logicpuzzles;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/** Class that graphically displays a {@link ixrenia.logicpuzzles.Hanjie hanjie} puzzle's current {@link ixrenia.logicpuzzles.HanjieState state}.
 * Unknown cells are drawn grey and blocked cells are white. If there are multiple colours to fill in with, then these are drawn instead.
 * If an instance of {@link ixrenia.logicpuzzles.HanjieSolver} is given along with the {@link ixrenia.logicpuzzles.HanjieState state} being displayed,
 * then the last line solved is highlighted.
 * <p>
 * {@link ixrenia.logicpuzzles.HanjieGraphics} handles mouse events so can be used as the immediate mouse listener of a component. 
 * Cells of the puzzle can be left clicked to fill in with the next colour, or right clicked to fill in with the previous colour.
 * Clicking outside the grid controls the solver: left click steps, middle click performs a pass and right click solves as much as possible.
 */
public class HanjieGraphics implements PuzzleGraphics {
	/** Colour of unknown cells. Currently light grey. */
	public static final Color COLOUR_UNKNOWN = Color.LIGHT_GRAY;
	/** Colour of cell borders. Currently dark grey. */
	public static final Color COLOUR_BORDERS = Color.DARK_GRAY;
	
	/** The puzzle to display. */
	private Hanjie puzzle;
	/** The state of the puzzle to display. */
	private HanjieState state;
	
	/** True if a solver exists. */
	private boolean hasSolver;
	/** The solver working with the displayed state (only used if {@link #hasSolver hasSolver} is true). */
	private HanjieSolver solver;

	/** Most recently drawn coordinates. Used to determine if a mouse click occurred within the grid.<ul>
	 * <li>0 -- Left of row clues.</li>
	 * <li>1 -- Right of row clues / left of grid.</li>
	 * <li>2 -- Right of grid.</li>
	 * <li>3 -- Top of column clues.</li>
	 * <li>4 -- Bottom of column clues / top of grid.</li>
	 * <li>5 -- Bottom of grid.</li>
	 * </ul>
	 */
	private int[] coords = {0, 0, 0, 0, 0, 0};
	
	/** Constructs this {@link ixrenia.logicpuzzles.HanjieGraphics HanjieGraphics} display for the given state.
	 * @param s {@link ixrenia.logicpuzzles.HanjieGraphics#state state} to draw.
	 */
	public HanjieGraphics(HanjieState s) {
		state = s;
		puzzle = state.getPuzzle();
		// Without a solver, clicks outside the grid do nothing and no line is highlighted.
		hasSolver = false;
	}
	
	/** Constructs this {@link ixrenia.logicpuzzles.HanjieGraphics HanjieGraphics} display for the given solver and its state.
	 * @param s {@link ixrenia.logicpuzzles.HanjieGraphics#solver solver} to draw.
	 */
	public HanjieGraphics(HanjieSolver s) {
		solver = s;
		state = solver.getState();
		puzzle = solver.getPuzzle();
		hasSolver = true;
	}
	
	/** Finds the colour of the given index.
	 * If it is an unknown ({@code <0}) then gray is returned.
	 * If the puzzle has no colours, then a blank ({@code 0}) is white and anything else is black.
	 * Otherwise the puzzle's colour for the index is returned.
	 * @param i	The index to find the colour of.
	 * @return	The colour corresponding to the given index.
	 */
	private Color getColour(int i) {
		// State values: negative is unknown, 0 is blank, and positive values index the puzzle's
		// colours.
		if(i < 0) //Unknown
			return COLOUR_UNKNOWN;
		if(!puzzle.hasColour) //Black and white version
			return i > 0 ? Color.BLACK : Color.WHITE;
		//Find assigned colour
		return puzzle.colours[i];
	}

	/** Draws the {@link ixrenia.logicpuzzles.HanjieGraphics#state state} of the puzzle to {@code g}, centred in {@code bounds}.
	 * The clues and cells are drawn in dark grey with light grey filling them in.
	 * Colour puzzles are drawn in colour.
	 * @param g		Graphics object to draw to.
	 * @param bounds	Area the drawing is to fit in.
	 * @return	The area actually drawn to.
	 */
	@Override
	public Rectangle draw(Graphics g, Rectangle bounds) {
		//Find maximum width/height of clue sections
		int maxRow = 0;
		int maxColumn = 0;
		int maxClue = 0; //Largest number in the clues - used for text formating
		//Colours of the clue currently being drawn
		int[] clueColours = null;
		for(int i = 0; i < puzzle.height; ++i) {
			int[] c = puzzle.getRowClue(i);
			if(c.length > maxRow)
				maxRow = c.length;
			for(int j = 0; j < c.length; ++j)
				if(c[j] > maxClue)
					maxClue = c[j];
		}
		for(int i = 0; i < puzzle.width; ++i) {
			int[] c = puzzle.getColumnClue(i);
			if(c.length > maxColumn)
				maxColumn = c.length;
			for(int j = 0; j < c.length; ++j)
				if(c[j] > maxClue)
					maxClue = c[j];
		}
		//Determine cell size
		int cellsDown = puzzle.height + maxColumn;
		int cellsAcross = puzzle.width + maxRow;
		// The drawing spans clue cells plus grid cells in each direction, and one pixel is kept
		// back for the closing border. For example, a width of 201 with 10 columns and 5 row-clue
		// columns gives 200/15 = 13 pixels per cell.
		int widthCellSize = (bounds.width-1) / cellsAcross;
		int heightCellSize = (bounds.height-1) / cellsDown;
		//Choose smallest to fit in
		int cellSize = widthCellSize < heightCellSize ? widthCellSize : heightCellSize;
		// Each cell gives one pixel to its border, which leaves fillSize pixels to paint.
		int fillSize = cellSize-1;
		//Calculate where the printing should start
		int xStart = bounds.x + (bounds.width+cellSize*(maxRow-puzzle.width)-1)/2;
		int yStart = bounds.y + (bounds.height+cellSize*(maxColumn-puzzle.height)-1)/2;
		//Find font settings
		int fontVStart = 0;
		FontMetrics fm = g.getFontMetrics();
		// The largest clue has the most digits, so its text stands in for the widest clue.
		String maxC = Integer.toString(maxClue);
		//Try sizes from 24 downwards until the largest clue fits in a cell.
		for(int i = 24; i >= 0; --i) {
			// Sizes are tried from 24 down. If none fits, the size 0 font stays set and fontVStart
			// stays 0.
			g.setFont(new Font("Dialog", Font.BOLD, i));
			// fm keeps the metrics of the chosen font and is used below to centre each clue.
			fm = g.getFontMetrics();
			int w = fm.stringWidth(maxC);
			int h = fm.getAscent();
			//Found a decent font size
			if(w < fillSize && h < fillSize) {
				// This baseline offset centres the ascent vertically in a cell.
				fontVStart = fillSize/2 + h/2;
				break;
			}
		}
		//Draw background
		//Borders and background of clues
		g.setColor(COLOUR_BORDERS);
		// Everything is filled dark grey first, and each cell is then painted one pixel in, which
		// leaves the borders showing. The extra pixel closes the right and bottom edges.
		g.fillRect(xStart-cellSize*maxRow, yStart-cellSize*maxColumn, cellSize*cellsAcross+1, cellSize*cellsDown+1);
		g.setColor(COLOUR_UNKNOWN);
		// This is the top-left corner where the row and column clues meet.
		g.fillRect(xStart-cellSize*maxRow+1, yStart-cellSize*maxColumn+1, cellSize*maxRow-1, cellSize*maxColumn-1);
		//Rows
		for(int i = 0; i < puzzle.height; ++i) {
			g.setColor(COLOUR_UNKNOWN);
			g.fillRect(xStart-cellSize*maxRow+1, yStart+i*cellSize+1, cellSize*maxRow-1, fillSize);
			int[] c = puzzle.getRowClue(i);
			if(puzzle.hasColour)
				clueColours = puzzle.getRowColour(i);
			for(int j = 0; j < c.length; ++j) {
				// clueColours is only set for colour puzzles, so it is only read when hasColour is
				// true.
				g.setColor(puzzle.hasColour ? puzzle.colours[clueColours[j]] : Color.BLACK);
				String cstr = Integer.toString(c[j]);
				// Row clues are right-aligned: clue j of n sits n-j cells left of the grid, so the
				// last clue touches it.
				g.drawString(cstr, xStart-cellSize*(c.length-j)+1+fillSize/2 - fm.stringWidth(cstr)/2, yStart+i*cellSize+1+fontVStart);
			}
		}
		//Columns
		for(int i = 0; i < puzzle.width; ++i) {
			g.setColor(COLOUR_UNKNOWN);
			g.fillRect(xStart+i*cellSize+1, yStart-cellSize*maxColumn+1, fillSize, cellSize*maxColumn-1);
			int[] c = puzzle.getColumnClue(i);
			if(puzzle.hasColour)
				clueColours = puzzle.getColumnColour(i);
			for(int j = 0; j < c.length; ++j) {
				g.setColor(puzzle.hasColour ? puzzle.colours[clueColours[j]] : Color.BLACK);
				String cstr = Integer.toString(c[j]);
				// Column clues are bottom-aligned in the same way, above the grid.
				g.drawString(cstr, xStart+i*cellSize+1+fillSize/2 - fm.stringWidth(cstr)/2, yStart-cellSize*(c.length-j)+1+fontVStart);
			}
		}
		//Draw grid of cells
		for(int i = 0; i < puzzle.height; ++i) {
			for(int j = 0; j < puzzle.width; ++j) {
				g.setColor(getColour(state.getState(i, j)));
				g.fillRect(xStart+j*cellSize+1, yStart+i*cellSize+1, fillSize, fillSize);
			}
		}
		//Draw change
		if(hasSolver && solver.getLastChange() != -1) {
			int c = solver.getLastChange();
			// Three outlines at offsets -1, 0 and 1 give a red frame three pixels thick around the
			// line's clues and cells.
			g.setColor(Color.RED);
			if(solver.getLastWasRow()) {
				//Clues
				for(int i = -1; i < 2; ++i)
					g.drawRect(xStart-cellSize*maxRow+i, yStart+cellSize*c+i, cellSize*maxRow - 2*i, cellSize - 2*i);
				//Grid
				for(int i = -1; i < 2; ++i)
					g.drawRect(xStart+i, yStart+cellSize*c+i, cellSize*puzzle.width - 2*i, cellSize - 2*i);
			}
			else {
				//Clues
				for(int i = -1; i < 2; ++i)
					g.drawRect(xStart+c*cellSize+i, yStart-cellSize*maxColumn+i, cellSize - 2*i, cellSize*maxColumn - 2*i);
				//Grid
				for(int i = -1; i < 2; ++i)
					g.drawRect(xStart+c*cellSize+i, yStart+i, cellSize - 2*i, cellSize*puzzle.height - 2*i);
			}
		}
		//Store coordinates
		coords[0] = xStart-cellSize*maxRow;
		// These are kept for mouseClicked, which maps clicks using the most recently drawn layout.
		coords[1] = xStart;
		coords[2] = xStart+cellSize*puzzle.width;
		coords[3] = yStart-cellSize*maxColumn;
		coords[4] = yStart;
		coords[5] = yStart+cellSize*puzzle.height;
		return new Rectangle(xStart-cellSize*maxRow, yStart-cellSize*maxColumn, cellSize*(maxRow + puzzle.width) + 1, cellSize*(maxColumn + puzzle.height) + 1);
	}

	/** Method called when a mouse button is clicked.
	 * If the cursor is over the puzzle's cells, then the cell in question is manipulated (left click to cycle forwards round colours, right click to cycle backwards round colours).
	 * Afterwards, if the {@link #hasSolver solver exists}, its {@link ixrenia.logicpuzzles.HanjieSolver#start() start()} method is called.
	 * If the click was not on a cell, then if the {@link #hasSolver solver exists}, then its methods are called. A left click calls its {@link ixrenia.logicpuzzles.HanjieSolver#step() step()}
	 * method, a middle click calls its {@link ixrenia.logicpuzzles.HanjieSolver#pass() pass()} method, and a right click calls its {@link ixrenia.logicpuzzles.HanjieSolver#solve() solve()} method.
	 * @param e	The event detailing where in the component the click occurred, and what button/modifiers were used.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		// Before the first draw all coords are 0, so no click lands on the grid and every click
		// goes to the solver.
		int mx = e.getX();
		int my = e.getY();
		//Maybe click on grid
		if(mx >= coords[1] && mx < coords[2] && my >= coords[4] && my < coords[5]) {
			// coords[2]-coords[1] is cellSize times the width, so this gives the cell column under
			// the cursor.
			int x = (mx-coords[1])*puzzle.getWidth()/(coords[2]-coords[1]);
			int y = (my-coords[4])*puzzle.getHeight()/(coords[5]-coords[4]);
			int c = state.getState(y, x);
			if(e.getButton() == MouseEvent.BUTTON1) { //Left click
				// Left click cycles unknown, 1, 2, ..., last colour, blank, unknown. For a
				// black-and-white puzzle that is unknown, filled, blank.
				if(c == -1) //Unknown
					c = 1;
				else if(c == 0) //Blank
					c = -1;
				else if(c == puzzle.getColourCount()-1)
					c = 0;
				else
					++c;
			}
			else {
				// Every other button, middle included, cycles the same order backwards.
				if(c == -1) //Unknown
					c = 0;
				else if(c == 0) //Blank
					c = puzzle.getColourCount()-1;
				else if(c == 1)
					c = -1;
				else
					--c;
			}
			state.setState(y, x, c);
			//Auto-start solver
			if(hasSolver) {
				// The solver keeps its own masks built from the state, so they are rebuilt to take
				// in the edit.
				solver.start();
			}
		}
		else {
			//Outside the grid - control the solver
			if(hasSolver) {
				if(e.getButton() == MouseEvent.BUTTON1) //left click - step
					solver.step();
				else if(e.getButton() == MouseEvent.BUTTON2) //middle click - pass
					solver.pass();
				else if(e.getButton() == MouseEvent.BUTTON3) //right click - solve
					solver.solve();
			}
		}
		//Update display
		e.getComponent().repaint();
	}

	/** Method called when the mouse enters the drawing region.
	 * @param e Ignored.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {}

	/** Method called when the mouse exits the drawing region.
	 * @param e Ignored.
	 */
	@Override
	public void mouseExited(MouseEvent e) {}

	/** Method called when the mouse is pressed in the drawing region.
	 * @param e Ignored.
	 */
	@Override
	public void mousePressed(MouseEvent e) {}

	/** Method called when the mouse is released in the drawing region.
	 * @param e Ignored.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {}
}
