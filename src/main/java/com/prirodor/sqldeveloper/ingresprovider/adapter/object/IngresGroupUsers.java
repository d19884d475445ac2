/*
 * Represents the users under one group: a user-typed node that keeps its IngresGroup for later
 * lookup and shows a localized label instead of a name.
 */
package com.prirodor.sqldeveloper.ingresprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.ingresprovider.IngresResources;

public class IngresGroupUsers extends AbstractDatabaseObject
{

    private final IngresGroup group;
    private final String text;

    public IngresGroupUsers(Environment environment, Adapter adapter, IngresGroup group)
    {
        super(environment, adapter, "user", true, false);
        this.group = group;
        // The label is read once from IngresResources under DatabaseObject.groupUsers and reused
        // on every toString call.
        text = IngresResources.getInstance().getText("DatabaseObject.groupUsers");
    }

    public IngresGroup getGroup()
    {
        return group;
    }

    public String toString()
    {
        return text;
    }
}
