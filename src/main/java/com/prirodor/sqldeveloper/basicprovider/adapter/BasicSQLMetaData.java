/*
 * Builds, once per instance, a sorted list of SQLKeyword objects from seven sources. Five come
 * from the adapter's CSV strings: numeric, string, system and time/date functions, and extension
 * keywords. Two come from classpath files of standard keywords and operators. Each source is
 * tagged with a type code from 0 to 6 and loaded in its own try block, so a failure only loses
 * that category. Entries are gathered in a HashSet, which drops those SQLKeyword treats as equal,
 * then sorted with a tertiary-strength collator and cached.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLKeyword;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.text.ObjectCollator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class BasicSQLMetaData implements SQLMetaData
{
   private final Environment _environment;
   private final Adapter _adapter;
   /**
    * Null until the first getSQLKeywords call builds it; later calls return the same list without
    * rereading any source.
    */
   private List _sqlKeywords;

   public BasicSQLMetaData(Environment environment, Adapter adapter) throws SQLException
   {
      super();
      _environment = environment;
      _adapter = adapter;
      _sqlKeywords = null;
   }

   protected final Environment getEnvironment()
   {
      return _environment;
   }

   public Adapter getAdapter() throws SQLException
   {
      return _adapter;
   }

   public List getSQLKeywords() throws SQLException
   {
      if (_sqlKeywords == null)
      {
         _sqlKeywords = new ArrayList();

         // All keywords are collected in the set and sorted at the end of this
         // method. A failing category is reported and skipped.
         Set set = new HashSet();

         try
         {
            // Type codes are 3 numeric, 4 string, 5 system and 6 time/date functions, 2 operators,
            // 1 extensions and 0 standard words. BasicSqlScanner highlights 1 and 2 separately and
            // treats all others as reserved.
            addSQLKeywords(set, 3, createNumericFunctionList());
         }
         catch (Throwable t)
         {
            t.printStackTrace();
         }

         try
         {
            addSQLKeywords(set, 4, createStringFunctionList());
         }
         catch (Throwable t)
         {
            t.printStackTrace();
         }

         try
         {
            addSQLKeywords(set, 5, createSystemFunctionList());
         }
         catch (Throwable t)
         {
            t.printStackTrace();
         }

         try
         {
            addSQLKeywords(set, 6,
                           createTimeDateFunctionList());
         }
         catch (Throwable t)
         {
            t.printStackTrace();
         }

         try
         {
            addSQLKeywords(set, 2, createOperatorList());
         }
         catch (Throwable t)
         {
            t.printStackTrace();
         }

         try
         {
            // -- extensions
            addSQLKeywords(set, 1, createSQLExtensionList());
         }
         catch (Throwable t)
         {
            t.printStackTrace();
         }

         try
         {
            // -- standard keywords
            addSQLKeywords(set, 0, createSQLStandardList());
         }
         catch (Throwable t)
         {
            t.printStackTrace();
         }

         _sqlKeywords.addAll(set);

         Collator collator = ObjectCollator.getInstance();
         // Tertiary strength makes case and accent differences significant, so words that differ
         // only in case are ordered apart rather than compared as equal.
         collator.setStrength(Collator.TERTIARY);
         Collections.sort(_sqlKeywords, collator);
      }

      return _sqlKeywords;
   }

   /**
    * Turns each element's toString into an SQLKeyword of the given type, and ignores a null list.
    * Text after the first comma becomes the remark, so ABS,absolute value gives name ABS and
    * remark absolute value. A comma at index 0 is not split. CSV-derived lists never contain
    * commas, so only resource-file lines can carry remarks.
    */
   private void addSQLKeywords(Set set, int type, List sqlKeywords)
   {
      if (sqlKeywords != null)
      {
         for (Iterator iter = sqlKeywords.iterator(); iter.hasNext();)
         {
            Object obj = iter.next();
            String line = obj.toString();
            if (line != null)
            {
               String remark = null;
               
               // an entry may carry a remark after the first comma
               int comma = line.indexOf(',');
               if ( comma > 0 )
               {
                  remark = line.substring(comma+1);
                  line = line.substring(0,comma);
               }            
               set.add(new SQLKeyword(type, line, remark));
            }
         }
      }
   }

   /**
    * Create a list of Strings from a comma delimted sequence of Strings.
    *
    * @param listOfStrings String containing a comma delimited sequence of strings.
    * @return List of Strings.
    */
   protected List createListFromCSV(String listOfStrings)
   {
      List list = new ArrayList();
      // Commas and semicolons both separate entries, and empty tokens are skipped, so ABS,
      // ACOS;;PI yields ABS, ACOS and PI. A token of only spaces becomes an empty string after
      // trim.
      StringTokenizer tokenizer = new StringTokenizer(listOfStrings, ",;");
      while (tokenizer.hasMoreTokens())
      {
         String word = tokenizer.nextToken();
         list.add(word.trim());
      }
      return list;
   }

   /**
    * Create a list of strings from an InputStream, returns one String per non-empty line.
    *
    * @param stream InputStream to read the sequence of strings from.
    * @return List of String objects read from the stream
    */
   protected List createListFromInputStream(InputStream stream) throws IOException
   {
      List list = new ArrayList();
      // An InputStreamReader built without a charset decodes with the platform default encoding.
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
      try
      {
         String line = null;
         // Each line is trimmed and blank lines are skipped, so indentation and spacing in the key
         // files do not matter.
         while ((line = reader.readLine()) != null)
         {
            String word = line.trim();
            if ( word.length() > 0 )
            {
               list.add(word);
            }
         }
      }
      finally
      {
         // Closing the reader also closes the resource stream, even when reading fails.
         reader.close();
         reader = null;
      }

      return list;
   }

   protected List createSQLStandardList() throws SQLException
   {
      try
      {
         // Only an IOException is converted here. Any other failure propagates to getSQLKeywords,
         // whose Throwable handler skips the category.
         return createListFromInputStream(BasicSQLMetaData.class.getResourceAsStream("/com/prirodor/sqldeveloper/basicprovider/resources/Sql99Standard.key"));
      }
      catch (IOException ioe)
      {
         // Only the message is carried over, not the original exception.
         throw new SQLException(ioe.getMessage());
      }
   }

   protected List createSQLExtensionList() throws SQLException
   {
      try
      {
         // Any Throwable from the adapter metadata or from parsing its string is rethrown as an
         // SQLException carrying only the message.
         return createListFromCSV(getAdapter().getAdapterMetaData().getSQLKeywords());
      }
      catch (Throwable t)
      {
         throw new SQLException(t.getMessage());
      }
   }

   protected List createOperatorList() throws SQLException
   {
      try
      {
         return createListFromInputStream(BasicSQLMetaData.class.getResourceAsStream("/com/prirodor/sqldeveloper/basicprovider/resources/Sql99Operator.key"));
      }
      catch (IOException ioe)
      {
         throw new SQLException(ioe.getMessage());
      }
   }

   protected List createNumericFunctionList() throws SQLException
   {
      try
      {
         return createListFromCSV(getAdapter().getAdapterMetaData().getNumericFunctions());
      }
      catch (Throwable t)
      {
         throw new SQLException(t.getMessage());
      }
   }

   protected List createStringFunctionList() throws SQLException
   {
      try
      {
         return createListFromCSV(getAdapter().getAdapterMetaData().getStringFunctions());
      }
      catch (Throwable t)
      {
         throw new SQLException(t.getMessage());
      }
   }

   protected List createSystemFunctionList() throws SQLException
   {
      try
      {
         return createListFromCSV(getAdapter().getAdapterMetaData().getSystemFunctions());
      }
      catch (Throwable t)
      {
         throw new SQLException(t.getMessage());
      }
   }

   protected List createTimeDateFunctionList() throws SQLException
   {
      try
      {
         return createListFromCSV(getAdapter().getAdapterMetaData().getTimeDateFunctions());
      }
      catch (Throwable t)
      {
         throw new SQLException(t.getMessage());
      }
   }
}
