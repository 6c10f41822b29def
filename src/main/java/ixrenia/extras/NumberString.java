package ixrenia.extras;

import java.util.Random;

/**
 * This class provides static and object-oriented methods for converting numbers to strings and
 * vice versa. It supports English, French, and German, each on the short scale or the long
 * scale, either with or without "milliard".
 *
 *
 * Static methods:
 *
 * toDigits(double d)
 *   Returns d as a string, as java.lang.Double's toString() does.
 *
 * longFromDigits(String s)
 *   Returns a long with the value of this string if it was in digit format. Ignores any
 *   non-numeric characters besides the minus, so the thousand separator is disregarded.
 *
 * toWords(long n, String language)
 *   Returns n as everyday words in the specified language. Options for language are "en", "fr",
 *   and "de". Uses the default scale of the language.
 *
 * toWords(long n, String language, int scale)
 *   Returns n as everyday words in the specified language and scale. Options for language are
 *   "en", "fr", and "de" and for scale are SHORT_SCALE, LONG_SCALE_NO_MILLIARD, and
 *   LONG_SCALE_MILLIARD.
 *
 *
 * Instance methods:
 *
 * NumberString()
 *   Initializes with the language as English and the scale as the short scale.
 *
 * NumberString(String language)
 *   Initializes with the specified language and its default scale. Available languages are
 *   "en", "fr", and "de". Throws RuntimeException if the language is invalid.
 *
 * NumberString(String language, int scale)
 *   Initializes with the specified language and scale. Throws RuntimeException if the
 *   language or the scale is invalid.
 *
 * getLanguage()
 *   Returns a 2-character string representing the language.
 *
 * getScale()
 *   Returns an int representing the scale.
 *
 * setOptions(String language)
 *   Sets the language and the scale to a default based on the language. Throws
 *   RuntimeException if the language is invalid.
 *
 * setLanguage(String language)
 *   Sets the language. Throws RuntimeException if the language is invalid.
 *
 * setScale(int scale)
 *   Sets the scale. Throws RuntimeException if the scale is invalid.
 *
 * toDigits(long n)
 *   Returns n as a string formatted for readability, using the language's thousand
 *   separator and including the minus if n is negative.
 *
 * toWords(long n)
 * toWords(double n)
 *   Returns n as everyday words in the language and scale of this object.
 *
 * longFromWords(String s)
 *   Returns the long described by English words in s.
 *
 * toRomanNumerals(long n)
 *   Returns n in Roman numerals.
 */
public class NumberString {
   /**
    * English language descriptor. The language descriptor is a simplified lowercase two-letter "ISO
    * Language code" 639-1.
    */
   public static final String ENGLISH = "en";
   /**
    * French language descriptor. The language descriptor is a simplified lowercase two-letter "ISO
    * Language code" 639-1.
    */
   public static final String FRENCH = "fr";
   /**
    * French language descriptor. The language descriptor is a simplified lowercase two-letter "ISO
    * Language code" 639-1.
    */
   public static final String FRANCAIS = "fr";
   /**
    * German language descriptor. The language descriptor is a simplified lowercase two-letter "ISO
    * Language code" 639-1.
    */
   public static final String GERMAN = "de";
   /**
    * German language descriptor. The language descriptor is a simplified lowercase two-letter "ISO
    * Language code" 639-1.
    */
   public static final String DEUTSCH = "de";

   /**
    * Value of the short scale. Causes a billion to be 10^9, a milliard 10^9, a quadrillion 10^15,
    * and so on.
    */
   public static final int SHORT_SCALE = 0;
   /**
    * Value of the long scale without milliard. Causes a billion to be 10^12, a milliard 10^9,
    * a quadrillion 10^24, and so on.
    */
   public static final int LONG_SCALE_NO_MILLIARD = 1;
   /**
    * Value of the long scale with milliard. Causes a billion to be 10^12, a milliard 10^9,
    * a quadrillion 10^24, and so on.
    */
   public static final int LONG_SCALE_MILLIARD = 2;

   private String language;

   /**
    * Mirror the language; exactly one is true once any constructor returns, since each one calls
    * setLanguage.
    */
   private boolean en = false;
   private boolean fr = false;
   private boolean de = false;

   private int scale;

   /**
    * Mirror the scale; exactly one is true after setScale.
    */
   private boolean ss = false;
   private boolean lsnm = false;
   private boolean lsm = false;

   private char thousandSep;
   private char decimalSep;

   /**
    * Initializes with the language as English and the scale as the short scale.
    */
   public NumberString() {
      this.setOptions(NumberString.ENGLISH);
   }
   /**
    * Initializes with the specified language and its default scale.
    *
    * @param language a String describing the language
    * @throws RuntimeException if the language is invalid
    */
   public NumberString(String language) {
      this.setOptions(language);
   }
   /**
    * Initializes with the specified language and scale.
    *
    * @param language a String describing the language
    * @param scale an int describing the scale
    * @throws RuntimeException if the language or the scale is invalid
    */
   public NumberString(String language, int scale) {
      this.setLanguage(language);
      this.setScale(scale);
   }

