/*
 * Default Java color scheme, used by the no-argument JavaEditorKit constructor: the constructor
 * gives each of the thirteen JavaTokenType constants a foreground color. All five keyword
 * categories are painted blue like numbers, while operators, punctuation and comments are red.
 */
package com.prirodor.text.edit.syntax.java;

import com.prirodor.text.edit.DefaultTokenContext;

import java.awt.Color;

public class JavaTokenContext extends DefaultTokenContext
{
   
   public JavaTokenContext()
   {
      setForeground(JavaTokenType.TEXT, Color.BLACK);
      setForeground(JavaTokenType.WHITESPACE, Color.GRAY);
      setForeground(JavaTokenType.OPERATOR, Color.RED);
      setForeground(JavaTokenType.NUMBER, Color.BLUE);
      setForeground(JavaTokenType.LITERAL, new Color(255, 0, 255));
      setForeground(JavaTokenType.CHARACTER, new Color(0, 128, 128));
      setForeground(JavaTokenType.TYPE, Color.BLUE);
      setForeground(JavaTokenType.EXPRESSION, Color.BLUE);
      setForeground(JavaTokenType.STATEMENT, Color.BLUE);
      setForeground(JavaTokenType.DECLARATION, Color.BLUE);
      setForeground(JavaTokenType.MODIFIER, Color.BLUE);
      setForeground(JavaTokenType.PUNCTUATION, Color.RED);
      setForeground(JavaTokenType.COMMENT, Color.RED);
   }
   
}
