/*
 * Tests CardStack's moving, dealing, sorting and seeded shuffling by comparing the text toString
 * gives, bottom card first. Each new CardStack(n) in these tests holds the clubs from the ace up,
 * so positions can be read straight from the expected strings.
 */
package ixrenia.cards;

import static ixrenia.cards.Cards.stack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CardStackTest {

   @Test
   public void moveKeepsOrderAndDealReversesIt() {
      CardStack src = new CardStack(6);
      CardStack moved = new CardStack();
      // move takes the top two cards as one block, so 5C stays under 6C in the target.
      src.move(moved, 2);
      assertEquals("5C 6C", moved.toString());
      CardStack dealt = new CardStack();
      // deal moves one card at a time, so 4C, the top of what is left, lands first and 3C goes on
      // it, reversing their order.
      src.deal(dealt, 2);
      assertEquals("4C 3C", dealt.toString());
      assertEquals("AC 2C", src.toString());
   }

   @Test
   public void dealToPilesGoesRoundFromTheFirstPile() {
      CardStack src = new CardStack(10);
      CardStack[] piles = { new CardStack(), new CardStack(), new CardStack() };
      // Cards go out from the top, one per pile in turn: TC to pile 0, 9C to pile 1, 8C to pile 2,
      // then 7C back to pile 0. With -2 the test expects two cards per pile, six in all, leaving
      // four.
      assertEquals(6, src.deal(piles, -2));
      assertEquals("TC 7C", piles[0].toString());
      assertEquals("9C 6C", piles[1].toString());
      assertEquals("8C 5C", piles[2].toString());
      assertEquals("AC 2C 3C 4C", src.toString());
   }

   @Test
   public void sortOrdersByRankThenSuitWithAceLowOrHigh() {
      CardStack s = stack("KS AH 2C TD AC 2S");
      s.sort();
      assertEquals("AC AH 2C 2S TD KS", s.toString());
      // With true the aces sort after the kings, still by suit within a rank.
      s.sort(true);
      assertEquals("2C 2S TD KS AC AH", s.toString());
   }

   @Test
   public void sameSeedGivesSameShuffle() {
      CardStack a = new CardStack(52);
      CardStack b = new CardStack(52);
      a.setSeed(2024);
      b.setSeed(2024);
      a.shuffle();
      b.shuffle();
      assertEquals(a.toString(), b.toString());
      // The seeded shuffle must also change the order from a fresh deck.
      assertNotEquals(new CardStack(52).toString(), a.toString());
      // Still the whole deck: sorted, it matches a sorted fresh deck.
      CardStack fresh = new CardStack(52);
      fresh.sort();
      a.sort();
      assertEquals(fresh.toString(), a.toString());
   }
}
