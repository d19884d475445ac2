/*
 * Decides whether and how to serve a connection as DB2 by reading the database product name from
 * the metadata of the connector's shared connection.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390.DB2OS390Adapter;

import java.sql.SQLException;

public class DB2AdapterFactory
    implements AdapterFactory
{
    public DB2AdapterFactory()
    {
    }

    public int getAdapterSupportLevel(Environment environment, Connector connector)
        throws SQLException
    {
        String productName = connector.getSharedConnection().getMetaData().getDatabaseProductName();
        // The match ignores case: a name such as DB2/NT scores 2, and a name that does not contain
        // db2 scores 0.
        return productName.toLowerCase().indexOf("db2") < 0 ? 0 : 2;
    }

    public Adapter createAdapter(Environment environment, Connector connector)
        throws SQLException
    {
        String productName = connector.getSharedConnection().getMetaData().getDatabaseProductName();
        Object adapter;
        // The db2/nt test must come first because such names also contain db2. Other names
        // containing db2 get the OS/390 adapter, and names with no db2 fall back to the plain DB2
        // adapter.
        if(productName.toLowerCase().indexOf("db2/nt") >= 0)
        {
            adapter = new DB2Adapter(environment, connector);
        } else
        if(productName.toLowerCase().indexOf("db2") >= 0)
        {
            adapter = new DB2OS390Adapter(environment, connector);
        } else
        {
            adapter = new DB2Adapter(environment, connector);
        }
        return ((Adapter) (adapter));
    }
}
