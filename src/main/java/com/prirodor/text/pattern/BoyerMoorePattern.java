/*
 * Finds the first place a fixed character pattern occurs within a range of a CharacterIterator,
 * comparing each candidate window right to left and skipping ahead on a mismatch using a
 * bad-character shift table. The constructor fills the table once from the pattern and match only
 * reads it, so one instance serves any number of searches. With ignoreCase, both the table and the
 * comparisons treat upper- and lower-case forms alike.
 */
package com.prirodor.text.pattern;

import java.text.CharacterIterator;

/**
 * Implements the Boyer-Moore string pattern matching algorithm.
 */
public class BoyerMoorePattern extends Pattern {

    /**
     * Entries are indexed by char value mod 256, so characters with the same low byte share one
     * entry and keep the smaller shift, which can only shorten a skip.
     */
    private static final int SHIFT_TABLE_SIZE = 256;

    private char[] _pattern;
    private int[]  _shiftTable;
    private boolean _ignoreCase;

    /**
     * Constructs a BoyerMoorePattern using the given pattern and case
     * sensitive matching preference.
     *
     * @param patternText The pattern used when matching.
     * @param ignoreCase  The flag indicating if the match should be case
     *                    sensitive or insensitive.
     */
    public BoyerMoorePattern(String patternText, boolean ignoreCase) {

        _pattern = patternText.toCharArray();
        _shiftTable = new int[SHIFT_TABLE_SIZE];
        _ignoreCase = ignoreCase;

        int patternLength = _pattern.length;

        for ( int i = 0; i < _shiftTable.length; ++i ) {
            _shiftTable[i] = patternLength;
        }

        // Each entry ends as the distance from the character's rightmost occurrence to the
        // pattern's end; for "abc" that is a=2, b=1, c=0, and every other entry keeps 3.
        for ( int i = 0; i < patternLength; ++i) {
            char ch = _pattern[i];
            int  shift = patternLength - i - 1;

            int shiftIndex = ch % _shiftTable.length;
            if ( shift < _shiftTable[shiftIndex] ) {
                _shiftTable[shiftIndex] = shift;
            }

            // Both case forms get the same shift, so a text character in either case skips alike.
            if ( _ignoreCase ) {
                ch = Character.toUpperCase(ch);

                shiftIndex = ch % _shiftTable.length;
                if ( shift < _shiftTable[shiftIndex] ) {
                    _shiftTable[shiftIndex] = shift;
                }

                ch = Character.toLowerCase(ch);

                shiftIndex = ch % _shiftTable.length;
                if ( shift < _shiftTable[shiftIndex] ) {
                    _shiftTable[shiftIndex] = shift;
                }
            }
        }

    }

    /** Find the index of the pattern. */
    public int match(CharacterIterator text, int beginIndex, int endIndex) {

        int pos;
        int nextPos;
        char textCh;
        char ptnCh;

        int patternLength = _pattern.length;

        if ( patternLength == 0 ) {
            return beginIndex;
        }

        if ( _ignoreCase ) {

            // pos is one past the end of the candidate window, and the loop runs only while that
            // end is within endIndex, so endIndex is exclusive.
            pos = beginIndex + patternLength;

            while ( pos <= endIndex ) {
                int offset = patternLength;
                nextPos = pos + 1;

                do {
                    pos = pos - 1;
                    textCh = text.setIndex(pos);

                    char txtCh = textCh;
                    ptnCh = _pattern[--offset];

                    if ( txtCh != ptnCh ) {
                        // Try with changes in case
                        txtCh = Character.toUpperCase(txtCh);
                        ptnCh = Character.toUpperCase(ptnCh);

                        if ( txtCh != ptnCh ) {
                            txtCh = Character.toLowerCase(txtCh);
                            ptnCh = Character.toLowerCase(ptnCh);

                            if ( txtCh != ptnCh ) {
                                break;
                            }
                        }
                    }

                    if ( offset == 0 ) {
                        // Match, the char at pos is the first character
                        // of the pattern.
                        return pos;
                    }
                } while ( offset > 0 );

                // Shifting from the mismatched text character lines its rightmost pattern
                // occurrence up under it: for pattern "abc" in "xxabc", 'a' at 2 mismatches 'c',
                // so pos becomes 2 + 2 + 1 = 5 and the next window matches at 2.
                pos = pos + _shiftTable[textCh % _shiftTable.length] + 1;

                // When that occurrence lies right of the mismatch, the shift would move backwards,
                // so the window end advances by at least one; for "abc" in "ccc", the mismatch at
                // 1 gives pos 2, which is raised to 4.
                if ( pos < nextPos ) {
                    pos = nextPos; // Don't go backwards from starting position.
                }
            }

        } else {

            pos = beginIndex + patternLength;

            while ( pos <= endIndex ) {
                int offset = patternLength;
                nextPos = pos + 1;

                do {
                    pos = pos - 1;

                    textCh = text.setIndex(pos);

                    ptnCh = _pattern[--offset];

                    if ( textCh != ptnCh ) {
                        break;
                    }

                    if ( offset == 0 ) {
                        return pos;
                    }
                } while ( offset > 0 );

                pos = pos + _shiftTable[textCh % _shiftTable.length] + 1;

                if ( pos < nextPos ) {
                    pos = nextPos; // Don't go backwards from starting position.
                }
            }
        }

        return -1;
    }

}
