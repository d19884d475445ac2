/*
 * Pseudo object that stands for the groups of one user. It holds the User whose groups it
 * represents and shows a fixed localized label. It is the counterpart of PostgreSQLGroupUsers,
 * which goes from a group to its users.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLResources;

/**
 * PostgreSQL groups pseudo database object.
 */
public class PostgreSQLGroups extends AbstractDatabaseObject 
{
  private final User user;
  private final String label;



  public PostgreSQLGroups (Environment environment, Adapter adapter, User user)
  {
    // Shares the type key "userGroup" with PostgreSQLGroup but passes true as the first flag, as
    // PostgreSQLGroupUsers does.
    super(environment, adapter, "userGroup", true, false);

    this.user = user;
    // Looked up once here; toString returns this stored text rather than consulting the resources
    // again.
    this.label = PostgreSQLResources.getInstance().getText("DatabaseObject.groups");
  }


  
  public User getUser ()
  {
    return this.user;
  }



  public String toString ()
  {
    return this.label;
  }

}

// end of com.prirodor.sqldeveloper.postgresqlprovider.adapter.object.PostgreSQLGroups
