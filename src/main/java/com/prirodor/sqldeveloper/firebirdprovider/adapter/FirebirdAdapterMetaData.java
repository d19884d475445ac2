/*
 * Adapts the driver's metadata for Firebird, leaving everything to BasicAdapterMetaData except
 * catalog and schema support.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class FirebirdAdapterMetaData
    extends BasicAdapterMetaData
{
    public FirebirdAdapterMetaData(
        Environment environment
        , Adapter adapter
        , DatabaseMetaData delegate
    ) throws SQLException {
        super(environment, adapter, delegate);
    }

    /**
     * Both answers are fixed to false, whatever the wrapped driver metadata reports.
     */
    public boolean supportsCatalogs() throws SQLException {
        return false;
    }

    public boolean supportsSchemas() throws SQLException {
        return false;
    }
}
