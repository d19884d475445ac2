/*
 * Adapts the basic adapter to this provider: the constructor passes the base class three icons
 * from the provider's icon factory, and each create method returns this provider's own object
 * factory, metadata or command service, built with the environment and this adapter.
 */
package com.prirodor.sqldeveloper.ingresprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.ingresprovider.IngresIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

public class IngresAdapter
  extends BasicAdapter
{
  public IngresAdapter(Environment paramEnvironment, Connector paramConnector)
    throws SQLException
  {
    // Icons go in the order small, normal, large, under the keys ingresSmall, ingres and
    // ingresLarge, which the icon factory resolves to .png files under icons/.
    super(paramEnvironment, paramConnector, new Icon[] {
          IngresIconFactory.getInstance().getIcon("ingresSmall"), 
          IngresIconFactory.getInstance().getIcon("ingres"), 
          IngresIconFactory.getInstance().getIcon("ingresLarge")});
  }
  
  protected DatabaseObjectFactory createDatabaseObjectFactory()
    throws SQLException
  {
    return new IngresDatabaseObjectFactory(getEnvironment(), this);
  }
  
  /**
   * The JDBC DatabaseMetaData given here is handed on, so the returned object can answer from the
   * driver except where it overrides catalog and schema support.
   */
  protected AdapterMetaData createAdapterMetaData(DatabaseMetaData paramDatabaseMetaData)
    throws SQLException
  {
    return new IngresAdapterMetaData(getEnvironment(), this, paramDatabaseMetaData);
  }
  
  protected CommandService createCommandService()
    throws SQLException
  {
    return new IngresCommandService(getEnvironment(), this);
  }
}
