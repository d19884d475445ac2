/*
 * Decides whether the SQL Server adapter fits a connection, and creates that adapter. Support is
 * judged from the product name reported by the connector's shared connection, so that connection
 * must already be usable when getAdapterSupportLevel is called.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Adapter factory for the SqlServer provider.
 */
public class SqlServerAdapterFactory implements AdapterFactory
{
    public int getAdapterSupportLevel(Environment environment, Connector connector)
        throws SQLException
    {
        Connection sharedConnection = connector.getSharedConnection();
        DatabaseMetaData metaData = sharedConnection.getMetaData();

        // This is a case-insensitive substring test: a product name of Microsoft SQL Server
        // lowercases to a match and yields 2, while any other name yields 0.
        if (metaData.getDatabaseProductName().toLowerCase().indexOf("microsoft sql server") >= 0)
        {
            return 2;
        }

        return 0;
    }

    public Adapter createAdapter(Environment environment, Connector connector)
        throws SQLException
    {
        return new SqlServerAdapter(environment, connector);
    }
}