   /**
    * Returns a String representing this NumberString Object's language.
    */
   public String getLanguage() {
      return this.language;
   }
   /** Returns an int representing this NumberString Object's scale. */
   public int getScale() {
      return this.scale;
   }

   /**
    * Sets this NumberString Object to use the specified language and scale. If
    * the specified language is valid, sets both that language and its default
    * scale.
    *
    * @param language a String describing the language
    * @throws RuntimeException if the language is invalid
    */
   public void setOptions(String language) {
      int scale = 0;

      // The language is checked before anything is set, so an invalid language leaves the object
      // unchanged. A null language throws NullPointerException.
      if (language.equals(NumberString.ENGLISH)) scale = NumberString.SHORT_SCALE;
      else if (language.equals(NumberString.FRENCH)) scale = NumberString.LONG_SCALE_MILLIARD;
      else if (language.equals(NumberString.GERMAN)) scale = NumberString.LONG_SCALE_MILLIARD;
      else throw new RuntimeException("Invalid or unsupported language");

      this.setLanguage(language);
      this.setScale(scale);
   }
   /**
    * Sets the language this object uses.
    *
    * @param language a String describing the language
    * @throws RuntimeException if the language is invalid
    */
   public void setLanguage(String language) {
      // Exactly one of en, fr and de is true afterwards, and every word choice depends on this. An
      // unknown language throws before any field changes.
      if (language.equals(NumberString.ENGLISH)) {
         this.en = true;
         this.de = false;
         this.fr = false;
         this.thousandSep = ',';
         this.decimalSep = '.';
      }
      else if (language.equals(NumberString.FRENCH)) {
         this.fr = true;
         this.de = false;
         this.en = false;
         this.thousandSep = '.';
         this.decimalSep = ',';
      }
      else if (language.equals(NumberString.GERMAN)) {
         this.de = true;
         this.fr = false;
         this.en = false;
         this.thousandSep = '.';
         this.decimalSep = ',';
      }
      else throw new RuntimeException("Invalid or unsupported language");

      this.language = language;
   }
   /**
    * Sets the scale this object uses.
    *
    * @param scale an int describing the scale
    * @throws RuntimeException if the scale is invalid
    */
   public void setScale(int scale) {
      if (scale == NumberString.SHORT_SCALE) {
         this.ss = true;
         this.lsnm = false;
         this.lsm = false;
      }
      else if (scale == NumberString.LONG_SCALE_NO_MILLIARD) {
         this.ss = false;
         this.lsnm = true;
         this.lsm = false;
      }
      else if (scale == NumberString.LONG_SCALE_MILLIARD) {
         this.ss = false;
         this.lsnm = false;
         this.lsm = true;
      }
      else throw new RuntimeException("Invalid scale");

      this.scale = scale;
   }

   /**
    * Returns a String representation of the input number in digits, using the
    * thousand separator of this NumberString's language.
    *
    * @param n the number to convert
    */
   public String toDigits(long n) {
      // The loop below produces nothing for zero.
      if (n == 0) return "0";

      String ret = "";
      String minus = "";

      int digCount = 0;

      if (n < 0) {
         minus = "-";
         n *= -1;
      }

      // Builds from the lowest digit, putting the separator before every fourth digit. 1234567
      // gives "1,234,567" in English and "1.234.567" in French or German. Long.MIN_VALUE stays
      // negative when negated, so the loop runs until n is zero and drops each digit's sign.
      while (n != 0) {
         if (digCount == 3) {
            ret = (thousandSep + ret);

            // The digit added below is the first of the new group.
            digCount = 1;
         }
         else digCount++;

         ret = Math.abs((int) (n % 10)) + ret;

         n /= 10;
      }

      return minus + ret;
   }
   /**
    * Returns the number as digits. Should not be expected to do anything potentially fancy.
    */
   public static String toDigits(double n) {
      return Double.toString(n);
   }
   /**
    * Returns a long equal to the digits in the given string. Characters other than
    * digits and the minus are ignored; each minus flips the sign.
    */
   public static long longFromDigits(String n) {
      // Digits are appended in order and everything else is dropped, so "1.234,5" gives 12345. The
      // sign is applied once at the end: "-5" and "5-" both give -5, and "--5" gives 5. A value
      // above the range of long wraps silently.
      long ret = 0;
      long positiveMarker = 1;

      for (int i = 0; i < n.length(); i++) {
         switch (n.charAt(i)) {
            case '0':
               ret *= 10;
               break;
            case '1':
               ret *= 10;

               ret += 1;
               break;
            case '2':
               ret *= 10;

               ret += 2;
               break;
            case '3':
               ret *= 10;

               ret += 3;
               break;
            case '4':
               ret *= 10;

               ret += 4;
               break;
            case '5':
               ret *= 10;

               ret += 5;
               break;
            case '6':
               ret *= 10;

               ret += 6;
               break;
            case '7':
               ret *= 10;

               ret += 7;
               break;
            case '8':
               ret *= 10;

               ret += 8;
               break;
            case '9':
               ret *= 10;

               ret += 9;
               break;
            case '-':
               positiveMarker *= -1;
               break;
            default:
               // Do nothing if the character is something else we don't have
               // handling for.
               break;
         }
      }

      return positiveMarker * ret;
   }

