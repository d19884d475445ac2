package com.prirodor.util;

/**
 * Utility functions for java.lang.String in particular and for Strings in
 * general.
 */
public class Strings
{
    private static final StringBuffer
        HEX_CHARS = new StringBuffer ("0123456789ABCDEF");

    private static final int DEFAULT_SOUNDEX_MAXLEN = 4;

    /**
     * Distance functions return this if the maximum distance was exceeded.
     */
    public static final int DISTANCE_OUT_OF_RANGE = -1;

    /**
     * Maps Uppercase+Lowercase letters to SOUNDEX-Code
     */
    private static final char [] SOUNDEX_TABLE =
    (
        "0000000000000000000000000000000000000000000000000000000000000000001230120022455012623010202000000012301200224550126230102020000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
        .toCharArray ()
    );

    /**
     * Prevent initialization.
     * <p>
     */
    private Strings ()
    {
    }

    /**
     * Replaces all occurrences of targetString in str with replacementString.
     * <p>
     * @param str      The string to be manipulated.
     * @param target   The searched substring.
     * @param replacement The replacement string.
     * <p>
     * @return The manipulated string.
     */
    public static String replace (String str, String target, String replacement)
    {
        if ((str == null) || (str.length () == 0) ||
            ( target == null) || (target.length () == 0))
        {
            return str;
        }

        StringBuffer buf = new StringBuffer ();
        int begin = 0;

        while (begin < str.length ())
        {
            int end = str.indexOf (target, begin);

            if (end == -1)
            {
                if (begin < str.length ())
                {
                    buf.append (str.substring (begin, str.length ()));
                }
                break;
            }

            if (begin < end)
            {
                buf.append (str.substring (begin, end));
            }
            buf.append (replacement);
            begin = end + target.length ();
        }

        return buf.toString ();
    }

    /**
     * Replaces all occurrences of targetString in str with replacementString. 
     * The replacement is case insensitive. 
     * <p>
     * @param str      The string to be manipulated.
     * @param target   The searched substring.
     * @param replacement The replacement string.
     * <p>
     * @return The manipulated string.
     */
    public static String replaceIgnoreCase (String str,
                                            String target,
                                            String replacement)
    {
        if ((str == null) || (str.length () == 0) ||
            ( target == null) || (target.length () == 0))
        {
            return str;
        }

        StringBuffer buf = new StringBuffer ();
        int begin = 0;

        while (begin < str.length ())
        {
            int end = str.toLowerCase ().indexOf (target.toLowerCase (), begin);

            if (end == -1)
            {
                if (begin < str.length ())
                {
                    buf.append (str.substring (begin, str.length ()));
                }
                break;
            }

            if (begin < end)
            {
                buf.append (str.substring (begin, end));
            }
            buf.append (replacement);
            begin = end + target.length ();
        }

        return buf.toString ();
    }

    /**
     * Compute the soundex value of a string based on phonetic rules used to
     * create names for the U.S. Census.
     * <p>
     * This method returns a string of at most length 4, starting with the
     * uppercased first character.
     * <p>
     * Characters outside the table's letters are treated as uncoded and
     * skipped.
     * <p>
     * @param str The string to compute the soundex for
     * <p>
     * @return  Soundex string, uppercase
     */
    public static String getSoundex (String str)
    {
        return getSoundex (str, DEFAULT_SOUNDEX_MAXLEN);
    }

    /**
     * Compute the soundex value of a string based on phonetic rules used to
     * create names for the U.S. Census.
     * <p>
     * This method returns a string of at most the asked length, starting
     * with the uppercased first character.
     * <p>
     * Characters outside the table's letters are treated as uncoded and
     * skipped.
     * <p>
     * @param str The string to compute the soundex for
     * @param strMaxLen Maximum length of soundex. Pass DEFAULT_SOUNDEX_MAXLEN to
     * use algorithm default
     * <p>
     * @return Soundex string of requested length, uppercase, or
     *         <code>null</code> for an empty string
     */
    public static String getSoundex (String str, int strMaxLen)
    {
        int l = str.length ();
        if (l == 0)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer (String.valueOf (Character.toUpperCase (str.charAt (0))));
        char first = Character.toUpperCase (str.charAt (0));
        char prev = (first < SOUNDEX_TABLE.length) ? SOUNDEX_TABLE [first] : '0';
        for (int i = 1, k = 1; i < l; i++)
        {
            char c = (str.charAt (i) < SOUNDEX_TABLE.length) ? SOUNDEX_TABLE [str.charAt (i)] : '0';
            if (c == prev)
            {
                continue;
            }

            prev = c;
            if (prev != '0')
            {
                sb.append (prev);
                ++k;
                if (k >= strMaxLen)
                {
                    break;
                }
            }
        }
        return sb.toString ();
    }

