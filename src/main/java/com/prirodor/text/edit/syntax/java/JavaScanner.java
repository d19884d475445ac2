/*
 * Tokenizes one paragraph element of Java source for syntax coloring. scan looks only at the last
 * token of the previous paragraph: if it is a continued COMMENT, the paragraph starts inside a
 * block comment. It then walks the characters once and appends tokens to this paragraph's
 * sequence. Identifiers of two or more characters are looked up in a keyword map that
 * getKeywordMap builds on first use from five resource files. Unlike the HTML scanner it stores no
 * flags, so block comments are the only construct carried across paragraphs.
 */
package com.prirodor.text.edit.syntax.java;

import com.prirodor.text.edit.KeywordMap;
import com.prirodor.text.edit.ScanException;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.ScannerUtilities;
import com.prirodor.text.edit.Token;
import com.prirodor.text.edit.TokenDocument;
import com.prirodor.text.edit.TokenSequence;
import com.prirodor.text.edit.TokenType;

import java.io.IOException;

import javax.swing.text.Element;
import javax.swing.text.Segment;

public class JavaScanner implements Scanner
{
   
   /**
    * '.' is listed here, so "3.14" scans as NUMBER, PUNCTUATION, NUMBER.
    */
   private static final ScannerUtilities.CharList _punctuationCharList = new ScannerUtilities.CharList("?.:,;(){}[]");
   /**
    * Each of these becomes its own one-character OPERATOR token, so "+=" yields two tokens.
    */
   private static final ScannerUtilities.CharList _operatorCharList = new ScannerUtilities.CharList("!+-%&|^~<>=*/");
   
   /**
    * Null until the first getKeywordMap call.
    */
   private KeywordMap _keywordMap = null;

   public KeywordMap getKeywordMap()
   {
      if (_keywordMap == null)
      {
         _keywordMap = createKeywordMap();
      }
      return _keywordMap;
   }
   
