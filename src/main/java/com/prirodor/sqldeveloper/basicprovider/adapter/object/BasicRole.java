/*
 * Represents a role by name, with an admin-option flag that can be yes, no or unknown. The name is
 * its identifier, and the flag appears in the display text only when it is known.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Role;

public class BasicRole extends AbstractDatabaseObject implements Role {

    /**
     * `_adminOption` is a boxed `Boolean` so that null can mean the admin option is unknown or not
     * applicable, not just false.
     */
    private final Boolean _adminOption;
    private final String _name;

    public BasicRole(final Environment environment, final Adapter adapter, final String name, final Boolean adminOption) {
        super(environment, adapter, "role", false, false);
        _adminOption = adminOption;
        _name = name;
    }

    public String getName() {
        return _name;
    }
    
    public Boolean isAdminOption() {
        return _adminOption;
    }

    /**
     * Returns only the name, never the admin-option suffix.
     */
    public String getObjectIdentifier() {
        return getName();
    }

    /**
     * Example: role DBA shows "DBA (admin option: YES)" when the flag is true, "DBA (admin option:
     * NO)" when it is false, and just "DBA" when it is null.
     */
    public String toString() {
        String text = _name;
        if (_adminOption != null) {
            if (_adminOption.booleanValue()) {
                text = new StringBuffer().append(text).append(" (admin option: YES)").toString();
            } else {
                text = new StringBuffer().append(text).append(" (admin option: NO)").toString();
            }
        }
        return text;
    }
}