   /**
    * Returns a String representation of the input number, in the language this
    * NumberString is set up to convert numbers into.
    *
    * @param n the number to convert
    */
   public String toWords(long n) {
      String ret = "";
      String minus = "";
      String word = "";
      String units = "";

      int digPart;
      // Power of ten of the group currently being read.
      int digCount = 0;
      // Number of digits in the current group.
      int exp;
      // True if the previously added group was the lowest two digits;
      // English puts "and" in front of them.
      boolean last = false;

      // The loop below produces nothing for zero, so it is named here.
      if (n == 0) return (en ? "zero" : fr ? "zéro" : de ? "null" : "");

      if (n < 0) {
         minus = (en ? "minus " : fr ? "moins " : de ? "minus " : "");

         n *= -1;
      }

      // Groups are taken from the lowest digits up: two digits, then the hundreds digit, then
      // three digits for thousands, then three digits per step, or six on the long scale without
      // milliard. In English 1,234,567 gives "one million, two hundred and thirty-four thousand,
      // five hundred and sixty-seven". As in toDigits, the loop runs until n is zero and drops each
      // group's sign, since Long.MIN_VALUE stays negative when negated.
      while (n != 0) {
         if (digCount == 0) {
            exp = 2;
         }
         else if (digCount == 2) {
            exp = 1;
         }
         else if (digCount == 3) {
            exp = 3;
         }
         else if (this.lsnm) {
            exp = 6;
         }
         else {
            exp = 3;
         }

         units = getGroupName(digCount);

         digPart = Math.abs((int) (n % (long) Math.pow(10, exp)));

         n /= (long) Math.pow(10, exp);

         // A group of zeroes adds no words.
         if (digPart > 0) {
            word = getWordsPart(digPart) + units;

            if (ret.equals("")) {
               ret = word;
            }
            else {
               if (last) {
                  ret = word + (en ? " and " : fr ? " "   : de ? ""  : "") + ret;
               }
               else {
                  // Between larger groups English and French put a comma; German joins the words
                  // directly.
                  ret = word + (en ? ", "    : fr ? ", " : de ? ""  : "") + ret;
               }
            }

            // Only nonzero groups update this flag, so "and" still links to the lowest digits
            // across skipped zero groups. For 1,000,005 this gives "one million and five".
            last = digCount == 0;
         }

         digCount += exp;
      }

      return (minus + ret);
   }
   /**
    * Returns a String representation of the input number, in the specified
    * language and on that language's default scale.
    *
    * @param n the number to convert
    * @param language a String describing the language
    */
   public static String toWords(long n, String language) {
      NumberString ns = new NumberString(language);

      return ns.toWords(n);
   }
   /**
    * Returns a String representation of the input number, in the specified
    * language and on the specified scale.
    *
    * @param n the number to convert
    * @param language a String describing the language
    * @param scale an int describing the scale
    */
   public static String toWords(long n, String language, int scale) {
      NumberString ns = new NumberString(language, scale);

      return ns.toWords(n);
   }
   /**
    * Returns a String representation of the input number, in the language this
    * NumberString is set up to convert numbers into. Digits after the decimal
    * point are read one at a time.
    *
    * @param n the number to convert
    */
   public String toWords(double n) {
      String ret = "";
      String minus = "";
      String word = "";
      String units = "";

      int digPart = 0;
      // Number of digits in the current group.
      int exp;
      // True if the previously added group was the lowest two digits of the
      // integer part; English puts "and" in front of them.
      boolean last = false;
      // The words from the point on, once read. The integer words joined to them take a space, not
      // a comma, even when the lowest two digits are zero and add no words.
      String fraction = "";

      // -0.0 compares equal to 0.0, so negative zero also reads as zero.
      if (n == 0.0) return (en ? "zero" : fr ? "zéro" : de ? "null" : "");

      if (n < 0) {
         minus = (en || de ? "minus " : fr ? "moins " : "");

         n *= -1;
      }

      // Checked before Double.toString, whose "Infinity" and "NaN" could not be parsed into digits
      // below.
      if (Double.isInfinite(n)) {
         return (minus + (en ? "infinity" : fr ? "infinité" : de ? "<translate:de:infinity>" : ""));
      }
      if (Double.isNaN(n)) {
         return (en ? "not a number" : fr ? "pas un nombre" : de ? "keine Zahl" : "");
      }

      String splitDouble = Double.toString(n);
      String mantissa;
      String powerOfTen;

      // Double.toString uses "E" notation for magnitudes below 10^-3 or from 10^7 up. Otherwise
      // the exponent is zero.
      if (splitDouble.matches(".*E.*")) {
         mantissa = splitDouble.split("E")[0];
         powerOfTen = splitDouble.split("E")[1];
      }
      else {
         mantissa = splitDouble;
         powerOfTen = "0";
      }

      // The significant digits as a whole number, and the power of ten of
      // its last digit.
      long sig = Long.parseLong(mantissa.replace(".", ""));
      // The last mantissa digit sits at 10^(E part minus digits after the point). For "1234.5"
      // that is 0 + (1 - 6 + 4) = -1, so sig 12345 ends at 10^-1. For "1.2345E10" it is 10 + (1 -
      // 6 + 1) = 6, so sig 12345 ends at 10^6.
      long exponent = Long.parseLong(powerOfTen) +
         (1 - mantissa.length() + mantissa.indexOf("."));

      // Drops trailing zeros so that "100.0" becomes sig 1 at 10^2 instead of reading "point
      // zero". A finite nonzero n always leaves a nonzero digit, so this ends.
      while (sig % 10 == 0) {
         sig /= 10;

         exponent++;
      }

      // Power of ten of the group currently being read.
      int digCount = (int) exponent;

      // The loop below starts groups only on certain powers, so the lowest digit is moved down
      // onto one and the first group read is multiplied by shift to keep the value; scaling sig
      // itself could overflow. A value at 10^1, such as sig 5 for fifty, is read as 50 at 10^0.
      int shift = 1;

      if (digCount == 1) {
         shift = 10;

         digCount = 0;
      }
      else if (digCount > 3) {
         // On the long scale without milliard, a start above 10^6 is aligned to a multiple of six.
         // Exponent 8 gives shift 100 starting at 10^6.
         if (lsnm && (digCount > 6)) {
            shift = (int) Math.pow(10, digCount%6);

            digCount -= digCount%6;
         }
         else {
            // Otherwise the start is aligned to a multiple of three. Exponent 7 on the short scale
            // gives shift 10 starting at 10^6.
            shift = (int) Math.pow(10, digCount%3);

            digCount -= digCount%3;
         }
      }

      // Reads sig from its lowest digit upward. Digits after the point are read one at a time, and
      // zeros among them are spoken.
      while (sig > 0) {
         if (digCount < 0) {
            exp = 1;
         }
         else if (digCount == 0) {
            exp = 2;
         }
         else if (digCount == 2) {
            exp = 1;
         }
         else if (digCount == 3) {
            exp = 3;
         }
         else if (lsnm) {
            exp = 6;
         }
         else {
            exp = 3;
         }

         units = getGroupName(digCount);

         digPart = (int) (sig % ((int) Math.pow(10, exp) / shift)) * shift;

         // A group of zeroes in the integer part adds no words; after the
         // point every digit is read.
         if (digPart > 0 || digCount < 0) {
            word = getWordsPart(digPart) + units;

            if (ret.equals("")) {
               ret = word;
            }
            else {
               if (last) {
                  ret = word + (en ? " and " : fr ? " "   : de ? ""  : "") + ret;
               }
               else {
                  ret = word + (digCount <= 0 || ret.equals(fraction) ?
                                (!en && !fr && !de ? "" : " ") : (en || fr ? ", " : "")) + ret;
               }
            }

            last = digCount == 0;
         }

         // Prepended right after the tenths digit, so "point" lands between the integer words and
         // the decimals. For 2.5 this gives "two point five".
         if (digCount == -1) {
            ret = (en ? "point " : fr ? "virgule " : de ? "komma " : "") + ret;
            fraction = ret;
         }

         sig /= (int) Math.pow(10, exp) / shift;
         shift = 1;

         digCount += exp;
      }

      // The loop stopped exactly at the point, so the value is below one and has no integer words.
      // For 0.5 this gives "zero point five".
      if (digCount == 0) {
         ret = (en ? "zero " : fr ? "zéro " : de ? "null " : "") + ret;
      }
      else if (digCount < 0) {
         ret = (en ? "zero point <" + getWordsPart(-digCount) + " zeros> " :
                fr ? "zéro virgule <" + getWordsPart(-digCount) + " zéros> " :
                de ? "null komma <" + getWordsPart(-digCount) + " Nullen> " : "") + ret;
      }

      return (minus + ret);
   }

