package ixrenia.logicpuzzles;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/** Graphical display and interaction for an instance of the Mosaic puzzle.
 */
public class MosaicGraphics implements PuzzleGraphics {
	public static final Color COLOUR_UNKNOWN = Color.LIGHT_GRAY;
	public static final Color COLOUR_BORDERS = Color.DARK_GRAY;
	public static final Color COLOUR_CLEAR = Color.WHITE;
	public static final Color COLOUR_FILLED = Color.BLACK;
	private Mosaic puzzle;
	private MosaicState state;
	private boolean hasSolver;
	private MosaicSolver solver; // Only used if hasSolver
	private int height;
	private int width;

	private Rectangle drawn = null;	// The bounds we drew on the last draw

	/** Constructor from just a puzzle state. */
	public MosaicGraphics(MosaicState state) {
		this.state = state;
		puzzle = state.getPuzzle();
		hasSolver = false;
		height = puzzle.getHeight();
		width = puzzle.getWidth();
	}

	/** @param solver Solves the puzzle; the MosaicGraphics frame helps step
	 *    through its solution.
	 */
	public MosaicGraphics(MosaicSolver solver) {
		this.solver = solver;
		this.state = solver.getState();
		puzzle = solver.getPuzzle();
		hasSolver = true;

		height = puzzle.getHeight();
		width = puzzle.getWidth();
	}

	public Rectangle draw(Graphics g,Rectangle r) {
		// The cell pitch is the smaller of the two per-axis fits, with one pixel kept back for the
		// closing border line. Example: a 401x301 area on a grid 10 wide and 5 high gives 40 and
		// 60, so cells are 40 pixels.
		int gridsize = (r.width - 1) / width;
		int cellsize = (r.height - 1) / height;
		gridsize = (gridsize < cellsize ? gridsize : cellsize);

		// Each cell is gridsize x gridsize pixels, except on the border,
		// where an extra pixel is taken up by the dividing line.
		int cellx = 0;
		int celly = 0;

		// Centres the grid. With the example above, x0 = r.x + (401 - 400 - 1) / 2 = r.x.
		int x0 = r.x + (r.width - gridsize * width - 1) / 2;
		int y0 = r.y + (r.height - gridsize * height - 1) / 2;
		Rectangle clip = g.getClipBounds();
		this.drawn = new Rectangle(x0,y0,gridsize * width + 1,gridsize * height + 1);
		// No part of the grid lies in the clip, or the area is too small for one pixel a cell, so
		// nothing is painted. The bounds are still stored and returned for getBoxBounds.
		if (gridsize == 0 || !g.hitClip(drawn.x,drawn.y,drawn.width,drawn.height))
			return this.drawn;

		// Find the largest font whose digits fit inside a cell; fontsize ends
		// up negative if none fits.
		int fontsize;
		for (fontsize = 24; fontsize >= 0; fontsize--) {
			g.setFont(new Font("Dialog",Font.PLAIN,fontsize));
			FontMetrics fm = g.getFontMetrics();
			int charWidth = fm.charWidth('0');
			int ascent = fm.getAscent();
			int descent = fm.getDescent();
			if (charWidth < gridsize - 1 && ascent + descent < gridsize - 1) {
				// These are offsets from the cell's inner corner to the drawString baseline: half
				// a character left of centre and half the ascent below it.
				cellx = (gridsize - 1) / 2 - charWidth / 2;
				celly = (gridsize - 1) / 2 + ascent / 2;
				break;
			}
		}

		// Only cells that meet the clip are repainted. The -2 and +1 round up so that a partly
		// covered cell at the far edge is included, and the results are then clamped to the grid.
		int minrow = (clip.y - y0) / gridsize;
		int maxrow = (clip.y + clip.height - y0 - 2) / gridsize + 1;
		int mincol = (clip.x - x0) / gridsize;
		int maxcol = (clip.x + clip.width - x0 - 2) / gridsize + 1;
		minrow = (minrow < 0 ? 0 : minrow);
		maxrow = (maxrow > height ? height : maxrow);
		mincol = (mincol < 0 ? 0 : mincol);
		maxcol = (maxcol > width ? width : maxcol);

		// Fill with colour_borders, then preferred colour on each cell location.
		g.setColor(COLOUR_BORDERS);
		g.fillRect(this.drawn.x,this.drawn.y,this.drawn.width,this.drawn.height);
		for (int i = minrow; i < maxrow; i++)
			for (int j = mincol; j < maxcol; j++) {
				int s = state.getState(i,j);
				int c = puzzle.getClue(i,j);
				g.setColor(s == 0 ? COLOUR_CLEAR :
				           s == 1 ? COLOUR_FILLED :
				           COLOUR_UNKNOWN);
				// The cell goes in [j * gridsize + 1, (j + 1) * gridsize - 1]x[i * gridsize + 1, (i + 1) * gridsize - 1]
				// on account of the border lines at multiples of gridsize.
				g.fillRect(x0 + j * gridsize + 1,y0 + i * gridsize + 1,
				           gridsize - 1,gridsize - 1);
				// Text colour: black or white depending on background colour.
				if (c >= 0 && fontsize >= 0) {
					g.setColor(s == 1 ? Color.WHITE : Color.BLACK);
					g.drawString(Integer.toString(c),
					             x0 + j * gridsize + 1 + cellx,y0 + i * gridsize + 1 + celly);
				}
			}

		// Draw the last change on top.
		int[] change = (hasSolver ? solver.getLastChange() : null);
		// The change array holds (row, column) pairs. A box is outlined around each cell and its
		// neighbours, cut off at the grid edge. Example: j = 0 spans columns 0 and 1, while a
		// middle j spans j-1 to j+1.
		if (change != null) {
			g.setColor(Color.RED);
			for (int k = 0; k < change.length / 2; k++) {
				int i = change[2 * k];
				int j = change[2 * k + 1];
				int x = x0 + (j == 0 ? 0 : j - 1) * gridsize;
				int right = x0 + (j == width - 1 ? width : j + 2) * gridsize;
				int y = y0 + (i == 0 ? 0 : i - 1) * gridsize;
				int bottom = y0 + (i == height - 1 ? height : i + 2) * gridsize;
				// Skips boxes whose outline, one pixel either side of the box edge, lies wholly
				// outside the clip.
				if (!g.hitClip(x - 1,y - 1,right - x + 3,bottom - y + 3))
					continue;
				// Three nested rectangles at offsets -1, 0 and +1 make the outline three pixels
				// thick.
				for (int m = -1; m < 2; m++)
					g.drawRect(x + m,y + m,right - x - 2 * m,bottom - y - 2 * m);
			}
		}

		return this.drawn;
	}

