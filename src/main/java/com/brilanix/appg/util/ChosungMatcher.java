package com.brilanix.appg.util;

public final class ChosungMatcher {
	/**
	 * Korean initial consonants, in syllable block order
	 */
	private static final char chosungs[] = { '\u3131', '\u3132', '\u3134', '\u3137', '\u3138', '\u3139',
			'\u3141', '\u3142', '\u3143', '\u3145', '\u3146', '\u3147', '\u3148', '\u3149', '\u314a',
			'\u314b', '\u314c', '\u314d', '\u314e' };

	/**
	 * Checks whether the keyword occurs in str, where an initial consonant in
	 * the keyword also matches a Hangul syllable starting with it.
	 */
	public static boolean matchesChosung(String str, String chosung) {
		if (str == null || chosung == null) {
			return false;
		}
		// Each keyword char consumes exactly one char of str, so a longer keyword can never match.
		if (chosung.length() > str.length()) {
			return false;
		}

		boolean isChosung;
		int j = 0;// search-keyword's cursor
		int i = 0;
		while (i < str.length() && j < chosung.length()) {
			// Only precomposed syllables U+AC00..U+D7A3 can match an initial consonant. Every
			// other char falls through to an exact comparison.
			if (str.charAt(i) >= 0xAC00 && str.charAt(i) <= 0xD7A3) {
				isChosung = false;
				char checkChar = chosung.charAt(j);
				for (char c : chosungs) {
					if (checkChar == c) {
						isChosung = true;
						break;
					}
				}
				// A syllable at offset 1176 from 0xAC00 gives 1176 / 588 = 2, so it matches
				// chosungs[2].
				if (isChosung) {
					// 21 vowels * 28 finals per initial consonant
					if (chosung.charAt(j) == chosungs[(str.charAt(i) - 0xAC00) / (21 * 28)]) {
						i++;
						j++;
						continue;
					}
					// After a partial match fails, i -= j and then i++ restart the search one char
					// after where that match began.
					if (j > 0) {
						i -= j;
						j = 0;
					}
					i++;
					continue;
				}
			}

			if (str.charAt(i) == chosung.charAt(j)) {
				i++;
				j++;
			} else {
				if (j > 0) {
					i -= j;
					j = 0;
				}
				i++;
			}
		}

		// An empty keyword matches any non-null str.
		return j == chosung.length();
	}
}
