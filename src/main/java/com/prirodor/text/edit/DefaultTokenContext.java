/*
 * Mutable colour and font settings per token type, kept in two separate maps whose key sets
 * together form getTokenTypes(). Lookups fall back to black for a missing foreground and to null
 * for a missing font.
 */
package com.prirodor.text.edit;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <code>DefaultTokenContext</code> is the default implementation of
 * a token context.
 * 
 */
public class DefaultTokenContext implements MutableTokenContext {
    /* token type foregrounds */
    private final Map _foregroundMap;
    /* token type fonts */
    private final Map _fontMap;

    public DefaultTokenContext() {
        this(null);
    }

    public DefaultTokenContext(TokenContext base) {
        _foregroundMap = new HashMap();
        _fontMap = new HashMap();
        // Whatever the base returns for each of its types becomes an explicit entry here; a
        // DefaultTokenContext base with only a font set for a type yields an explicit black
        // foreground.
        if (base != null) {
            for (Iterator itr=base.getTokenTypes().iterator(); itr.hasNext();) {
                TokenType tokenType = (TokenType) itr.next();
                setForeground(tokenType, base.getForeground(tokenType));
                setFont(tokenType, base.getFont(tokenType));
            }
        }
    }

    public Set getTokenTypes() {
        // A fresh set is built on each call, and a type stored with a null colour or font still
        // counts, since only keys are read.
        Set set = new HashSet();
        set.addAll(_foregroundMap.keySet());
        set.addAll(_fontMap.keySet());
        return set;
    }
    
    public Color getForeground(TokenType tokenType) {
        Color color = (Color) _foregroundMap.get(tokenType);
        if (color == null) {
            color = Color.black;
        }
        return color;
    }
    
    public void setForeground(TokenType tokenType, Color color) {
        _foregroundMap.put(tokenType, color);
    }
    
    public Font getFont(TokenType tokenType) {
        return (Font) _fontMap.get(tokenType);
    }
    
    public void setFont(TokenType tokenType, Font font) {
        _fontMap.put(tokenType, font);
    }
}
