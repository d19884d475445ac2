/*
 * Fixed set of named token categories that HtmlScanner attaches to text runs and HtmlTokenContext
 * maps to colors; each constant carries only a display name, which getTypeName and toString both
 * return.
 */
package com.prirodor.text.edit.syntax.html;

import com.prirodor.text.edit.TokenType;

public class HtmlTokenType implements TokenType
{
   
   /**
    * The scanner compares types with equals, which this class does not override, so a match means
    * identity with one of these constants.
    */
   public static final HtmlTokenType TEXT = new HtmlTokenType("text");
   public static final HtmlTokenType WHITESPACE = new HtmlTokenType("whitespace");
   public static final HtmlTokenType TAG = new HtmlTokenType("tag");
   public static final HtmlTokenType ATTRIBUTE = new HtmlTokenType("attribute");
   public static final HtmlTokenType OPERATOR = new HtmlTokenType("operator");
   public static final HtmlTokenType NUMBER = new HtmlTokenType("number");
   public static final HtmlTokenType LITERAL = new HtmlTokenType("literal");
   public static final HtmlTokenType CHARACTER = new HtmlTokenType("character");
   public static final HtmlTokenType PUNCTUATION = new HtmlTokenType("punctuation");
   public static final HtmlTokenType ENTITY = new HtmlTokenType("entity");
   public static final HtmlTokenType COMMENT = new HtmlTokenType("comment");
   public static final HtmlTokenType JAVA_SCRIPT = new HtmlTokenType("javaScript");
   
   private final String _typeName;
   
   /**
    * Private, so these twelve constants are the only instances and identity comparison is
    * reliable.
    */
   private HtmlTokenType(String typeName)
   {
      _typeName = typeName;
   }
   
   /* (non-Javadoc)
    * @see com.prirodor.text.edit.TokenType#getTypeName()
    */
   public String getTypeName()
   {
      return _typeName;
   }
   
   public String toString()
   {
      return _typeName;
   }
   
}
