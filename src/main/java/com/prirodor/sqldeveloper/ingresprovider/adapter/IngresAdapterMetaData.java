/*
 * Changes two answers of the basic adapter metadata: catalogs are reported as unsupported and
 * schemas as supported.
 */
package com.prirodor.sqldeveloper.ingresprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class IngresAdapterMetaData extends BasicAdapterMetaData
{

    public IngresAdapterMetaData(Environment environment, Adapter adapter, DatabaseMetaData databasemetadata)
        throws SQLException
    {
        super(environment, adapter, databasemetadata);
    }

	/**
	 * Both methods return constants, so these answers never consult the DatabaseMetaData passed to
	 * the constructor.
	 */
	public boolean supportsCatalogs() throws SQLException
	{
		return false;
	}

	public boolean supportsSchemas() throws SQLException
	{
		return true;
	}
}
