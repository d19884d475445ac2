/*
 * Decides whether this provider fits a connection and builds its adapter: the support level comes
 * from the product name that the JDBC driver reports on the shared connection, and createAdapter
 * returns a new IngresAdapter.
 */
package com.prirodor.sqldeveloper.ingresprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class IngresAdapterFactory implements AdapterFactory
{

    public IngresAdapterFactory()
    {
    }

    public int getAdapterSupportLevel(Environment environment, Connector connector)
        throws SQLException
    {
        DatabaseMetaData databasemetadata = connector.getSharedConnection().getMetaData();
        // The match ignores case and position, so names such as INGRES or "ingres x" give 2, and a
        // name without that substring gives 0.
        return databasemetadata.getDatabaseProductName().toLowerCase().indexOf("ingres") < 0 ? 0 : 2;
    }

    public Adapter createAdapter(Environment environment, Connector connector)
        throws SQLException
    {
        return new IngresAdapter(environment, connector);
    }
}
