package com.prirodor.text.pattern;

import java.text.CharacterIterator;

/**
 * Base class for strategy pattern classes which support patterns. Matching
 * depends on the concrete implementation; this class provides a common API
 * structure for pattern match methods.
 */
public abstract class Pattern {

    /** Find the index of the pattern. */
    public int match(CharacterIterator text) {
        return match(text, text.getBeginIndex(), text.getEndIndex());
    }

    /** Find the index of the pattern. */
    public int match(CharacterIterator text, int beginIndex) {
        return match(text, beginIndex, text.getEndIndex());
    }

    /** Find the index of the pattern. */
    public abstract int match(
            CharacterIterator text, int beginIndex, int endIndex);

}
