/*
 * Plugs PostgreSQL-specific parts into the shared BasicAdapter. The constructor hands over three
 * icons, and the create methods supply the PostgreSQL object factory, metadata, command service
 * and low-level service. Each part gets the environment and this adapter, which lets the command
 * service reach the shared connection when it runs SQL.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

public class PostgreSQLAdapter extends BasicAdapter
{
    // implementation
    public PostgreSQLAdapter(Environment environment, Connector connector) throws SQLException {
        // Icons are passed in the order small, normal, large, and each is loaded by the provider's
        // icon factory from its id plus .png.
        super(environment, connector, new Icon[] {
                PostgreSQLIconFactory.getInstance().getIcon("postgreSqlSmall"),
                PostgreSQLIconFactory.getInstance().getIcon("postgreSql"),
                PostgreSQLIconFactory.getInstance().getIcon("postgreSqlLarge")
        });
    }

    // implementation
    protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
        return new PostgreSQLDatabaseObjectFactory(getEnvironment(), this);
    }

    protected AdapterMetaData createAdapterMetaData(DatabaseMetaData databaseMetaData) throws SQLException {
        // Wraps the JDBC metadata passed in by the caller in the PostgreSQL subclass, which
        // reports schemas but no catalogs.
        return new PostgreSQLAdapterMetaData(getEnvironment(), this, databaseMetaData);
    }

    protected CommandService createCommandService() throws SQLException {
        return new PostgreSQLCommandService(getEnvironment(), this);
    }

    protected LowLevelService createLowLevelService() throws SQLException {
        return new PostgreSQLLowLevelService(getEnvironment(), this);
    }
}
