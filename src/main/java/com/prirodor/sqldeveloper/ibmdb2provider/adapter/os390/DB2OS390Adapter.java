/*
 * Makes the DB2 adapter use the mainframe-specific helpers in this package by overriding its
 * factory hooks for the low-level service, object factory, command service and adapter metadata.
 * Each helper gets the environment and this adapter, and through the adapter they later reach the
 * shared connection. SQL keyword metadata is not stored here: getSQLMetaData builds it on request.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.DB2Adapter;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class DB2OS390Adapter extends DB2Adapter {
    public DB2OS390Adapter(Environment environment, Connector connector) throws SQLException {
        super(environment, connector);
    }

    protected LowLevelService createLowLevelService() throws SQLException {
        return new DB2OS390LowLevelService(getEnvironment(), this);
    }

    protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
        return new DB2OS390DatabaseObjectFactory(getEnvironment(), this);
    }

    protected CommandService createCommandService() throws SQLException {
        return new DB2OS390CommandService(getEnvironment(), this);
    }

    protected AdapterMetaData createAdapterMetaData(DatabaseMetaData metaData) throws SQLException {
        return new DB2OS390AdapterMetaData(getEnvironment(), this, metaData);
    }

    /**
     * Unlike the protected create hooks, this public getter constructs a new DB2OS390SQLMetaData
     * on every call instead of returning a held instance.
     */
    public SQLMetaData getSQLMetaData() throws SQLException {
        return new DB2OS390SQLMetaData(getEnvironment(), this);
    }
}
