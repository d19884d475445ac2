/*
 * Overrides a few metadata answers of the basic adapter for Excel sources: catalogs are used,
 * schemas are not, identifiers are quoted with a double quote, and table listings ignore any
 * requested type filter.
 */
package com.prirodor.sqldeveloper.msexcelprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ExcelAdapterMetaData extends BasicAdapterMetaData {

    public ExcelAdapterMetaData(Environment environment, Adapter adapter, DatabaseMetaData dmd) throws SQLException {
        super(environment, adapter, dmd);
    }

    /**
     * Reported as true regardless of what the driver says, so catalogs appear as the top level of
     * the tree.
     */
    public boolean supportsCatalogs() throws SQLException {
        return true;
    }

    public boolean supportsSchemas() throws SQLException {
        return false;
    }

    /**
     * An empty string means no characters beyond the standard ones are allowed in unquoted names.
     */
    public String getExtraNameCharacters() throws SQLException {
        return "";
    }

    public String getIdentifierQuoteString() throws SQLException {
        return "\"";
    }

    /**
     * The types argument is dropped and null is passed instead, so every table type the driver
     * returns is listed.
     */
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String types[]) throws SQLException {
        return super.getTables(catalog, schemaPattern, tableNamePattern, null);
    }
}
