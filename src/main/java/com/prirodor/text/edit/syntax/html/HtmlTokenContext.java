/*
 * Default HTML color scheme, used by the no-argument HtmlEditorKit constructor: the constructor
 * gives each of the twelve HtmlTokenType constants a foreground color through the inherited
 * setForeground. Tags and numbers are blue, attributes RGB (0, 128, 255), and punctuation,
 * operators, entities, comments and script are red.
 */
package com.prirodor.text.edit.syntax.html;

import com.prirodor.text.edit.DefaultTokenContext;

import java.awt.Color;

public class HtmlTokenContext extends DefaultTokenContext
{
   
   public HtmlTokenContext()
   {
      setForeground(HtmlTokenType.TEXT, Color.BLACK);
      setForeground(HtmlTokenType.WHITESPACE, Color.GRAY);
      setForeground(HtmlTokenType.TAG, Color.BLUE);
      setForeground(HtmlTokenType.ATTRIBUTE, new Color(0, 128, 255));
      setForeground(HtmlTokenType.OPERATOR, Color.RED);
      setForeground(HtmlTokenType.NUMBER, Color.BLUE);
      setForeground(HtmlTokenType.LITERAL, new Color(255, 0, 255));
      setForeground(HtmlTokenType.CHARACTER, new Color(0, 128, 128));
      setForeground(HtmlTokenType.PUNCTUATION, Color.RED);
      setForeground(HtmlTokenType.ENTITY, Color.RED);
      setForeground(HtmlTokenType.COMMENT, Color.RED);
      setForeground(HtmlTokenType.JAVA_SCRIPT, Color.RED);
   }
   
}
