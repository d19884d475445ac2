/*
 * Tells the framework how well this provider fits a connection and builds a FirebirdAdapter for
 * it.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class FirebirdAdapterFactory
    implements AdapterFactory
{

    public int getAdapterSupportLevel(Environment environment, Connector connector)
    throws SQLException {
        int level = 0;
        DatabaseMetaData databaseMetaData = connector.getSharedConnection().getMetaData();

        String dbName = databaseMetaData.getDatabaseProductName();
        
        // The product name from the shared connection's metadata is lowercased and searched for
        // "firebird". A name containing "Firebird" or "FIREBIRD" anywhere gives 2, and any other
        // product gives 0.
        if (dbName.toLowerCase().indexOf("firebird") >= 0) {
            level = 2;
        }
        
       return level;
    }

    public Adapter createAdapter(
        Environment environment
        , Connector connector
        ) throws SQLException {
        return new FirebirdAdapter(environment, connector);
    }
}
