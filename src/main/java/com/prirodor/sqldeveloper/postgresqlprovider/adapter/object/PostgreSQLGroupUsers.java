/*
 * Pseudo object that stands for the users of one group. It keeps a reference to that group so the
 * group can be reached from this node, and it shows a localized label instead of any data of its
 * own.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLResources;

/**
 * PostgreSQL group users pseudo database object.
 */
public class PostgreSQLGroupUsers extends AbstractDatabaseObject 
{
  private final PostgreSQLGroup group;
  private final String label;



  public PostgreSQLGroupUsers (Environment environment, Adapter adapter, PostgreSQLGroup group)
  {
    // Uses the object type "user" with the first flag true, where PostgreSQLGroup passes false for
    // both flags.
    super(environment, adapter, "user", true, false);

    this.group = group; 
    // The label is fetched once, at construction, so toString returns the same text for the whole
    // life of the instance.
    this.label = PostgreSQLResources.getInstance().getText("DatabaseObject.groupUsers") ;
  }



  public PostgreSQLGroup getGroup ()
  {
    return this.group;
  }
  
   

  public String toString ()
  {
    return this.label;
  }
    
}

// end of com.prirodor.sqldeveloper.postgresqlprovider.adapter.object.PostgreSQLGroupUsers
