package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.UserRoles;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

/**
 * Groups the roles granted to one user, optionally tied to a context catalog and schema, and
 * displays a localized caption rather than the user's name. The ids are only held for callers to
 * read back; nothing is queried here.
 */
public class BasicUserRoles
	extends AbstractDatabaseObject
	implements UserRoles {
	
	private final GenericUserId _userId;
	private final GenericCatalogId _contextCatalogId;
	private final GenericSchemaId _contextSchemId;
	private final String _name;
	
	
	public BasicUserRoles( final Environment environment, final Adapter adapter, final GenericUserId userId ) {
		// Leaves both context ids null when no catalog or schema context applies.
		this( environment, adapter, userId, null, null );
	}
	
	
	/**
	 * Stores the ids exactly as passed, with no null checks, so any of them may come back null
	 * from the getters.
	 */
	public BasicUserRoles( final Environment environment, final Adapter adapter,
		final GenericUserId userId, final GenericCatalogId contextCatalogId, final GenericSchemaId contextSchemId )  {
		// The role type key plus the true container flag set up this list node.
		super( environment, adapter, "role", true, false );
		_userId = userId;
		_contextCatalogId = contextCatalogId;
		_contextSchemId = contextSchemId;
		// Caption fetched once from the resource bundle and returned by every toString call.
		_name = BasicResources.getInstance().getText( "DatabaseObject.userRoles" );
	}

	
	public GenericUserId getUserId() {
		return _userId;
	}	
	
	
	public GenericCatalogId getContextCatalogId() {
		return _contextCatalogId;
	}

	
	public GenericSchemaId getContextSchemId() {
		return _contextSchemId;
	}
	
	
	public String toString() {
		return _name;
	}
	
}
