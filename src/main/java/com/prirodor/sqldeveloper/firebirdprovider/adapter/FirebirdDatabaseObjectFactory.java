/*
 * Builds the tree of Firebird database objects. The database node gets a fixed list of containers:
 * the generic tables, views, indexes, procedures, triggers and users, plus a Firebird generator
 * container. createChildrenImpl sends generator containers to createGeneratorsChildren and leaves
 * every other container to the superclass. The index and generator lists come from Firebird system
 * tables read over the adapter's shared connection. Each query reads its rows into a list, closes
 * the result set and then the statement, and commits. A failure after the query is set up is
 * rethrown as SQLObjectAccessException naming the system table read.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.AllIndexes;
import com.prirodor.sqldeveloper.base.generic.GenericIndexId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllIndexes;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllTriggers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndex;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedures;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTables;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicViews;
import com.prirodor.sqldeveloper.firebirdprovider.adapter.object.FirebirdGenerator;
import com.prirodor.sqldeveloper.firebirdprovider.adapter.object.FirebirdGenerators;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/***************************************************************************
 * FirebirdDatabaseObjectFactory is responsible for creating the Firebird
 * specific objects to represent some object in the Firebird database.
 **************************************************************************/
public class FirebirdDatabaseObjectFactory extends BasicDatabaseObjectFactory
{
  /**
   * Initialises a new instance of the factory
   */
  public FirebirdDatabaseObjectFactory( final Environment env
                                      , final Adapter adapter
                                      )
    throws SQLException 
  {
    super( env, adapter );
  }

  /**
   * Creates children of a database object container.
   */
  protected DatabaseObjectNodeList createChildrenImpl( DatabaseObject container )
    throws SQLException 
  {
    // Database level
    if ( container instanceof FirebirdGenerators )
    {
      // Generators
      return createGeneratorsChildren( ( FirebirdGenerators )container );
    }
    // Any container other than FirebirdGenerators, including the Basic containers built in
    // createDatabaseChildren, is expanded by the base factory.
    return super.createChildrenImpl( container );
  }

  /**
   * Creates the top level objects in the database
   */
  protected DatabaseObjectNodeList createDatabaseChildren( final Database database )
    throws SQLException 
  {
    // Children are returned in the order they are added: tables, views, indexes, procedures,
    // triggers, generators, users.
    final DatabaseObjectNodeList list = new DatabaseObjectNodeList();
    // Each Basic container here gets the environment, the adapter and the same two null arguments.
    list.add( new BasicTables( this.getEnvironment()
                             , this.getAdapter()
                             , null
                             , null 
                             )
            );
    list.add( new BasicViews( this.getEnvironment()
                            , this.getAdapter()
                            , null
                            , null 
                            )
            );
    list.add( new BasicAllIndexes( this.getEnvironment()
                                 , this.getAdapter()
                                 , null
                                 , null
                                 )
            );
    list.add( new BasicProcedures( this.getEnvironment()
                                 , this.getAdapter()
                                 , null
                                 , null
                                 )
            );
    list.add( new BasicAllTriggers( this.getEnvironment()
                                  , this.getAdapter()
                                  , null
                                  , null
                                  )
            );
    // FirebirdGenerators takes only the environment and adapter, and createChildrenImpl recognises
    // this type to route its expansion to createGeneratorsChildren.
    list.add( new FirebirdGenerators( getEnvironment()
                                    , getAdapter()
                                    )
            );
    list.add( new BasicUsers( this.getEnvironment()
                            , this.getAdapter()
                            , null
                            , null
                            )
            );
    return list;
  }

  /**
   * Creates the indexes for the whole database
   */
  protected DatabaseObjectNodeList createAllIndexesChildren( final AllIndexes container )
    throws SQLException 
  {
    final DatabaseObjectNodeList list = new DatabaseObjectNodeList();
    // Leaves out indexes on relations whose names start with RDB$, so system-table indexes are
    // skipped, and sorts by index name so rows arrive already ordered.
    final String sql = "select\t"
                     + "rdb$index_name \t"
                     + ",\trdb$relation_name "
                     + "from\t"
                     + "rdb$indices "
                     + "where\t"
                     + "rdb$relation_name not like 'RDB$%' "
                     + "order by rdb$index_name"
                     ;
    // tables stays null until just before the query runs. So a failure while getting the
    // connection or creating the statement is rethrown unchanged, while one from the query, the
    // row loop or the commit is wrapped.
    String[] tables = null;
    try
    {
      final Connection conn = getAdapter().getSharedConnection();
      final Statement stmt = conn.createStatement();
      try
      {
        tables = new String[] { "rdb$indices" };
        final ResultSet rs = stmt.executeQuery( sql );
        try
        {
          while ( rs.next() )
          {
            // Firebird system name columns are fixed-width CHAR and come back padded with trailing
            // spaces, so both names are trimmed before building ids.
            final String name = rs.getString("rdb$index_name").trim();
            final String tableName = rs.getString("rdb$relation_name").trim();
            // Only the last part of each id is filled; the first two parts are null, so an index
            // is known just by its name and its table's name.
            list.add( new BasicIndex( getEnvironment()
                                    , getAdapter()
                                    , new GenericIndexId( null, null, name )
                                    , new GenericTableId( null, null, tableName )
                                    )
                    );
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
      // Reached only when reading and closing succeeded; it ends the read transaction on the
      // shared connection.
      conn.commit();
    }
    catch ( SQLException e )
    {
      // For example, if createStatement throws, tables is still null and the original SQLException
      // propagates; if executeQuery throws, it is wrapped with {"rdb$indices"}.
      if ( tables == null )
        throw e;
      throw new SQLObjectAccessException( e, tables );
    }
    return list;
  }

  /**
   * Creates all the generators for the whole database
   */
  protected DatabaseObjectNodeList createGeneratorsChildren( final FirebirdGenerators container )
    throws SQLException 
  {
    final DatabaseObjectNodeList list = new DatabaseObjectNodeList();
    // A generator counts as user-defined when rdb$system_flag is null or 0; any other flag value
    // marks a system generator and is left out. Rows are sorted by name.
    final String sql = "select\t"
                     + "rdb$generator_name \t"
                     + ",\trdb$generator_id "
                     + "from\t"
                     + "rdb$generators "
                     + "where\t"
                     + "(rdb$system_flag is null or rdb$system_flag = 0) "
                     + "order by rdb$generator_name"
                     ;
    // Same scheme as in createAllIndexesChildren: set just before the query so that only errors
    // from the query onward are wrapped.
    String[] tables = null;
    try
    {
      final Connection conn = getAdapter().getSharedConnection();
      final Statement stmt = conn.createStatement();
      try
      {
        tables = new String[] { "rdb$generators" };
        final ResultSet rs = stmt.executeQuery( sql );
        try
        {
          while ( rs.next() )
          {
            // Trimmed for the same CHAR padding reason as the index names.
            final String name = rs.getString("rdb$generator_name").trim();
            // The numeric generator id is passed to FirebirdGenerator along with the trimmed name.
            final int id = rs.getInt("rdb$generator_id");
            list.add( new FirebirdGenerator( getEnvironment()
                                           , getAdapter()
                                           , name
                                           , id
                                           )
                    );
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
      // Commits only after the result set and statement are closed without error.
      conn.commit();
    }
    catch ( SQLException e )
    {
      if ( tables == null )
        throw e;
      throw new SQLObjectAccessException( e, tables );
    }
    return list;
  }
}