   /**
    * Returns words for 0 to 999,999. Values of 1000 and up come only from the six-digit groups of
    * the long scale without milliard. The caller adds the group name.
    */
   private String getWordsPart(int n) {
      int thousands = n / 1000;
      int hundreds = n / 100 % 10;
      int tenun = n % 100;
      int tens = n / 10 % 10;
      int units = n % 10;

      String ret = "";

      // If there's anything in the thousands, then we have to call
      // upon ourselves for the part above it.
      if (thousands > 0) {
         // The part above a thousand is at most 999 and is read recursively. For 12,345 this gives
         // "twelve thousand, three hundred and forty-five" in English.
         ret = getWordsPart(thousands) + (en ? " thousand" : fr ? " mille" : de ?  "tausend" : "");

         if (hundreds > 0) {
            ret += (!en && !fr ? "" : de ? "" : ", ") + getWordsPart(hundreds) + (en ? " hundred" : fr ? " cent" : de ? "hundert" : "");
         }
         if (tenun > 0) {
            ret += (en ? " and " : fr ? " "   : de ? "" : "") + getWordsPart(tenun);
         }
      }
      else if (hundreds > 0) {
         ret = getWordsPart(hundreds) + (en ? " hundred" : fr ? " cent" : de ? "hundert" : "");

         if (tenun > 0) {
            ret += (en ? " and " : fr ? " "   : de ? "" : "") + getWordsPart(tenun);
         }
      }
      else if (tens > 1) {
         switch (tens) {
            case 2:
               ret = (en ? "twenty" : fr ? "vingt" : de ? "zwanzig" : "");
               break;
            case 3:
               ret = (en ? "thirty" : fr ? "trente" : de ? "dreißig" : "");
               break;
            case 4:
               ret = (en ? "forty" : fr ? "quarante" : de ? "vierzig" : "");
               break;
            case 5:
               ret = (en ? "fifty" : fr ? "cinquante" : de ? "fünfzig" : "");
               break;
            case 6:
               ret = (en ? "sixty" : fr ? "soixante" : de ? "sechzig" : "");
               break;
            case 7:
               ret = (en ? "seventy" : fr ? "soixante" : de ? "siebzig" : "");

               // French counts 70 to 79 as sixty plus 10 to 19. Adding 10 turns the ones part into
               // a teen, so 75 gives "soixante-quinze".
               if (fr) units += 10;

               break;
            case 8:
               ret = (en ? "eighty"  : fr ? "quatre-vingt" : de ? "achtzig" : "");
               break;
            case 9:
               ret = (en ? "ninety"  : fr ? "quatre-vingt" : de ? "neunzig" : "");

               // Likewise 90 to 99 are eighty plus 10 to 19, so 90 gives "quatre-vingt-dix".
               if (fr) units += 10;

               break;
         }

         if (units > 0) {
            if (en) {
               ret += "-" + getWordsPart(units);
            }
            else if (fr) {
               // Only a ones part of exactly 1 takes "-et-". For example, 21 gives "vingt-et-un".
               ret += (units == 1 ? "-et-" : "-") + getWordsPart(units);
            }
            else if (de) {
               // German puts the ones before the tens, so 21 gives "einundzwanzig".
               ret = getWordsPart(units) + "und" + ret;
            }
         }
      }
      else {
         // Reached only for 0 to 19. The branches above take everything with a hundreds digit or a
         // tens digit of 2 or more.
         switch (n) {
            case 0:
               ret = (en ? "zero"     : fr ? "zéro"    : de ? "null"    : "");
               break;
            case 1:
               ret = (en ? "one"      : fr ? "un"      : de ? "ein"     : "");
               break;
            case 2:
               ret = (en ? "two"      : fr ? "deux"    : de ? "zwei"    : "");
               break;
            case 3:
               ret = (en ? "three"    : fr ? "trois"   : de ? "drei"    : "");
               break;
            case 4:
               ret = (en ? "four"     : fr ? "quatre"  : de ? "vier"    : "");
               break;
            case 5:
               ret = (en ? "five"     : fr ? "cinq"    : de ? "fünf"    : "");
               break;
            case 6:
               ret = (en ? "six"      : fr ? "six"     : de ? "sechs"   : "");
               break;
            case 7:
               ret = (en ? "seven"    : fr ? "sept"    : de ? "sieben"  : "");
               break;
            case 8:
               ret = (en ? "eight"    : fr ? "huit"    : de ? "acht"    : "");
               break;
            case 9:
               ret = (en ? "nine"     : fr ? "neuf"    : de ? "neun"    : "");
               break;
            case 10:
               ret = (en ? "ten"      : fr ? "dix"     : de ? "zehn"    : "");
               break;
            case 11:
               ret = (en ? "eleven"   : fr ? "onze"    : de ? "elf"     : "");
               break;
            case 12:
               ret = (en ? "twelve"   : fr ? "douze"   : de ? "zwölf"   : "");
               break;
            case 13:
               ret = (en ? "thirteen" : fr ? "treize"  : de ? "dreizehn" : "");
               break;
            case 14:
               ret = (en ? "fourteen" : fr ? "quatorze": de ? "vierzehn" : "");
               break;
            case 15:
               ret = (en ? "fifteen"  : fr ? "quinze"  : de ? "fünfzehn" : "");
               break;
            case 16:
               ret = (en ? "sixteen"  : fr ? "seize"   : de ? "sechzehn" : "");
               break;
            case 17:
               ret = (en ? "seventeen": fr ? "dix-sept": de ? "siebzehn" : "");
               break;
            case 18:
               ret = (en ? "eighteen" : fr ? "dix-huit": de ? "achtzehn" : "");
               break;
            case 19:
               ret = (en ? "nineteen" : fr ? "dix-neuf": de ? "neunzehn" : "");
               break;
            default:
               ret = (en ? "zero"     : fr ? "zéro"    : de ? "null"    : "");
               break;
         }
      }

      return ret;
   }

