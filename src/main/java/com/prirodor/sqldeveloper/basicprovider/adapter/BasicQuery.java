/*
 * Holds one SQL statement's text with two mutable flags, updatable and fetch-all, and derives a
 * prepared text on demand. The first getPreparedText call runs a single character scan over the
 * text. The scan tracks quote and comment state, drops comments and maps each whitespace character
 * to a space as the constructor's flags request, then trims. The result is cached for the object's
 * life.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Query;

import java.sql.SQLException;

public class BasicQuery implements Query
{
   private final Adapter _adapter;
   private final String _text;
   private final boolean _substituteComments;
   private final boolean _substituteWhitespaces;
   /**
    * Null until the first getPreparedText call.
    */
   private String _preparedText;
   private boolean _updatable;
   private boolean _fetchAll;

   public BasicQuery(Adapter adapter, String text, boolean substituteComments, boolean substituteWhitespaces)
   {
      super();
      
      _adapter = adapter;
      _text = text;
      _substituteComments = substituteComments;
      _substituteWhitespaces = substituteWhitespaces;
      _preparedText = null;
      _updatable = false;
      _fetchAll = false;
   }

   protected Adapter getAdapter()
   {
      return _adapter;
   }

   public String getText() throws SQLException
   {
      return _text;
   }
   
   public String getPreparedText() throws SQLException
   {
      if ( _preparedText == null )
      {
         _preparedText = getSubstitutedText(_text);
      }
      return _preparedText;
   }

   public boolean isUpdatable() throws SQLException
   {
      return _updatable;
   }

   public void setUpdatable(boolean updatable) throws SQLException
   {
      _updatable = updatable;
   }

   public boolean isFetchAll() throws SQLException
   {
      return _fetchAll;
   }

   public void setFetchAll(boolean fetchAll) throws SQLException
   {
      _fetchAll = fetchAll;
   }

   /**
    * Subsititutes the whitespace and comments of the text.
    * @param text to be substituted
    * @return the substituted text
    */
   private String getSubstitutedText(String text)
   {
      char[] chars = text.toCharArray();
      StringBuffer buffer = new StringBuffer();
      boolean inSingleQuote = false;
      boolean inDoubleQuote = false;
      boolean lineComment = false;
      boolean blockComment = false;
      int blockCommentStart = 0;

      for (int i = 0; i < chars.length; i++)
      {
         char ch = chars[i];
         if ( lineComment )
         {
            if ( !_substituteComments )
            {
               // A newline is copied unchanged even when whitespace is substituted, so the kept
               // comment still ends there instead of taking in the SQL after it.
               if ( _substituteWhitespaces && Character.isWhitespace(ch) && ch != '\n' )
               {
                  buffer.append(' ');
               }
               else
               {
                  buffer.append(ch);
               }
            }
            else if ( ch == '\n' )
            {
               // Only the closing newline survives a dropped line comment, which keeps the tokens
               // on either side apart: SELECT 1 -- x\nFROM t with both flags gives SELECT 1  FROM
               // t, with two spaces.
               if ( _substituteWhitespaces )
               {
                  buffer.append(' ');
               }
               else
               {
                  buffer.append(ch);
               }
            }

            if ( ch == '\n' )
            {
               lineComment = false;
            }
         }
         else if ( blockComment )
         {
            if ( !_substituteComments )
            {
               if ( _substituteWhitespaces && Character.isWhitespace(ch) )
               {
                  buffer.append(' ');
               }
               else
               {
                  buffer.append(ch);
               }
            }

            if ( ch=='/' && i>blockCommentStart+2 && chars[i-1]=='*' )
            {
               blockComment = false;
            }
         }
         else
         {
            // A quote of the other kind inside a literal does not toggle. A doubled '' toggles
            // twice and so stays inside the literal.
            if ((ch == '\'') && (inDoubleQuote == false))
            {
               inSingleQuote = !inSingleQuote;
            }
            else if ((ch == '\"') && (inSingleQuote == false))
            {
               inDoubleQuote = !inDoubleQuote;
            }

            if ((inSingleQuote == false) && (inDoubleQuote == false))
            {
               // The comment's first character is handled below by the same keep-or-drop rule as
               // the rest of the comment.
               if (ch == '-' && (i + 1 < chars.length) && chars[i + 1] == '-')
               {
                  lineComment = true;
               }
               else if (ch == '/' && (i + 1 < chars.length) && chars[i + 1] == '*')
               {
                  blockComment = true;
                  blockCommentStart = i;
               }
            }

            // Only single-quoted text is copied verbatim; inside double quotes whitespace is still
            // replaced.
            if ( inSingleQuote)
            {
               buffer.append(ch);
            }
            else
            {
               if ( _substituteComments && (lineComment || blockComment) )
               {
                  // comment must be substituted so nothing is added to the buffer
               }
               else if ( _substituteWhitespaces && Character.isWhitespace(ch) )
               {
                  buffer.append(' ');
               }
               else
               {
                  buffer.append(ch);
               }
            }
         }
      }
      // Trimming removes spaces left by a leading or trailing comment or whitespace.
      return buffer.toString().trim();      
   }
}
