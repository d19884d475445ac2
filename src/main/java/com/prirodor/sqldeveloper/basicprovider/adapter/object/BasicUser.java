/*
 * Represents one database user, built from a GenericUser plus a flag marking the default user,
 * which is both emphasized and labelled differently.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.generic.GenericUser;

public class BasicUser
	extends AbstractDatabaseObject
	implements User {

	private final GenericUser _user;
	private final boolean _defaultUser;
	
	public BasicUser( final Environment environment, final Adapter adapter, final GenericUser user, final boolean defaultUser  ) {
		super( environment, adapter, "user", false, true );
		_user = user;
		_defaultUser = defaultUser;
		// Only the default user is emphasized; for others the superclass's setting is left
		// untouched.
		if( _defaultUser ) {
			setEmphasized( true );
		}
	}
	
	
	public GenericUser getUser() {
		return _user;
	}
	
	
	public boolean isDefaultUser() {
		return _defaultUser;
	}
	
	
	public String getObjectIdentifier() {
		return _user.getUserId().getUserName();
	}
	
	
	public String toString() {
		// The name is read from the user id on each call; a default user named ADMIN renders as
		// "ADMIN (DEFAULT)", while getObjectIdentifier returns just ADMIN.
		String name = _user.getUserId().getUserName();
		if( _defaultUser ) {
			name = new StringBuffer().append( name ).append( " (DEFAULT)" ).toString();
		}
		return name;
	}
	
}