   /**
    * Each resource file, found relative to this class's package, supplies the words for one token
    * category. An IOException only prints its stack trace, so the map then holds whatever
    * categories were added before the failure. Subclasses can override this to change the
    * vocabulary.
    */
   protected KeywordMap createKeywordMap()
   {
      KeywordMap keywordMap = new KeywordMap();
      try
      {
         keywordMap.addKeywords(JavaScanner.class.getResourceAsStream("resources/JavaType.key"), JavaTokenType.TYPE);
         keywordMap.addKeywords(JavaScanner.class.getResourceAsStream("resources/JavaExpression.key"), JavaTokenType.EXPRESSION);
         keywordMap.addKeywords(JavaScanner.class.getResourceAsStream("resources/JavaDeclaration.key"), JavaTokenType.DECLARATION);
         keywordMap.addKeywords(JavaScanner.class.getResourceAsStream("resources/JavaModifier.key"), JavaTokenType.MODIFIER);
         keywordMap.addKeywords(JavaScanner.class.getResourceAsStream("resources/JavaStatement.key"), JavaTokenType.STATEMENT);
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      return keywordMap;
   }

   /* (non-Javadoc)
    * @see com.prirodor.text.edit.Scanner#scan(com.prirodor.text.edit.TokenDocument, javax.swing.text.Element)
    */
   public void scan(TokenDocument document, Element paragraph) throws ScanException
   {
      Segment segment = document.getText(paragraph, new Segment());
      // determine initial token continuation
      Token lastToken = null;
      Element previousParagraph = document.getPreviousElement(paragraph);
      if (previousParagraph != null)
      {
         TokenSequence tokenSequence = document.forceTokenSequence(previousParagraph);
         lastToken = tokenSequence.getLastToken();
      }
      // determine initial state
      boolean inComment = false;
      // Line comments and literals are never marked continued, so only a continued COMMENT, which
      // comes from an unterminated block comment, changes the start state.
      if (lastToken != null && lastToken.continued)
      {
         inComment = JavaTokenType.COMMENT.equals(lastToken.type);
      }
      // do scanning
      int offset = segment.offset;
      int endOffset = segment.offset + segment.count;
      char[] array = segment.array;
      TokenSequence tokenSequence = document.forceTokenSequence(paragraph);
      for (int i = offset; i < endOffset; i++)
      {
         // With only a default label the switch acts as the if-else chain below, tested in order;
         // multi-character branches add length - 1 to i because the loop's i++ adds the final
         // step.
         switch (array[i])
         {
         default:
            if (inComment)
            {
               // if in comment, then create single token up to and including */
               int length = 0;
               for (int ii = i; ii < endOffset; ii++)
               {
                  if (array[ii] == '*')
                  {
                     if (ii+1 < endOffset && array[ii+1] == '/')
                     {
                        length += 2;
                        inComment = false;
                        break;
                     }
                  }
                  length++;
               }
               tokenSequence.addToken(JavaTokenType.COMMENT, length, inComment);
               i += length - 1;
            }
            else if (Character.isWhitespace(array[i]))
            {
               // if whitespace, then create whitespace token
               int length = 1;
               for (int ii = i+1; ii < endOffset; ii++)
               {
                  if (Character.isWhitespace(array[ii]))
                  {
                     length++;
                  }
                  else
                  {
                     break;
                  }
               }
               tokenSequence.addToken(JavaTokenType.WHITESPACE, length);
               i += length - 1;
            }
            else if (array[i] == '/')
            {
               // if /, then check next character for * or /, otherwise operator
               if (i+1 < endOffset && array[i+1] == '/')
               {
                  // C++ style
                  int length = endOffset - i;
                  // A line comment runs to the paragraph end and is not marked continued, so the
                  // next paragraph starts fresh.
                  tokenSequence.addToken(JavaTokenType.COMMENT, length);
                  i += length - 1;
               }
               else if (i+1 < endOffset && array[i+1] == '*')
               {
                  // block comment
                  int length = 2;
                  // Only the two-character opener is emitted here; setting inComment lets the next
                  // iteration consume the body through the comment branch above.
                  tokenSequence.addToken(JavaTokenType.COMMENT, length, true);
                  i += length - 1;
                  inComment = true;
               }
               else
               {
                  tokenSequence.addToken(JavaTokenType.OPERATOR, 1);
               }
            }
            else if ((array[i] == '"') && (i == offset || array[i-1] != '\\'))
            {
               // quote
               int length = 1;
               for (int ii = i+1; ii < endOffset; ii++)
               {
                  if (array[ii] == '"')
                  {
                     length++;
                     break;
                  }
                  else if (array[ii] == '\\' && ii+1 < endOffset)
                  {
                     // A backslash and the character after it count as a pair, so an escaped quote
                     // does not close the literal; a backslash as the last character is counted
                     // singly by the else branch.
                     length += 2;
                     ii++;
                  }
                  else
                  {
                     length++;
                  }
               }
               tokenSequence.addToken(JavaTokenType.LITERAL, length);
               i += length - 1;
            }
            else if (array[i] == '\'' && (i == offset || array[i-1] != '\\'))
            {
               // apostrophe
               int length = 1;
               // Same rule as string literals: backslash pairs are skipped, and the token ends at
               // the next '\'' or at the paragraph end.
               for (int ii = i+1; ii < endOffset; ii++)
               {
                  if (array[ii] == '\'')
                  {
                     length++;
                     break;
                  }
                  else if (array[ii] == '\\' && ii+1 < endOffset)
                  {
                     length += 2;
                     ii++;
                  }
                  else
                  {
                     length++;
                  }
               }
               tokenSequence.addToken(JavaTokenType.CHARACTER, length);
               i += length - 1;
            }
            else if (Character.isJavaIdentifierStart(array[i]))
            {
               // if Java identifier start character, then tokenize as keyword, or if keyword not found, then create single text token
               int length = 1;
               // Characters are grouped by Character.isJavaIdentifierStart and
               // isJavaIdentifierPart, so '_' and '$' are part of identifiers.
               for (int ii = i+1; ii < endOffset; ii++)
               {
                  if (Character.isJavaIdentifierPart(array[ii]))
                  {
                     length++;
                  }
                  else
                  {
                     break;
                  }
               }
               // Single-character identifiers skip the lookup and are always TEXT; longer ones
               // take the category type that getToken returns, or TEXT when it returns null.
               if (length >= 2)
               {
                  TokenType tokenType = getKeywordMap().getToken(array, i, length, false);
                  if (tokenType != null)
                  {
                     tokenSequence.addToken(tokenType, length);
                     i += length - 1;
                  }
                  else
                  {
                     tokenSequence.addToken(JavaTokenType.TEXT, length);
                     i += length - 1;
                  }
               }
               else
               {
                  tokenSequence.addToken(JavaTokenType.TEXT, length);
                  i += length - 1;
               }
            }
            else if (_punctuationCharList.contains(array[i]))
            {
               // if any punctuation character, then create punctuation token
               tokenSequence.addToken(JavaTokenType.PUNCTUATION, 1);
            }
            else if (_operatorCharList.contains(array[i]))
            {
               // if any operator character, then create operator token
               tokenSequence.addToken(JavaTokenType.OPERATOR, 1);
            }
            else if (Character.isDigit(array[i]))
            {
               // if any digit, then check for 'x' to see whether it starts a hexadecimal number value
               int length = 1;
               // Any digit followed by 'x' starts a hex number: "0x" followed by k characters
               // accepted by isHexChar gives length 2 + k. Without 'x', only decimal digits
               // follow, so a suffix letter or a decimal point ends the number.
               if (i+1 < endOffset && array[i+1] == 'x')
               {
                  length++;
                  for (int ii = i+2; ii < endOffset; ii++)
                  {
                     if (ScannerUtilities.isHexChar(array[ii]))
                     {
                        length++;
                     }
                     else
                     {
                        break;
                     }
                  }
               }
               else
               {
                  for (int ii = i+1; ii < endOffset; ii++)
                  {
                     if (Character.isDigit(array[ii]))
                     {
                        length++;
                     }
                     else
                     {
                        break;
                     }
                  }
               }
               tokenSequence.addToken(JavaTokenType.NUMBER, length);
               i += length - 1;
            }
            else
            {
               // else create single text token
               tokenSequence.addToken(JavaTokenType.TEXT, 1);
            }
            break;
         }
      }
   }
}
