/*
 * Lets the host choose this provider for a connection: the support level is 2 when the product
 * name matches and 0 otherwise, and createAdapter builds the adapter without checking again.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.SQLException;

public class AsaAdapterFactory implements AdapterFactory {
    
    public AsaAdapterFactory() {
    }
    
    public int getAdapterSupportLevel(Environment env,
            Connector conn) throws SQLException {
        // Lowercasing first makes the match case-insensitive, so "Adaptive Server Anywhere"
        // matches anywhere in the product name.
        String dbName = conn.getSharedConnection().getMetaData().getDatabaseProductName().toLowerCase();
        return (dbName.indexOf("adaptive server anywhere") >= 0) ? 2 : 0;
    }
    
    public Adapter createAdapter(Environment env, Connector conn) throws SQLException {
        return new AsaAdapter(env, conn);
    }
    
}
