/*
 * Decides whether the Informix adapter fits a connection, and creates that adapter.
 */
package com.prirodor.sqldeveloper.ibminformixprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.SQLException;

/**
 * Creates the Informix adapter.
 *
 */
public class InformixAdapterFactory implements AdapterFactory
{
    /**
     * Does a case-insensitive substring test on the product name that the driver reports through
     * the shared connection.
     */
    public int getAdapterSupportLevel(Environment env, Connector connector) throws SQLException
    {
        // Supported only when the database reports itself as Informix
        if (connector.getSharedConnection().getMetaData().getDatabaseProductName().toLowerCase().indexOf("informix") >= 0)
        {
            // For example, "IBM Informix Dynamic Server" lowercases to text that contains
            // "informix" and lands here.
            return 2;
        }
        else
        {
            // Any product name without "informix" in it gives 0.
            return 0;
        }
    }
    
    /**
     * Builds a new adapter on each call and does not recheck the support level.
     */
    public Adapter createAdapter(Environment env, Connector connector) throws SQLException
    {
        return new InformixAdapter(env, connector);
    }
}
