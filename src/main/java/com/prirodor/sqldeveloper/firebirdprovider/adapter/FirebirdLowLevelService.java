/*
 * Gives Firebird answers to the metadata lookups: users, procedures and triggers are supported,
 * while functions are reported as unsupported and come back empty. Users and triggers are read
 * from system tables on the adapter's shared connection. These reads commit on success, and a
 * finally block rolls back whenever the connection was not cleared by a successful commit.
 * Procedures come from the adapter's metadata result set instead. Every lookup gathers its items
 * in a HashSet, copies them to an array and sorts that with a comparator held in the base class.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericFunction;
import com.prirodor.sqldeveloper.base.generic.GenericProcedure;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericTrigger;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.generic.GenericUser;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicLowLevelService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FirebirdLowLevelService extends BasicLowLevelService
{
  public FirebirdLowLevelService( final Environment env
                                , final Adapter adapter
                                )
    throws SQLException 
  {
    super( env, adapter );
  }

  /**
   * Gets all the users for the database
   */
  public GenericUser[] getUsers()
    throws SQLException 
  {
    // A HashSet drops items that GenericUser treats as equal; the final order comes from the sort,
    // not from the query.
    final Set users = new HashSet();
    // conn doubles as a flag. It is set to null only after the commit succeeds, so a non-null
    // value in the finally block means the query or commit failed and the transaction must be
    // rolled back.
    Connection conn = getAdapter().getSharedConnection();
    try
    {
      String[] tables = null;
      try
      {
        // group by yields each distinct rdb$user value once, so the user list is every name that
        // appears in rdb$user_privileges.
        final String sql = "select\t"
                         + "rdb$user "
                         + "from\t"
                         + "rdb$user_privileges "
                         + "group by rdb$user"
                         ;
        // Assigned before createStatement, so a failure there is already wrapped with this table
        // name.
        tables = new String[] { "rdb$user_privileges" };
        Statement stmt = conn.createStatement();
        try
        {
          ResultSet rs = stmt.executeQuery( sql );
          try
          {
            while ( rs.next() )
            {
              final String name = rs.getString("rdb$user").trim();
              users.add( new GenericUser( GenericUserId.valueOf( name ) ) );
            }
          }
          finally
          {
            rs.close();
          }
        }
        finally
        {
          stmt.close();
        }
      }
      catch ( SQLException e )
      {
        if ( tables == null )
          throw e;
        throw new SQLObjectAccessException( e, tables );
      }
      conn.commit();
      conn = null;
    }
    finally
    {
      // Roll back when the query or the commit failed
      if ( conn != null )
        conn.rollback();
    }
    // The array is sized to the set, so toArray fills it in place.
    final GenericUser[] array = ( GenericUser[] )users.toArray( new GenericUser[ users.size() ] );
    Arrays.sort( array, _userComparator );
    return array;
  }

  /**
   * Do we support for getting procedures
   */
  public boolean supportsGetProcedures()
    throws SQLException 
  {
    return true;
  }

  /**
   * Get all the procedures for the catalog or schema
   */
  public GenericProcedure[] getProcedures( final GenericCatalogId catalogId
                                         , final GenericSchemaId schemaId
                                         )
    throws SQLException 
  {
    final Set procedures = new HashSet();
    // A null catalog or schema id is passed on as null rather than a name. Column 3 supplies the
    // procedure name and column 7 the remarks.
    final ResultSet rs = getAdapter().getAdapterMetaData().getProcedures( catalogId != null ? catalogId.getCatalogName() : null
                                                                        , schemaId != null ? schemaId.getSchemaName(): null
                                                                        , null
                                                                        );
    try
    {
      while ( rs.next() )
      {
        // Only the name is kept; the catalog, schema and last id parts are null.
        final GenericProcedureId procedureId = new GenericProcedureId( null, null, rs.getString(3), null );
        String remarks = rs.getString(7);
        // wasNull is checked right after getString, so a SQL NULL remark is stored as null.
        if ( rs.wasNull() )
          remarks = null;
        procedures.add( new GenericProcedure( procedureId, remarks ) );
      }
    }
    finally
    {
      rs.close();
    }
    final GenericProcedure[] array = ( GenericProcedure[] )procedures.toArray( new GenericProcedure[ procedures.size() ] );
    Arrays.sort( array, _routineComparator );
    return array;
  }

  /**
   * Do we support for getting functions
   */
  public boolean supportsGetFunctions()
    throws SQLException 
  {
    // Functions are not supported for Firebird, and getFunctions below returns an empty array to
    // match.
    return false;
  }

  /**
   * Get all the functions for the catalog or schema
   */
  public GenericFunction[] getFunctions( final GenericCatalogId catalogId
                                       , final GenericSchemaId schemaId
                                       )
    throws SQLException 
  {
    return new GenericFunction[] {};
  }

  /**
   * Do we support for getting all triggers
   */
  public boolean supportsGetAllTriggers()
    throws SQLException 
  {
    return true;
  }

  /**
   * Get all triggers for the specified catalog or schema.
   */
  public GenericTrigger[] getAllTriggers( final GenericCatalogId catalogId
                                        , final GenericSchemaId schemaId
                                        )
    throws SQLException 
  { 
    // The catalog and schema ids are ignored; the list is every non-system trigger in the
    // database.
    return queryTriggers( null );
  }

  /**
   * Do we support for getting all triggers for a table
   */
  public boolean supportsGetTableTriggers()
    throws SQLException 
  {
    return true;
  }

  /**
   * Get all triggers for the specified table.
   */
  public GenericTrigger[] getTableTriggers( final GenericTableId tableId )
    throws SQLException 
  { 
    // tableId must not be null, since its table name is read straight away.
    return queryTriggers( tableId.getTableName() );
  }

  /**
   * Performs the actual query for triggers
   */
  private GenericTrigger[] queryTriggers( final String tableName )
    throws SQLException 
  {
    final Set triggers = new HashSet();
    Connection conn = getAdapter().getSharedConnection();
    try
    {
      String[] tables = null;
      try
      {
        // The query selects the relation name and trigger type name, but only the trigger name and
        // inactive flag are read from each row.
        final StringBuffer sql = new StringBuffer(); 
        sql.append( "select\t" ).append( "t.rdb$relation_name " )
                                .append( "\t,\t" )
                                .append( "t.rdb$trigger_name " )
                                .append( "\t,\t" )
                                .append( "y.rdb$type_name " )
                                .append( "\t,\t" )
                                .append( "t.rdb$trigger_inactive " )
                                ;
        // a trigger of several events has a type that rdb$types doesn't name
        sql.append( "from\t" ).append( "rdb$triggers t " )
                              .append( "\tleft join\t" )
                              .append( "rdb$types y " )
                              .append( "on\t" )
                              .append( "y.rdb$field_name = 'RDB$TRIGGER_TYPE' and" )
                              .append( "\t" )
                              .append( "t.rdb$trigger_type = y.rdb$type " )
                              ;
        // Trigger names starting with CHECK are excluded; Firebird gives such names to the
        // triggers it creates for CHECK constraints.
        sql.append( "where\t" ).append( "t.rdb$trigger_name not like 'CHECK%' " )
                               ;
        // Limit on table
        if ( tableName != null )
        {
          // For example, tableName "ORDERS" appends "and t.rdb$relation_name = ? " and binds
          // "ORDERS" below. With no table, system relations starting with RDB$ are skipped
          // instead.
          sql.append( "and\t" ).append( "t.rdb$relation_name = ? " );
        }
        else
        {
          sql.append( "and\t" ).append( "t.rdb$relation_name not like 'RDB$%' " );
        }
        // Set before prepareStatement, so a failure while preparing the SQL is already wrapped
        // with both table names.
        tables = new String[] { "rdb$triggers", "rdb$types" };
        final PreparedStatement pstmt = conn.prepareStatement( sql.toString() );
        try
        {
          // Bound only in the single-table case, matching the one placeholder added above.
          if ( tableName != null )
            pstmt.setString( 1, tableName );
          final ResultSet rs = pstmt.executeQuery();
          try
          {
            while ( rs.next() )
            {
              final String triggerName = rs.getString("rdb$trigger_name").trim();
              // Only a value of 1 marks the trigger inactive. Any other value, including NULL,
              // which getInt returns as 0, counts as enabled.
              final boolean enabled = rs.getInt( "rdb$trigger_inactive" ) != 1;
              final GenericTrigger trigger = new GenericTrigger( new GenericTriggerId( null, null, triggerName ) );
              trigger.setEnabled( enabled );
              triggers.add( trigger );
            }
          }
          finally
          {
            rs.close();
          }
        }
        finally
        {
          pstmt.close();
        }
      }
      catch ( SQLException e )
      {
        if ( tables == null )
          throw e;
        throw new SQLObjectAccessException( e, tables );
      }
      // Commit, then clear conn so the finally block skips the rollback.
      conn.commit();
      conn = null;
    }
    finally
    {
      // Roll back when the query or the commit failed
      if ( conn != null )
        conn.rollback();
    }
    // Copied to an array and sorted with the base class's trigger comparator, so callers get a
    // stable order whatever order the set holds.
    final GenericTrigger[] array = ( GenericTrigger[] )triggers.toArray( new GenericTrigger[ triggers.size() ] );
    Arrays.sort( array, _triggerComparator );
    return array;
  }
}
