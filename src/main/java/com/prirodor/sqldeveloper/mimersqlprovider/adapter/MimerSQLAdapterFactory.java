/*
 * Tells whether a connection belongs to Mimer SQL by reading the JDBC product name from the shared
 * connection, and builds a MimerSQLAdapter for it.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class MimerSQLAdapterFactory implements AdapterFactory
{
    public MimerSQLAdapterFactory()
    {
    }

    public int getAdapterSupportLevel(Environment environment, Connector connector)
        throws SQLException
    {
        Connection connection = connector.getSharedConnection();
        DatabaseMetaData metadata = connection.getMetaData();
        String productName = metadata.getDatabaseProductName().toLowerCase();

        // The match ignores case and looks for a substring. "Mimer SQL Engine" lowercases to
        // "mimer sql engine", which contains "mimer", so the result is 2; any other name gives 0.
        if (productName.indexOf("mimer") >= 0 )
            return 2;
        else
            return 0;
    }

    public Adapter createAdapter(Environment environment, Connector connector)
        throws SQLException
    {
        return new MimerSQLAdapter(environment, connector);
    }
}
