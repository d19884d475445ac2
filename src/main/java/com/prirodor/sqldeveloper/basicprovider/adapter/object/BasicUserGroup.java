/*
 * Represents one user group identified only by its name, which is both its identifier and its
 * display text.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroup;

public class BasicUserGroup
	extends AbstractDatabaseObject
	implements UserGroup {
	
	private final String _name;
	
	
	public BasicUserGroup( final Environment environment, final Adapter adapter, final String name )  {
		super( environment, adapter, "userGroup", false, true );
		_name = name;
	}
	

	public String getName() {
		return _name;
	}
	
	
	public String getObjectIdentifier() {
		return getName();
	}

	
	public String toString() {
		// Shows "[unknown]" when the name is null, empty or only whitespace; getObjectIdentifier
		// still returns the raw name, null included.
		return getName() != null && getName().trim().length() != 0 ? getName() : "[unknown]";
	}
	
}
