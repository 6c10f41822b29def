package ixrenia.games;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Random;

/** This small JAVA application is the game Tron (a.k.a. "Light Cycles").
  * It supports multiple players (2 to 4) playing in the same window. The
  * command line allows to specify the number of players, the grid size and
  * the speed of the game. A separate thread updates the world and the AWT
  * thread draws it.
  */
public class JTron extends Canvas implements ComponentListener, KeyListener,
        MouseListener, Runnable {
    enum GameState {
        STOPPED, READY, RUNNING, ENDED
    };

    enum Direction {
        NORTH, EAST, SOUTH, WEST;

        Direction opposite() {
            switch (this) {
            case NORTH:
                return SOUTH;
            case EAST:
                return WEST;
            case SOUTH:
                return NORTH;
            default:
                return EAST;
            }
        }

        int gridMask() {
            switch (this) {
            case NORTH:
                return JTron.GRIDMASK_N;
            case EAST:
                return JTron.GRIDMASK_E;
            case SOUTH:
                return JTron.GRIDMASK_S;
            default:
                return JTron.GRIDMASK_W;
            }
        }
    }

    /**
     * position is the head cell and lastDir the direction of the last move. Crashed players are
     * skipped until newGame() clears the flag.
     */
    static class Player {
        Point position;
        int score = 0;

        Direction direction;
        Direction lastDir;
        boolean isReady;
        boolean crashed;
        boolean accelerated;
    }

    static final Color COL_BG = Color.BLACK;
    static final Color[] COL_PLAYER = { Color.RED, Color.BLUE, Color.GREEN,
            Color.YELLOW };

    static final int GRIDMASK_N = 1;
    static final int GRIDMASK_E = 2;
    static final int GRIDMASK_S = 4;
    static final int GRIDMASK_W = 8;
    /**
     * Player 3's mask 48 contains the bits of 16 and 32, so lookups must let the highest matching
     * index win. The low four bits hold the N/E/S/W connections, and any non-zero cell counts as
     * occupied.
     */
    static final int[] GRIDMASK_PLAYER = { 16, 32, 48, 64 };

    static final int[] KEY_N = { KeyEvent.VK_W, KeyEvent.VK_UP, KeyEvent.VK_I,
            KeyEvent.VK_T };
    static final int[] KEY_E = { KeyEvent.VK_D, KeyEvent.VK_RIGHT,
            KeyEvent.VK_L, KeyEvent.VK_H };
    static final int[] KEY_S = { KeyEvent.VK_S, KeyEvent.VK_DOWN,
            KeyEvent.VK_K, KeyEvent.VK_G };
    static final int[] KEY_W = { KeyEvent.VK_A, KeyEvent.VK_LEFT,
            KeyEvent.VK_J, KeyEvent.VK_F };
    static final int[] KEY_A = { KeyEvent.VK_Z, KeyEvent.VK_CONTROL,
            KeyEvent.VK_V, KeyEvent.VK_M };

    final int playerCount;
    final Player[] player;

    /**
     * frameTime is milliseconds per step; gridDrawSize is the pixel edge of one cell.
     */
    final int frameTime;
    final int gridDrawSize;
    int gridHeight, gridWidth;
    int[][] grid;

    GameState gameState;
    Thread gameThread;
    BufferedImage screenImage;
    Graphics2D screenGraphics;
    boolean needToRefresh;

    Panel statusBar;
    Label[] scoreLabel;

    public JTron(int playerCount, int millis, int gridSize) {
        this.playerCount = playerCount;
        this.player = new Player[playerCount];

        this.frameTime = millis;
        this.gridDrawSize = gridSize;

        addKeyListener(this);
        addMouseListener(this);
        addComponentListener(this);

        // Create the game loop thread and start it
        gameThread = new Thread(this);
        // A daemon thread does not keep the JVM running once the window is gone.
        gameThread.setDaemon(true);
        // The loop only steps in RUNNING, so it idles until players exist and all are ready.
        gameState = GameState.STOPPED;
        gameThread.start();

        statusBar = new Panel();
        statusBar.setLayout(new GridLayout(1, playerCount));
        scoreLabel = new Label[playerCount];
        for (int i = 0; i < playerCount; i++) {
            statusBar.add(scoreLabel[i] = new Label("Player " + (i + 1) + ": 0"));
        }
    }

    /**
     * Scores reset only here; newGame() keeps them.
     */
    public void reset() {
        // Create new player objects
        for (int i = 0; i < playerCount; i++) {
            player[i] = new Player();
        }

        // Set up a new game with the new players
        newGame();
    }

    /** Sets up a new game on the grid. Synchronized with step, so a click never lands mid-step. */
    public synchronized void newGame() {
        // A key press in READY can start the game, so the state stays STOPPED until the grid and
        // players are fully set up.
        gameState = GameState.STOPPED;

        // (Re-)Create the grid and the drawing surface
        Dimension size = getSize();
        // Call only once the component has a size, since a zero size gives an empty grid. Pixels
        // left over from the division fall outside the image: 805 pixels wide at size 10 gives 80
        // columns.
        gridHeight = size.height / gridDrawSize;
        gridWidth = size.width / gridDrawSize;
        grid = new int[gridHeight][gridWidth];
        screenImage = new BufferedImage(gridWidth * gridDrawSize, gridHeight
                * gridDrawSize, BufferedImage.TYPE_INT_RGB);
        screenGraphics = screenImage.createGraphics();

        // Randomize the order players are placed in
        int[] order = new int[playerCount];
        for (int i = 0; i < playerCount; i++)
            order[i] = i;

        Random random = new Random();
        // Fisher–Yates shuffle, so every start order is equally likely. Colours stay tied to the
        // player index while positions vary.
        for (int i = 0; i < playerCount; i++) {
            int newIdx = random.nextInt(playerCount - i) + i;
            int swap = order[i];
            order[i] = order[newIdx];
            order[newIdx] = swap;
        }

        // Position the players at startup.
        if (playerCount == 2) {
            // The start spots mirror each other: a width of 80 gives x = 26 and 53, each 26 cells
            // from its edge.
            player[order[0]].position = new Point((1 * gridWidth / 3),
                    gridHeight / 2);
            player[order[1]].position = new Point(
                    (gridWidth - 1 - 1 * gridWidth / 3), gridHeight / 2);
        } else if (playerCount == 3) {
            player[order[0]].position = new Point(1 * gridWidth / 4,
                    2 * gridHeight / 3);
            player[order[1]].position = new Point(2 * gridWidth / 4,
                    1 * gridHeight / 3);
            player[order[2]].position = new Point(3 * gridWidth / 4,
                    2 * gridHeight / 3);
        } else if (playerCount == 4) {
            int horIndent = gridWidth / 3;
            int horPos[] = { horIndent, gridWidth - 1 - horIndent };
            int verIndent = gridHeight / 3;
            int verPos[] = { verIndent, gridHeight - 1 - verIndent };
            player[order[0]].position = new Point(horPos[0], verPos[0]);
            player[order[1]].position = new Point(horPos[0], verPos[1]);
            player[order[2]].position = new Point(horPos[1], verPos[0]);
            player[order[3]].position = new Point(horPos[1], verPos[1]);
        }

        // Setup the playing grid with its initial condition: players only.
        for (int i = 0; i < playerCount; i++) {
            player[i].isReady = false;
            player[i].crashed = false;
            grid[player[i].position.y][player[i].position.x] = GRIDMASK_PLAYER[i];
            gridPaintCell(player[i].position);
        }

        // Make sure the new playing grid is visible
        repaint();

        // Very important, do this last!
        gameState = GameState.READY;
    }

    /**
     * ORs in the connection bit, so earlier connections and the owner mask are kept.
     */
    void gridAddConnection(Point p, Direction dir) {
        grid[p.y][p.x] |= dir.gridMask();
    }

    /**
     * Each channel is clamped to 0..255. Red (255,0,0) becomes (255,128,128) here and (127,0,0) in
     * darker().
     */
    Color lighter(Color col) {
        int r = col.getRed() + 128;
        if (r > 255) r = 255;
        int g = col.getGreen() + 128;
        if (g > 255) g = 255;
        int b = col.getBlue() + 128;
        if (b > 255) b = 255;
        return new Color(r, g, b);
    }

    Color darker(Color col) {
        int r = col.getRed() - 128;
        if (r < 0) r = 0;
        int g = col.getGreen() - 128;
        if (g < 0) g = 0;
        int b = col.getBlue() - 128;
        if (b < 0) b = 0;
        return new Color(r, g, b);
    }

    void gridPaintCell(Point p) {
        int val = grid[p.y][p.x];
        int posX = p.x * gridDrawSize;
        int posY = p.y * gridDrawSize;
        int owner = -1;
        Color col = COL_BG;

        // A later match overrides an earlier one, which is what makes 48 resolve to player 3
        // rather than player 1 or 2.
        for (int i = 0; i < playerCount; i++) {
            if ((val & GRIDMASK_PLAYER[i]) == GRIDMASK_PLAYER[i])
                owner = i;
        }

        if (owner >= 0) {
            col = COL_PLAYER[owner];
        }

        screenGraphics.setColor(col);
        screenGraphics.fillRect(posX, posY, gridDrawSize, gridDrawSize);
        // Bevel: lighter top and left edges, darker bottom and right ones, each drawn only on
        // sides without a connection.
        if (owner != -1) {
            screenGraphics.setColor(lighter(col));
            if ((val & GRIDMASK_N) == 0) {
                screenGraphics.drawLine(posX, posY, posX + gridDrawSize - 1,
                        posY);
            }
            if ((val & GRIDMASK_W) == 0) {
                screenGraphics.drawLine(posX, posY, posX, posY + gridDrawSize
                        - 1);
            }
            screenGraphics.setColor(darker(col));
            if ((val & GRIDMASK_S) == 0) {
                screenGraphics.drawLine(posX, posY + gridDrawSize - 1, posX
                        + gridDrawSize - 1, posY + gridDrawSize - 1);
            }
            if ((val & GRIDMASK_E) == 0) {
                screenGraphics.drawLine(posX + gridDrawSize - 1, posY, posX
                        + gridDrawSize - 1, posY + gridDrawSize - 1);
            }
        }

        repaint(posX, posY, gridDrawSize, gridDrawSize);
    }

    /** This is the main Tron step function, which makes the program advance one
      * step in time. A player crashes if his target leaves the grid, hits an
      * occupied cell or is the same as another player's target. Every
      * surviving player gains as many points as players crashed in that step,
      * crashing players gain one point less. Accelerated players move a
      * second time. Finally, if only one player or no player survives, the
      * game ends.
      */
    synchronized void step() {
        // Step 1: compute new positions and check for crashes.
        // The 'position' variable of a player always holds the CURRENT
        // position! The NEW position is maintained here in 'target'.
        // Also deal with collision *among* players.
        Point[] target = new Point[playerCount];
        boolean[] crash = new boolean[playerCount];
        int crashedPlayers = 0;
        int alivePlayers = 0;

        for (int i = 0; i < playerCount; i++) {
            if (player[i].crashed) {
                continue;
            }
            crash[i] = false;
            target[i] = new Point(player[i].position);

            switch (player[i].direction) {
            case NORTH:
                target[i].y--;
                break;
            case SOUTH:
                target[i].y++;
                break;
            case WEST:
                target[i].x--;
                break;
            case EAST:
                target[i].x++;
                break;
            }
            player[i].lastDir = player[i].direction;

            // Check for collisions with edge and other cells
            if (target[i].x < 0 || target[i].x >= gridWidth || target[i].y < 0
                    || target[i].y >= gridHeight
                    || grid[target[i].y][target[i].x] != 0) {
                crash[i] = true;
                crashedPlayers++;
            } else {
                // Check whether two players are on course for
                // the same spot. In this case both will be killed.
                for (int j = 0; j < i; j++) {
                    if (target[i].equals(target[j])) {
                        // Adds 1 if player j was already counted by an earlier collision,
                        // otherwise 2, so each crash counts once. Players who crashed in an
                        // earlier step have a null target, which never matches.
                        crashedPlayers += (crash[j] ? 1 : 2);
                        crash[j] = true;
                        crash[i] = true;
                        break;
                    }
                }
            }
        }

        // Step 2: Crash or move all players.
        for (int i = 0; i < playerCount; i++) {
            if (player[i].crashed) {
                continue;
            }
            if (crash[i]) {
                // With three alive, a head-on crash of two gives the survivor 2 points and each
                // crashed player 1.
                player[i].score += (crashedPlayers - 1);
                System.out.println("Player " + (i + 1) + " has crashed!");
                player[i].crashed = true;
            } else {
                player[i].score += (crashedPlayers);
                // Finish the old position and paint it.
                gridAddConnection(player[i].position, player[i].direction);
                gridPaintCell(player[i].position);

                // Advance to new position, finish it, paint it.
                player[i].position.setLocation(target[i]);
                grid[player[i].position.y][player[i].position.x] = GRIDMASK_PLAYER[i];
                gridAddConnection(player[i].position,
                        player[i].direction.opposite());
                gridPaintCell(player[i].position);
            }
        }

        // Step 3: Advance the accelerated players a second time, repeating
        // the same logic of first collecting data, then performing actions.
        crashedPlayers = 0;
        // Only accelerated players score from crashes in this second pass. For everyone else,
        // crash and target still hold first-pass values, so only the targets of accelerated
        // players still alive are compared.
        for (int i = 0; i < playerCount; i++) {
            if (player[i].crashed || !player[i].accelerated) {
                continue;
            }
            crash[i] = false;
            target[i] = new Point(player[i].position);

            switch (player[i].direction) {
            case NORTH:
                target[i].y--;
                break;
            case SOUTH:
                target[i].y++;
                break;
            case WEST:
                target[i].x--;
                break;
            case EAST:
                target[i].x++;
                break;
            }
            player[i].lastDir = player[i].direction;

            if (target[i].x < 0 || target[i].x >= gridWidth || target[i].y < 0
                    || target[i].y >= gridHeight
                    || grid[target[i].y][target[i].x] != 0) {
                crash[i] = true;
                crashedPlayers++;
            } else {
                for (int j = 0; j < i; j++) {
                    if (!player[j].crashed && player[j].accelerated
                            && target[i].equals(target[j])) {
                        crashedPlayers += (crash[j] ? 1 : 2);
                        crash[j] = true;
                        crash[i] = true;
                        break;
                    }
                }
            }
        }

        for (int i = 0; i < playerCount; i++) {
            // Crash first and paint stuff afterwards.
            if (!player[i].crashed && player[i].accelerated) {
                if (crash[i]) {
                    player[i].score += (crashedPlayers - 1);
                    player[i].crashed = true;
                } else {
                    player[i].score += (crashedPlayers);
                    gridAddConnection(player[i].position, player[i].direction);
                    gridPaintCell(player[i].position);
                    player[i].position.setLocation(target[i]);
                    grid[player[i].position.y][player[i].position.x] = GRIDMASK_PLAYER[i];
                    gridAddConnection(player[i].position,
                            player[i].direction.opposite());
                    gridPaintCell(player[i].position);
                }
            }
            
            if (!player[i].crashed) {
                alivePlayers++;
            }
            scoreLabel[i].setText("Player " + (i + 1) + ": " + player[i].score);
        }

        if (alivePlayers <= 1) {
            gameState = GameState.ENDED;
        }
    }

    /** This is an AWT function, overriding the one in class Component */
    public void update(Graphics g) {
        // Overriding update skips the default full clear, so repaints only copy the image. The
        // background is filled only after a resize or show.
        if (needToRefresh) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            needToRefresh = false;
        }
        ((Graphics2D) g).drawImage(screenImage, null, 0, 0);
    }

    /** This is an AWT function, overriding the one in class Component */
    public void paint(Graphics g) {
        // An expose calls paint rather than update, so it draws the image the same way.
        update(g);
    }

    /** This is the game loop, it runs as a parallel thread, stepping the
      * world once per frame.
      */
    public void run() {
        // Frames are scheduled from the previous target time, not from now, so step time does not
        // slow the rate. A frameTime of 100 with a 30 ms step sleeps 70 ms. If the loop falls
        // behind, the schedule restarts from now instead of running frames back to back.
        long nextTime = System.currentTimeMillis();
        // The loop ends when gameThread no longer refers to this thread or the sleep is
        // interrupted.
        while (Thread.currentThread() == gameThread) {
            if (gameState == GameState.RUNNING) {
                step();
            }
            // Runs in the frame where step() ended the round, adding one second to that sleep.
            // Afterwards STOPPED lets the next key press set up a new game.
            if (gameState == GameState.ENDED) {
                // Let the players contemplate their end for a second before
                // resetting the grid!
                nextTime += 1000;
            }

            try {
                nextTime += frameTime;
                long curTime = System.currentTimeMillis();
                if (nextTime < curTime) {
                    nextTime = curTime;
                }
                Thread.sleep(nextTime - curTime);
            } catch (InterruptedException e) {
                break;
            }
            if (gameState == GameState.ENDED) {
                gameState = GameState.STOPPED;
            }
        }
    }

    /** Keyboard AWT event */
    public void keyPressed(KeyEvent e) {
        // The game starts only when every player has pressed a direction key in READY. This also
        // ensures each direction is set before step() reads it.
        boolean allReady = gameState == GameState.READY;

        for (int i = 0; i < playerCount; i++) {
            if (e.getKeyCode() == KEY_N[i]) {
                // Reversal is checked against lastDir, the direction actually moved in the last
                // step. Two key presses within one frame therefore cannot turn a player back into
                // its own trail. Before the game runs, any direction is allowed.
                if (!(gameState == GameState.RUNNING && player[i].lastDir == Direction.NORTH
                        .opposite())) {
                    player[i].direction = Direction.NORTH;
                }
                if (gameState == GameState.READY)
                    player[i].isReady = true;
            } else if (e.getKeyCode() == KEY_E[i]) {
                if (!(gameState == GameState.RUNNING && player[i].lastDir == Direction.EAST
                        .opposite())) {
                    player[i].direction = Direction.EAST;
                }
                if (gameState == GameState.READY)
                    player[i].isReady = true;
            } else if (e.getKeyCode() == KEY_S[i]) {
                if (!(gameState == GameState.RUNNING && player[i].lastDir == Direction.SOUTH
                        .opposite())) {
                    player[i].direction = Direction.SOUTH;
                }
                if (gameState == GameState.READY)
                    player[i].isReady = true;
            } else if (e.getKeyCode() == KEY_W[i]) {
                if (!(gameState == GameState.RUNNING && player[i].lastDir == Direction.WEST
                        .opposite()))
                    player[i].direction = Direction.WEST;
                if (gameState == GameState.READY)
                    player[i].isReady = true;
            } else if (e.getKeyCode() == KEY_A[i]) {
                // Acceleration lasts only while the key is held; keyReleased clears it.
                player[i].accelerated = true;
            }
            allReady &= player[i].isReady;
        }

        if (allReady) {
            gameState = GameState.RUNNING;
        }
        // In STOPPED, any key, not only a player key, sets up a new game.
        if (gameState == GameState.STOPPED) {
            newGame();
        }
    }

    public void keyReleased(KeyEvent e) {
        for (int i = 0; i < playerCount; i++) {
            if (e.getKeyCode() == KEY_A[i]) {
                player[i].accelerated = false;
            }
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    /** Mouse AWT event */
    public void mouseClicked(MouseEvent e) {
        // Starts a new game at any time, even mid-round, keeping scores.
        newGame();
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /** Component resize AWT event */
    public void componentResized(ComponentEvent e) {
        needToRefresh = true;
    }

    public void componentShown(ComponentEvent e) {
        needToRefresh = true;
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public static void main(String[] argv) {
        int speed = 100;
        int size = 10;
        int players = 2;
        for (int i = 0; i < argv.length; i++) {
            if (argv[i].equals("-h") || argv[i].equals("--help")) {
                // Display info/help message
                System.out.println("ixrenia.games.JTron -- light cycles game.");
                System.out.println("Usage: java ixrenia.games.JTron [options...]");
                System.out.println("Options:");
                System.out.println("  -p n  Set the number of players to n.");
                System.out.println("  -s n  Set the grid size to n.");
                System.out
                        .println("  -t n  Set the speed to 1 frame per n milliseconds.");
                System.out.println("  -h");
                System.out.println("  --help");
                System.out.println("        Display this help message and exit.");
                System.out.println("");
                System.out.println("In-game controls:");
                System.out.println("  Player 1 (Red): W/A/S/D");
                System.out.println("  Player 2 (Blue): Cursor Up/Left/Down/Right");
                System.out.println("  Player 3 (Green): I/J/K/L");
                System.out.println("  Player 4 (Yellow): T/F/G/H");
                System.out.println("Have Fun!");
                return;
            } else if (argv[i].equals("-p")) {
                // A flag with no following value throws ArrayIndexOutOfBoundsException, and a
                // non-number throws NumberFormatException. Player counts outside 2..4 are ignored.
                i++;
                int val = Integer.parseInt(argv[i]);
                if (val >= 2 && val <= 4)
                    players = val;
            } else if (argv[i].equals("-s")) {
                i++;
                size = Integer.parseInt(argv[i]);
            } else if (argv[i].equals("-t")) {
                i++;
                speed = Integer.parseInt(argv[i]);
            }
        }

        final JTron game = new JTron(players, speed, size);

        // Create the main Frame application window
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                Frame frame = new Frame("JTron by Example Author");
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent event) {
                        event.getWindow().dispose();
                    }
                });
                frame.setSize(800, 600);
                frame.setLayout(new BorderLayout());
                frame.add(game);
                frame.add(game.statusBar, BorderLayout.SOUTH);
                frame.setVisible(true);
                // Asked only once the frame is shown: a component that is not yet displayable
                // cannot take the focus.
                game.requestFocusInWindow();
                // Runs after setVisible so the canvas has a size when newGame() builds the grid.
                game.reset();
                game.needToRefresh = true;
            }
        });
    }
}
