/*
 * Groups privileges under a fixed label read from resources. It holds no other state.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Privileges;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicPrivileges extends AbstractDatabaseObject implements Privileges {

    private final String _name;

    public BasicPrivileges(final Environment environment, final Adapter adapter) {
        // It shares the "privilege" type string with `BasicPrivilege`, but with the opposite pair
        // of boolean flags.
        super(environment, adapter, "privilege", true, false);
        _name = BasicResources.getInstance().getText("DatabaseObject.privileges");
    }

    public String toString() {
        return _name;
    }
}
