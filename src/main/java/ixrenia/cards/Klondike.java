package ixrenia.cards;

public class Klondike {

   /** The face down and face up parts of the tableau piles, and the
    * foundations. */
   private CardStack faceDown[] = new CardStack[7];
   private CardStack tableau[] = new CardStack[7];
   private CardStack foundation[] = new CardStack[4];

   /** Cards to be drawn from, waste for cards drawn, showWaste is the number
    * of cards face up in this pile (0-3). 'drawsLeft' is the number of times
    * we can put waste back into stock. That is, 2 at the beginning (0 after
    * the second time). */
   private CardStack deck;
   /**
    * showWaste never exceeds the waste length; visibleWaste reads that many cards from the waste
    * top.
    */
   private int showWaste;
   private CardStack waste;
   private int drawsLeft;
   private int[] cardsHome = new int[4];

   private BuildingRule tableauRule;
   private BuildingRule foundationRule;

   public Klondike() {
      this.tableauRule = new BuildingDownByAlternatingColours(true);
      this.foundationRule = new BuildingUpBySuits();
      this.showWaste = 0;
      this.waste = new CardStack();
      this.drawsLeft = 2;
      for (int i = 0; i < 7; i++) {
         this.faceDown[i] = new CardStack();
         this.tableau[i] = new CardStack();
         if (i < 4)
            this.foundation[i] = new CardStack();
      }
      this.deck = new CardStack(52);
      this.deck.shuffle();
      // Pile i gets i face-down cards, 21 in all, and pile 0 gets none.
      for (int i = 1; i < 7; i++) {
         this.deck.deal(this.faceDown[i], i);
      }
      // One face-up card per pile, leaving 24 in the stock before the first draw.
      this.deck.deal(this.tableau, -1);
      this.draw();
   }

   /** Have we won? (Are the foundation piles all 13 cards high?). */
   public boolean won() {
      for (int i = 0; i < 4; i++) {
         if (this.foundation[i].getLength() != 13) {
            return false;
         }
      }
      return true;
   }

   /** Gets the top card of a foundation. */
   public Card foundationTopCard(int i) {
      if (i < 0 || i >= 4) {
         throw new RuntimeException("Foundation pile does not exist.");
      }
      if (this.foundation[i].getLength() == 0) {
         // null marks an empty foundation, and the display relies on it.
         return null;
      }
      return this.foundation[i].topCard();
   }

   /** Gets the length of a turned over pile. */
   public int faceDownLength(int i) {
      if (i < 0 || i >= 7) {
         throw new RuntimeException("Tableau column does not exist.");
      }
      return this.faceDown[i].getLength();
   }

   /** Gets the tableau pile. */
   public Card[] tableauCards(int i) {
      if (i < 0 || i >= 7) {
         throw new RuntimeException("Tableau pile does not exist.");
      }
      return this.tableau[i].toArray();
   }

   /** Gets the length of the deck. */
   public int deckLength() {
      return this.deck.getLength();
   }

   /** Returns the visible waste cards as a Card[]. */
   public Card[] visibleWaste() {
      Card[] c = new Card[this.showWaste];
      for (int i = 0; i < this.showWaste; i++) {
         c[i] = this.waste.getCard(this.waste.getLength() - this.showWaste + i);
      }
      return c;
   }

   /** Return the number of 'recycles' left in this game. */
   public int drawsLeft() {
      return this.drawsLeft;
   }

   /** Turn up to three cards in the stock over. When there are no cards
    * left, turn the waste pile over and use up one of the remaining
    * recycles. */
   public void draw() {
      switch (this.deck.getLength()) {
         case 0:
            if (this.drawsLeft == 0) {
               throw new CardMoveException("No draws left.");
            }
            // If the waste is also empty, a recycle is still used and nothing is turned.
            this.showWaste = 0;
            this.drawsLeft--;
            // Dealing back reverses the waste, so the first card drawn is on top of the stock
            // again.
            this.waste.deal(this.deck, 0);
            this.deck.deal(this.waste, this.deck.getLength() < 3 ? this.deck
               .getLength() : 3);
            this.showWaste = this.waste.getLength();
            break;
         case 1:
         case 2:
            this.showWaste = this.deck.getLength();
            this.deck.deal(this.waste, 0);
            break;
         default:
            this.showWaste = 3;
            // deal reverses the three, so the third card turned becomes the playable waste top.
            this.deck.deal(this.waste, 3);
            break;
      }
   }

   /** Interface method to move cards from one pile to another.
    * <p>
    * 0=Waste, 1-7=Tableau[i-1]
    * 
    * @param from
    *           A number representing which pile to take cards from.
    * @param to
    *           A number representing which pile to lay cards on.
    */
   public void move(int from, int to) {
      CardStack source;
      CardStack dest;
      if (from == 0) {
         source = this.waste;
      } else if (from >= 1 && from <= 7) {
         source = this.tableau[from - 1];
      } else {
         throw new RuntimeException("From location does not exist.");
      }
      if (source.getLength() == 0) {
         throw new CardMoveException("No cards to move.");
      }
      Card top = source.topCard();
      int cards = 1;
      if (to == 0) {
         int j = 0;
         // Aces go to the first empty foundation.
         while (j < 4
            && !this.foundationRule.canAddCard(this.foundation[j], top)) {
            j++;
         }
         if (j == 4) {
            throw new CardMoveException(
               "This card cannot be moved to the foundations yet.");
         }
         dest = this.foundation[j];
      } else if (to >= 1 && to <= 7) {
         dest = this.tableau[to - 1];
         if (from == 0) {
            if (!this.tableauRule.canAddCard(dest, top)) {
               throw new CardMoveException(
                  "This card does not go on this pile.");
            }
         } else {
            // Tableau to tableau may move a run, and canAddCards picks its length.
            cards = tableauRule.canAddCards(dest, source);
            if (cards == 0) {
               throw new CardMoveException("This pile cannot move there.");
            }
         }
      } else {
         throw new RuntimeException("To location does not exist.");
      }

      // cards is at least 1 here; 0 would make move take the whole source pile.
      source.move(dest, cards);

      /* Tidy up. */
      if (from == 0) {
         // Keeping showWaste at 1 lets the next waste card show once the last visible one is
         // played.
         if (this.showWaste > 1) {
            this.showWaste--;
         }
         if (this.waste.getLength() == 0) {
            this.showWaste = 0;
         }
      } else if (from >= 1 && from <= 7 && this.tableau[from - 1].getLength() == 0
         && this.faceDown[from - 1].getLength() > 0) {
         // Turns up one face-down card when a tableau pile is emptied.
         this.faceDown[from - 1].deal(this.tableau[from - 1]);
      }
   }

}
