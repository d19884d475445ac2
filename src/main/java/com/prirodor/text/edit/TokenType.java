package com.prirodor.text.edit;

//------------------------------------------------------------------------------
//
// TokenType
//
//------------------------------------------------------------------------------

/**
 * Identifies each syntactic element (token) that composes a specific
 * programming or markup language. Tokens are recognized by {@link
 * Scanner Scanner} instances can subsequently be used to
 * document-dependent aspects of a particular applications, such as to
 * determine the appropriate output font in a text editor.
 *
 */
public interface TokenType {

  /**
   * Returns a unique label that describes this object's domain (e.g. the
   * language associated with this token).
   *
   * @return The name used to identify tokens under this language. This string
   * is also used as a CSS class name when exporting HTML.
   */
  String getTypeName ();
}
