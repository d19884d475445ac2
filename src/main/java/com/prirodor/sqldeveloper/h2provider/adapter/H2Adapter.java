/*
 * Adapts an H2 connection: it hands the base adapter three icons and overrides the three create
 * methods, so the object factory, adapter metadata and command service are the H2 versions. Each
 * of these parts gets the adapter's environment and the adapter itself, which lets them reach its
 * shared connection.
 */
package com.prirodor.sqldeveloper.h2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.h2provider.H2IconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

public class H2Adapter extends BasicAdapter {

    public H2Adapter(Environment environment,
                           Connector connector)
            throws SQLException {
        // The icons go in the same order as in H2ConnectorFactory, from "h2Small" through "h2" to
        // "h2Large".
        super(environment, connector,
              new Icon[] { H2IconFactory.getInstance().getIcon("h2Small"),
                           H2IconFactory.getInstance().getIcon("h2"),
                           H2IconFactory.getInstance().getIcon("h2Large") });
    }

    protected DatabaseObjectFactory createDatabaseObjectFactory()
            throws SQLException {
        return new H2DatabaseObjectFactory(super.getEnvironment(), this);
    }

    protected AdapterMetaData createAdapterMetaData(DatabaseMetaData databaseMetaData)
            throws SQLException {
        return new H2AdapterMetaData(super.getEnvironment(), this, databaseMetaData);
    }

    protected CommandService createCommandService()
            throws SQLException {
        return new H2CommandService(super.getEnvironment(), this);
    }

}