	/** @param i The height index of the cell
	 *  @param j The width index of the cell
	 *  @return The bounds, within the area returned by the last call to
	 *    MosaicGraphics.draw, of the highlight box drawn around state
	 *    location (i,j) and its neighbours.
	 */
	private Rectangle getBoxBounds(int i,int j) {
		// Uses the same box arithmetic as draw, widened by one pixel on each side to cover the
		// thick outline. draw must have run first, so that drawn is non-null.
		// drawn.height was gridsize * height + 1, so this gives back gridsize.
		int gridsize = (drawn.height - 1) / height;
		// Same coordinates as in draw.
		int x = drawn.x + (j == 0 ? 0 : j - 1) * gridsize;
		int right = drawn.x + (j == width - 1 ? width : j + 2) * gridsize;
		int y = drawn.y + (i == 0 ? 0 : i - 1) * gridsize;
		int bottom = drawn.y + (i == height - 1 ? height : i + 2) * gridsize;
		return new Rectangle(x - 1,y - 1,right - x + 3,bottom - y + 3);
	}

	public void mouseClicked(MouseEvent e) {
		// Clicks do nothing without a solver.
		if (hasSolver) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				// Both the previous and the new highlight areas are repainted, so the old outline
				// is erased. Before the first draw there are no bounds yet, so the whole component
				// is repainted.
				int[] before = solver.getLastChange();
				solver.step();
				int[] lastchange = solver.getLastChange();
				if (this.drawn == null)
					e.getComponent().repaint();
				else {
					if (before != null)
						for (int m = 0; m < before.length / 2; m++) {
							Rectangle bounds = getBoxBounds(before[2 * m],before[2 * m + 1]);
							e.getComponent().repaint(bounds.x,bounds.y,bounds.width,
							                         bounds.height);
						}
					if (lastchange != null)
						for (int m = 0; m < lastchange.length / 2; m++) {
							Rectangle bounds = getBoxBounds(lastchange[2 * m],lastchange[2 * m + 1]);
							e.getComponent().repaint(bounds.x,bounds.y,bounds.width,
							                         bounds.height);
						}
				}
			} else if (e.getButton() == MouseEvent.BUTTON2) {
				// The middle button runs a pass and the right button solves as far as possible.
				// Either can change many cells, so the whole component is repainted.
				solver.pass();
				e.getComponent().repaint();
			} else if (e.getButton() == MouseEvent.BUTTON3) {
				solver.solve();
				e.getComponent().repaint();
			}
		}
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
}
