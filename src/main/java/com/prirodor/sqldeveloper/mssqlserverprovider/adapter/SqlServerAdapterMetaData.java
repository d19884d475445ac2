/*
 * Adjusts generic adapter metadata for SQL Server. It reports no extra name characters and a
 * double quote as the identifier quote string, builds object names in square brackets, and uses
 * String as the default class for three vendor type codes.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Adapter meta data for the SqlServer provider.
 */
public class SqlServerAdapterMetaData extends BasicAdapterMetaData
{
    public SqlServerAdapterMetaData(Environment environment, Adapter adapter,
                                    DatabaseMetaData metaData)
        throws SQLException
    {
        super(environment, adapter, metaData);
    }

    public String getExtraNameCharacters() throws SQLException
    {
        return "";
    }

    public String getIdentifierQuoteString() throws SQLException
    {
        return "\"";
    }

    /**
     * Brackets each non-empty part and joins the parts with dots. A missing schema still leaves
     * its dot when a catalog came first and schemas are supported. Traced: catalog db, schema dbo
     * and name t give [db].[dbo].[t]; catalog db, no schema and name t give [db]..[t]; name t
     * alone gives [t]; all null or empty give an empty string.
     */
    public String getObjectIdentifier(String catalog, String schema,
                                      String name)
        throws SQLException
    {
        StringBuffer result = new StringBuffer();
        boolean appendedFirstString = false;

        if (catalog != null && catalog.length() > 0)
        {
            result.append('[').append(catalog).append(']');

            appendedFirstString = true;
        }

        if (schema != null && schema.length() > 0)
        {
            if (appendedFirstString)
            {
                result.append('.');
            }
            else
            {
                appendedFirstString = true;
            }

            result.append('[').append(schema).append(']');
        }
        else if (appendedFirstString && supportsSchemas())
        {
            result.append('.');
        }

        if (name != null && name.length() > 0)
        {
            if (appendedFirstString)
            {
                result.append('.');
            }

            result.append('[').append(name).append(']');
        }

        return result.toString();
    }

    public Class getDefaultTypeClass(String javaType, int vendorType)
        throws SQLException
    {
        // Vendor types -10, -9 and -8 are read as String; every other code goes to the base
        // mapping together with the Java type name.
        switch (vendorType)
        {
            case -10:
            case -9:
            case -8:
                return String.class;
                
            default:
                return super.getDefaultTypeClass(javaType, vendorType);
        }
    }
    
}