   /**
    * Returns the name of the group whose lowest digit is at 10^digCount. Fractional and unit
    * groups get no name. On the short scale the prefix number is digCount / 3 - 1, so 10^9 gives
    * 2, "billion". On the long scales it is digCount / 6, so 10^12 gives 2, "billion".
    */
   private String getGroupName(int digCount) {
      if (digCount <= 0) {
         return ("");
      }
      else if (digCount == 2) {
         return (en ? " hundred" : fr ? " cent" : de ? "hundert" : "");
      }
      else if (digCount == 3) {
         return (en ? " thousand" : fr ? " mille" : de ? "tausend" : "");
      }
      else {
         // German group names are joined to the preceding word without a space.
         StringBuilder ret = new StringBuilder(en || fr ? " " : "");
         int exp = ss ? digCount / 3 - 1 : digCount / 6;

         ret.append(getLatinPrefix(exp));
         ret.append("illi");

         // On the long scale with milliard, the odd thousands are "-ard".
         if (lsm && (digCount % 6 == 3)) {
            // For 10^15, 15 / 6 = 2 and 15 % 6 = 3, giving "billiard". For 10^9 the result is
            // "milliard".
            ret.append(en ? "ard" : fr ? "ards" : de ? "arden" : "");
         }
         else {
            ret.append(en ? "on" : fr ? "ons" : de ? "onen" : "");
         }

         return ret.toString();
      }
   }

