/*
 * Connects the Firebird provider to BasicAdapter. The constructor passes the environment, the
 * connector and three Firebird icons to BasicAdapter. Each create method overrides a BasicAdapter
 * hook and returns the Firebird version of a service. Every one of those services receives the
 * environment from getEnvironment and this adapter, so the object factory, command service,
 * metadata, DDL factory and low-level service all refer back to the same adapter.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.firebirdprovider.FirebirdIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

public class FirebirdAdapter
    extends BasicAdapter
{

    public FirebirdAdapter(
        Environment environment
        , Connector connector
    ) throws SQLException {
        // The icons are ordered small, normal, large. FirebirdIconFactory appends ".png" to each
        // name, so "firebirdSmall" is looked up as firebirdSmall.png.
        super(
            environment
            , connector
            , new Icon[] {
                FirebirdIconFactory.getInstance().getIcon("firebirdSmall")
                , FirebirdIconFactory.getInstance().getIcon("firebird")
                , FirebirdIconFactory.getInstance().getIcon("firebirdLarge")
            }
        );
    }

    protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
        return new FirebirdDatabaseObjectFactory(getEnvironment(), this);
    }

    protected CommandService createCommandService() throws SQLException {
        return new FirebirdCommandService(getEnvironment(), this);
    }

    /**
     * Wraps the driver's DatabaseMetaData so that catalog and schema support are both reported as
     * false.
     */
    protected AdapterMetaData createAdapterMetaData(DatabaseMetaData databasemetadata) throws SQLException {
        return new FirebirdAdapterMetaData(getEnvironment(), this, databasemetadata);
    }

    protected DDLFactory createDDLFactory() throws SQLException {
        return new FirebirdDDLFactory(getEnvironment(), this);
    }

    protected LowLevelService createLowLevelService() throws SQLException {
        return new FirebirdLowLevelService(getEnvironment(), this);
    }
}
