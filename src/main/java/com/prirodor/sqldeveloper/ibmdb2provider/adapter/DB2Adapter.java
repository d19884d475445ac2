/*
 * Builds the DB2 flavour of the basic adapter by handing the base class three DB2 icons. Its
 * create methods supply a DB2-specific low-level service, object factory and metadata object, and
 * each one receives this adapter and its environment.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.ibmdb2provider.DB2IconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

public class DB2Adapter extends BasicAdapter
{
    public DB2Adapter(Environment environment, Connector connector)
        throws SQLException
    {
        // Icons are passed in small, normal and large order, each looked up by name from the
        // shared DB2 icon factory.
        super(environment, connector, new Icon[] {
            DB2IconFactory.getInstance().getIcon("db2Small"), DB2IconFactory.getInstance().getIcon("db2"), DB2IconFactory.getInstance().getIcon("db2Large")
        });
    }

    protected LowLevelService createLowLevelService()
        throws SQLException
    {
        return new DB2LowLevelService(getEnvironment(), this);
    }

    protected DatabaseObjectFactory createDatabaseObjectFactory()
        throws SQLException
    {
        return new DB2DatabaseObjectFactory(getEnvironment(), this);
    }

    /**
     * Wraps the JDBC metadata so that DB2's fixed answers about catalogs and schemas replace the
     * driver's.
     */
    protected AdapterMetaData createAdapterMetaData(DatabaseMetaData data)
        throws SQLException
    {
        return new DB2AdapterMetaData(getEnvironment(), this, data);
    }
}
