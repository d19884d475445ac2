/*
 * Routes alter and drop of views to view-specific support objects and leaves every other object
 * type to the basic command service. A read-only connection reports no alter support for any
 * object, views included.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropViewSupport;
import com.prirodor.sqldeveloper.msaccessprovider.adapter.command.AccessAlterViewSupport;

import java.sql.SQLException;

/**
 * Enforces restrictions and triggers for access specific actions.
 */
public class AccessCommandService
  extends BasicCommandService
{
  public AccessCommandService(Environment env, Adapter adapter)
    throws SQLException
  {
    super(env, adapter);
  }

  /** {@inheritDoc} */
  public boolean supportsAlter(DatabaseObject dbo)
    throws SQLException
  {
    // The read-only check runs before the view test, so views, which are otherwise always
    // alterable, are refused on read-only connections.
    if (getAdapter().getAdapterMetaData().isReadOnly()) return false;
    if (dbo instanceof View) return true;
    return super.supportsAlter(dbo);
  }

  /** {@inheritDoc} */
  public boolean alter(DatabaseObject dbo)
    throws SQLException
  {
    // Views are handled by AccessAlterViewSupport, and its boolean result is returned as is.
    if (dbo instanceof View) return new AccessAlterViewSupport(getEnvironment(), (View)dbo).alter();
    return super.alter(dbo);
  }

  /** {@inheritDoc} */
  public boolean drop(DatabaseObject dbo)
    throws SQLException
  {
    // Views are dropped through BasicDropViewSupport with both flags set to true, while other
    // objects take the base path.
    if (dbo instanceof View) return new BasicDropViewSupport(getEnvironment(), (View)dbo, true, true).drop();
    return super.drop(dbo);
  }
}
