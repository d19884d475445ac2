/*
 * Plugs Mimer SQL into the basic adapter framework. The adapter is built with three Mimer icons
 * and overrides each create method, so the database object factory, DDL factory, command service,
 * metadata and low-level service are the Mimer-specific classes. Every service created here gets
 * the environment and this adapter, and reaches the shared connection and the other services
 * through that adapter.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.mimersqlprovider.MimerSQLIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

public class MimerSQLAdapter extends BasicAdapter {
  public MimerSQLAdapter(Environment environment, Connector connector) throws SQLException {
    // The icons run small, normal, large and come from the shared icon factory, so they resolve to
    // resource names such as mimerSQLSmall.png.
    super(environment, connector, new Icon[] {
        MimerSQLIconFactory.getInstance().getIcon("mimerSQLSmall"),
        MimerSQLIconFactory.getInstance().getIcon("mimerSQL"),
        MimerSQLIconFactory.getInstance().getIcon("mimerSQLLarge")
    });
  }

  protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
    return new MimerSQLDatabaseObjectFactory(getEnvironment(), this);
  }

  protected DDLFactory createDDLFactory() throws SQLException {
    return new MimerSQLDDLFactory(getEnvironment(), this);
  }

  protected CommandService createCommandService() throws SQLException {
    return new MimerSQLCommandService(getEnvironment(), this);
  }

  /**
   * The JDBC metadata given here is passed through unchanged to MimerSQLAdapterMetaData and from
   * there to its base class.
   */
  protected AdapterMetaData createAdapterMetaData(DatabaseMetaData databasemetadata)
      throws SQLException {
    return new MimerSQLAdapterMetaData(getEnvironment(), this, databasemetadata);
  }

  protected LowLevelService createLowLevelService() throws SQLException {
    return new MimerSQLLowLevelService(getEnvironment(), this);
  }
}
