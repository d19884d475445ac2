/*
 * Adjusts the inherited metadata for H2: it reports that catalogs are not supported and schemas
 * are, and leaves every other answer to BasicAdapterMetaData. This matches
 * H2DatabaseObjectFactory, which lists schemas under a null catalog.
 */
package com.prirodor.sqldeveloper.h2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class H2AdapterMetaData extends BasicAdapterMetaData {

    public H2AdapterMetaData(Environment environment,
                                   Adapter adapter,
                                   DatabaseMetaData databaseMetaData)
            throws SQLException {
        super(environment, adapter, databaseMetaData);
    }

    public boolean supportsCatalogs() throws SQLException {
        return false;
    }

    public boolean supportsSchemas() throws SQLException {
        return true;
    }

}
