/*
 * Gives the provider one shared definitions map. It is created on the first getInstance call, and
 * the base class builds it from the provider's DefinitionsMap resource name using this class's own
 * class loader.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

/**
 * Definitions map for the SQL Server provider.
 */
public class SqlServerDefinitionsMap extends DefinitionsMap
{
    private static SqlServerDefinitionsMap instance = null;

    private SqlServerDefinitionsMap()
    {
        super("com.prirodor.sqldeveloper.mssqlserverprovider." +
              "resources.DefinitionsMap", SqlServerDefinitionsMap.class.
              getClassLoader());
    }

    public static SqlServerDefinitionsMap getInstance()
    {
        if (instance == null)
        {
            instance = new SqlServerDefinitionsMap();
        }

        return instance;
    }
}
