package ixrenia.util;

import java.util.HashMap;
import java.util.Map;

public class GetOpt {
	/*
	 * Argument specification values:
	 *   ARGUMENT_ILLEGAL: No argument follows this option.
	 *   ARGUMENT_REQUIRED: An argument must always follow this option.
	 *   ARGUMENT_OPTIONAL: An argument can, but need not, follow this option.
	 */
	private static final int ARGUMENT_ILLEGAL = 0;
	private static final int ARGUMENT_OPTIONAL = 1;
	private static final int ARGUMENT_REQUIRED = 2;
	
	/*
	 * Structure holding long option specifications:
	 *   shortOpt: Optional short option ('-' if none).
	 *   argumentSpec: One of ILLEGAL/OPTIONAL/REQUIRED.
	 */
	private class LongOptSpec {
		char shortOpt = '-';
		int argumentSpec = ARGUMENT_ILLEGAL;
	}
	
	/*
	 * Option: regardless of type, the name of the current option,
	 * useful for reporting a bad option. For long options this is
	 * the name as parsed from the argument.
	 */
	public String option = null;
	/*
	 * Option argument: the argument provided to the current option, or null.
	 */
	public String optionArg = null;
	/*
	 * Current option index. When everything's done, optionIndex will be argv.length.
	 */
	public int optionIndex = 0;
	
	private Map<Character, Integer> shortOpts = new HashMap<Character, Integer>();
	private Map<String, LongOptSpec> longOpts = new HashMap<String, LongOptSpec>();
	
	private int optionPos = 0;
	
	public GetOpt() {
	}
	
	public GetOpt(String optionString) {
		addOptions(optionString);
	}
	
	private void readOptionString(String optionString, boolean add) {
		int i = 0;
		while (i < optionString.length()) {
			// Option string format: "a" is a flag, "a:" takes a required argument, "a?" an
			// optional one, "-name" declares a long option and "--xname" a long option with short
			// form x.
			if (optionString.charAt(i) == ' ') {
				// Skip spaces
				++i;
			} else if (optionString.charAt(i) == '-') {
				// Long option
				++i;
				if (i >= optionString.length()) {
					throw new IllegalArgumentException("Invalid long option specification.");
				}
				LongOptSpec spec = new LongOptSpec();
				/*
				 * If the '-' is doubled (i.e. '--'), the character following it
				 * is the option's short option. Otherwise there is no short option.
				 */
				if (optionString.charAt(i) == '-') {
					++i;
					if (i >= optionString.length()) {
						throw new IllegalArgumentException("Invalid long option specification.");
					}
					spec.shortOpt = optionString.charAt(i);
					
					++i;
				}
				/*
				 * The name runs until a ':' or '?' or ' ' (or end of line); ':' and '?'
				 * give the argument specification.
				 */
				int j = i;
				while (j < optionString.length()) {
					switch (optionString.charAt(j)) {
					case ' ':
						break;
					case ':':
						spec.argumentSpec = ARGUMENT_REQUIRED;
						break;
					case '?':
						spec.argumentSpec = ARGUMENT_OPTIONAL;
						break;
					default:
						++j;
						continue;
					}
					break;
				}
				if (j == i) {
					/*
					 * Long option name was empty.
					 */
					throw new IllegalArgumentException("Invalid long option specification.");
				}
				if (add) {
					longOpts.put(optionString.substring(i, j), spec);
				} else {
					longOpts.remove(optionString.substring(i, j));
				}
				// Skips the terminator too, so in "-name: b" the ':' is not read again as a short
				// option.
				i = j + 1;
			} else {
				/*
				 * Assume it's a single character, followed by an argument specification.
				 */
				char c = optionString.charAt(i);
				int argumentSpec = ARGUMENT_ILLEGAL;
				++i;
				if (i < optionString.length()) {
					switch (optionString.charAt(i)) {
					case ':':
						argumentSpec = ARGUMENT_REQUIRED;
						++i;
						break;
					case '?':
						argumentSpec = ARGUMENT_OPTIONAL;
						++i;
						break;
					}
				}
				if (add) {
					shortOpts.put(c, argumentSpec);
				} else {
					shortOpts.remove(c);
				}
			}
		}
	}
	
	public void setOptions(String optionString) {
		shortOpts.clear();
		longOpts.clear();
		readOptionString(optionString, true);
	}
	
