/*
 * Builds a 3D panel with one drawable face per puzzle sticker, re-reading every sticker polygon
 * from the puzzle before each repaint so the faces follow each twist. Mouse clicks on a face turn
 * the button into a turn type, then either twist the puzzle at once or queue the twist for the
 * animation thread. Pressing S scrambles the puzzle. The thread made by start() wakes about every
 * 10 ms, starts queued twists one at a time and advances the animation; in demo mode it also adds
 * random twists and slowly turns the view. main reads the options, picks a puzzle and constructor,
 * and opens the window.
 */
package ixrenia.twisty;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.imageio.ImageIO;

import ixrenia.java3d.Drawable3D;
import ixrenia.java3d.Image3D;
import ixrenia.java3d.Panel3D;
import ixrenia.java3d.Polygon3D;
import ixrenia.java3d.Transformation;
import ixrenia.util.Launcher;

/* A simple tool for interactive viewing and manipulation of TwistyPuzzle objects, with an optional
 * demonstration mode that turns and rotates a Rubik's Cube on its own.
 */
public class TwistyPuzzleViewer extends Panel3D implements MouseListener, KeyListener, Runnable {
	private TwistyPuzzle puzzle;
	/**
	 * Each inner polygon is the sticker scaled by 1 - grout, which is 0.9, so the black outer fill
	 * shows around it.
	 */
	private static final float grout = 0.1f;
	
