package ixrenia.extras;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FizzBuzzTest {
	private static String play(String... args) throws Exception {
		return StdIO.run("", () -> FizzBuzz.main(args)).trim().replace('\n', ' ');
	}

	@Test
	public void fizzOnFivesBuzzOnSevens() throws Exception {
		// A multiple of the number or a digit equal to it counts.
		assertEquals("1 2 3 4 fizz 6 buzz 8 9 fizz 11 12 13 buzz fizz 16 buzz 18 19 fizz buzz 22 23 24 fizz 26"
			+ " buzz buzz 29 fizz 31 32 33 34 fizzbuzz 36", play("36"));
		// Nines say penhalagen and swap the two words for the numbers after them.
		assertEquals("1 2 3 4 fizz 6 buzz 8 penhalagen buzz 11 12 13 fizz buzz 16 fizz penhalagen penhalagen buzz"
			+ " fizz 22 23 24 buzz 26 fizzpenhalagen buzz penhalagen buzz 31 32 33 34 buzzfizz penhalagen",
			play("-penhalagen", "36"));
		assertEquals(100, play().split(" ").length);
	}
}