    /**
     * Compare two strings based on their hamming distance.
     * <p>
     * @param s   String 1.
     * @param t   String 2.
     * @param max maximum distance to find (rest cancelled)
     * <p>
     * @return distance, DISTANCE_OUT_OF_RANGE if max exceeded
     */
    public static int getHammingDistance (String s, String t, int max)
    {
        int ls = s.length ();
        int lt = t.length ();
        int mx = Math.min (ls, lt);
        int dist = Math.abs (ls-lt);

        for (int i = 0; i < mx; i++)
        {
            if (s.charAt (i) != t.charAt (i))
            {
                if (++dist > max)
                {
                    return DISTANCE_OUT_OF_RANGE;
                }
            }
        }
        return (dist > max) ? DISTANCE_OUT_OF_RANGE : dist;
    }

    /**
     * Compare two strings based on their hamming distance, case insensitive.
     * <p>
     * @param s   String 1.
     * @param t   String 2.
     * @param max maximum distance to find (rest cancelled)
     * <p>
     * @return distance, DISTANCE_OUT_OF_RANGE if max exceeded
     */
    public static int getHammingDistanceIgnoreCase (String s, String t, int max)
    {
        return getHammingDistance (s.toLowerCase (), t.toLowerCase (), max);
    }

    /**
     * Compare two strings based on their levenshtein distance.
     * <p>
     * This implementation is case-sensitive. In the second string, '*'
     * matches any sequence and '?' any single character.
     * <p>
     * @param s   String 1.
     * @param t   String 2.
     * @param max maximum distance to find (rest cancelled).
     * <p>
     * @return distance, DISTANCE_OUT_OF_RANGE if max exceeded or a string
     *         is null or empty.
     */
    public static int getLevenshteinDistance (String s, String t, int max)
    {
        if ((s == null) || (s.length () == 0) || (t == null) || (t.length () == 0))
        {
            return DISTANCE_OUT_OF_RANGE;
        }

        int sLen = s.length ();
        int tLen = t.length ();
        // We need only one line as buffer: above, plus current position
        int [] d = new int [sLen + 1];
        int temp;

        // trivial cases, just step through the s[] with the path ...
        if (t.charAt (0) == '*')
        {
            for (int i = 0; i <= sLen; i++)
            {
                d [i] = 0;
            }
        }
        else
        {
            d [0] = 1;
            temp = ((t.charAt (0) == '?') ? 0 : 1);

            for (int i = 0; i < sLen; i++)
            {
                if (t.charAt (0) == s.charAt (i))
                {
                    temp = 0;
                }
                d [i+1] = i + temp;
            }
        }

        int j = 1;
        int rowMin = d [1];
        while ((j < tLen) && (rowMin <= max))
        {
            char tj  = t.charAt (j);

            // joker matching any single char?
            int cost1 = 1;
            int cost2 = 1;
            if ((tj == '*') || (tj == '?'))
            {
                cost1 = 0;
            }
            // multichar wildcard: insertion and deletion are free
            if (tj == '*')
            {
                cost2 = 0;
            }

            //innermost loop
            int up = d [0];
            rowMin = up + cost2;
            d [0] = rowMin;
            ++j;

            for (int i = 1; i <= sLen; i++)
            {
                int diaco = up;
                up = d [i];
                int cost = cost1;
                if (tj == s.charAt (i-1))
                {
                    cost = 0;
                }
                d [i] = minimum (diaco + cost, up + cost2, d [i-1] + cost2);

                // minimum over whole row
                if (d [i] < rowMin)
                {
                    rowMin = d [i];
                }
            }
        }

        if (d [sLen] > max)
        {
            return DISTANCE_OUT_OF_RANGE;
        }
        return d [sLen];
    }

    /**
     * Compare two strings based on their levenshtein distance
     * case insensitive.
     * <p>
     * @param s   String 1.
     * @param t   String 2.
     * @param max maximum distance to find (rest cancelled).
     * <p>
     * @return distance, DISTANCE_OUT_OF_RANGE if max exceeded or a string
     *         is empty.
     */
    public static int getLevenshteinDistanceIgnoreCase (String s, String t, int max)
    {
        return getLevenshteinDistance (s.toLowerCase (), t.toLowerCase (), max);
    }

    /**
     * Returns the minimum of three integers.
     * <p>
     * @param a The first integer.
     * @param b The second integer.
     * @param c The third integer.
     * <p>
     * @return The minimum of three ints.
     */
    private static final int minimum (int a, int b, int c)
    {
        if (a < b)
        {
            b = a;
        }
        if (b < c)
        {
            c = b;
        }
        return c;
    }

