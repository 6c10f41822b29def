package ixrenia.cards;

/**
 * A playing card. Index 0-51 runs through the suits clubs, diamonds, hearts and spades, 13 cards
 * each from ace to king, so index 13 is the ace of diamonds.
 */
public class Card {

   private static final String RANKS = "A23456789TJQK";
   private static final String SUITS = "CDHS";

   private int suit;
   private int rank;

   /** The card with the given index, 0-51. */
   public Card(int i) {
      this.suit = i / 13;
      this.rank = i % 13 + 1;
   }

   /** The rank, from 1 (ace) to 13 (king). */
   public int getRank() {
      return this.rank;
   }

   /** Is this card the same suit as the other? */
   public boolean sameSuit(Card other) {
      return this.suit == other.suit;
   }

   /** Is this card the same colour as the other? Diamonds and hearts are red. */
   public boolean sameColour(Card other) {
      return this.isRed() == other.isRed();
   }

   private boolean isRed() {
      return this.suit == 1 || this.suit == 2;
   }

   /** This card's rank less the other's, so a two on an ace gives 1. */
   public int compareRank(Card other) {
      return this.rank - other.rank;
   }

   /** A key that orders cards by rank, then by suit. With aceHigh the ace
    * ranks above the king. */
   public int toInt(boolean aceHigh) {
      int r = (aceHigh && this.rank == 1) ? 14 : this.rank;
      return 4 * r + this.suit;
   }

   /** Rank then suit, as two characters: "TH" is the ten of hearts. */
   @Override
   public String toString() {
      return "" + RANKS.charAt(this.rank - 1) + SUITS.charAt(this.suit);
   }
}
