/*
 * Ties the generic Adapter to the Basic implementations. Each create method returns a new Basic
 * service, factory, query, editor kit or metadata object, built from the adapter's environment and
 * the adapter itself. The constructors do nothing but pass the environment, the connector and an
 * optional icon array to the superclass.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelRenderService;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.Query;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.text.edit.completion.TextCompletion;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.text.EditorKit;

/**
 * Basic Implementation of Adapter.
 * <P> 
 */

public class BasicAdapter extends Adapter {

  // --- Constructors.

  public BasicAdapter( Environment env, Connector connector ) throws SQLException {
    // With no icons given, a null array is passed on, so the superclass decides how a missing icon
    // set is handled.
    this( env, connector, null );
  } // BasicAdapter ()

  public BasicAdapter( Environment env, Connector connector, Icon[] icons ) 
    throws SQLException {
    super( env, connector, icons );
  }

  // --- Adapter implementation.

  protected LowLevelService createLowLevelService() throws SQLException {
    // Passing this lets the service reach back to the adapter that owns it; every Basic component
    // below gets the same environment and adapter.
    return new BasicLowLevelService( getEnvironment(), this );
  }

  protected LowLevelRenderService createLowLevelRenderService() {
    return new BasicLowLevelRenderService( getEnvironment(), this );
  }

  protected DatabaseObjectFactory createDatabaseObjectFactory() 
    throws SQLException {
    return new BasicDatabaseObjectFactory( getEnvironment(), this );
  }

  protected CommandService createCommandService() throws SQLException {
    return new BasicCommandService( getEnvironment(), this );
  }

  protected DDLFactory createDDLFactory() throws SQLException {
    return new BasicDDLFactory( getEnvironment(), this );
  }

  public Query createQuery( String id ) {
    // Each call builds a new query for the given id, with both boolean flags set to false.
    return new BasicQuery( this, id, false, false );
  }

  public EditorKit createEditorKit() throws SQLException {
    return new BasicSqlEditorKit( getEnvironment(), this );
  }

  protected TextCompletion createTextCompletion() throws SQLException {
    return new BasicTextCompletion( getEnvironment(), this );
  }

  protected AdapterMetaData createAdapterMetaData( DatabaseMetaData dmd ) 
    throws SQLException {
    // Unlike the other create methods, this one also passes on the JDBC DatabaseMetaData that its
    // caller supplies.
    return new BasicAdapterMetaData( getEnvironment(), this, dmd );
  }

  public SQLMetaData getSQLMetaData() throws SQLException {
    // This method is public and keeps no cache, so every call builds a new BasicSQLMetaData
    // instead of reusing one.
    return new BasicSQLMetaData( getEnvironment(), this );
  }

} // class BasicAdapter
