package ixrenia.cards;

public class BuildingDownByAlternatingColours extends AbstractBuildingRule {

   /** Is it true that only kings can be moved into empty spaces? */
   private boolean startsWithKing;

   /** Create a standard BuildingDownByAlternatingColours rule. */
   public BuildingDownByAlternatingColours() {
      this(false);
   }

   /** Create a customised BuildingDownByAlternatingColours rule. */
   public BuildingDownByAlternatingColours(boolean startsWithKing) {
      this.startsWithKing = startsWithKing;
      this.canAddMultiple = true;
   }

   @Override
   public boolean goesOn(Card on, Card top) {
      // Needs opposite colours, and compareRank must report exactly -1.
      return !top.sameColour(on) && top.compareRank(on) == -1;
   }

   @Override
   public boolean goesInSpace(Card top) {
      // With startsWithKing false any card may fill an empty pile; with it true only rank 13 may.
      return !this.startsWithKing || top.getRank() == 13;
   }
}
