/*
 * Allows rank 1 into an empty pile, else a same-suit card whose compareRank against the top is 1;
 * single cards only.
 */
package ixrenia.cards;

public class BuildingUpBySuits extends AbstractBuildingRule {

   public BuildingUpBySuits() {
      this.canAddMultiple = false;
   }

   @Override
   public boolean goesOn(Card on, Card top) {
      return top.sameSuit(on) && top.compareRank(on) == 1;
   }

   @Override
   public boolean goesInSpace(Card top) {
      return top.getRank() == 1;
   }
}
