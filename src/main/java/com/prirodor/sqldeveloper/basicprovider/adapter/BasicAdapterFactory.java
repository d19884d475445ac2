/*
 * Reports a fixed support level for any connection and builds a plain BasicAdapter from the given
 * environment and connector.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.SQLException;

/**
 * Basic Implementation of AdapterFactory.
 * <P>
 */

public class BasicAdapterFactory implements AdapterFactory {

  // --- AdapterFactory implementation.

  public int getAdapterSupportLevel( Environment env, Connector connector )
      throws SQLException {
    // Neither argument is read, so every environment and connector gets the same level of 1.
    return 1;
  }

  public Adapter createAdapter( Environment env, Connector connector )
      throws SQLException {
    return new BasicAdapter( env, connector );
  }

} // class BasicAdapterFactory
