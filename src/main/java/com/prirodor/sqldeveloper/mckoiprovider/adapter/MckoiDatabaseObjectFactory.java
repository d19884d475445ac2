/*
 * Decides which top-level nodes appear under a Mckoi database in the object tree.
 */
package com.prirodor.sqldeveloper.mckoiprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;

import java.sql.SQLException;

public class MckoiDatabaseObjectFactory
  extends BasicDatabaseObjectFactory
{
  public MckoiDatabaseObjectFactory(Environment environment, Adapter adapter)
    throws SQLException
  {
    super(environment, adapter);
  }

  public DatabaseObjectNodeList createDatabaseChildren(Database database)
    throws SQLException
  {
    // The database argument is not read. Each call returns a new list with a schemas node followed
    // by a users node.
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    // The third argument is null, so the schemas node is made with no owning parent object.
    children.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
    children.add(new BasicUsers(getEnvironment(), getAdapter()));
    return children;
  }
}
