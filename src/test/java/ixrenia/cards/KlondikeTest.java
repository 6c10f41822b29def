/*
 * Plays Klondike through its public calls and checks the board after each: building and carrying
 * runs between tableau piles, playing an ace from the waste, refusing illegal moves with nothing
 * changed, and drawing three with two recycles. move takes tableau piles numbered from 1, while 0
 * is the waste as a source and a foundation as a target. The board helper flattens everything
 * visible into one string, so a refused move can be checked by comparing strings.
 */
package ixrenia.cards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

/** Klondike deals at random, so some tests deal until the position they need comes up. */
public class KlondikeTest {

   /**
    * Caps how many random deals a searching test tries before it fails.
    */
   private static final int DEALS = 1000;

   /**
    * Deck length, the visible waste, the four foundation tops, then for each of the seven piles
    * its face-down count and its face-up cards.
    */
   private static String board(Klondike g) {
      StringBuilder b = new StringBuilder(g.deckLength() + Arrays.toString(g.visibleWaste()));
      for (int i = 0; i < 4; i++) {
         b.append(' ').append(g.foundationTopCard(i));
      }
      for (int i = 0; i < 7; i++) {
         b.append(' ').append(g.faceDownLength(i)).append(Arrays.toString(g.tableauCards(i)));
      }
      return b.toString();
   }

   /**
    * True when top may be placed on on: the colours differ and compareRank gives -1, so top is one
    * rank lower, as a red six on a black seven.
    */
   private static boolean buildsOn(Card top, Card on) {
      return !top.sameColour(on) && top.compareRank(on) == -1;
   }

   @Test
   public void tableauMovesCarryRunsAndTurnUpFaceDownCards() {
      for (int deal = 0; deal < DEALS; deal++) {
         Klondike g = new Klondike();
         // Indexed by pile number as move takes it, so slot 0 is unused.
         Card[] shown = new Card[8];
         for (int p = 1; p <= 7; p++) {
            // At the start each pile shows one face-up card, at index 0.
            shown[p] = g.tableauCards(p - 1)[0];
         }
         // Piles a and b have face-down cards, and a's card goes on b's, which goes on c's.
         for (int a = 2; a <= 7; a++) {
            for (int b = 2; b <= 7; b++) {
               for (int c = 1; c <= 7; c++) {
                  if (buildsOn(shown[a], shown[b]) && buildsOn(shown[b], shown[c])) {
                     g.move(a, b);
                     assertArrayEquals(new Card[] { shown[b], shown[a] }, g.tableauCards(b - 1));
                     // Pile a started with a - 1 face-down cards; moving its only face-up card
                     // turns one up, so pile 4 is left with 2 face down and 1 face up.
                     assertEquals(a - 2, g.faceDownLength(a - 1));
                     assertEquals(1, g.tableauCards(a - 1).length);
                     // The second move carries the two-card run of b and a together onto c.
                     g.move(b, c);
                     assertArrayEquals(new Card[] { shown[c], shown[b], shown[a] },
                        g.tableauCards(c - 1));
                     assertEquals(b - 2, g.faceDownLength(b - 1));
                     assertEquals(1, g.tableauCards(b - 1).length);
                     return;
                  }
               }
            }
         }
      }
      fail("No deal had a run to build and move.");
   }

   @Test
   public void playingAnAceFromTheWasteShowsTheCardUnderIt() {
      for (int deal = 0; deal < DEALS; deal++) {
         Klondike g = new Klondike();
         while (g.deckLength() > 0) {
            Card[] waste = g.visibleWaste();
            // Index 2 is the top, playable card of the three shown, and rank 1 is an ace.
            if (waste[2].getRank() == 1) {
               g.move(0, 0);
               assertSame(waste[2], g.foundationTopCard(0));
               // After the ace leaves, only the two cards beneath it are shown.
               assertArrayEquals(new Card[] { waste[0], waste[1] }, g.visibleWaste());
               return;
            }
            g.draw();
         }
      }
      fail("No deal turned up an ace.");
   }

   @Test
   public void refusedMovesLeaveTheBoardAlone() {
      Klondike g = new Klondike();
      String before = board(g);
      // There are only four aces, so one of the first five piles shows another card.
      int notAce = 1;
      while (g.tableauCards(notAce - 1)[0].getRank() == 1) {
         notAce++;
      }
      try {
         // Moving a non-ace to a foundation must throw CardMoveException; the board string is then
         // compared to prove nothing moved.
         g.move(notAce, 0);
         fail("Only an ace starts a foundation.");
      } catch (CardMoveException e) {
         assertEquals(before, board(g));
      }
      // At most two cards take pile 1's card, so one of the other six piles refuses it.
      Card moving = g.tableauCards(0)[0];
      int to = 2;
      while (buildsOn(moving, g.tableauCards(to - 1)[0])) {
         to++;
      }
      try {
         g.move(1, to);
         fail(moving + " went onto " + g.tableauCards(to - 1)[0]);
      } catch (CardMoveException e) {
         assertEquals(before, board(g));
      }
   }

   @Test
   public void drawTurnsThreeAndTheWasteIsRecycledTwice() {
      // A new game already shows three waste cards, and 21 remain in the deck, so seven draws of
      // three empty it.
      Klondike g = new Klondike();
      String firstThree = Arrays.toString(g.visibleWaste());
      for (int left = 1; left >= 0; left--) {
         for (int i = 0; i < 7; i++) {
            g.draw();
         }
         assertEquals(0, g.deckLength());
         // Drawing from an empty deck recycles the waste: the deck holds 21 again, the same first
         // three show, and drawsLeft drops by one.
         g.draw();
         assertEquals(left, g.drawsLeft());
         assertEquals(21, g.deckLength());
         assertEquals(firstThree, Arrays.toString(g.visibleWaste()));
      }
      for (int i = 0; i < 7; i++) {
         g.draw();
      }
      try {
         // With no recycles left, a draw on an empty deck throws.
         g.draw();
         fail("Drew after the last recycle.");
      } catch (CardMoveException e) {
         assertEquals(0, g.drawsLeft());
      }
   }
}