   /**
    * Returns the Latin stem for the count in names such as "trillion". Counts of 100 or more come
    * back as the number in angle brackets. Units 7 and 9 take "m" before "vigint" and "n"
    * otherwise, so 27 gives "septemvigint".
    */
   private String getLatinPrefix(int power) {
      int hunds = (power / 100);
      int tens  = (power / 10)%10;
      int units = power%10;

      String ret = "";

      if (hunds > 0) {
         return ("<" + power + ">");
      }

      switch (tens) {
         case 0:
            switch (units) {
               case 0:
                  return "";
               case 1:
                  return "m";
               case 2:
                  return "b";
               case 3:
                  return "tr";
               case 4:
                  return "quadr";
               case 5:
                  return "quint";
               case 6:
                  return "sext";
               case 7:
                  return "sept";
               case 8:
                  return "oct";
               case 9:
                  return "non";
            }
            break;
         case 1:
            switch (units) {
               case 0:
                  return "dec";
               case 1:
                  return "undec";
               case 2:
                  return "dodec";
               case 3:
                  return "tredec";
               case 4:
                  return "quattourdec";
               case 5:
                  return "quindec";
               case 6:
                  return "sexdec";
               case 7:
                  return "septendec";
               case 8:
                  return "octodec";
               case 9:
                  return "novemdec";
            }
            break;
         case 2:
            ret = "vigint";
            break;
         case 3:
            ret = "trigint";
            break;
         case 4:
            ret = "quadragint";
            break;
         case 5:
            ret = "quinquagint";
            break;
         case 6:
            ret = "sexagint";
            break;
         case 7:
            ret = "septuagint";
            break;
         case 8:
            ret = "octogint";
            break;
         case 9:
            ret = "nonagint";
            break;
      }

      switch(units) {
         case 1:
            ret = "un" + ret;
            break;
         case 2:
            ret = "duo" + ret;
            break;
         case 3:
            ret = "tres" + ret;
            break;
         case 4:
            ret = "quattuor" + ret;
            break;
         case 5:
            ret = "quinqua" + ret;
            break;
         case 6:
            ret = "ses" + ret;
            break;
         case 7:
            ret = "septe" + (tens == 2 ? "m" : "n") + ret;
            break;
         case 8:
            ret = "octo" + ret;
            break;
         case 9:
            ret = "nove" + (tens == 2 ? "m" : "n") + ret;
            break;
      }

      return ret;
   }

