/*
 * Unchecked exception that Klondike throws to refuse a draw or a move, with an optional reason.
 */
package ixrenia.cards;

public class CardMoveException extends RuntimeException {

   public CardMoveException() {
   }

   public CardMoveException(String s) {
      super(s);
   }
}
