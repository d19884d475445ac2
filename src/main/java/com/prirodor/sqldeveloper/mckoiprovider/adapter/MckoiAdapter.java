/*
 * Adapts a Mckoi connection to the generic adapter model by extending BasicAdapter. The
 * constructor gives the base three icons, and the two factory methods plug in the Mckoi database
 * object factory and the Mckoi metadata. Both are built with this adapter's environment and the
 * adapter itself.
 */
package com.prirodor.sqldeveloper.mckoiprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.mckoiprovider.MckoiIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

public class MckoiAdapter
  extends BasicAdapter
{
  public MckoiAdapter(Environment environment, Connector connector)
    throws SQLException
  {
    // The icons go in the order small, normal, large, taken from the shared icon factory. The
    // factory connector and its form use the same order.
    super(environment, connector, new Icon[] { MckoiIconFactory.getInstance().getIcon("mckoiSmall"), MckoiIconFactory.getInstance().getIcon("mckoi"), MckoiIconFactory.getInstance().getIcon("mckoiLarge") });
  }

  protected DatabaseObjectFactory createDatabaseObjectFactory()
    throws SQLException
  {
    // The object factory gets this adapter, so the tree nodes it builds can reach the same
    // connection and metadata.
    return new MckoiDatabaseObjectFactory(getEnvironment(), this);
  }

  protected AdapterMetaData createAdapterMetaData(DatabaseMetaData adaptee)
    throws SQLException
  {
    return new MckoiAdapterMetaData(getEnvironment(), this, adaptee);
  }
}
