/*
 * Groups the roles granted to a given role under a resource-text label. It keeps the owning role
 * so callers can find whose grants to list.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.GrantedRoles;
import com.prirodor.sqldeveloper.base.adapter.object.Role;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicGrantedRoles extends AbstractDatabaseObject implements GrantedRoles {

    /**
     * The role whose granted roles this group stands for; it is stored as given and returned
     * unchanged by `getRole`.
     */
    private final Role _role;
    private final String _name;

    public BasicGrantedRoles(final Environment environment, final Adapter adapter, final Role role) {
        super(environment, adapter, "role", true, false);
        _role = role;
        // The label is read from resources once, at construction, so `toString` always returns the
        // same text.
        _name = BasicResources.getInstance().getText("DatabaseObject.grantedRoles");
    }

    public Role getRole() {
        return _role;
    }
    
    public String toString() {
        return _name;
    }
}
