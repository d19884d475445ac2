/*
 * Represents the groups of one user: a userGroup-typed node that keeps the owning User and shows a
 * localized label instead of a name.
 */
package com.prirodor.sqldeveloper.ingresprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.ingresprovider.IngresResources;

public class IngresGroups extends AbstractDatabaseObject
{

    private final User user;
    private final String text;

    public IngresGroups(Environment environment, Adapter adapter, User user)
    {
        super(environment, adapter, "userGroup", true, false);
        this.user = user;
        // The label comes from the DatabaseObject.groups key of IngresResources and is fetched
        // once here, so toString never returns to the resources.
        text = IngresResources.getInstance().getText("DatabaseObject.groups");
    }

    public User getUser()
    {
        return user;
    }

    public String toString()
    {
        return text;
    }
}
