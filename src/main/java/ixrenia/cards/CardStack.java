package ixrenia.cards;

import java.util.Arrays;
import java.util.Random;

/**
 * Only the first length entries of cardList are cards. The array may be larger, and entries past
 * length are left in place after removals.
 */
public class CardStack {

   private int length;
   private Card[] cardList;
   private Random shuffleGen = new Random();

   /** A 'Stack' of a known number of cards. The cards occur in order,
    * repeating every 52 cards, and are not shuffled.
    * 
    * @param size
    *           How many cards it initially has.
    */
   public CardStack(int size) {
      this.length = size;
      this.cardList = new Card[size];
      for (int i = 0; i < size; i++) {
         // Cards 0..51 repeat, so a size of 104 gives two identical unshuffled decks.
         this.cardList[i] = new Card(i % 52);
      }
   }

   /** An empty 'Stack' of cards.
    * <p>
    * Same as: CardStack(0).
    */
   public CardStack() {
      this(0);
   }

   /** A 'Stack' of Cards. This makes a copy of the Card[] passed to it, so
    * the passed array is left unchanged. */
   public CardStack(Card[] c) {
      this.cardList = Arrays.copyOf(c, c.length);
      this.length = c.length;
   }

   /** A method to get the length of a stack. */
   public int getLength() {
      return this.length;
   }

   /** A method to get the most recently pushed Card. */
   public Card topCard() {
      if (this.length == 0)
         throw new RuntimeException("No cards.");
      return this.cardList[this.length - 1];
   }

   /** Simple get. */
   public Card getCard(int i) {
      if (i < 0 || i >= this.length)
         throw new RuntimeException("Card does not exist.");
      return this.cardList[i];
   }

   /** The cards of this stack, separated by spaces. */
   @Override
   public String toString() {
      if (this.length == 0)
         return "";
      String s = this.cardList[0].toString();
      for (int i = 1; i < this.length; i++)
         s += " " + this.cardList[i].toString();
      return s;
   }

   /** Get a Card[] version of this stack. */
   public Card[] toArray() {
      return Arrays.copyOf(this.cardList, this.length);
   }

   /** Grows the cardList array if it is smaller than the given size. */
   private void setSize(int newSize) {
      // Grows to exactly newSize, so repeated addCard calls copy the array each time it is full.
      if (newSize > this.cardList.length)
         this.cardList = Arrays.copyOf(this.cardList, newSize);
   }

   /** Adds a card to the 'stack'. */
   public void addCard(Card c) {
      this.setSize(this.length + 1);
      this.cardList[this.length] = c;
      this.length++;
   }

   /** Removes a card from the 'stack'. */
   public void removeCard() {
      if (this.length == 0)
         throw new RuntimeException("No cards to remove.");
      this.length--;
   }

   /** Moves cards from one stack onto another maintaining their order. */
   public void move(CardStack dest, int n) {
      if (n < 0)
         throw new RuntimeException("Can't deal negative cards.");
      if (n > this.length)
         throw new RuntimeException("Not enough cards to deal.");
      // 0 means every card, so callers wanting a count must never pass 0.
      if (n == 0)
         n = this.length;
      dest.setSize(dest.length + n);
      // Copies the top n cards bottom-first, so their order is kept on dest.
      for (int k = 0; k < n; k++)
         dest.cardList[dest.length + k] = this.cardList[this.length - n + k];
      dest.length += n;
      this.length -= n;
   }

   /** Moves the top card from one stack onto another. */
   public void deal(CardStack dest) {
      if (this.length == 0)
         throw new RuntimeException("No card to deal.");
      dest.addCard(this.cardList[this.length - 1]);
      this.length--;
   }

   /** Deals n cards one at a time from one stack onto another, reversing
    * their order. If n is zero, deals all the cards. */
   public void deal(CardStack dest, int n) {
      if (n < 0)
         throw new RuntimeException("Can't deal negative cards.");
      if (n > this.length)
         throw new RuntimeException("Not enough cards to deal.");
      if (n == 0)
         n = this.length;
      dest.setSize(dest.length + n);
      // Takes the top card first, so the order is reversed on dest.
      for (int k = 0; k < n; k++)
         dest.cardList[dest.length + k] = this.cardList[this.length - k - 1];
      dest.length += n;
      this.length -= n;
   }

   /** Deal all the cards into an array of stacks of approximately equal
    * length */
   public void deal(CardStack[] dest) {
      this.deal(dest, 0);
   }

   /** Try to deal N cards into an array of stacks of approximately equal
    * length. If n is negative, try to deal -n*stacksLength cards. If n is
    * positive, try to deal n cards. If n is zero, try to deal all the cards.
    * Returns the number of cards dealt. */
   public int deal(CardStack[] dest, int n) {
      if (n == 0)
         n = this.length;
      else if (n < 0)
         n *= -dest.length;
      if (n > this.length)
         throw new RuntimeException("Not enough cards to deal.");
      // With an empty dest array and negative n, n has become 0, so nothing is dealt and 0 is
      // returned.
      if (n > 0 && dest.length == 0)
         throw new RuntimeException("Nowhere to deal to.");
      int cnt = 0;
      // Round robin from dest[0]: 10 cards into 7 stacks gives the first three stacks two cards
      // each.
      for (int i = 0; i < n; i++) {
         dest[cnt].addCard(this.cardList[this.length - 1]);
         this.length--;
         cnt++;
         if (cnt == dest.length)
            cnt = 0;
      }
      return n;
   }

   /** Seeds the shuffle random generator. */
   public void setSeed(long seed) {
      // The same seed and the same starting order give the same shuffle.
      this.shuffleGen.setSeed(seed);
   }

   /** Randomly rearranges the order of the cards (Fisher-Yates shuffle). */
   public void shuffle() {
      for (int i = this.length - 1; i > 0; i--) {
         // The bound i+1 lets a card stay where it is, which an unbiased shuffle needs.
         int j = this.shuffleGen.nextInt(i + 1);
         Card t = this.cardList[i];
         this.cardList[i] = this.cardList[j];
         this.cardList[j] = t;
      }
   }

   /** Partitions the p..r range around the card at r, returning its final
    * index. */
   private int partition(int p, int r, boolean aceHigh) {
      // Lomuto partition: cards ranked at or below the pivot end up left of index i.
      int x = this.cardList[r].toInt(aceHigh);
      int i = p;
      for (int j = p; j < r; j++) {
         if (this.cardList[j].toInt(aceHigh) <= x) {
            Card temp = this.cardList[i];
            this.cardList[i] = this.cardList[j];
            this.cardList[j] = temp;
            i++;
         }
      }
      Card temp = this.cardList[i];
      this.cardList[i] = this.cardList[r];
      this.cardList[r] = temp;
      return i;
   }

   private void quicksort(int p, int r, boolean aceHigh) {
      int q;
      if (r > p) {
         q = this.partition(p, r, aceHigh);
         this.quicksort(p, q - 1, aceHigh);
         this.quicksort(q + 1, r, aceHigh);
      }
   }

   /** Sort a list of Cards in ascending order, using ace low. */
   public void sort() {
      // An empty stack calls quicksort(0, -1), which does nothing.
      this.quicksort(0, this.length - 1, false);
   }

   /** Sort a list of Cards in ascending order, using ace low or high as
    * necessary. */
   public void sort(boolean aceHigh) {
      this.quicksort(0, this.length - 1, aceHigh);
   }

}
