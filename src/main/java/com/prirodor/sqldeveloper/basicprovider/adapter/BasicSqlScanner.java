/*
 * Scanner that fills its keyword map from the adapter's SQL keyword list. It maps type 1 to
 * EXTENSION, type 2 to OPERATOR, and every other type, including functions and standard words, to
 * RESERVED.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLKeyword;
import com.prirodor.text.edit.Keyword;
import com.prirodor.text.edit.KeywordMap;
import com.prirodor.text.edit.syntax.sql.SqlScanner;
import com.prirodor.text.edit.syntax.sql.SqlTokenType;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class BasicSqlScanner extends SqlScanner
{
   private Adapter _adapter;

   public BasicSqlScanner(Adapter adapter)
   {
      super();

      if (adapter == null)
      {
         throw new IllegalArgumentException("adapter must not be null");
      }

      _adapter = adapter;
   }

   protected KeywordMap createKeywordMap()
   {
      KeywordMap keywordMap = new KeywordMap();

      try
      {
         List keywords = _adapter.getSQLMetaData().getSQLKeywords();
         for (Iterator iter = keywords.iterator(); iter.hasNext();)
         {
            SQLKeyword sqlKeyword = (SQLKeyword) iter.next();

            // extensions and operators get their own token type, all others are reserved
            SqlTokenType tokenType;
            switch (sqlKeyword.getType())
            {
            case 1:
               tokenType = SqlTokenType.EXTENSION;
               break;

            case 2:
               tokenType = SqlTokenType.OPERATOR;
               break;

            default:
               tokenType = SqlTokenType.RESERVED;                  
            }

            // Only the keyword's name is used; its remark is not passed to the map.
            Keyword keyword = new Keyword(sqlKeyword.getName(),true);
            keywordMap.addKeyword(keyword,tokenType);
         }
      }
      catch (SQLException e)
      {
         // An SQLException is only printed. The map is returned with whatever keywords were added
         // before the failure, possibly none, so scanning still works without those keywords
         // highlighted.
         e.printStackTrace();
      }

      return keywordMap;
   }

}