   /**
    * Parses English number words. The text is lowercased and spaces are removed. Any character
    * that starts no known word is skipped singly, so hyphens and digits are ignored. Each "minus"
    * flips the sign. Longer words are tested before shorter words they begin with ("sixteen" and
    * "sixty" before "six"), so the order of the tests matters.
    */
   public long longFromWords(String s) {
      String workString = s.toLowerCase().replace(" ", "");

      int sign = 1;

      // Sum of the groups already closed by a large-number word such as "million".
      long closedGroups = 0;
      // Value read up to the last "thousand" of the current group.
      long thousands = 0;
      // Value read since the last "thousand" or large-number word.
      long current = 0;

      int i = 0;

      while (i < workString.length()) {
         if (workString.startsWith("and", i)) {
            i += 3;
         }
         else if (workString.startsWith("minus", i)) {
            sign *= -1;
            i += 5;
         }
         else if (workString.startsWith("ten", i)) {
            current += 10;

            i += 3;
         }
         else if (workString.startsWith("eleven", i)) {
            current += 11;

            i += 6;
         }
         else if (workString.startsWith("twelve", i)) {
            current += 12;

            i += 6;
         }
         else if (workString.startsWith("thirteen", i)) {
            current += 13;

            i += 8;
         }
         else if (workString.startsWith("fourteen", i)) {
            current += 14;

            i += 8;
         }
         else if (workString.startsWith("fifteen", i)) {
            current += 15;

            i += 7;
         }
         else if (workString.startsWith("sixteen", i)) {
            current += 16;

            i += 7;
         }
         else if (workString.startsWith("seventeen", i)) {
            current += 17;

            i += 9;
         }
         else if (workString.startsWith("eighteen", i)) {
            current += 18;

            i += 8;
         }
         else if (workString.startsWith("nineteen", i)) {
            current += 19;

            i += 8;
         }
         else if (workString.startsWith("twenty", i)) {
            current += 20;

            i += 6;
         }
         else if (workString.startsWith("thirty", i)) {
            current += 30;

            i += 6;
         }
         else if (workString.startsWith("forty", i)) {
            current += 40;

            i += 5;
         }
         else if (workString.startsWith("fifty", i)) {
            current += 50;

            i += 5;
         }
         else if (workString.startsWith("sixty", i)) {
            current += 60;

            i += 5;
         }
         else if (workString.startsWith("seventy", i)) {
            current += 70;

            i += 7;
         }
         else if (workString.startsWith("eighty", i)) {
            current += 80;

            i += 6;
         }
         else if (workString.startsWith("ninety", i)) {
            current += 90;

            i += 6;
         }
         else if (workString.startsWith("one", i)) {
            current += 1;

            i += 3;
         }
         else if (workString.startsWith("two", i)) {
            current += 2;

            i += 3;
         }
         else if (workString.startsWith("three", i)) {
            current += 3;

            i += 5;
         }
         else if (workString.startsWith("four", i)) {
            current += 4;

            i += 4;
         }
         else if (workString.startsWith("five", i)) {
            current += 5;

            i += 4;
         }
         else if (workString.startsWith("six", i)) {
            current += 6;

            i += 3;
         }
         else if (workString.startsWith("seven", i)) {
            current += 7;

            i += 5;
         }
         else if (workString.startsWith("eight", i)) {
            current += 8;

            i += 5;
         }
         else if (workString.startsWith("nine", i)) {
            current += 9;

            i += 4;
         }
         else if (workString.startsWith("zero", i)) {
            i += 4;
         }
         else if (workString.startsWith("hundred", i)) {
            // Multiplies everything since the last thousand or large-number word, so "twenty one
            // hundred" gives 2,100.
            current *= 100;

            i += 7;
         }
         else if (workString.startsWith("thousand", i)) {
            // Closes the count read so far in this group, so "five hundred thousand" gives
            // 500,000. A repeated "thousand" multiplies again.
            thousands = (thousands + current) * 1000;
            current = 0;

            i += 8;
         }
         else {
            // Power of a thousand named by a large-number word.
            int power = 0;

            if (workString.startsWith("million", i)) {
               power = 2;
               i += 7;
            }
            else if (workString.startsWith("milliard", i)) {
               power = 3;
               i += 8;
            }
            else if (workString.startsWith("billion", i)) {
               // Only the "-illion" words from "billion" up depend on the scale. The "-illiard"
               // words keep their long-scale values.
               power = ss ? 3 : 4;
               i += 7;
            }
            else if (workString.startsWith("billiard", i)) {
               power = 5;
               i += 8;
            }
            else if (workString.startsWith("trillion", i)) {
               power = ss ? 4 : 6;
               i += 8;
            }
            else if (workString.startsWith("trilliard", i)) {
               power = 7;
               i += 9;
            }
            else if (workString.startsWith("quadrillion", i)) {
               power = ss ? 5 : 8;
               i += 11;
            }
            else if (workString.startsWith("quadrilliard", i)) {
               power = 9;
               i += 12;
            }
            else if (workString.startsWith("quintillion", i)) {
               power = ss ? 6 : 10;
               i += 11;
            }

            if (power > 0) {
               long multiplier = 1;

               // 1000 to a power above 6 exceeds the range of long, and Java multiplication wraps
               // without an error.
               for (int j = 0; j < power; j++) {
                  multiplier *= 1000;
               }

               // For "two million three hundred thousand five", 2 is closed at a million, then
               // 300,000 is held in thousands and 5 in current, giving 2,300,005. In "one million
               // million" the second word meets an empty group and multiplies the closed 1,000,000
               // again, giving 10^12.
               long group = thousands + current;

               // A large-number word with no count before it multiplies
               // everything read so far.
               closedGroups = group == 0 ? closedGroups * multiplier : closedGroups + group * multiplier;
               current = 0;
               thousands = 0;
            }
            else i++;
         }
      }

      return sign * (closedGroups + thousands + current);
   }

