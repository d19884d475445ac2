package com.prirodor.text.edit;

/**
 * <code>ScannerUtilities</code> contains some useful methods for building scanners.
 * 
 */
public class ScannerUtilities {
    private ScannerUtilities() {
    }
    
    /**
     * Compares two strings lexicographically; if one is a prefix of the
     * other, the shorter one is the lesser.
     * 
     * @param data1 first string
     * @param data2 second string
     * @param ignoreCase true if the comparison should ignore the case
     * @return 0 if the two strings are equal otherwise less/greater than 0
     */
    public static int compare(char[] data1, char[] data2, boolean ignoreCase) {
        return compare(data1, 0, data1.length, data2, 0, data2.length, ignoreCase);
    }
    
    /**
     * Compares two strings lexicographically; if one is a prefix of the
     * other, the shorter one is the lesser.
     * 
     * @param data1 first string
     * @param off1 offset in first string
     * @param len1 length in first string
     * @param data2 second string
     * @param ignoreCase true if the comparison should ignore the case
     * @return 0 if the two strings are equal otherwise less/greater than 0
     */
    public static int compare(char[] data1, int off1, int len1, char[] data2, boolean ignoreCase) {
        return compare(data1, off1, len1, data2, 0, data2.length, ignoreCase);
    }
    
    /**
     * Compares two strings lexicographically; if one is a prefix of the
     * other, the shorter one is the lesser.
     * 
     * @param data1 first string
     * @param off1 offset in first string
     * @param len1 length in first string
     * @param data2 second string
     * @param off2 offset in second string
     * @param len2 length in second string
     * @param ignoreCase true if the comparison should ignore the case
     * @return 0 if the two strings are equal otherwise less/greater than 0
     */
    public static int compare(char[] data1, int off1, int len1, char[] data2, int off2, int len2, boolean ignoreCase) {
        int n = Math.min(len1, len2);
        int i = off1;
        int j = off2;
        if (ignoreCase) {
            while (n-- > 0) {
                char c1 = Character.toUpperCase(data1[i++]);
                char c2 = Character.toUpperCase(data2[j++]);
                if (c1 != c2) return c1 - c2;
            }
        }
        else {
            while (n-- > 0) {
                char c1 = data1[i++];
                char c2 = data2[j++];
                if (c1 != c2) return c1 - c2;
            }
        }
        return len1 - len2;
    }
    
    /**
     * Returns <code>true</code> if this character is in an ASCII octal.
     * 
     * @param c the character to test
     * @return true if it is
     */
    public static boolean isOctChar(char c) {
        return (c >= '0') && (c <= '7');
    }
    
    /**
     * Returns <code>true</code> if this character is in an ASCII hex.
     * 
     * @param c the character to test
     * @return true if it is
     */
    public static boolean isHexChar(char c) {
        return Character.isDigit(c) || ((c >= 'A') && (c <= 'F')) || ((c >= 'a') && (c <= 'f'));
    }
    
    /**
     * A character list, useful for finding if a set of values contains a character.
     */
    public static class CharList {
        private final char[] _chars;
        private final int _length;
        
        public CharList(String str) {
            _chars = str.toCharArray();
            _length = _chars.length;
        }
        
        public boolean contains(char c) {
            for (int i=0; i<_length; ++i) {
                if (_chars[i] == c) return true;
            }
            return false;
        }
    }
}
