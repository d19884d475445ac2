/*
 * Adapts a PointBase connection to the generic adapter model by extending BasicAdapter and
 * supplying PointBase-specific collaborators: object factory, adapter metadata, SQL metadata and
 * low-level service. Each collaborator receives the environment and this adapter, and through it
 * reaches the shared connection and metadata.
 */
package com.prirodor.sqldeveloper.pointbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.pointbaseprovider.PointBaseIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

public class PointBaseAdapter
  extends BasicAdapter
{
  public PointBaseAdapter(Environment environment, Connector connector)
    throws SQLException
  {
    // Icons are passed in the order small, normal, large; each name resolves to a PNG resource
    // through PointBaseIconFactory.
    super(environment, connector, new Icon[] {
      PointBaseIconFactory.getInstance().getIcon("pointBaseSmall"), 
      PointBaseIconFactory.getInstance().getIcon("pointBase"), 
      PointBaseIconFactory.getInstance().getIcon("pointBaseLarge") });
  }
  
  protected DatabaseObjectFactory createDatabaseObjectFactory()
    throws SQLException
  {
    // The factory gets this adapter so its queries run on the adapter's shared connection.
    return new PointBaseDatabaseObjectFactory(getEnvironment(), this);
  }
  
  protected AdapterMetaData createAdapterMetaData(DatabaseMetaData metaData)
    throws SQLException
  {
    return new PointBaseAdapterMetaData(getEnvironment(), this, metaData);
  }
  
  public SQLMetaData getSQLMetaData()
    throws SQLException
  {
    // A new PointBaseSQLMetaData is built on every call; nothing is cached in this method.
    return new PointBaseSQLMetaData(getEnvironment(), this);
  }
  
  protected LowLevelService createLowLevelService()
    throws SQLException
  {
    return new PointBaseLowLevelService(getEnvironment(), this);
  }
}