   /**
    * Returns n in Roman numerals; each thousand is written as an M.
    */
   public String toRomanNumerals(long n) {
      // Zero and negative values give an empty string, since every digit switch then falls to its
      // default.
      StringBuilder rn = new StringBuilder();

      for (int i = 0; i < (int)(n / 1000); i++) {
         rn.append("M");
      }

      switch ((int)(n / 100) % 10) {
         case 1:
            rn.append("C");
            break;
         case 2:
            rn.append("CC");
            break;
         case 3:
            rn.append("CCC");
            break;
         case 4:
            rn.append("CD");
            break;
         case 5:
            rn.append("D");
            break;
         case 6:
            rn.append("DC");
            break;
         case 7:
            rn.append("DCC");
            break;
         case 8:
            rn.append("DCCC");
            break;
         case 9:
            rn.append("CM");
            break;
         default:
            break;
      }

      switch ((int)(n / 10) % 10) {
         case 1:
            rn.append("X");
            break;
         case 2:
            rn.append("XX");
            break;
         case 3:
            rn.append("XXX");
            break;
         case 4:
            rn.append("XL");
            break;
         case 5:
            rn.append("L");
            break;
         case 6:
            rn.append("LX");
            break;
         case 7:
            rn.append("LXX");
            break;
         case 8:
            rn.append("LXXX");
            break;
         case 9:
            rn.append("XC");
            break;
         default:
            break;
      }

      switch ((int) n % 10) {
         case 1:
            rn.append("I");
            break;
         case 2:
            rn.append("II");
            break;
         case 3:
            rn.append("III");
            break;
         case 4:
            rn.append("IV");
            break;
         case 5:
            rn.append("V");
            break;
         case 6:
            rn.append("VI");
            break;
         case 7:
            rn.append("VII");
            break;
         case 8:
            rn.append("VIII");
            break;
         case 9:
            rn.append("IX");
            break;
         default:
            break;
      }

      return rn.toString();
   }

   /**
    * Options are applied in the order given. A later number option replaces an earlier one. -p
    * parses with the scale set so far, so "-l -p ..." and "-p ... -l" can differ. Without a number
    * option a random long is shown.
    */
   public static void main(String[] args) {
      Random r = new Random();

      long n = r.nextLong();
      double d = 0.0;
      boolean isDouble = false;

      int i;

      NumberString nus = new NumberString();

      for (i = 0; i < args.length; i++) {
         if (args[i].equals("-n")) {
            isDouble = false;

            i++;

            n = longFromDigits(args[i]);
         }
         else if (args[i].equals("-d")) {
            isDouble = true;

            i++;

            d = Double.parseDouble(args[i]);
         }
         else if (args[i].equals("-p")) {
            isDouble = false;

            i++;

            n = nus.longFromWords(args[i]);
         }
         else if (args[i].equals("-nr")) {
            isDouble = false;

            n = r.nextLong();
         }
         else if (args[i].equals("-dr")) {
            isDouble = true;

            // Any 64-bit pattern is used, so the value may be NaN, an infinity or subnormal.
            d = Double.longBitsToDouble(r.nextLong());
         }
         else if (args[i].equals("-en")) {
            nus.setLanguage(NumberString.ENGLISH);
         }
         else if (args[i].equals("-fr")) {
            nus.setLanguage(NumberString.FRENCH);
         }
         else if (args[i].equals("-de")) {
            nus.setLanguage(NumberString.GERMAN);
         }
         else if (args[i].equals("-s")) {
            nus.setScale(NumberString.SHORT_SCALE);
         }
         else if (args[i].equals("-l")) {
            nus.setScale(NumberString.LONG_SCALE_NO_MILLIARD);
         }
         else if (args[i].equals("-m")) {
            nus.setScale(NumberString.LONG_SCALE_MILLIARD);
         }
         else if (args[i].equals("-h") || args[i].equals("--help")) {
            System.out.println("ixrenia.extras.NumberString -- " +
                               "converts numbers to and from strings.");

            System.out.println("Usage:  java ixrenia.extras.NumberString " +
                               "[options...]");
            System.out.println("Creates a number and attempts to output " +
                               "it as digits and words.");
            System.out.println("");
            System.out.println("Options: ");

            System.out.println("  -n n  Sets the number to the integer n.");
            System.out.println("  -d d  Sets the number to the real value d.");
            System.out.println("  -p s  Sets the number to the integer obtained " +
                               "by parsing the string s. Currently only " +
                               "valid if the language is English.");
            System.out.println("  -nr   Sets the number to a random integer.");
            System.out.println("  -dr   Sets the number to a random real value.");

            System.out.println("  -en   Sets the language to English.");
            System.out.println("  -fr   Sets the language to " +
                               "French/Francais.");
            System.out.println("  -de   Sets the language to German/" +
                               "Deutsch.");

            System.out.println("  -s    Sets the scale to the short scale.");
            System.out.println("  -l    Sets the scale to the long scale " +
                               "(no milliard).");
            System.out.println("  -m    Sets the scale to the long scale " +
                               "with milliard.");

            System.out.println("  -h");
            System.out.println("  --help");
            System.out.println("        Print this help and exit.");

            return;
         }
      }

      if (isDouble) {
         System.out.println(toDigits(d));

         System.out.println(nus.toWords(d));
      }
      else {
         System.out.println(nus.toDigits(n));

         System.out.println(nus.toWords(n));

         // Roman numerals are printed only for 1 to 9999.
         if ((n > 0) && (n < 10000)) {
            System.out.println(nus.toRomanNumerals(n));
         }
      }
   }
}
