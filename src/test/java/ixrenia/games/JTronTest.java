package ixrenia.games;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class JTronTest {

    private static void press(JTron game, int key) {
        game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void keysSteerAndTheFirstCrashEndsTheRound() {
        // A frame time this long keeps the game thread asleep, so the test steps by itself.
        JTron game = new JTron(2, 1000000, 10);
        // Until the thread's first check of the state is past, it could step on its own.
        while (game.gameThread.getState() != Thread.State.TIMED_WAITING) {
            Thread.yield();
        }
        game.setSize(100, 100);
        game.reset();
        press(game, KeyEvent.VK_W);
        assertEquals(JTron.GameState.READY, game.gameState);
        press(game, KeyEvent.VK_DOWN);
        assertEquals(JTron.GameState.RUNNING, game.gameState);
        // Player 1 heads north from row 5 and player 2 south from row 5: player 2 reaches the
        // bottom edge of the 10 rows first.
        int steps = 0;
        while (game.gameState == JTron.GameState.RUNNING) {
            game.step();
            steps++;
        }
        assertEquals(5, steps);
        assertEquals(JTron.GameState.ENDED, game.gameState);
        assertFalse(game.player[0].crashed);
        assertTrue(game.player[1].crashed);
        assertEquals("Player 1: 1", game.scoreLabel[0].getText());
        assertEquals("Player 2: 0", game.scoreLabel[1].getText());
    }

    @Test
    public void resizingAsksForTheBackgroundToBeRepainted() {
        JTron game = new JTron(2, 1000000, 10);
        game.needToRefresh = false;
        game.dispatchEvent(new ComponentEvent(game, ComponentEvent.COMPONENT_RESIZED));
        assertTrue(game.needToRefresh);
    }

    @Test
    public void paintShowsThePlayersAtTheStart() {
        JTron game = new JTron(2, 1000000, 10);
        game.setSize(100, 100);
        game.reset();
        BufferedImage shot = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        game.paint(shot.createGraphics());
        Point p = game.player[1].position;
        assertEquals(JTron.COL_PLAYER[1].getRGB(), shot.getRGB(p.x * 10 + 5, p.y * 10 + 5));
    }
}
