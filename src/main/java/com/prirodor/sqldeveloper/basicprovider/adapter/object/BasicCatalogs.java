/*
 * Builds the top-level catalogs node, whose label is a localized word optionally extended with the
 * database's own term for catalogs, taken from the adapter metadata.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalogs;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.sql.SQLException;

public class BasicCatalogs extends AbstractDatabaseObject implements Catalogs
{
  private String _name;


  public BasicCatalogs( final Environment environment, final Adapter adapter )
    throws SQLException
  {
    super( environment, adapter, "catalog", true, false );
    _name = BasicResources.getInstance().getText( "DatabaseObject.catalogs" );

    // A SQLException from the metadata call is printed and swallowed, leaving the plain label.
    // Example: if the label is "Catalogs" and the term is "database", the text becomes "Catalogs
    // (database)"; a null or empty term adds nothing.
    try
    {
      final String catalogTerm = getAdapter().getAdapterMetaData().getCatalogTerm();

      if ( catalogTerm != null && catalogTerm.length() > 0 )
      {
        _name += " (" + catalogTerm + ")";
      }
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
