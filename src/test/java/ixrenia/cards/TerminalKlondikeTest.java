package ixrenia.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * TerminalKlondike reads a stdin reader made when the class loads, so each run gets a JVM of its
 * own, fed and read through pipes as a user's terminal would be.
 */
public class TerminalKlondikeTest {

   private static List<String> run(String input, String... args) throws Exception {
      String classes = Paths.get(TerminalKlondike.class.getProtectionDomain().getCodeSource()
         .getLocation().toURI()).toString();
      List<String> cmd = new ArrayList<>(Arrays.asList(
         Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classes,
         TerminalKlondike.class.getName()));
      cmd.addAll(Arrays.asList(args));
      Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
      try (OutputStream in = p.getOutputStream()) {
         in.write(input.getBytes(StandardCharsets.UTF_8));
      }
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      assertEquals(out, 0, p.waitFor());
      return Arrays.asList(out.split("\\R"));
   }

   @Test
   public void helpOrAGameOfDrawBadMoveBadInputAndQuit() throws Exception {
      List<String> help = run("", "-h");
      assertTrue(help.contains("  q     Quit the game."));
      assertFalse(help.toString().contains("##"));

      List<String> game = run("d\n18\nx\nq\n");
      // A board at the start and one after the draw: stock, deepest visible waste card, four
      // empty foundations, then the first tableau row.
      String top = "## [A2-9TJQK][CDHS]    -- -- -- -- ";
      assertEquals(2, game.stream().filter(l -> l.matches(top)).count());
      assertEquals(2, game.stream().filter(l -> l.matches("[A2-9TJQK][CDHS] (## ){6}")).count());
      assertEquals(Arrays.asList("Invalid move:", "To location does not exist.",
         "Bad input from \"x\"", "Bye Bye."), game.subList(game.size() - 4, game.size()));
      // End of input without q ends the game normally too.
      run("d\n");
   }
}
