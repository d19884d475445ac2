/*
 * Represents the privileges grouping under one role: it keeps the owning role and shows a label
 * read from the resource bundle as its text.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Role;
import com.prirodor.sqldeveloper.base.adapter.object.RolePrivileges;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicRolePrivileges extends AbstractDatabaseObject implements RolePrivileges
{
  private final Role _role;
  private final String _name;

  public BasicRolePrivileges(Environment environment, Adapter adapter, Role role)
  {
    super(environment, adapter, "privilege", true, false);
    _role = role;
    // The label is looked up once, under the key DatabaseObject.rolePrivileges, and toString
    // returns this cached text; it contains nothing taken from the role itself.
    _name = BasicResources.getInstance().getText("DatabaseObject.rolePrivileges");
  }

  public Role getRole()
  {
    return (_role);
  }

  public String toString()
  {
    return (_name);
  }
}