	/**
	 * One sticker is drawn as a black outer polygon with either a flat colour or an image on the
	 * smaller inner polygon.
	 */
	private static class StickeredFace extends Drawable3D {
		private float[][] outerPoly;
		private float[][] innerPoly;
		private boolean usesImage;
		private BufferedImage image;
		private Image3D image3D;
		private Color fill;
		private StickeredFace(Polygon3D poly, Color fill0) {
			usesImage = false;
			image = null;
			image3D = null;
			fill = fill0;
			setPolygon(poly);
		}
		private StickeredFace(Polygon3D poly, BufferedImage image0) {
			usesImage = true;
			image = image0;
			image3D = null;
			fill = null;
			setPolygon(poly);
		}
		/**
		 * Must be called whenever the sticker moves, because both point arrays and the image
		 * anchors are cached. The image is pinned to inner points 0, 1 and the last point.
		 */
		private void setPolygon(Polygon3D poly) {
			this.poly = poly;
			outerPoly = poly.points();
			innerPoly = poly.scale(1 - grout).points();
			if (usesImage) {
				image3D = new Image3D(image, innerPoly[0], innerPoly[1], innerPoly[innerPoly.length - 1]);
			}
		}
		@Override
		public Shape drawOn(Graphics2D g, Transformation transformation) {
			// Coordinates are truncated to int. The screen array is reused below as the output for
			// the inner points, so the outer values are gone once the outline is filled.
			float[][] screen = transformation.apply(outerPoly, null);
			Polygon polygon = new Polygon(new int[screen.length], new int[screen.length], 0);
			for(float[] xy : screen) {
				polygon.addPoint((int)xy[0], (int)xy[1]);
			}
	        g.setColor(Color.BLACK);
			g.fillPolygon(polygon);
			// signed area of the projected polygon; positive means it faces the viewer
			double area = 0;
			// The sum is twice the signed area of the projected outline. For
			// (0,0),(1,0),(1,1),(0,1) the terms are 0, 1, 1 and 0, giving 2. Faces with a sum of
			// zero or less get only the black fill.
			for(int i=0; i<screen.length; i++) {
				area += screen[i][0]*screen[(i+1)%screen.length][1] - screen[(i+1)%screen.length][0]*screen[i][1];
			}
			if (area > 0) {
				if (usesImage) {
					image3D.paint(g, transformation);
				} else {
					transformation.apply(innerPoly, screen);
					Polygon inner = new Polygon(new int[screen.length], new int[screen.length], 0);
					for(float[] xy : screen) {
						inner.addPoint((int)xy[0], (int)xy[1]);
					}
					g.setColor(fill);
					g.fillPolygon(inner);
				}
			}
			return polygon;
		}
	}
	/**
	 * Holds one face per sticker, in the puzzle's sticker order, so index i in mouseClicked is
	 * sticker i.
	 */
	private StickeredFace[] faces;
	private boolean animated;
	private AnimatedTwistyPuzzle aniPuzzle;
	private Thread animationThread;
	private double aniTime;
	/**
	 * While animated, clicks and demo moves wait here. Each one starts only after the previous
	 * animation has finished. Clicks add on the event thread while the animation thread removes.
	 */
	private Queue<Twist> twistQueue = new ConcurrentLinkedQueue<Twist>();
	private boolean demo;
	private RubiksCube rubiksPuzzle;
	private int side;
	/**
	 * new Color(argb, true) keeps the alpha byte of the puzzle's colour.
	 */
	public TwistyPuzzleViewer(TwistyPuzzle p) {
		super((float)p.getScale());
		puzzle = p;
		faces = new StickeredFace[p.stickerCount()];
		for(int i=0; i<p.stickerCount(); i++) {
			faces[i] = new StickeredFace(p.getPolygon(i), new Color(p.getColor(i),true));
			faces[i].addMouseListener(this);
			this.add(faces[i]);
		}
		animated = false;
		demo = false;
		addKeyListener(this);
	}
	/**
	 * Any nonzero time turns animation on, including main's default of -1. A time of 0 leaves
	 * twists immediate.
	 */
	public TwistyPuzzleViewer(AnimatedTwistyPuzzle aniP, double aniT) {
		this(aniP);
		aniPuzzle = aniP;
		if (aniT != 0.0) {
			animated = true;
			aniTime = aniT;
		}
	}
	/**
	 * side is set before loadStickerImages because it sizes that array. If loading returns null,
	 * the stickers fall back to the puzzle's colours.
	 */
	public TwistyPuzzleViewer(RubiksCube cube, double aniT, String imgFile, boolean demo) {
		super((float)cube.getScale());
		rubiksPuzzle = cube;
		aniPuzzle = cube;
		puzzle = cube;
		side = cube.side();
		faces = new StickeredFace[cube.stickerCount()];
		BufferedImage[] img = null;
		if (imgFile != null) {
			img = loadStickerImages(imgFile);
		}
		if (img != null) {
			for(int i=0; i<cube.stickerCount(); i++) {
				faces[i] = new StickeredFace(cube.getPolygon(i), img[i]);
				faces[i].addMouseListener(this);
				this.add(faces[i]);
			}
		} else {
			for(int i=0; i<cube.stickerCount(); i++) {
				faces[i] = new StickeredFace(cube.getPolygon(i), new Color(cube.getColor(i),true));
				faces[i].addMouseListener(this);
				this.add(faces[i]);
			}
		}
		animated = (aniT != 0.0);
		aniTime = aniT;
		this.demo = demo;
		addKeyListener(this);
	}
	// Cuts the image, laid out as an unfolded cube net (4 faces wide, 3 high), into sticker images.
	private BufferedImage[] loadStickerImages(String fileName) {
		BufferedImage[] img = new BufferedImage[side*side*6];
		BufferedImage input;
		try {
			input = ImageIO.read(new File(fileName));
			int width = input.getWidth(), height = input.getHeight();
			// faceEdge is one face's edge in pixels. For example, a 400x300 image with side 3 gives
			// faceEdge 100 and box 33. Face 0 sits above face 2, faces 1 to 4 form the middle row,
			// and face 5 sits below face 2.
			int faceEdge = (width/4 < height/3) ? width/4 : height/3;
			int box = faceEdge/side;
			// i is the sticker row and j the column. With side 3, face 2, i = 1 and j = 2 gives
			// index 18 + 3 + 2 = 23, cut at x = faceEdge + 2*box and y = faceEdge + box.
			for(int j=0; j<side; j++) {
				for(int i=0; i<side; i++) {
					img[side*side*0 + side*i + j] = input.getSubimage(faceEdge*1 + box*j, faceEdge*0 + box*i, box, box);
					img[side*side*1 + side*i + j] = input.getSubimage(faceEdge*0 + box*j, faceEdge*1 + box*i, box, box);
					img[side*side*2 + side*i + j] = input.getSubimage(faceEdge*1 + box*j, faceEdge*1 + box*i, box, box);
					img[side*side*3 + side*i + j] = input.getSubimage(faceEdge*2 + box*j, faceEdge*1 + box*i, box, box);
					img[side*side*4 + side*i + j] = input.getSubimage(faceEdge*3 + box*j, faceEdge*1 + box*i, box, box);
					img[side*side*5 + side*i + j] = input.getSubimage(faceEdge*1 + box*j, faceEdge*2 + box*i, box, box);
				}
			}
		} catch (Exception e) {
			return null;
		}
		return img;
	}
	/**
	 * The thread is a daemon, so it does not keep the program alive. A second call replaces
	 * animationThread, and the old loop then stops at its next check.
	 */
	public void start() {
		animationThread = new Thread(this);
		animationThread.setDaemon(true);
		animationThread.start();
	}
	public void run() {
		if (!(animated || demo)) return;
		Random r = null;
		double[] angle = null;
		double interp = 0;
		if (demo) {
			r = new Random();
			angle = new double[2];
			angle[0] = r.nextDouble()*2*Math.PI;
			angle[1] = r.nextDouble()*2*Math.PI;
		}
		while (Thread.currentThread() == animationThread) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
			if (demo) {
				// A random twist of face 0 to 5 and layer 0 to side-1 is queued only when nothing
				// is turning and the queue is empty. This keeps at most one demo twist waiting.
				if (animated && (!rubiksPuzzle.isAnimating()) && twistQueue.isEmpty()) {
					int face = r.nextInt(6);
					int layer = r.nextInt(side);
					twistQueue.add(rubiksPuzzle.getTwist(face,layer,layer+1,1));
				}
				// interp rises by 0.002 every step, so a direction change takes 500 steps. The
				// view rotation blends two unit vectors scaled by 0.005. With angles 0 and pi/2 at
				// interp 0.5, both rotation components are 0.0025. Without animation, one random
				// twist is applied directly at each change.
				interp += 0.002;
				if (interp >= 1) {
					interp = 0;
					angle[0] = angle[1];
					angle[1] = r.nextDouble()*2*Math.PI;
					if (!animated) {
						int face = r.nextInt(6);
						int layer = r.nextInt(side);
						rubiksPuzzle.twist(face,layer,layer+1,1);
					}
				}
				rotateView((float)(0.005*((1-interp)*Math.cos(angle[0])+interp*Math.cos(angle[1]))), (float)(0.005*((1-interp)*Math.sin(angle[0])+interp*Math.sin(angle[1]))), 0);
			}
			if (animated) {
				// The next twist starts only after the current one ends. advanceAnimation(0.01)
				// matches the 10 ms sleep.
				if (!twistQueue.isEmpty() && !aniPuzzle.isAnimating()) {
					aniPuzzle.twist(twistQueue.remove(), aniTime);
				}
				aniPuzzle.advanceAnimation(0.01);
			}
			this.repaint();
		}
	}
	/** Synchronized with paint, so no sticker is drawn while its points are rebuilt. */
	public synchronized void repaint() {
		// The stickers are read again from the puzzle because twisting changes their polygons; the
		// faces keep only their own copies.
		for(int i=0; i<puzzle.stickerCount(); i++) {
			faces[i].setPolygon(puzzle.getPolygon(i));
		}
		super.repaint();
	}
	public void mousePressed(MouseEvent e) {
		;
	}
	public void mouseReleased(MouseEvent e) {
		;
	}
	public void mouseClicked(MouseEvent e) {
		Object source = e.getSource();
		if (!(source instanceof StickeredFace)) {
			return;
		}
		for(int i=0; i<faces.length; i++) {
			if (faces[i] == source) {
				int rawButton = e.getButton();
				// The left button gives turn type 0, the right gives 1 and any other button gives
				// 2.
				int button = (rawButton == MouseEvent.BUTTON1) ? 0 : ( (rawButton == MouseEvent.BUTTON3) ? 1 : 2 );
				Twist twist = puzzle.getTwist(i,button);
				// When animated, the twist waits for the animation thread; otherwise it is applied
				// and drawn at once.
				if (animated) {
					twistQueue.add(twist);
				} else {
					puzzle.twist(twist);
					repaint();
				}
				break;
			}
		}
	}
	public void mouseEntered(MouseEvent e) {
		;
	}
	public void mouseExited(MouseEvent e) {
		;
	}
	public void keyTyped(KeyEvent e) {
		;
	}
	public void keyPressed(KeyEvent e) {
		if ((e.getKeyCode() == KeyEvent.VK_S)) {
			// Scrambling is applied directly, not queued, even in animated mode.
			puzzle.scramble();
			repaint();
		}
	}
	public void keyReleased(KeyEvent e) {
		;
	}
	public static void main(String[] args) {
		// -1 is nonzero, so animation is on unless -a is given without a number, which sets 0.
		double aniTime = -1;
		String imgFile = null;
		boolean demo = false;
		TwistyPuzzle puzzle = new RubiksCube();
		String title = "Java Rubik's Cube by Quillfeather";
		for(int i=0; i<args.length; i++) {
			// A suffix such as -r4 builds a cube with side 4; a suffix that is not a number throws
			// NumberFormatException. A later puzzle option replaces an earlier one.
			if (args[i].matches("-r.*")) {
				if (args[i].length() > 2) {
					puzzle = new RubiksCube(Integer.parseInt(args[i].substring(2)));
				} else {
					puzzle = new RubiksCube();
				}
				title = "Java Rubik's Cube by Quillfeather";
			} else if (args[i].equals("-s")) {
				puzzle = new SquareOne();
				title = "Java Square One by Quillfeather";
			} else if (args[i].equals("--snake")) {
				puzzle = new Snake();
				title = "Java Rubik's Snake by Quillfeather";
			} else if (args[i].matches("-d") || args[i].matches("--demo")) {
				demo = true;
			} else if (args[i].matches("-a.*")) {
				aniTime = (args[i].length() > 2) ? Double.parseDouble(args[i].substring(2)) : 0.0;
			} else if (args[i].equals("-i")) {
				// -i uses the following argument as the file name and skips it.
				imgFile = args[++i];
			} else if (args[i].equals("-h") || args[i].equals("--help")) {
				System.out.println("ixrenia.twisty.TwistyPuzzleViewer -- Rubik's Cubes and similar puzzles.");
				System.out.println("Options:");
				System.out.println("  -r[s] Set puzzle to Rubik's Cube with side length s (default is 3).");
				System.out.println("  -s    Set puzzle to Square One / Cube21.");
				System.out.println("  --snake");
				System.out.println("        Set puzzle to Rubik's Snake.");
				System.out.println("  -a[t] Turn animation on (with time t) or off (-a) (does not apply to Rubik's Snake).");
				System.out.println("  -d");
				System.out.println("  --demo");
				System.out.println("        Run in demonstration mode (Rubik's Cube only).");
				System.out.println("  -i fName");
				System.out.println("        Get the face images from the image file fName (Rubik's Cube only).");
				System.out.println("  -h");
				System.out.println("  --help");
				System.out.println("        Display this help message and exit.");
				return;
			}
		}
		TwistyPuzzleViewer viewer = null;
		// The cube is tested first because it is also an AnimatedTwistyPuzzle. Only the cube
		// constructor takes the demo and image options.
		if (puzzle instanceof RubiksCube) {
			viewer = new TwistyPuzzleViewer((RubiksCube) puzzle, aniTime, imgFile, demo);
		} else if (puzzle instanceof AnimatedTwistyPuzzle) {
			viewer = new TwistyPuzzleViewer((AnimatedTwistyPuzzle) puzzle, aniTime);
		} else {
			viewer = new TwistyPuzzleViewer(puzzle);
		}
		Launcher.launch(viewer, title, 500, 500);
		// The animation thread is started after the window opens, and only when animation or demo
		// mode is on.
		if ((viewer.animated || viewer.demo)) {
			viewer.start();
		}
	}
}