	public void addOptions(String optionString) {
		readOptionString(optionString, true);
	}
	
	public void removeOptions(String optionString) {
		readOptionString(optionString, false);
	}
	
	private int getShortOpt(String[] argv) {
		// optionPos indexes into the current word, so "-ab" yields 'a' and then 'b' on successive
		// calls.
		char retval = argv[optionIndex].charAt(optionPos++);
		option = Character.toString(retval);
		if (!shortOpts.containsKey(retval)) {
			/*
			 * Invalid option.
			 */
			retval = '?';
			// An unknown option at the end of a cluster still moves on to the next word.
			if (optionPos == argv[optionIndex].length()) {
				++optionIndex;
				optionPos = 0;
			}
		} else {
			switch (shortOpts.get(retval)) {
			/*
			 * No argument.
			 */
			case ARGUMENT_ILLEGAL:
				if (optionPos == argv[optionIndex].length()) {
					++optionIndex;
					optionPos = 0;
				}
				break;
			/*
			 * Optional argument.
			 */
			case ARGUMENT_OPTIONAL:
				// An optional argument is only taken from the rest of the same word, never from
				// the next word.
				if (optionPos < argv[optionIndex].length()) {
					// Process argument.
					optionArg = argv[optionIndex].substring(optionPos);
				}
				++optionIndex;
				optionPos = 0;
				break;
			/*
			 * Required argument.
			 */
			case ARGUMENT_REQUIRED:
				if (optionPos < argv[optionIndex].length()) {
					optionArg = argv[optionIndex].substring(optionPos);
				} else if (optionIndex+1 < argv.length) {
					// With "-o file", the next word becomes the argument and is consumed as well.
					optionArg = argv[++optionIndex];
				} else {
					/*
					 * When there's a required argument but it didn't show up,
					 * a ':' is returned.
					 */
					retval = ':';
				}
				++optionIndex;
				optionPos = 0;
				break;
			}
		}
		return retval;
	}
	
	public int getOpt(String argv[]) {
		optionArg = null;
		option = null;
		// Once past the end, every further call keeps returning -1.
		if (optionIndex >= argv.length) {
			/*
			 * We've finished.
			 */
			optionIndex = argv.length; 
			optionPos = 0;
			return -1;
		}
		// A nonzero optionPos means we are partway through a cluster of short options.
		if (optionPos > 0) {
			if (optionPos >= argv[optionIndex].length()) {
				/*
				 * Something's way wrong.
				 */
				throw new RuntimeException("Oy!");
			}
			return getShortOpt(argv);
		} else if (argv[optionIndex].length() > 1 && argv[optionIndex].charAt(0) == '-') {
			/*
			 * Either a long or short option.
			 */
			if (argv[optionIndex].charAt(1) == '-') {
				/*
				 * Long option.
				 */
				if (argv[optionIndex].length() == 2) {
					/*
					 * Just "--", which stops option parsing.
					 */
					++optionIndex;
					// The "--" word is consumed, so optionIndex points at the first operand.
					return -1;
				}
				int i = argv[optionIndex].indexOf('=');
				if (i < 0) {
					/*
					 * No argument specified.
					 */
					option = argv[optionIndex].substring(2);
				} else {
					option = argv[optionIndex].substring(2, i);
					optionArg = argv[optionIndex].substring(i+1);
				}
				// The word is consumed before the lookup, so an unknown long option is skipped and
				// returns '?'.
				++optionIndex;
				LongOptSpec opt = longOpts.get(option);
				if (opt == null) {
					return '?';
				}
				switch (opt.argumentSpec) {
				case ARGUMENT_ILLEGAL:
					// "--flag=x" for an option that takes no argument is reported as ':'.
					if (optionArg != null) {
						return ':';
					}
					break;
				case ARGUMENT_REQUIRED:
					if (optionArg == null) {
						if (optionIndex >= argv.length) {
							return ':';
						}
						// A required long argument may also come from the next word, as in "--out
						// file".
						optionArg = argv[optionIndex++];
					}
					break;
				default:
					break;
				}
				// A long option with no short form returns '-', so callers must check option for
				// the name.
				return opt.shortOpt;
			} else {
				/*
				 * Short option.
				 */
				optionPos = 1;
				return getShortOpt(argv);
			}
		}
		/*
		 * End of getopt options.
		 */
		return -1;
	}
}
