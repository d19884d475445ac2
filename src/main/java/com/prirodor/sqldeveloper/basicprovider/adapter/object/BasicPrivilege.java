/*
 * Represents a single privilege by name, with optional extra text that is appended in parentheses
 * when shown. The name also serves as its object identifier.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Privilege;

public class BasicPrivilege extends AbstractDatabaseObject implements Privilege {

    private final String _name;
    private final String _info;

    public BasicPrivilege(final Environment environment, final Adapter adapter, final String name, final String info) {
        super(environment, adapter, "privilege", false, true);
        _name = name;
        // `_info` may be null; `toString` then omits the parenthesised part.
        _info = info;
    }

    public String getName() {
        return _name;
    }
    
    public String getInfo() {
        return _info;
    }

    /**
     * Returns only the name, so the info text never becomes part of the identifier.
     */
    public String getObjectIdentifier() {
        return getName();
    }

    /**
     * Example: name SELECT with info GRANTABLE shows "SELECT (GRANTABLE)", and with null info it
     * shows just "SELECT".
     */
    public String toString() {
        String string = _name;
        if (_info != null) {
            string = new StringBuffer().append(string).append(" (").append(_info).append(")").toString();
        }
        return string;
    }
}
