/*
 * Represents one named user group as a node of type userGroup, using that same name for getName,
 * getObjectIdentifier and toString.
 */
package com.prirodor.sqldeveloper.ingresprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;

public class IngresGroup extends AbstractDatabaseObject
{

    private final String name;

    public IngresGroup(Environment environment, Adapter adapter, String name)
    {
        // Unlike IngresGroups, which uses the same userGroup type, this passes false as the fourth
        // constructor argument.
        super(environment, adapter, "userGroup", false, false);
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String getObjectIdentifier()
    {
        return getName();
    }

    public String toString()
    {
        return name;
    }
}
