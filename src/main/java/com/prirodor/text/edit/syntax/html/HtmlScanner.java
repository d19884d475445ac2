/*
 * Splits one paragraph element of an HTML document into colored token runs, resuming where the
 * previous paragraph left off. scan reads the previous paragraph's token sequence for its last
 * token and its flags word. A continued comment, literal, character or script-comment token
 * reopens that construct. The four bit flags restore whether the scan was inside a tag, past the
 * tag name, inside a script start tag, or inside script body. It then walks the characters once,
 * appends tokens to this paragraph's sequence, and stores its own flags for the next paragraph to
 * read.
 */
package com.prirodor.text.edit.syntax.html;

import com.prirodor.text.edit.ScanException;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.ScannerUtilities;
import com.prirodor.text.edit.Token;
import com.prirodor.text.edit.TokenDocument;
import com.prirodor.text.edit.TokenSequence;

import javax.swing.text.Element;
import javax.swing.text.Segment;

public class HtmlScanner implements Scanner
{
   
   /**
    * Characters that become one-character PUNCTUATION tokens when no earlier branch claims them;
    * '<' is always claimed by the comment-or-tag branch, so only a '>' outside a tag lands here.
    */
   private static final ScannerUtilities.CharList _punctuationCharList = new ScannerUtilities.CharList("<>");
   /**
    * '=' becomes an OPERATOR token both inside and outside tags.
    */
   private static final ScannerUtilities.CharList _operatorCharList = new ScannerUtilities.CharList("=");
   /**
    * Bits of the per-paragraph flags word: FLAG_TAG means a '<' is still open without its '>', and
    * FLAG_ATTRIBUTE means the tag name was already read, so further tag text is attribute text.
    */
   private static final int FLAG_TAG = 1 << 0;
   private static final int FLAG_ATTRIBUTE = 1 << 1;
   /**
    * FLAG_SCRIPT_TAG marks an open SCRIPT start tag whose '>' switches to script body; FLAG_SCRIPT
    * marks being inside that body until a closing SCRIPT tag.
    */
   private static final int FLAG_SCRIPT_TAG = 1 << 2;
   private static final int FLAG_SCRIPT = 1 << 3;
   /**
    * Compared with the six characters after "</" and with a tag-name token; a match needs compare
    * to return 0.
    */
   private static final char[] CHARS_SCRIPT = "SCRIPT".toCharArray();
   
