/*
 * Represents one named group as a database object of type "userGroup"; the name given at
 * construction is fixed and serves as both its identifier and its display text.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;

/**
 * PostgreSQL group.
 */
public class PostgreSQLGroup extends AbstractDatabaseObject 
{
  private final String name;



  public PostgreSQLGroup (Environment environment, Adapter adapter, String name)
  {
    // Uses the type key "userGroup", the same key PostgreSQLGroups passes, but with both flags
    // false.
    super(environment, adapter, "userGroup", false, false);

    this.name = name;
  }
  


  /**
   * Get name of the group.
   * 
   * @return group name
   */
  public String getName ()
  {
    return this.name;
  }


  
  /**
   * The identifier is the bare name, so two groups with the same name yield the same identifier.
   */
  public String getObjectIdentifier ()
  {
    return this.getName();
  }



  public String toString ()
  {
    return this.name;
  }

}

// end of com.prirodor.sqldeveloper.postgresqlprovider.adapter.object.PostgreSQLGroup
