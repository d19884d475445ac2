/*
 * Supplies one lazily created icon factory whose base class receives the icons/ prefix and this
 * class. getIconResourceName turns an icon id into a file name, so sqlServer becomes
 * sqlServer.png.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

/**
 * Icon factory for the SQL Server provider.
 */
public class SqlServerIconFactory extends IconFactory
{
    private static SqlServerIconFactory instance = null;

    private SqlServerIconFactory()
    {
        super("icons/", SqlServerIconFactory.class);
    }

    public static SqlServerIconFactory getInstance()
    {
        if (instance == null)
        {
            instance = new SqlServerIconFactory();
        }

        return instance;
    }

    protected String getIconResourceName(String iconIdName)
    {
        return iconIdName + ".png";
    }

}