   /* (non-Javadoc)
    * @see com.prirodor.text.edit.Scanner#scan(com.prirodor.text.edit.TokenDocument, javax.swing.text.Element)
    */
   public void scan(TokenDocument document, Element paragraph) throws ScanException
   {
      // Indexes below start at segment.offset, not 0, because the paragraph's characters sit at
      // that position inside segment.array.
      Segment segment = document.getText(paragraph, new Segment());
      int flags = 0;
      // determine initial token continuation
      Token lastToken = null;
      // The first paragraph has no predecessor, so it starts with every state off.
      Element previousParagraph = document.getPreviousElement(paragraph);
      if (previousParagraph != null)
      {
         TokenSequence tokenSequence = document.forceTokenSequence(previousParagraph);
         lastToken = tokenSequence.getLastToken();
         flags = tokenSequence.getFlags();
      }
      // determine initial state
      boolean inComment = false;
      boolean inJavaScriptComment = false;
      boolean inLiteral = false;
      boolean inCharacter = false;
      boolean inTag = (flags & FLAG_TAG) != 0;
      boolean inAttribute = (flags & FLAG_ATTRIBUTE) != 0;
      boolean inScriptTag = (flags & FLAG_SCRIPT_TAG) != 0;
      boolean inScript = (flags & FLAG_SCRIPT) != 0;
      // At most one of the four continuation states is set, chosen by the type of the continued
      // token; a continued token of any other type leaves them all off.
      if (lastToken != null && lastToken.continued)
      {
         if (HtmlTokenType.COMMENT.equals(lastToken.type))
         {
            inComment = true;
         }
         else if (HtmlTokenType.JAVA_SCRIPT.equals(lastToken.type))
         {
            inJavaScriptComment = true;
         }
         else if (HtmlTokenType.LITERAL.equals(lastToken.type))
         {
            inLiteral = true;
         }
         else if (HtmlTokenType.CHARACTER.equals(lastToken.type))
         {
            inCharacter = true;
         }
      }
      // do scanning
      int offset = segment.offset;
      int endOffset = segment.offset + segment.count;
      char[] array = segment.array;
      TokenSequence tokenSequence = document.forceTokenSequence(paragraph);
      // The switch has only a default label, so each character runs through the if-else chain
      // below, whose order matters: resumed constructs first, then whitespace, then '<', then
      // tag-only cases. Multi-character branches add length - 1 to i because the loop's i++
      // supplies the last step.
      for (int i = offset; i < endOffset; i++)
      {
         switch (array[i])
         {
         default:
            if (inScript)
            {
               // if in script, then create single text token up to but not including </SCRIPT>
               int length = 0;
               for (int ii = i; ii < endOffset; ii++)
               {
                  // Needs '<', '/', the six letters and then whitespace or '>' at ii+8, so a
                  // closing tag cut off at the paragraph end is not recognised. For "x</script>"
                  // (10 characters), ii=1 matches because array[9] is '>', giving a TEXT token of
                  // length 1.
                  if (array[ii] == '<' && ii+8 < endOffset && array[ii+1] == '/' && ScannerUtilities.compare(array, ii+2, CHARS_SCRIPT.length, CHARS_SCRIPT, true) == 0 && (Character.isWhitespace(array[ii+8]) || array[ii+8] == '>'))
                  {
                     inScript = false;
                     break;
                  }
                  else
                  {
                     length++;
                  }
               }
               if (length > 0)
               {
                  tokenSequence.addToken(HtmlTokenType.TEXT, length);
               }
               // When the closing tag starts right at i, length is 0 and i drops by one, so the
               // loop's increment revisits the same '<' with inScript now false and scans the tag
               // normally.
               i += length - 1;
            }
            else if (inComment)
            {
               // if in comment, then create single token up to and including -->
               int length = 0;
               for (int ii = i; ii < endOffset; ii++)
               {
                  if (array[ii] == '-')
                  {
                     // For "a-->" the length is 1 for 'a' plus 3 for "-->", so 4; with no "-->"
                     // the token covers the rest of the paragraph.
                     if (ii+2 < endOffset && array[ii+1] == '-' && array[ii+2] == '>')
                     {
                        length += 3;
                        inComment = false;
                        break;
                     }
                  }
                  length++;
               }
               // The continued argument is inComment itself, true only when no terminator was
               // found, so the next paragraph resumes the comment.
               tokenSequence.addToken(HtmlTokenType.COMMENT, length, inComment);
               i += length - 1;
            }
            else if (inJavaScriptComment)
            {
               // if in JavaScript block style comment, then create single JavaScript token up to and including comment end
               int length = 0;
               for (int ii = i; ii < endOffset; ii++)
               {
                  if (array[ii] == '*')
                  {
                     if (ii+1 < endOffset && array[ii+1] == '/')
                     {
                        length += 2;
                        inJavaScriptComment = false;
                        break;
                     }
                  }
                  length++;
               }
               tokenSequence.addToken(HtmlTokenType.JAVA_SCRIPT, length, inJavaScriptComment);
               i += length - 1;
            }
            else if (inLiteral)
            {
               // if in literal, then create single literal token up to and including end of literal
               int length = 0;
               for (int ii = i; ii < endOffset; ii++)
               {
                  // The closing '"' is included in the token; no escape characters are recognised.
                  if (array[ii] == '"')
                  {
                     length++;
                     inLiteral = false;
                     break;
                  }
                  else
                  {
                     length++;
                  }
               }
               tokenSequence.addToken(HtmlTokenType.LITERAL, length, inLiteral);
               i += length - 1;
            }
            else if (inCharacter)
            {
               // if in character, then create single character token up to and including end of character
               int length = 0;
               for (int ii = i; ii < endOffset; ii++)
               {
                  if (array[ii] == '\'')
                  {
                     length++;
                     inCharacter = false;
                     break;
                  }
                  else
                  {
                     length++;
                  }
               }
               tokenSequence.addToken(HtmlTokenType.CHARACTER, length, inCharacter);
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
               tokenSequence.addToken(HtmlTokenType.WHITESPACE, length);
               i += length - 1;
            }
            else if (array[i] == '<')
            {
               // if <, then see if this is a comment, otherwise tag start
               if (i+3 < endOffset && array[i+1] == '!' && array[i+2] == '-' && array[i+3] == '-')
               {
                  // comment
                  int length = 4;
                  // Only "<!--" opens a comment: the four-character opener is its own continued
                  // token, and setting inComment makes the next iteration consume the body up to
                  // "-->".
                  tokenSequence.addToken(HtmlTokenType.COMMENT, length, true);
                  i += length - 1;
                  inComment = true;
               }
               else
               {
                  // tag start
                  tokenSequence.addToken(HtmlTokenType.PUNCTUATION, 1);
                  // Clearing inAttribute makes the next unclaimed character start the tag name.
                  inTag = true;
                  inAttribute = false;
               }
            }
            else if (inTag && array[i] == '>')
            {
               // if >, then tag end
               tokenSequence.addToken(HtmlTokenType.PUNCTUATION, 1);
               // Closing the tag clears both tag states; outside a tag a '>' never reaches this
               // branch and becomes PUNCTUATION below.
               inTag = false;
               inAttribute = false;
               // Only the '>' that closes a start tag named SCRIPT switches to script body, so
               // everything after "<script src=x>" becomes TEXT runs until the closing tag.
               if (inScriptTag)
               {
                  inScriptTag = false;
                  inScript = true;
               }
            }
            else if (inTag && array[i] == '"')
            {
               // if in tag, see if this is a literal
               int length = 1;
               // The opening quote counts as 1, and the token stops at the next '"' or stays
               // continued at the paragraph end; outside tags a '"' becomes plain TEXT.
               inLiteral = true;
               for (int ii = i+1; ii < endOffset; ii++)
               {
                  if (array[ii] == '"')
                  {
                     length++;
                     inLiteral = false;
                     break;
                  }
                  else
                  {
                     length++;
                  }
               }
               tokenSequence.addToken(HtmlTokenType.LITERAL, length, inLiteral);
               i += length - 1;
            }
            else if (inTag && array[i] == '\'')
            {
               // if in tag, see if this is a character
               int length = 1;
               inCharacter = true;
               for (int ii = i+1; ii < endOffset; ii++)
               {
                  if (array[ii] == '\'')
                  {
                     length++;
                     inCharacter = false;
                     break;
                  }
                  else
                  {
                     length++;
                  }
               }
               tokenSequence.addToken(HtmlTokenType.CHARACTER, length, inCharacter);
               i += length - 1;
            }
            else if (inTag && Character.isDigit(array[i]))
            {
               // if in tag, see if this is a number
               int length = 1;
               // Digits form NUMBER tokens only inside tags; outside they fall through to
               // single-character TEXT.
               for (int ii = i + 1; ii < endOffset; ii++)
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
               tokenSequence.addToken(HtmlTokenType.NUMBER, length);
               i += length - 1;
            }
            else if (_punctuationCharList.contains(array[i]))
            {
               tokenSequence.addToken(HtmlTokenType.PUNCTUATION, 1);
            }
            else if (_operatorCharList.contains(array[i]))
            {
               tokenSequence.addToken(HtmlTokenType.OPERATOR, 1);
            }
            else if (inTag && !inAttribute)
            {
               // if in tag and tag name not yet encountered, then create tag token
               int length = 1;
               // The tag name is its first character, which may be '/' or any other character not
               // claimed above, followed by letters, digits and '_'. After it, each further
               // unclaimed tag character becomes a one-character ATTRIBUTE token.
               for (int ii = i+1; ii < endOffset; ii++)
               {
                  if (Character.isLetterOrDigit(array[ii]) || array[ii] == '_')
                  {
                     length++;
                  }
                  else
                  {
                     break;
                  }
               }
               inAttribute = true;
               // A six-character name equal to SCRIPT opens a script start tag; the
               // seven-character name "/SCRIPT" ends script mode, as when the body scan stopped
               // just before "</script>".
               if (length == 6 && ScannerUtilities.compare(array, i, length, CHARS_SCRIPT, true) == 0)
               {
                  inScriptTag = true;
               }
               else if (length == 7 && array[i] == '/' && ScannerUtilities.compare(array, i+1, CHARS_SCRIPT.length, CHARS_SCRIPT, true) == 0)
               {
                  inScript = false;
               }
               tokenSequence.addToken(HtmlTokenType.TAG, length);
               i += length - 1;
            }
            else if (inTag)
            {
               // if in tag, then create attribute token
               tokenSequence.addToken(HtmlTokenType.ATTRIBUTE, 1);
            }
            else
            {
               // else create single text token
               tokenSequence.addToken(HtmlTokenType.TEXT, 1);
            }
            break;
         }
      }
      // set flags
      flags = 0;
      // The tag and script states carry over through these flags, while the comment, literal and
      // character states carry over through the continued mark on the last token.
      if (inTag)
      {
         flags |= FLAG_TAG;
      }
      if (inAttribute)
      {
         flags |= FLAG_ATTRIBUTE;
      }
      if (inScriptTag)
      {
         flags |= FLAG_SCRIPT_TAG;
      }
      if (inScript)
      {
         flags |= FLAG_SCRIPT;
      }
      tokenSequence.setFlags(flags);
   }
}
