/*
 * Adjusts the basic JDBC-backed metadata for this database: catalogs are reported unsupported and
 * schemas supported, and column names are double-quoted. The keyword, function and type-list
 * methods simply return the base class results.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.List;

public class AsaAdapterMetaData extends BasicAdapterMetaData {
    
    public AsaAdapterMetaData(Environment env, Adapter adapter, DatabaseMetaData dbmd)
            throws SQLException {
        super(env, adapter, dbmd);
    }
    
    /**
     * These fixed answers never consult the driver's DatabaseMetaData.
     */
    public boolean supportsCatalogs() throws SQLException {
        return false;
    }
    
    public boolean supportsSchemas() throws SQLException {
        return true;
    }
    
    public String getSQLKeywords() throws SQLException {
        return super.getSQLKeywords();
    }
    
    public String getNumericFunctions() throws SQLException {
        return super.getNumericFunctions();
    }
    
    public String getStringFunctions() throws SQLException {
        return super.getStringFunctions();
    }
    
    public String getSystemFunctions() throws SQLException {
        return super.getSystemFunctions();
    }
    
    public String getTimeDateFunctions() throws SQLException {
        return super.getTimeDateFunctions();
    }
    
    protected List createAdapterTypeList() throws SQLException {
        return super.createAdapterTypeList();
    }
    
    /**
     * Wraps the name in double quotes, so order date becomes "order date", which keeps spaces and
     * reserved words usable as column identifiers.
     */
    public String getColumnIdentifier(String columnName) throws SQLException {
        return "\"" + columnName + "\"";
    }
    
}
