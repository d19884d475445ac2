/*
 * Adapts the basic provider to Access databases by overriding the factory hooks of BasicAdapter.
 * Each hook returns an Access-specific object built from the environment and this adapter, so the
 * metadata, command, DDL and low-level services reach the connection and metadata back through
 * this adapter. Queries reuse BasicQuery unchanged.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.Query;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicQuery;
import com.prirodor.sqldeveloper.msaccessprovider.AccessIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

/**
 * Adapter implementation for MS-Access.
 */
public class AccessAdapter
  extends BasicAdapter
{
  public AccessAdapter(Environment env, Connector connector)
    throws SQLException
  {
    // The three icons are passed in the order small, normal, large, and each id maps to a resource
    // name such as accessSmall.png through the module's icon registry.
    super(env, connector, new Icon[]
    {
      AccessIconFactory.getInstance().getIcon("accessSmall"),
      AccessIconFactory.getInstance().getIcon("access"),
      AccessIconFactory.getInstance().getIcon("accessLarge"),
    });
  }

  /** {@inheritDoc} */
  protected DatabaseObjectFactory createDatabaseObjectFactory()
    throws SQLException
  {
    return new AccessDatabaseObjectFactory(getEnvironment(), this);
  }

  /** {@inheritDoc} */
  protected CommandService createCommandService()
    throws SQLException
  {
    return new AccessCommandService(getEnvironment(), this);
  }

  /** {@inheritDoc} */
  protected DDLFactory createDDLFactory()
    throws SQLException
  {
    return new AccessDDLFactory(getEnvironment(), this);
  }

  /** {@inheritDoc} */
  protected AdapterMetaData createAdapterMetaData(DatabaseMetaData dbMeta)
    throws SQLException
  {
    // dbMeta is the driver's metadata handed in by the caller, and the Access subclass builds on
    // it while overriding quoting, catalog support and imported-key lookup.
    return new AccessAdapterMetaData(getEnvironment(), this, dbMeta);
  }

  /** {@inheritDoc} */
  public Query createQuery(String query)
  {
    // Both boolean flags are set to true for every query this adapter creates.
    return new BasicQuery(this, query, true, true);
  }

  /** {@inheritDoc} */
  protected LowLevelService createLowLevelService()
    throws SQLException
  {
    return new AccessLowLevelService(getEnvironment(), this);
  }
}
