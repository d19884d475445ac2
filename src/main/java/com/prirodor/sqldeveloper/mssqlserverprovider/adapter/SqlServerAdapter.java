/*
 * Plugs SQL Server behaviour into the generic adapter. The base class receives three provider
 * icons, and each create method, plus getSQLMetaData, returns a SQL Server specific service. Each
 * service is built from the adapter's environment and the adapter itself, so it reaches the
 * connection and metadata through this adapter.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

/**
 * Adapter for the SqlServer provider.
 */
public class SqlServerAdapter extends BasicAdapter
{
    public SqlServerAdapter(Environment environment, Connector connector)
        throws SQLException
    {
        // The icons go in as small, normal and large variants in that order, each looked up by id
        // from the shared SqlServerIconFactory.
        super(environment, connector,
              new Icon[]
              {
                SqlServerIconFactory.getInstance().getIcon("sqlServerSmall"),
                SqlServerIconFactory.getInstance().getIcon("sqlServer"),
                SqlServerIconFactory.getInstance().getIcon("sqlServerLarge")
              });
    }

    protected DatabaseObjectFactory createDatabaseObjectFactory()
        throws SQLException
    {
        return new SqlServerDatabaseObjectFactory(getEnvironment(), this);
    }

    protected CommandService createCommandService() throws SQLException
    {
        return new SqlServerCommandService(getEnvironment(), this);
    }

    /**
     * The JDBC metadata comes from the caller and is passed straight through, so the SQL Server
     * metadata wraps the driver's own information.
     */
    protected AdapterMetaData createAdapterMetaData(DatabaseMetaData metaData)
        throws SQLException
    {
        return new SqlServerAdapterMetaData(getEnvironment(), this, metaData);
    }

    protected DDLFactory createDDLFactory() throws SQLException
    {
        return new SqlServerDDLFactory(getEnvironment(), this);
    }

    /**
     * Unlike the protected create methods, this one is public and builds a new
     * SqlServerSQLMetaData on every call instead of keeping one.
     */
    public SQLMetaData getSQLMetaData() throws SQLException
    {
        return new SqlServerSQLMetaData(getEnvironment(), this);
    }

    protected LowLevelService createLowLevelService() throws SQLException
    {
        return new SqlServerLowLevelService(getEnvironment(), this);
    }

}
