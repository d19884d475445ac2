/*
 * Shows a fixed piece of text as a database object, with either the environment's "info" icon or
 * an icon the caller supplies.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;

import javax.swing.Icon;

public class BasicInfo extends AbstractDatabaseObject {

    private final String _info;

    public BasicInfo(final Environment environment, final Adapter adapter, final String info) {
        // The default icon is looked up from the IDE context by the name "info", so `environment`
        // must not be null here.
        super(environment, adapter, environment.getIdeContext().getIcon("info"), false, true);
		_info = info;
    }

    /**
     * Same as the other constructor, but the caller chooses the icon.
     */
    public BasicInfo(final Environment environment, final Adapter adapter, final Icon icon, final String info) {
        super(environment, adapter, icon, false, true);
		_info = info;
    }

    public String toString() {
        return _info;
    }
}
