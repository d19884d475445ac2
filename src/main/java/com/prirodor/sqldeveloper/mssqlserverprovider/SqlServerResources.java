/*
 * Provides one shared resources object, created on the first getInstance call, which the base
 * class builds from the provider's Resources resource name through this class's own class loader.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * Resources for the SQL Server provider.
 */
public class SqlServerResources extends Resources
{
    private static SqlServerResources instance = null;

    private SqlServerResources()
    {
        super("com.prirodor.sqldeveloper.mssqlserverprovider." +
              "resources.Resources", SqlServerResources.class.getClassLoader());
    }

    public static SqlServerResources getInstance()
    {
        if (instance == null)
        {
            instance = new SqlServerResources();
        }

        return instance;
    }
}
