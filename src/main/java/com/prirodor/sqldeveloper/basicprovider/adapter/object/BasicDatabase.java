/*
 * Represents the database root node, using the adapter's icon and a label made of the adapter name
 * plus the product name from the adapter metadata.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;

import java.sql.SQLException;

public class BasicDatabase extends AbstractDatabaseObject implements Database
{
  private String _name;


  public BasicDatabase( final Environment environment, final Adapter adapter )
    throws SQLException
  {
    super( environment, adapter, adapter.getIcon( 16 ), false, false );
    _name = getAdapter().getAdapterName();

    // If the metadata call fails, the stack trace is printed and the label stays as the adapter
    // name alone. Example: adapter name A and product name P give "A (P)".
    try
    {
      _name += " (" + getAdapter().getAdapterMetaData().getDatabaseProductName() + ")";
    }
    catch ( final SQLException sqlException )
    {
      sqlException.printStackTrace();
    }
  }


  public String toString()
  {
    return _name;
  }
}
