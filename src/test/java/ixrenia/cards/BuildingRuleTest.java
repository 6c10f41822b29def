/*
 * Checks the building rules of solitaire piles, with stacks and cards named by two-character
 * strings as in Card.toString; canAddCard tests one card, and canAddCards counts how many cards
 * from the end of a run can move on together.
 */
package ixrenia.cards;

import static ixrenia.cards.Cards.card;
import static ixrenia.cards.Cards.stack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BuildingRuleTest {

   @Test
   public void foundationsBuildUpInSuitFromTheAceOneCardAtATime() {
      BuildingRule up = new BuildingUpBySuits();
      assertTrue(up.canAddCard(stack(""), card("AD")));
      assertFalse(up.canAddCard(stack(""), card("2D")));
      assertTrue(up.canAddCard(stack("AD"), card("2D")));
      assertFalse(up.canAddCard(stack("AD"), card("2H")));
      assertFalse(up.canAddCard(stack("AD"), card("3D")));
      // Only the top card is offered, even when the card under it would fit.
      assertEquals(1, up.canAddCards(stack("AD"), stack("3S 2D")));
      assertEquals(0, up.canAddCards(stack(""), stack("AS 2S")));
   }

   @Test
   public void tableauBuildsDownInAlternatingColours() {
      BuildingRule down = new BuildingDownByAlternatingColours();
      assertTrue(down.canAddCard(stack("7S"), card("6H")));
      // Red on red is refused even one rank lower.
      assertFalse(down.canAddCard(stack("7H"), card("6D")));
      assertFalse(down.canAddCard(stack("7S"), card("5H")));
      assertFalse(down.canAddCard(stack("7S"), card("8H")));
      assertTrue(down.canAddCard(stack(""), card("4C")));
      // With true an empty pile takes only a king.
      BuildingRule kings = new BuildingDownByAlternatingColours(true);
      assertTrue(kings.canAddCard(stack(""), card("KD")));
      assertFalse(kings.canAddCard(stack(""), card("QD")));
   }

   @Test
   public void canAddCardsFindsHowMuchOfTheRunFits() {
      BuildingRule kings = new BuildingDownByAlternatingColours(true);
      CardStack run = stack("2C KD 7H 6S 5D");
      // Only the last three form an alternating run whose first card, 7H, fits on 8C; KD breaks
      // it.
      assertEquals(3, kings.canAddCards(stack("8C"), run));
      assertEquals(1, kings.canAddCards(stack("6C"), run));
      assertEquals(0, kings.canAddCards(stack("9C"), run));
      // 7H fits on 8C, but 6H on 7H breaks the run, and neither 6H nor 5S fits on 8C.
      assertEquals(0, kings.canAddCards(stack("8C"), stack("7H 6H 5S")));
      assertEquals(3, kings.canAddCards(stack(""), stack("KD QS JH")));
      assertEquals(0, kings.canAddCards(stack("8C"), stack("")));
   }
}
