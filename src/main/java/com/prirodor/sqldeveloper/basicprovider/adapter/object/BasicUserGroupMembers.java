/*
 * Acts as the grouping node listing the members of one user group, keeping that group and showing
 * a localized caption in place of a name.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroup;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroupMembers;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicUserGroupMembers
	extends AbstractDatabaseObject
	implements UserGroupMembers {
	
	private final UserGroup _userGroup;
	private final String _name;
	
	
	public BasicUserGroupMembers( final Environment environment, final Adapter adapter, final UserGroup userGroup )  {
		// Same type key as a single group, but the true first flag marks this node as the
		// container.
		super( environment, adapter, "userGroup", true, false );
		_userGroup = userGroup;
		// Fetched once here, so every toString call returns the same caption.
		_name = BasicResources.getInstance().getText( "DatabaseObject.userGroupMembers" );
	}

	
	public UserGroup getUserGroup() {
		return _userGroup;
	}	
	

	public String toString() {
		return _name;
	}
	
}
