package ixrenia.cards;

/** Builds cards and stacks from text such as "KD 7H 6S" for the tests. */
final class Cards {

   private Cards() {
   }

   /** "TH" is the ten of hearts. */
   static Card card(String text) {
      return new Card(13 * "CDHS".indexOf(text.charAt(1))
         + "A23456789TJQK".indexOf(text.charAt(0)));
   }

   /** The cards bottom first, so the last one is the top card. */
   static CardStack stack(String text) {
      CardStack s = new CardStack();
      for (String t : text.trim().split(" +")) {
         if (!t.isEmpty()) {
            s.addCard(card(t));
         }
      }
      return s;
   }
}
