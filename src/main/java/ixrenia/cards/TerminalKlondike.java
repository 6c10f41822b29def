/*
 * Plays Klondike in a terminal: main prints help and returns if any argument is -h or --help,
 * otherwise builds one shared Klondike, shows the board and enters the input loop. The loop reads
 * standard input a line at a time and walks each line character by character, so one line such as
 * "d 13 d" can hold several commands. Each command calls draw or move on the shared game, and show
 * reads the game only through its getters, rebuilding the whole layout. The board is redrawn once
 * per line, and the redraw is skipped when any command printed a message instead of acting.
 */
package ixrenia.cards;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TerminalKlondike {

   private TerminalKlondike() {
   }

   private static BufferedReader stdin = new BufferedReader(
      new InputStreamReader(System.in));

   private static Klondike game;

   public static void main(String[] args) throws IOException {
      if (args.length > 0) {
         for (String arg : args) {
            if (arg.equals("-h") || arg.equals("--help")) {
               System.out
                  .println("ixrenia.cards.TerminalKlondike -- play Klondike in a terminal.");
               System.out
                  .println("Usage:  java ixrenia.cards.TerminalKlondike [-h|--help]");
               System.out
                  .println("If -h or --help is given, print this help and exit, otherwise play a game of solitare.");
               System.out.println("Commands:");
               System.out
                  .println("  d     Draw cards (3 at a time) from the deck.");
               System.out
                  .println("  nm    (where n and m are digits from 0 to 7)");
               System.out
                  .println("        Move a card or cards from the postion n to position m. Positions 1-7 are the piles in the tableau from left to right. n=0 means move from the wastepile. m=0 means move to the foundations.");
               System.out.println("  q     Quit the game.");
               return;
            }
         }
      }
      game = new Klondike();
      show();
      theMainLoop();
   }

   /** Displays the board. */
   private static void show() {
      System.out.println();
      System.out.println();
      // ## means the stock still has cards, OO means it is empty but a recycle remains, and XX
      // means it is empty with none left, so d would fail.
      String line = ((game.deckLength() == 0) ? ((game.drawsLeft() == 0) ? "XX "
         : "OO ")
         : "## ");
      Card[] waste = game.visibleWaste();
      if (waste.length == 0) {
         line += "--    ";
      } else {
         // visibleWaste runs from the oldest visible card up to the playable top one, so this
         // first row shows the oldest.
         line += waste[0] + "    ";
      }
      for (int i = 0; i < 4; i++) {
         Card f = game.foundationTopCard(i);
         if (f == null) {
            line += "-- ";
         } else {
            line += f + " ";
         }
      }
      System.out.println(line);
      // The other visible waste cards go on the next two rows, indented, with blank lines when
      // absent so the tableau always starts at the same row.
      for (int i = 1; i < 3; i++) {
         if (waste.length < i + 1) {
            System.out.println();
         } else {
            System.out.println("   " + waste[i]);
         }
      }
      System.out.println();
      Card[][] tableau = new Card[7][];
      int maxHeight = 0;
      for (int i = 0; i < 7; i++) {
         tableau[i] = game.tableauCards(i);
         // Face-down cards count toward a column's height because they are drawn as ## above its
         // face-up cards.
         int heightHere = game.faceDownLength(i) + tableau[i].length;
         if (heightHere > maxHeight) {
            maxHeight = heightHere;
         }
      }
      for (int row = 0; row < maxHeight; row++) {
         line = "";
         for (int col = 0; col < 7; col++) {
            if (game.faceDownLength(col) > row) {
               line += "## ";
            } else if (game.faceDownLength(col) + tableau[col].length > row) {
               // Subtracting the face-down count turns the screen row into a face-up index: with 2
               // face-down cards, row 3 shows face-up card 1.
               line += tableau[col][row - game.faceDownLength(col)] + " ";
            } else {
               line += "   ";
            }
         }
         System.out.println(line);
      }
      if (game.won()) {
         System.out.println("Congratulations, you win!");
      }
   }

   private static void theMainLoop() throws IOException {
      String line = "";
      SPLIT_COMMAND_LINE: while (true) {
         line = stdin.readLine();
         // End of input ends the game as q does, without the farewell.
         if (line == null)
            return;
         boolean shouldBeShown = true;
         for (int pos = 0; pos < line.length(); pos++) {
            // Spaces only separate commands and are skipped.
            if (line.charAt(pos) == ' ') {
            } else if (line.charAt(pos) == 'd' || line.charAt(pos) == '/') {
               try {
                  game.draw();
               } catch (CardMoveException e) {
                  System.out.println("Sorry, no draws left.");
                  shouldBeShown = false;
               }
            } else if (line.charAt(pos) == '*') {
               System.out.println("TODO - put all available cards up.");
               shouldBeShown = false;
            } else if (line.charAt(pos) == 'n') {
               System.out.println("TODO - start new game.");
               shouldBeShown = false;
            } else if (line.charAt(pos) == 'q') {
               System.out.println("Bye Bye.");
               return;
            } else if (line.charAt(pos) >= '0' && line.charAt(pos) <= '7') {
               try {
                  // A move needs two characters. If the line ends after the first, substring
                  // throws; a non-digit second character makes parseInt throw. Either case lands
                  // in the outer catch.
                  int from = Integer.parseInt(line.substring(pos, pos + 1));
                  int to = Integer.parseInt(line.substring(pos + 1, pos + 2));
                  // Skips the second digit so it is not read again as a new command.
                  pos++;
                  try {
                     game.move(from, to);
                  } catch (Exception e) {
                     System.out.println("Invalid move:");
                     System.out.println(e.getMessage());
                     shouldBeShown = false;
                  }
               } catch (Exception e) {
                  System.out
                     .println("Bad input from \"" + line.substring(pos) + "\"");
                  // Drops the rest of the line and skips the redraw, though earlier commands on
                  // the line have already changed the game.
                  continue SPLIT_COMMAND_LINE;
               }
            } else {
               System.out.println("Bad input from \"" + line.substring(pos)
                  + "\"");
               continue SPLIT_COMMAND_LINE;
            }
         }
         if (shouldBeShown)
            show();
      }
   }
}
