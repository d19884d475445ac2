/*
 * Fixed set of named token categories that JavaScanner attaches to text runs and JavaTokenContext
 * maps to colors; the five keyword categories are the types that createKeywordMap registers its
 * resource words under.
 */
package com.prirodor.text.edit.syntax.java;

import com.prirodor.text.edit.TokenType;

public class JavaTokenType implements TokenType
{
   
   /**
    * Types are compared with equals, which this class does not override, so a match means identity
    * with one of these constants.
    */
   public static final JavaTokenType TEXT = new JavaTokenType("text");
   public static final JavaTokenType WHITESPACE = new JavaTokenType("whitespace");
   public static final JavaTokenType OPERATOR = new JavaTokenType("operator");
   public static final JavaTokenType NUMBER = new JavaTokenType("number");
   public static final JavaTokenType LITERAL = new JavaTokenType("literal");
   public static final JavaTokenType CHARACTER = new JavaTokenType("character");
   public static final JavaTokenType TYPE = new JavaTokenType("type");
   public static final JavaTokenType EXPRESSION = new JavaTokenType("expression");
   public static final JavaTokenType STATEMENT = new JavaTokenType("statement");
   public static final JavaTokenType DECLARATION = new JavaTokenType("declaration");
   public static final JavaTokenType MODIFIER = new JavaTokenType("modifier");
   public static final JavaTokenType PUNCTUATION = new JavaTokenType("punctuation");
   public static final JavaTokenType COMMENT = new JavaTokenType("comment");
   
   private final String _typeName;
   
   /**
    * Private, so these thirteen constants are the only instances and identity comparison is
    * reliable.
    */
   private JavaTokenType(String typeName)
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
