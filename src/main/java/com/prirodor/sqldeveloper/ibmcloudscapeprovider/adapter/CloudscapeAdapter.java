/*
 * Supplies the Cloudscape-specific collaborators for the basic adapter. The constructor hands the
 * environment and connector straight to BasicAdapter, and each factory method builds a Cloudscape
 * subclass bound to the shared environment and to this adapter. The object factory and adapter
 * metadata come from protected creation methods, while SQL metadata is returned by a public
 * method.
 */
package com.prirodor.sqldeveloper.ibmcloudscapeprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class CloudscapeAdapter
               extends BasicAdapter
{

    public CloudscapeAdapter(Environment environment,
                             Connector connector)
            throws SQLException
    {
        super(environment,
              connector);
    }

    protected DatabaseObjectFactory createDatabaseObjectFactory()
            throws SQLException
    {
        return new CloudscapeDatabaseObjectFactory(getEnvironment(),
                                                   this);
    }

    protected AdapterMetaData createAdapterMetaData(DatabaseMetaData metaData)
            throws SQLException
    {
        return new CloudscapeAdapterMetaData(getEnvironment(),
                                             this,
                                             metaData);
    }

    /**
     * Builds a fresh CloudscapeSQLMetaData on every call rather than caching one, so each caller
     * gets its own instance.
     */
    public SQLMetaData getSQLMetaData()
            throws SQLException
    {
        return new CloudscapeSQLMetaData(getEnvironment(),
                                         this);
    }

}
