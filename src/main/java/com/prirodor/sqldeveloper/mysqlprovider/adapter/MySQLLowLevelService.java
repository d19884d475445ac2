/*
 * Answers the tool's generic metadata queries for a MySQL server. It lists databases as catalogs,
 * users, tables, views, procedures and functions, and turns date values into MySQL literals,
 * handing every other case to the inherited basic service. Each listing runs one query and wraps
 * any SQLException with a label naming the query or object. It commits on success and rolls back
 * otherwise, then gathers the rows in a HashSet and sorts them with an inherited comparator. The
 * server version and user name come from the adapter's MySQLUserInfo: the supports methods allow
 * views, procedures and functions only from major version 5, and views are listed only then.
 */
package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSet;
import com.prirodor.sqldeveloper.base.generic.GenericDataType;
import com.prirodor.sqldeveloper.base.generic.GenericFunction;
import com.prirodor.sqldeveloper.base.generic.GenericFunctionId;
import com.prirodor.sqldeveloper.base.generic.GenericIdType;
import com.prirodor.sqldeveloper.base.generic.GenericProcedure;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericUser;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicLowLevelService;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class MySQLLowLevelService extends BasicLowLevelService
{
  /**
   * Keys put into a table's properties, mapped to Boolean.TRUE, when show table status reports the
   * matching engine. The match uses equals, so these strings must equal the engine names exactly,
   * case included.
   */
  public static final String INNO_DB_PROPERTY = "InnoDB";
  public static final String MY_ISAM_PROPERTY = "MyISAM";
  public static final String ISAM_PROPERTY = "ISAM";
  public static final String BDB_PROPERTY = "BDB";

  /**
   * Patterns for the literals getSql builds: the date, datetime and time forms are wrapped in
   * single quotes by getSql, and the compact form is not.
   */
  private static final DateFormat dateFormat;
  private static final DateFormat dateTimeFormat;
  private static final DateFormat timeFormat;
  private static final DateFormat compactDateTimeFormat;

  static
  {
    dateFormat = new SimpleDateFormat("yyy-MM-dd");
    dateTimeFormat =  new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
    timeFormat =  new SimpleDateFormat("HH:mm:ss");
    // Digits only, with no separators, for values whose JDBC type is TIMESTAMP.
    compactDateTimeFormat = new SimpleDateFormat("yyyMMddHHmmss");
  }

  public MySQLLowLevelService(Environment ENV, MySQLAdapter ADAPTER) throws SQLException
  {
    super(ENV, ADAPTER);
  }

  /**
   * Casts the adapter to MySQLAdapter, the type the constructor takes, to reach the shared
   * MySQLUserInfo.
   */
  private MySQLUserInfo getUserInfo()
  {
    return ((MySQLAdapter) getAdapter()).getMySQLUserInfo();
  }

  /** Quotes a MySQL identifier with backticks, doubling embedded backticks. */
  private static String quoteIdentifier(String NAME)
  {
    // For example a name a`b becomes `a``b`, and a null name stays null.
    return NAME == null ? null : "`" + NAME.replace("`", "``") + "`";
  }

  /**
   * Picks the literal form by type name first: DATE, DATETIME and TIME Date values become quoted
   * strings, and any other type whose JDBC code is TIMESTAMP gets the compact digits unquoted. A
   * null value, a value that is not a Date, or any other type falls through to the inherited
   * getSql.
   */
  public String getSql(GenericDataType DATA_TYPE, Object VALUE)
    throws SQLException, IOException
  {
    if (VALUE != null)
    {
      final String TYPE_NAME = DATA_TYPE.getTypeName();
      final int TYPE = DATA_TYPE.getType();
      if ("DATE".equals(TYPE_NAME) && VALUE instanceof Date)
      {
        final Date DATE = (Date) VALUE;
        StringBuffer buffer = new StringBuffer();
        buffer.append("'").append(formatDate(dateFormat, DATE)).append("'");
        return buffer.toString();
      }
      if ("DATETIME".equals(TYPE_NAME) && VALUE instanceof Date)
      {
        final Date DATE = (Date) VALUE;
        StringBuffer buffer = new StringBuffer();
        buffer.append("'").append(formatDate(dateTimeFormat, DATE)).append("'");
        return buffer.toString();
      }
      if ("TIME".equals(TYPE_NAME) && VALUE instanceof Date)
      {
        final Date DATE = (Date) VALUE;
        StringBuffer buffer = new StringBuffer();
        buffer.append("'").append(formatDate(timeFormat, DATE)).append("'");
        return buffer.toString();
      }
      else if (TYPE == Types.TIMESTAMP && VALUE instanceof Date)
      {
        final Date DATE = (Date) VALUE;
        return formatDate(compactDateTimeFormat, DATE);
      }
    }
    return super.getSql(DATA_TYPE, VALUE);
  }

  /**
   * Lists databases from the first column of show databases, one catalog id each. Ids that are
   * equal under GenericCatalogId's equality collapse in the set, and the result is sorted with
   * _idComparator.
   */
  public GenericCatalogId[] getCatalogs()
    throws SQLException
  {
    Set result = new HashSet();
    Connection CONNECTION = getAdapter().getSharedConnection();
    try
    {
      // Stays null until the query text is known. The catch rethrows the original exception only
      // in that case; otherwise it wraps it with the SQL text, so the failure names what was run.
      String[] additionalFailureMessages = null;
      try
      {
        final String SQL = "show databases";
        additionalFailureMessages = new String[] { SQL };
        final Statement STATEMENT = CONNECTION.createStatement();
        try
        {
          final ResultSet RESULT_SET = STATEMENT.executeQuery(SQL);
          try
          {
            while (RESULT_SET.next())
            {
              final String DATABASE = RESULT_SET.getString(1);
              result.add(GenericCatalogId.valueOf(DATABASE));
            }
          }
          finally
          {
            RESULT_SET.close();
          }
        }
        finally
        {
          STATEMENT.close();
        }
      }
      catch (SQLException e)
      {
        throw (additionalFailureMessages == null)
          ? e
          : new SQLObjectAccessException(e, additionalFailureMessages);
      }
      // Commit ends the read on the shared connection. Clearing the local afterwards tells the
      // finally block that no rollback is needed, so rollback runs only when an exception left
      // before this point.
      CONNECTION.commit();
      CONNECTION = null;
    }
    finally
    {
      if (CONNECTION != null) { CONNECTION.rollback(); }
    }
    // toArray fills the presized array. The sort then gives callers a fixed order, which the
    // HashSet does not.
    GenericCatalogId[] catalogs = new GenericCatalogId[result.size()];
    catalogs = (GenericCatalogId[]) result.toArray(catalogs);
    Arrays.sort(catalogs, _idComparator);
    return catalogs;
  }

  /**
   * Reads the current database from the first row and column of select database(). When no
   * database is selected the server returns NULL, and that null is passed to
   * GenericCatalogId.valueOf as is.
   */
  public GenericCatalogId getDefaultCatalog()
    throws SQLException
  {
    Connection CONNECTION = getAdapter().getSharedConnection();
    GenericCatalogId catalogId;
    try
    {
      String[] additionalFailureMessages = null;
      try
      {
        final String SQL = "select database()";
        additionalFailureMessages = new String[] { "database()" };
        final Statement STATEMENT = CONNECTION.createStatement();
        try
        {
          final ResultSet RESULT_SET = STATEMENT.executeQuery(SQL);
          try
          {
            RESULT_SET.next();
            final String DATABASE = RESULT_SET.getString(1);
            catalogId = GenericCatalogId.valueOf(DATABASE);
          }
          finally
          {
            RESULT_SET.close();
          }
        }
        finally
        {
          STATEMENT.close();
        }
      }
      catch (SQLException e)
      {
        throw (additionalFailureMessages == null)
          ? e
          : new SQLObjectAccessException(e, additionalFailureMessages);
      }
      CONNECTION.commit();
      CONNECTION = null;
    }
    finally
    {
      if (CONNECTION != null) { CONNECTION.rollback(); }
    }
    return catalogId;
  }

  /**
   * MySQL databases serve as catalogs, so there is no schema level: this returns an empty list and
   * the next method a null default. Every table, view and routine id built in this class carries a
   * null schema to match.
   */
  public GenericSchemaId[] getSchemas(GenericCatalogId CATALOG_ID)
    throws SQLException
  {
    return new GenericSchemaId[0];
  }

  public GenericSchemaId getDefaultSchema(GenericCatalogId CATALOG_ID)
    throws SQLException
  {
    return null;
  }

  /**
   * Lists distinct, non-empty user names from mysql.user. That table has one row per user and
   * host, so group by User collapses those rows to one id per name. A failure here, such as
   * missing rights on the table, comes back wrapped with the label mysql.user.
   */
  public GenericUser[] getUsers()
    throws SQLException
  {
    Set result = new HashSet();
    Connection CONNECTION = getAdapter().getSharedConnection();
    try
    {
      String[] additionalFailureMessages = null;
      try
      {
        final String SQL =
          "select\t\t" +
            "User " +
          "from\t\t" +
            "mysql.user " +
          "where\t\t" +
            "User != '' " +
          "group by\t" +
            "User";
        additionalFailureMessages = new String[] { "mysql.user" };
        final Statement STATEMENT = CONNECTION.createStatement();
        try
        {
          final ResultSet RESULT_SET = STATEMENT.executeQuery(SQL);
          try
          {
            while (RESULT_SET.next())
            {
              final String USER = RESULT_SET.getString("User");
              result.add(new GenericUser(GenericUserId.valueOf(USER)));
            }
          }
          finally
          {
            RESULT_SET.close();
          }
        }
        finally
        {
          STATEMENT.close();
        }
      }
      catch (SQLException e)
      {
        throw (additionalFailureMessages == null)
          ? e
          : new SQLObjectAccessException(e, additionalFailureMessages);
      }
      CONNECTION.commit();
      CONNECTION = null;
    }
    finally
    {
      if (CONNECTION != null) { CONNECTION.rollback(); }
    }
    GenericUser[] users = new GenericUser[result.size()];
    users = (GenericUser[]) result.toArray(users);
    Arrays.sort(users, _userComparator);
    return users;
  }

  /**
   * Returns the user name that MySQLUserInfo.init captured; MySQLUserInfo throws a
   * RuntimeException if init has not run.
   */
  public GenericUserId getDefaultUser()
    throws SQLException
  {
    return getUserInfo().getUserId();
  }

  /**
   * True only for major version 5 or later; an unknown version (-1) gives false.
   */
  public boolean supportsGetViews()
    throws SQLException
  {
    final MySQLUserInfo USER_INFO = getUserInfo();
    return USER_INFO.getMajorDatabaseVersion() >= MySQLUserInfo.MAJOR_VERSION_5;
  }

  /**
   * Builds tables and views itself from show table status on the given catalog and passes any
   * other id type to the inherited method. The schema argument is not used for tables or views.
   */
  protected GenericDataSet[] getDataSets(
    GenericCatalogId CATALOG_ID,
    GenericSchemaId SCHEMA_ID,
    GenericIdType ID_TYPE
  )
    throws SQLException
  {
    if (GenericTableId.ID_TYPE.equals(ID_TYPE))
    {
      Set result = new HashSet();
      Connection CONNECTION = getAdapter().getSharedConnection();
      try
      {
        String[] additionalFailureMessages = null;
        try
        {
          StringBuffer buffer = new StringBuffer();
          // The catalog name is backtick-quoted, so a name containing spaces or backticks still
          // forms one identifier.
          buffer.append("show table status").append(" from ").append(quoteIdentifier(CATALOG_ID.getCatalogName()));
          final String SQL = buffer.toString();
          additionalFailureMessages = new String[] { "show table status" };
          final Statement STATEMENT = CONNECTION.createStatement();
          try
          {
            final ResultSet RESULT_SET = STATEMENT.executeQuery(SQL);
            try
            {
              while (RESULT_SET.next())
              {
                // Column 1 is the name and column 2 the engine; wasNull below refers to column 2,
                // the last one read.
                final String TABLE = RESULT_SET.getString(1);
                final String ENGINE = RESULT_SET.getString(2);
                // rows without an engine are views
                if (RESULT_SET.wasNull() || ENGINE == null) { continue; }
                final GenericTableId TABLE_ID =
                  new GenericTableId(CATALOG_ID, null, TABLE);
                final GenericTable TABLE_OBJECT =
                  new GenericTable(TABLE_ID, null);
                // Only the four known engines set a flag. A table with any other engine is still
                // listed, just without an engine flag.
                if (BDB_PROPERTY.equals(ENGINE))
                {
                  TABLE_OBJECT.getProperties().put(BDB_PROPERTY, Boolean.TRUE);
                }
                else if (INNO_DB_PROPERTY.equals(ENGINE))
                {
                  TABLE_OBJECT.getProperties().put(INNO_DB_PROPERTY, Boolean.TRUE);
                }
                else if (ISAM_PROPERTY.equals(ENGINE))
                {
                  TABLE_OBJECT.getProperties().put(ISAM_PROPERTY, Boolean.TRUE);
                }
                else if (MY_ISAM_PROPERTY.equals(ENGINE))
                {
                  TABLE_OBJECT.getProperties().put(MY_ISAM_PROPERTY, Boolean.TRUE);
                }
                result.add(TABLE_OBJECT);
              }
            }
            finally
            {
              RESULT_SET.close();
            }
          }
          finally
          {
            STATEMENT.close();
          }
        }
        catch (SQLException e)
        {
          throw (additionalFailureMessages == null)
            ? e
            : new SQLObjectAccessException(e, additionalFailureMessages);
        }
        CONNECTION.commit();
        CONNECTION = null;
      }
      finally
      {
        if (CONNECTION != null) { CONNECTION.rollback(); }
      }
      GenericTable[] tables = new GenericTable[result.size()];
      tables = (GenericTable[]) result.toArray(tables);
      // _dataSetComparator orders the tables; the view branch below sorts with the same
      // comparator.
      Arrays.sort(tables, _dataSetComparator);
      return tables;
    }
    else if (GenericViewId.ID_TYPE.equals(ID_TYPE))
    {
      // Below major version 5, or when the version is unknown (-1), no query runs and an empty
      // array is returned.
      final MySQLUserInfo USER_INFO = getUserInfo();
      final int MAJOR_DATABASE_VERSION = USER_INFO.getMajorDatabaseVersion();
      final boolean VERSION_5_OR_HIGHER =
        MAJOR_DATABASE_VERSION >= MySQLUserInfo.MAJOR_VERSION_5;
      if (VERSION_5_OR_HIGHER)
      {
        Set result = new HashSet();
        Connection CONNECTION = getAdapter().getSharedConnection();
        try
        {
          String[] additionalFailureMessages = null;
          try
          {
            StringBuffer buffer = new StringBuffer();
            // Runs the same statement as the table branch, but here it keeps the rows whose engine
            // is null.
            buffer.append("show table status").append(" from ").append(quoteIdentifier(CATALOG_ID.getCatalogName()));
            final String SQL = buffer.toString();
            additionalFailureMessages = new String[] { "show table status" };
            final Statement STATEMENT = CONNECTION.createStatement();
            try
            {
              final ResultSet RESULT_SET = STATEMENT.executeQuery(SQL);
              try
              {
                while (RESULT_SET.next())
                {
                  final String VIEW = RESULT_SET.getString(1);
                  final String ENGINE = RESULT_SET.getString(2);
                  // rows with an engine are tables
                  if (!RESULT_SET.wasNull() && ENGINE != null) { continue; }
                  final GenericViewId VIEW_ID =
                    new GenericViewId(CATALOG_ID, null, VIEW);
                  final GenericView VIEW_OBJECT =
                    new GenericView(VIEW_ID, null);
                  result.add(VIEW_OBJECT);
                }
              }
              finally
              {
                RESULT_SET.close();
              }
            }
            finally
            {
              STATEMENT.close();
            }
          }
          catch (SQLException e)
          {
            throw (additionalFailureMessages == null)
              ? e
              : new SQLObjectAccessException(e, additionalFailureMessages);
          }
          CONNECTION.commit();
          CONNECTION = null;
        }
        finally
        {
          if (CONNECTION != null) { CONNECTION.rollback(); }
        }
        GenericView[] views = new GenericView[result.size()];
        views = (GenericView[]) result.toArray(views);
        Arrays.sort(views, _dataSetComparator);
        return views;
      }
      else
      {
        return new GenericView[0];
      }
    }
    else
    {
      return super.getDataSets(CATALOG_ID, SCHEMA_ID, ID_TYPE);
    }
  }

  public boolean supportsGetProcedures()
    throws SQLException
  {
    final MySQLUserInfo USER_INFO = getUserInfo();
    return USER_INFO.getMajorDatabaseVersion() >= MySQLUserInfo.MAJOR_VERSION_5;
  }

  /**
   * Reads the procedures of one catalog from information_schema.routines and sorts them with
   * _routineComparator. The catalog name is bound as a parameter rather than spliced into the
   * text. Unlike the listings above, this runs on the adapter metadata's connection, which is
   * committed or rolled back the same way.
   */
  public GenericProcedure[] getProcedures(
    GenericCatalogId  CATALOG_ID,
    GenericSchemaId   SCHEMA_ID
  )
    throws SQLException
  {
    Set result = new HashSet();
    Connection CONNECTION = getAdapter().getAdapterMetaData().getConnection();
    try
    {
      String[] additionalFailureMessages = null;
      try
      {
        final String SQL =
          "select\t" +
            "routine_name " +
          "\t,\tcreated " +
          "\t,\tlast_altered " +
          "\t,\troutine_comment " +
          "from\t" +
            "information_schema.routines " +
          "where\t" +
            "routine_type = 'PROCEDURE' and\t" +
            "routine_schema = ?";
        additionalFailureMessages = new String[] { "information_schema.routines" };
        final PreparedStatement STATEMENT = CONNECTION.prepareStatement(SQL);
        try
        {
          STATEMENT.setString(1, CATALOG_ID.getCatalogName());
          final ResultSet RESULT_SET = STATEMENT.executeQuery();
          try
          {
            while (RESULT_SET.next())
            {
              final String ROUTINE_NAME = RESULT_SET.getString("routine_name");
              final Timestamp CREATED = RESULT_SET.getTimestamp("created");
              final Timestamp LAST_ALTERED = RESULT_SET.getTimestamp("last_altered");
              String comment = RESULT_SET.getString("routine_comment");
              // An empty comment becomes null, so GenericProcedure sees "no comment" the same way
              // whether the column held NULL or an empty string.
              if (comment != null && comment.length() == 0)
              {
                comment = null;
              }
              final GenericProcedureId PROCEDURE_ID =
                new GenericProcedureId(CATALOG_ID, null, ROUTINE_NAME, null);
              final GenericProcedure PROCEDURE =
                new GenericProcedure(PROCEDURE_ID, comment);
              // The timestamps are stored as read; getTimestamp yields null for a NULL column.
              PROCEDURE.setCreationDate(CREATED);
              PROCEDURE.setModificationDate(LAST_ALTERED);
              result.add(PROCEDURE);
            }
          }
          finally
          {
            RESULT_SET.close();
          }
        }
        finally
        {
          STATEMENT.close();
        }
      }
      catch (SQLException e)
      {
        throw (additionalFailureMessages == null)
          ? e
          : new SQLObjectAccessException(e, additionalFailureMessages);
      }
      CONNECTION.commit();
      CONNECTION = null;
    }
    finally
    {
      if (CONNECTION != null) { CONNECTION.rollback(); }
    }
    GenericProcedure[] procedures = new GenericProcedure[result.size()];
    procedures = (GenericProcedure[]) result.toArray(procedures);
    Arrays.sort(procedures, _routineComparator);
    return procedures;
  }

  public boolean supportsGetFunctions()
    throws SQLException
  {
    final MySQLUserInfo USER_INFO = getUserInfo();
    return USER_INFO.getMajorDatabaseVersion() >= MySQLUserInfo.MAJOR_VERSION_5;
  }

  /**
   * Works like getProcedures but filters on routine_type 'FUNCTION' and builds GenericFunction
   * objects, with the same empty-comment rule and timestamp handling.
   */
  public GenericFunction[] getFunctions(
    GenericCatalogId  CATALOG_ID,
    GenericSchemaId   SCHEMA_ID
  )
    throws SQLException
  {
    Set result = new HashSet();
    Connection CONNECTION = getAdapter().getAdapterMetaData().getConnection();
    try
    {
      String[] additionalFailureMessages = null;
      try
      {
        final String SQL =
          "select\t" +
            "routine_name " +
          "\t,\tcreated " +
          "\t,\tlast_altered " +
          "\t,\troutine_comment " +
          "from\t" +
            "information_schema.routines " +
          "where\t" +
            "routine_type = 'FUNCTION' and\t" +
            "routine_schema = ?";
        additionalFailureMessages = new String[] { "information_schema.routines" };
        final PreparedStatement STATEMENT = CONNECTION.prepareStatement(SQL);
        try
        {
          STATEMENT.setString(1, CATALOG_ID.getCatalogName());
          final ResultSet RESULT_SET = STATEMENT.executeQuery();
          try
          {
            while (RESULT_SET.next())
            {
              final String ROUTINE_NAME = RESULT_SET.getString("routine_name");
              final Timestamp CREATED = RESULT_SET.getTimestamp("created");
              final Timestamp LAST_ALTERED = RESULT_SET.getTimestamp("last_altered");
              String comment = RESULT_SET.getString("routine_comment");
              if (comment != null && comment.length() == 0)
              {
                comment = null;
              }
              final GenericFunctionId FUNCTION_ID =
                new GenericFunctionId(CATALOG_ID, null, ROUTINE_NAME, null);
              final GenericFunction FUNCTION =
                new GenericFunction(FUNCTION_ID, comment);
              FUNCTION.setCreationDate(CREATED);
              FUNCTION.setModificationDate(LAST_ALTERED);
              result.add(FUNCTION);
            }
          }
          finally
          {
            RESULT_SET.close();
          }
        }
        finally
        {
          STATEMENT.close();
        }
      }
      catch (SQLException e)
      {
        throw (additionalFailureMessages == null)
          ? e
          : new SQLObjectAccessException(e, additionalFailureMessages);
      }
      CONNECTION.commit();
      CONNECTION = null;
    }
    finally
    {
      if (CONNECTION != null) { CONNECTION.rollback(); }
    }
    GenericFunction[] functions = new GenericFunction[result.size()];
    functions = (GenericFunction[]) result.toArray(functions);
    Arrays.sort(functions, _routineComparator);
    return functions;
  }
}
