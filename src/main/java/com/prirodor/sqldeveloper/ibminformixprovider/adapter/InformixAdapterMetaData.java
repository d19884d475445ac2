/*
 * Overrides three answers of the basic metadata so that Informix is treated as having schemas but
 * no catalogs. It still gives a dot as the catalog separator.
 */
package com.prirodor.sqldeveloper.ibminformixprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Provides metadata which is specific to Informix.
 *
 */
public class InformixAdapterMetaData extends BasicAdapterMetaData
{
    public InformixAdapterMetaData(Environment env, Adapter adapter, DatabaseMetaData meta) throws SQLException
    {
        super(env, adapter, meta);
    }

    public boolean supportsCatalogs() throws SQLException
    {
        // Always false, whatever the driver metadata reports.
        return false;
    }
    
    public boolean supportsSchemas() throws SQLException
    {
        return true;
    }
    
    public String getCatalogSeparator() throws SQLException
    {
        // Returned even though catalogs are reported as unsupported.
        return ".";
    }
}
