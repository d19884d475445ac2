/*
 * Answers the adapter's metadata questions for PostgreSQL by querying pg_catalog views and session
 * functions on the shared connection, and filters which driver table types count as data sets.
 * Each query method uses the same pattern: the result set and statement are closed in finally
 * blocks, and a successful run commits and then nulls the local connection. If anything throws
 * before the commit, the connection is still non-null and the outer finally rolls it back. Array
 * results are sorted with the inherited comparators, and getSchemas runs getDefaultCatalog's query
 * before its own.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericIdType;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericUser;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicLowLevelService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PostgreSQLLowLevelService
   extends BasicLowLevelService
{
   public PostgreSQLLowLevelService(Environment environment,
                                    Adapter adapter)
      throws SQLException
   {
      super(environment, adapter);
   }

   /**
    * The driver lists indexes, sequences and types among the relations too; they are no data
    * sets (null leaves them out).
    */
   protected GenericIdType getDataSetIdType(String tableType)
   {
      // INDEX and SEQUENCE match anywhere in the type name, so "SYSTEM INDEX" is excluded too,
      // while TYPE must match exactly. "TABLE" or "VIEW" reach the base method.
      if  (tableType != null && (tableType.indexOf("INDEX") >= 0 || tableType.indexOf("SEQUENCE") >= 0 || "TYPE".equals(tableType)))
      {
         return(null);
      }
      return(super.getDataSetIdType(tableType));
   }

   public GenericCatalogId[] getCatalogs()
      throws SQLException
   {
      List<GenericCatalogId> list;
      String query;

      list = new ArrayList<GenericCatalogId>();
      // Reads every database listed in pg_database. The order of the returned array comes from the
      // sort with _idComparator, not from this query.
      query = "select"
              + "\tdatname "
              + "from"
              + "\tpg_catalog.pg_database";
      {
         Connection connection;

         connection = getAdapter().getSharedConnection();
         try
         {
            Statement statement;

            statement = connection.createStatement();
            try
            {
               ResultSet resultSet;

               resultSet = statement.executeQuery(query);
               try
               {
                  while  (resultSet.next())
                  {
                     list.add(GenericCatalogId.valueOf(resultSet.getString(1)));
                  }
               }
               finally
               {
                  resultSet.close();
                  resultSet = null;
               }
            }
            finally
            {
               statement.close();
               statement = null;
            }
            connection.commit();
            connection = null;
         }
         finally
         {
            // The connection is still non-null here only when an exception skipped the commit and
            // the reset, so only a failed run is rolled back.
            if  (connection != null)
            {
               connection.rollback();
               connection = null;
            }
         }
      }
      {
         GenericCatalogId[] array;

         array = list.toArray(new GenericCatalogId[list.size()]);
         Arrays.sort(array, _idComparator);
         return(array);
      }
   }

   public GenericCatalogId getDefaultCatalog()
      throws SQLException
   {
      String query;
      GenericCatalogId catalogId;

      query = "select current_database()";
      {
         Connection connection;

         connection = getAdapter().getSharedConnection();
         try
         {
            Statement statement;

            statement = connection.createStatement();
            try
            {
               ResultSet resultSet;

               resultSet = statement.executeQuery(query);
               try
               {
                  // current_database() always yields exactly one row, so the result of next() is
                  // not checked.
                  resultSet.next();
                  catalogId = GenericCatalogId.valueOf(resultSet.getString(1));
               }
               finally
               {
                  resultSet.close();
                  resultSet = null;
               }
            }
            finally
            {
               statement.close();
               statement = null;
            }
            connection.commit();
            connection = null;
         }
         finally
         {
            if  (connection != null)
            {
               connection.rollback();
               connection = null;
            }
         }
      }
      return(catalogId);
   }

   public GenericSchemaId[] getSchemas(GenericCatalogId catalogId)
      throws SQLException
   {
      // Schemas are read only for null or the connected database, because pg_namespace describes
      // only the database the connection is on; any other catalog gets an empty array. The
      // equality test runs and commits a separate query first.
      if  (catalogId == null || catalogId.equals(getDefaultCatalog()))
      {
         List<GenericSchemaId> list;
         String query;

         list = new ArrayList<GenericSchemaId>();
         query = "select"
                 + "\tnspname "
                 + "from"
                 + "\tpg_catalog.pg_namespace";
         {
            Connection connection;

            connection = getAdapter().getSharedConnection();
            try
            {
               Statement statement;

               statement = connection.createStatement();
               try
               {
                  ResultSet resultSet;

                  resultSet = statement.executeQuery(query);
                  try
                  {
                     while  (resultSet.next())
                     {
                        list.add(GenericSchemaId.valueOf(resultSet.getString(1)));
                     }
                  }
                  finally
                  {
                     resultSet.close();
                     resultSet = null;
                  }
               }
               finally
               {
                  statement.close();
                  statement = null;
               }
               connection.commit();
               connection = null;
            }
            finally
            {
               if  (connection != null)
               {
                  connection.rollback();
                  connection = null;
               }
            }
         }
         {
            GenericSchemaId[] array;

            array = list.toArray(new GenericSchemaId[list.size()]);
            Arrays.sort(array, _idComparator);
            return(array);
         }
      }
      else
      {
         return(new GenericSchemaId[0]);
      }
   }

   public GenericSchemaId getDefaultSchema(GenericCatalogId catalogId)
      throws SQLException
   {
      String query;
      GenericSchemaId schemaId;

      // current_schema() returns one row for the session's current schema. The catalogId argument
      // is not used in the query.
      query = "select current_schema()";
      {
         Connection connection;

         connection = getAdapter().getSharedConnection();
         try
         {
            Statement statement;

            statement = connection.createStatement();
            try
            {
               ResultSet resultSet;

               resultSet = statement.executeQuery(query);
               try
               {
                  resultSet.next();
                  schemaId = GenericSchemaId.valueOf(resultSet.getString(1));
               }
               finally
               {
                  resultSet.close();
                  resultSet = null;
               }
            }
            finally
            {
               statement.close();
               statement = null;
            }
            connection.commit();
            connection = null;
         }
         finally
         {
            if  (connection != null)
            {
               connection.rollback();
               connection = null;
            }
         }
      }
      return(schemaId);
   }

   public GenericUser[] getUsers()
      throws SQLException
   {
      Set<GenericUser> set;
      String query;

      // The users are held in a HashSet, whose iteration order is arbitrary, so the sort with
      // _userComparator alone fixes the returned order.
      set = new HashSet<GenericUser>();
      query = "select"
              + "\tusename "
              + "from"
              + "\tpg_catalog.pg_user";
      {
         Connection connection;

         connection = getAdapter().getSharedConnection();
         try
         {
            Statement statement;

            statement = connection.createStatement();
            try
            {
               ResultSet resultSet;

               resultSet = statement.executeQuery(query);
               try
               {
                  while  (resultSet.next())
                  {
                     String userName;

                     userName = resultSet.getString(1);
                     set.add(new GenericUser(GenericUserId.valueOf(userName)));
                  }
               }
               finally
               {
                  resultSet.close();
                  resultSet = null;
               }
            }
            finally
            {
               statement.close();
               statement = null;
            }
            connection.commit();
            connection = null;
         }
         finally
         {
            if  (connection != null)
            {
               connection.rollback();
               connection = null;
            }
         }
      }
      {
         GenericUser[] array;

         array = set.toArray(new GenericUser[set.size()]);
         Arrays.sort(array, _userComparator);
         return(array);
      }
   }

   public GenericUserId getDefaultUser()
      throws SQLException
   {
      String query;
      GenericUserId userId;

      // current_user is the role of the session that runs the query, returned in a single row.
      query = "select current_user";
      {
         Connection connection;

         connection = getAdapter().getSharedConnection();
         try
         {
            Statement statement;

            statement = connection.createStatement();
            try
            {
               ResultSet resultSet;

               resultSet = statement.executeQuery(query);
               try
               {
                  resultSet.next();
                  userId = GenericUserId.valueOf(resultSet.getString(1));
               }
               finally
               {
                  resultSet.close();
                  resultSet = null;
               }
            }
            finally
            {
               statement.close();
               statement = null;
            }
            connection.commit();
            connection = null;
         }
         finally
         {
            if  (connection != null)
            {
               connection.rollback();
               connection = null;
            }
         }
      }
      return(userId);
   }
}
