package com.prirodor.text.edit;

//------------------------------------------------------------------------------
//
// Token
//
//------------------------------------------------------------------------------

/**
 * A segment of text that corresponds to a particular {@link TokenType
 * TokenType}. A {@link TokenSequence TokenSequence} is a sequence of
 * Token's; the total number of characters in each token in the sequence
 * should correspond to the text extent of some portion of a {@link
 * TokenDocument TokenDocument}.
 *
 */
public final class Token implements Cloneable {
  public final TokenType type;
  public int count;
  public boolean continued;

  /**
   * Creates a Token with the given type, character count and continuation
   * status.
   *
   * @param type The type of the token.
   * @param count The number of characters in the token. This value should not
   * be greater than the number of characters in the portion of the document
   * used to generate this token.
   * @param continued Whether this token is "continuing" from the previous
   * document element.
   */
  public Token (TokenType type, int count, boolean continued) {
    this.type = type;
    this.count = count;
    this.continued = continued;
  }

  /**
   * Returns a copy of this token.
   *
   * @return A Token.
   */
  public Object clone () {
    return new Token(type, count, continued);
  }

  /**
   * Returns a string representation of the token.
   *
   * @return A String representing the object's current state.
   */
  public String toString () {
    return "Token[type="+type+",count="+count+",continued="+continued+"]";
  }
}
