/*
 * Tests NumberString's conversion of integers and doubles to words in English, French and German,
 * on the short scale and on the long scale with and without milliard. It also checks parsing back
 * from words and from grouped digits, Roman numerals, and the command-line main, whose output is
 * captured through StdIO.
 */
package ixrenia.extras;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberStringWordsTest {
	private static final int S = NumberString.SHORT_SCALE;
	private static final int L = NumberString.LONG_SCALE_NO_MILLIARD;
	private static final int M = NumberString.LONG_SCALE_MILLIARD;
	/**
	 * Powers of ten as long, so products such as 9 × E15 × 1000 = 9e18 stay within long range.
	 */
	private static final long E9 = 1000000000L, E12 = E9 * 1000, E15 = E12 * 1000;

	private static String main(String... args) throws Exception {
		return StdIO.run("", () -> NumberString.main(args));
	}

	@Test
	public void mainPrintsDigitsWordsAndRoman() throws Exception {
		// -n reads "1,999" with its grouping comma and prints digits, English words and a Roman
		// numeral.
		assertEquals("1,999\none thousand, nine hundred and ninety-nine\nMCMXCIX\n", main("-n", "1,999"));
		// Options apply in order, so -p reads "billion" on the long scale set before it.
		assertEquals("1,000,000,000,000\none billion\n", main("-l", "-p", "one billion"));
		// -fr switches to French and -d reads the value as a decimal.
		assertEquals("-0.5\nmoins zéro virgule cinq\n", main("-fr", "-d", "-0.5"));
	}

	@Test
	public void english() {
		NumberString en = new NumberString();
		assertEquals("zero", en.toWords(0));
		assertEquals("thirteen", en.toWords(13));
		assertEquals("one hundred and one", en.toWords(101));
		assertEquals("minus forty-two", en.toWords(-42));
		// "and" comes before a last group under a hundred, even after a thousand.
		assertEquals("twelve thousand and ninety", en.toWords(12090));
		assertEquals("one million, two hundred and thirty-four thousand, five hundred and sixty-seven",
			en.toWords(1234567));
	}

	@Test
	public void french() {
		NumberString fr = new NumberString(NumberString.FRENCH);
		assertEquals("zéro", fr.toWords(0));
		assertEquals("seize", fr.toWords(16));
		// 41 takes "et" between its words, while 91 below does not.
		assertEquals("quarante-et-un", fr.toWords(41));
		// 70 to 99 count on from sixty and from four twenties; 91 takes no "et".
		assertEquals("soixante-quinze", fr.toWords(75));
		assertEquals("quatre-vingt-onze", fr.toWords(91));
		assertEquals("quatre-vingt-dix-neuf", fr.toWords(99));
		assertEquals("deux cent trente-quatre", fr.toWords(234));
		assertEquals("deux mille trente-quatre", fr.toWords(2034));
		assertEquals("trois cent mille", fr.toWords(300000));
		assertEquals("moins dix-sept", fr.toWords(-17));
	}

	@Test
	public void german() {
		NumberString de = new NumberString(NumberString.GERMAN);
		assertEquals("null", de.toWords(0));
		assertEquals("siebzehn", de.toWords(17));
		assertEquals("einundzwanzig", de.toWords(21));
		assertEquals("dreißig", de.toWords(30));
		// German joins all parts into one word, with "eintausend" for the thousand.
		assertEquals("eintausendneunhundertneunundneunzig", de.toWords(1999));
		assertEquals("dreihunderttausend", de.toWords(300000));
		assertEquals("minus fünf", de.toWords(-5));
	}

	@Test
	public void scales() {
		// English defaults to the short scale, so 1e9 is a billion; L writes it as a thousand
		// million and M as a milliard.
		assertEquals("one billion and five", NumberString.toWords(E9 + 5, "en"));
		assertEquals("one thousand million and five", NumberString.toWords(E9 + 5, "en", L));
		assertEquals("one milliard and five", NumberString.toWords(E9 + 5, "en", M));
		assertEquals("one trillion", NumberString.toWords(E12, "en", S));
		assertEquals("one billion", NumberString.toWords(E12, "en", L));
		assertEquals("one quadrillion", NumberString.toWords(E15, "en", S));
		assertEquals("one thousand billion", NumberString.toWords(E15, "en", L));
		assertEquals("one billiard", NumberString.toWords(E15, "en", M));
		assertEquals("nine quintillion", NumberString.toWords(9 * E15 * 1000, "en"));
		// French defaults to the long scale with milliard.
		assertEquals("trois milliards", NumberString.toWords(3 * E9, "fr"));
		assertEquals("trois mille millions", NumberString.toWords(3 * E9, "fr", L));
		// Forcing the short scale on French makes 3e9 "billions".
		assertEquals("trois billions", NumberString.toWords(3 * E9, "fr", S));
		assertEquals("deux billiards", NumberString.toWords(2 * E15, "fr"));
		assertEquals("deux trillions", NumberString.toWords(2 * E15 * 1000, "fr"));
	}

	@Test
	public void decimals() {
		NumberString en = new NumberString();
		assertEquals("zero point five", en.toWords(0.5));
		assertEquals("minus three point two five", en.toWords(-3.25));
		assertEquals("one point zero five", en.toWords(1.05));
		assertEquals("one hundred and twenty-one point five", en.toWords(121.5));
		assertEquals("twelve million, three hundred and forty-five thousand, six hundred and seventy-eight"
			+ " point nine", en.toWords(12345678.9));
		// Values beyond long range are still written out.
		assertEquals("one hundred quintillion", en.toWords(1e20));
		assertEquals("minus infinity", en.toWords(Double.NEGATIVE_INFINITY));
		assertEquals("not a number", en.toWords(Double.NaN));
		assertEquals("two thousand million", new NumberString("en", L).toWords(2e9));
		// The double reads as 9.9e24 + 1e11: nine quadrillion is 9e24 on the long scale, 9e23 is
		// nine hundred thousand trillion, and 1e11 is one hundred thousand million.
		assertEquals("nine quadrillion, nine hundred thousand trillion, one hundred thousand million",
			new NumberString("en", L).toWords(9.9000000000001e24));
		// A double with no fraction gets no "point" part.
		assertEquals("one million, two hundred and thirty-four thousand, five hundred and sixty-seven",
			new NumberString("en", L).toWords(1234567.0));
		assertEquals("deux virgule cinq", new NumberString(NumberString.FRENCH).toWords(2.5));
	}

	@Test
	public void fromWords() {
		NumberString s = new NumberString(), l = new NumberString("en", L);
		assertEquals(-1234567, s.longFromWords(
			"minus one million, two hundred and thirty-four thousand, five hundred and sixty-seven"));
		// Parsed as twenty-one times a hundred, that is 2100.
		assertEquals(2100, s.longFromWords("twenty one hundred"));
		// Words without "and" or commas parse too.
		assertEquals(1176, s.longFromWords("one thousand one hundred seventy-six"));
		assertEquals(E9 + 5, s.longFromWords("one billion and five"));
		// The scale without milliard still reads "milliard" as 1e9.
		assertEquals(3 * E9, l.longFromWords("three milliard"));
		// Every number comes back from its own words, on each scale.
		for (int scale = S; scale <= M; scale++) {
			NumberString ns = new NumberString("en", scale);
			// n runs 0, 7, 28, 91 and so on, each three times the last plus seven, staying below
			// 1e17; each value is also checked negated.
			for (long n = 0; n < 1e17; n = n * 3 + 7) {
				assertEquals(n, ns.longFromWords(ns.toWords(n)));
				assertEquals(-n, ns.longFromWords(ns.toWords(-n)));
			}
		}
	}

	@Test
	public void digitsAndRoman() {
		NumberString en = new NumberString();
		assertEquals("-1,234,567", en.toDigits(-1234567));
		// German groups thousands with a dot.
		assertEquals("1.000", new NumberString(NumberString.GERMAN).toDigits(1000));
		// Both the dot and the comma are dropped, giving -12345.
		assertEquals(-12345, NumberString.longFromDigits("-1.234,5"));
		assertEquals("MCMXCIX", en.toRomanNumerals(1999));
		// 3888 gives the longest numeral in the usual range.
		assertEquals("MMMDCCCLXXXVIII", en.toRomanNumerals(3888));
		assertEquals("XLIV", en.toRomanNumerals(44));
	}
}
