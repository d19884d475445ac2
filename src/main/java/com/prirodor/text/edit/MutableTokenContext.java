package com.prirodor.text.edit;

import java.awt.Color;
import java.awt.Font;

/**
 * <code>MutableTokenContext</code> allows token colors and fonts to be modified.
 * Classes accessing a {@link TokenDocument} should not be aware of the
 * modifyable interface. It should only be available to the program manipulating
 * the token context.
 * 
 */
public interface MutableTokenContext extends TokenContext {
    /**
     * Sets the foreground color to associate with a given token type.
     * 
     * @param tokenType the type to associate the foreground with
     * @param color the foreground color
     */
    void setForeground(TokenType tokenType, Color color);
    
    /**
     * Sets the font to associate with a given token type.
     * 
     * @param tokenType the type to associate the font with
     * @param font the font
     */
    void setFont(TokenType tokenType, Font font);
}
