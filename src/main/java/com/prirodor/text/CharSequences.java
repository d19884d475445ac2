/*
 * Performs String-style indexOf and lastIndexOf searches over any CharSequence, for single
 * characters and for subsequences, with optional case-insensitive matching through isEqual. The
 * shorter overloads supply a start of 0 (or the end, for backward searches) and case-sensitive
 * matching, then delegate to the longest forms. Results are the index of the first character of
 * the match, or -1.
 */
package com.prirodor.text;

public class CharSequences {

  private CharSequences() {
  }

  public static int indexOf(CharSequence cs, int c) {
    return indexOf(cs, c, 0);
  }

  public static int indexOf(CharSequence cs, int c, int fromIndex) {
    int n = cs.length();

    // A negative start is clamped to 0, and a start at or past the end finds nothing.
    if (fromIndex < 0)
      fromIndex = 0;
    else if (fromIndex >= n)
      return -1;

    for (int k = fromIndex; k < n; k++) {
      // c is compared as an int, so a value above 0xFFFF never matches.
      if (cs.charAt(k) == c)
        return k;
    }

    return -1;
  }

  public static int lastIndexOf(CharSequence cs, int c) {
    return lastIndexOf(cs, c, cs.length() - 1);
  }

  public static int lastIndexOf(CharSequence cs, int c, int fromIndex) {
    // A start past the end is clamped to the last index; a negative start skips the loop and
    // returns -1.
    if (fromIndex >= cs.length())
      fromIndex = cs.length() - 1;

    for (int k = fromIndex; k >= 0; k--) {
      if (cs.charAt(k) == c)
        return k;
    }

    return -1;
  }

  public static int indexOf(CharSequence cs, CharSequence patt) {
    return indexOf(cs, patt, 0, false);
  }

  public static int indexOf(CharSequence cs, CharSequence patt, int fromIndex) {
    return indexOf(cs, patt, fromIndex, false);
  }

  public static int indexOf(CharSequence cs, CharSequence patt, boolean ignoreCase) {
    return indexOf(cs, patt, 0, ignoreCase);
  }

  public static int indexOf(CharSequence cs, CharSequence patt, int fromIndex, boolean ignoreCase) {
    // Past the end, only an empty pattern matches, at cs.length().
    if (fromIndex >= cs.length())
      return (patt.length() == 0 ? cs.length() : -1);

    int startIndex = (fromIndex >= 0 ? fromIndex : 0);

    if (patt.length() == 0)
      return startIndex;

    char pFirst = patt.charAt(0);
    // max is the last start at which the pattern still fits; for example, a text of length 10 and
    // a pattern of length 3 give 7.
    int max = cs.length() - patt.length();

    // Each position whose first character matches is checked further; j reaches end only if
    // pattern characters 1 to length-1 all match. For example, with "abcabd" and pattern "abd",
    // i=0 stops at j=2 on 'c', and i=3 reaches j=end=6 and returns 3.
    for (int i = startIndex; i <= max; i++) {
      if (isEqual(cs.charAt(i), pFirst, ignoreCase)) {
        int j = i + 1;
        int end = j + patt.length() - 1;

        for (int k = 1; j < end; j++, k++) {
          if (!isEqual(cs.charAt(j), patt.charAt(k), ignoreCase))
            break;
        }

        if (j == end) {
          return i;
        }
      }
    }

    return -1;
  }

  public static int lastIndexOf(CharSequence cs, CharSequence patt) {
    return lastIndexOf(cs, patt, cs.length(), false);
  }

  public static int lastIndexOf(CharSequence cs, CharSequence patt, int fromIndex) {
    return lastIndexOf(cs, patt, fromIndex, false);
  }

  public static int lastIndexOf(CharSequence cs, CharSequence patt, boolean ignoreCase) {
    return lastIndexOf(cs, patt, cs.length(), ignoreCase);
  }

  public static int lastIndexOf(CharSequence cs, CharSequence patt, int fromIndex, boolean ignoreCase) {
    // rightIndex is the last start at which the pattern fits, and larger starts are clamped to it.
    int rightIndex = cs.length() - patt.length();

    if (fromIndex < 0) {
      return -1;
    }

    if (fromIndex > rightIndex) {
      fromIndex = rightIndex;
    }

    // An empty pattern matches at the clamped start.
    if (patt.length() == 0) {
      return fromIndex;
    }

    // The search anchors on the last pattern character. i scans backward from fromIndex+length-1
    // down to min, the lowest index a match can end at, and then the earlier pattern characters
    // are compared right to left; on a mismatch the scan resumes one position to the left. For
    // example, with "abab", "ab" and fromIndex 4: the start is clamped to 2, i=3 matches 'b',
    // cs[2] matches 'a', and the result is 2.
    int leftIndex = patt.length() - 1;
    char ch = patt.charAt(leftIndex);
    int min = patt.length() - 1;
    int i = min + fromIndex;

    startSearchForLastChar:
    while (true) {
      while (i >= min && !isEqual(cs.charAt(i), ch, ignoreCase)) {
        i--;
      }
      if (i < min) {
        return -1;
      }
      int j = i - 1;
      int start = j - (patt.length() - 1);
      int k = leftIndex - 1;

      while (j > start)
        if (!isEqual(cs.charAt(j--), patt.charAt(k--), ignoreCase)) {
          i--;
          continue startSearchForLastChar;
        }

      return start + 1;
    }
  }

  /**
   * When case is ignored, the lowercase forms are also compared, which catches characters whose
   * uppercase forms differ but whose lowercase forms agree.
   */
  private static final boolean isEqual(char a, char b, boolean ignoreCase) {
    if (a == b)
      return true;

    if (ignoreCase) {
      char ua = Character.toUpperCase(a);
      char ub = Character.toUpperCase(b);

      if (ua == ub)
        return true;

      ua = Character.toLowerCase(ua);
      ub = Character.toLowerCase(ub);

      if (ua == ub)
        return true;
    }

    return false;
  }

}
