/*
 * Tells the shared metadata layer that PostgreSQL objects are grouped by schema and not by
 * catalog. Every other answer comes unchanged from BasicAdapterMetaData.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class PostgreSQLAdapterMetaData extends BasicAdapterMetaData {

    public PostgreSQLAdapterMetaData(Environment env, Adapter adapter, DatabaseMetaData dmd) throws SQLException {
        super(env, adapter, dmd);
    }

    public boolean supportsCatalogs() throws SQLException {
        return false;
    }

    public boolean supportsSchemas() throws SQLException {
        return true;
    }
}
