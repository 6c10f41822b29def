package ixrenia.cards;

public abstract class AbstractBuildingRule implements BuildingRule {

   /** Set this to true if you want to allow multiple cards to be added at
    * once. */
   protected boolean canAddMultiple = true;

   /** Returns true if the card, top, goes on the card, on. */
   public abstract boolean goesOn(Card on, Card top);

   /** Returns true if the card can be added to empty space. */
   public abstract boolean goesInSpace(Card top);

   @Override
   public boolean canAddCard(CardStack pile, Card top) {
      if (pile.getLength() == 0) {
         return goesInSpace(top);
      } else {
         return goesOn(pile.topCard(), top);
      }
   }

   @Override
   public int canAddCards(CardStack dest, CardStack src) {
      // Returns the smallest i where the top i cards of src form a run and the deepest of them
      // fits dest. A break in the run before that, or an empty src, gives 0.
      if (this.canAddMultiple) {
         int n = src.getLength();
         for (int i = 1; i <= n; i++) {
            if (i > 1) {
               if (!this.goesOn(src.getCard(n - i), src.getCard(n - i + 1))) {
                  return 0;
               }
            }
            if (dest.getLength() == 0) {
               if (this.goesInSpace(src.getCard(n - i))) {
                  return i;
               }
            } else {
               if (this.goesOn(dest.topCard(), src.getCard(n - i))) {
                  return i;
               }
            }
         }
         return 0;
      } else {
         // Without multiple moves, only the top card is tested.
         if (src.getLength() > 0 && canAddCard(dest, src.topCard())) {
            return 1;
         } else {
            return 0;
         }
      }
   }
}
