/*
 * Represents a dependencies node attached either to a generic id or to an already built database
 * object, depending on which constructor is used. The other reference stays null, and the label is
 * the localized dependencies text.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Dependencies;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicDependencies extends AbstractDatabaseObject implements Dependencies
{
  private final GenericId _id;
  private final String _name;
  /**
   * Not final because only the second constructor assigns it; after the first constructor it stays
   * null.
   */
  private DatabaseObject _object;


  public BasicDependencies( final Environment environment, final Adapter adapter, final GenericId id )
  {
    super( environment, adapter, "dependencies", true, false );
    _id = id;
    _name = BasicResources.getInstance().getText( "DatabaseObject.dependencies" );
  }


  public BasicDependencies( final Environment environment, final Adapter adapter, final DatabaseObject object )
  {
    super( environment, adapter, "dependencies", true, false );
    // Callers can tell the two forms apart: getId returns null in this form, and getObject returns
    // null in the other.
    _id = null;
    _object = object;
    _name = BasicResources.getInstance().getText( "DatabaseObject.dependencies" );
  }


  public GenericId getId()
  {
    return _id;
  }


  public DatabaseObject getObject()
  {
    return _object;
  }


  public String toString()
  {
    return _name;
  }
}
