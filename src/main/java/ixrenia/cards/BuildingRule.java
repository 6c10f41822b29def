package ixrenia.cards;

/**
 * A 0 from canAddCards must be checked before CardStack.move, where 0 means all cards.
 */
public interface BuildingRule {

   /** Can card be added to stack? */
   boolean canAddCard(CardStack stack, Card card);

   /** Can cards from source be added (in one move) to destination?
    *  Returns the number of cards that can be added, 0 if cannot do the
    *  whole move. */
   int canAddCards(CardStack destination, CardStack source);
}