    /**
     * Converts a byte array to a string of hexadecimal characters. 
     * <p>
     * @param  bytes the byte array to convert.
     * <p>
     * @return a string of hexadecimal characters.
     */
    public static String toHex (byte[] bytes)
    {
        if ((bytes == null) || (bytes.length == 0))
        {
            return null;
        }

        int length = bytes.length;
        char [] chars = new char [length * 2];

        for (int i = 0; i < length; ++i)
        {
            chars [i * 2    ] = HEX_CHARS.charAt ((bytes[i] >> 4 ) & 15);
            chars [i * 2 + 1] = HEX_CHARS.charAt ( bytes[i]        & 15);
        }
        return new String (chars);
    }

    /**
     * Multiply string a number of times. 
     * <p>
     * @param str   A string to be multiplied.
     * @param count The number of copies to multiply.
     * <p>
     * @return a copy of the string, multiplied.
     */
    public static String repeat (String str, int count)
    {
        if (str == null)
        {
            return null;
        }

        if ((str.length () == 0) || (count <= 0))
        {
            return "";
        }

        StringBuffer buf = new StringBuffer (str.length () * count);

        for (int i = 0; i < count; ++i)
        {
            buf.append (str);
        }

        return buf.toString ();
    }

    /**
     * Produces a string containing a certain number of identical characters.
     * <p>
     * @param c The character to repeat.
     * @param count The number of copies to multiply.
     * <p>
     * @return A string of multiple copies of the character.
     */ 
    public static String repeat (char c, int count)
    {
        if (count <= 0)
        {
            return "";
        }

        StringBuffer buf = new StringBuffer (count);

        for (int i = 0; i < count; ++i)
        {
            buf.append (c);
        }

        return buf.toString ();
    }

    /**
     * Trims the whitespaces at the left side of a String. 
     * <p>
     * @param str The string to trim.
     * <p>
     * @return The given string with whitespaces at the left side removed.
     */
    public static String trimLeft (String str)
    {
        for (int i = 0; i < str.length (); ++i)
        {
            if (!Character.isWhitespace (str.charAt (i)))
            {
                if (i > 0)
                {
                    return str.substring (i);
                }
                return str;
            }
        }

        return "";
    }

    /**
     * Trims the whitespaces at the right side of a String. 
     * <p>
     * @param str The string to trim.
     * <p>
     * @return The given string with whitespaces at the right side removed.
     */
    public static String trimRight (String str)
    {
        for (int i = str.length () - 1; i >= 0; --i)
        {
            if (!Character.isWhitespace (str.charAt (i)))
            {
                if (i < str.length () - 1)
                {
                    return str.substring (0, i + 1);
                }
                return str;
            }
        }

        return "";
    }

    /**
     * Trims the string and then replaces each run of whitespaces with a
     * single space.
     * <p>
     * @param str The string to be normalized.
     * <p>
     * @return The given string with double whitespaces removed and the
     *         string trimmed.
     */
    public static String normalizeString (String str)
    {
        if (str == null)
        {
            return null;
        }

        StringBuffer sb = new StringBuffer ();
        char[] c = str.trim ().toCharArray ();

        boolean wasLastCharWhitespace = false;
        for (int i = 0; i < c.length; ++i)
        {
            if (Character.isWhitespace (c [i]))
            {
                if (!wasLastCharWhitespace)
                {
                    sb.append (' ');
                    wasLastCharWhitespace = true;
                }
            }
            else
            {
                sb.append (c [i]);
                wasLastCharWhitespace = false;
            }
        }

        return sb.toString ();
    }

    /**
     * Trims multiple whitespaces in a string.
     * <p>
     * @param str The string to be normalized.
     * <p>
     * @return The given string with double whitespaces trimmed.
     */
    public static String trimDoubleWhitespaces (String str)
    {
        if (str == null)
        {
            return null;
        }

        StringBuffer sb = new StringBuffer ();
        char[] c = str.toCharArray ();

        boolean wasLastCharWhitespace = false;
        for (int i = 0; i < c.length; ++i)
        {
            if (Character.isWhitespace (c [i]))
            {
                if (!wasLastCharWhitespace)
                {
                    sb.append (c [i]);
                    wasLastCharWhitespace = true;
                }
            }
            else
            {
                sb.append (c [i]);
                wasLastCharWhitespace = false;
            }
        }

        return sb.toString ();
    }

    /**
     * Makes a string UNIX-ready by replacing \r with \n. A \r directly
     * following a \n is dropped.
     * <p>
     * @param str A string with CR line ends
     * <p>
     * @return A string which has UNIX lineends.
     */
    public static String getUnixString (String str)
    {
        boolean enterWasBroken = false;
        StringBuffer sb = new StringBuffer ();
        char [] c = str.toCharArray ();

        for (int i = 0; i < c.length; ++i)
        {
            if (c [i] == '\r')
            {
                if (!enterWasBroken)
                {
                    sb.append ('\n');
                }
                else
                {
                    enterWasBroken = false;
                }
            }
            else
            {
                enterWasBroken = (c [i] == '\n');
                sb.append (c [i]);
            }
        }

        return sb.toString ();
    }
}
