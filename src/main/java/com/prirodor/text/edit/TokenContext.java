package com.prirodor.text.edit;

import java.awt.Color;
import java.awt.Font;
import java.util.Set;

//------------------------------------------------------------------------------
//
// TokenContext
//
//------------------------------------------------------------------------------

/**
 * Maps TokenTypes to {@link Font Font}s and {@link Color Color}s
 * for use by a TokenView.
 */
public interface TokenContext {
  
    /**
     * Returns the domain of this context.
     *
     * @return A set containing all of the TokenTypes for which
     * {@link #getForeground getForeground} and {@link #getFont getFont} will
     * return a non-null value.
     */
    Set getTokenTypes ();

    /**
     * Returns the font to use for the given token type.
     *
     * @param type A TokenType.
     * @return A Font object.
     */
    Font getFont (TokenType type);

    /**
     * Returns the color to use the given token type.
     *
     * @param type A TokenType.
     * @return A Color object.
     */
    Color getForeground (TokenType type);
}
