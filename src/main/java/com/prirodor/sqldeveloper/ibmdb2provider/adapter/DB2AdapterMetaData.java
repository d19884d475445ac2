/*
 * Reports DB2 as a database that uses schemas but not catalogs, fixing both answers instead of
 * taking them from the driver metadata passed to the base class.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class DB2AdapterMetaData extends BasicAdapterMetaData
{
    public DB2AdapterMetaData(Environment environment, Adapter adapter, DatabaseMetaData data)
        throws SQLException
    {
        super(environment, adapter, data);
    }

    /**
     * This is a fixed answer, whatever the driver reports.
     */
    public boolean supportsCatalogs()
        throws SQLException
    {
        return false;
    }

    public boolean supportsSchemas()
        throws SQLException
    {
        return true;
    }
}
