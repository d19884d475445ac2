package com.prirodor.swing.charmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A named range of consecutive characters of the Basic Multilingual Plane, as listed by the
 * CharMap. The blocks are those of java.lang.Character.UnicodeBlock, with their ranges read
 * from it; the surrogate blocks are left out, since their characters cannot be inserted alone.
 */

public class UnicodeBlock
{
    /**
     * All blocks in ascending order.
     */
    public static final UnicodeBlock[] blocks = createBlocks();

    private final String _name;
    private final int _beginChar;
    private final int _charCount;

    private UnicodeBlock(final String name, final int beginChar, final int charCount)
    {
        _name = name;
        _beginChar = beginChar;
        _charCount = charCount;
    }

    private static UnicodeBlock[] createBlocks()
    {
        List list = new ArrayList();
        Character.UnicodeBlock current = null;
        int begin = 0;
        for (int ch = 0; ch <= 0x10000; ++ch) {
            Character.UnicodeBlock block = (ch <= 0xFFFF) ? Character.UnicodeBlock.of((char) ch) : null;
            if (block != current) {
                if ((current != null) && !current.toString().contains("SURROGATES")) {
                    list.add(new UnicodeBlock(current.toString(), begin, ch - begin));
                }
                current = block;
                begin = ch;
            }
        }
        return (UnicodeBlock[]) list.toArray(new UnicodeBlock[list.size()]);
    }

    /**
     * Gets the block of a given name.
     *
     * @param name  block name as returned by getName()
     * @return      the block, or null if there is none of that name
     */

    public static UnicodeBlock getUnicodeBlockForName(final String name)
    {
        for (int i = 0; i < blocks.length; ++i) {
            if (blocks[i]._name.equals(name)) {
                return blocks[i];
            }
        }
        return null;
    }

    /**
     * Gets the name (the java.lang.Character.UnicodeBlock name, e.g. BASIC_LATIN).
     */

    public String getName()
    {
        return _name;
    }

    public int getBeginChar()
    {
        return _beginChar;
    }

    public int getCharCount()
    {
        return _charCount;
    }

    /**
     * Gets the text shown for the block, e.g. "Basic Latin".
     */

    public String toString()
    {
        StringBuffer text = new StringBuffer(_name.length());
        String[] words = _name.split("_");
        for (int i = 0; i < words.length; ++i) {
            if (i > 0) {
                text.append(' ');
            }
            text.append(words[i].charAt(0)).append(words[i].substring(1).toLowerCase());
        }
        return text.toString();
    }
}
