/*
 * Top-level grouping node for database users, optionally scoped to a context catalog and schema,
 * whose displayed text is a localized caption rather than any user data.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicUsers
	extends AbstractDatabaseObject
	implements Users {
	
	private final GenericCatalogId _contextCatalogId;
	private final GenericSchemaId _contextSchemId;
	private final String _name;
	
	
	public BasicUsers( final Environment environment, final Adapter adapter ) {
		// Builds the unscoped variant, with both context ids null.
		this( environment, adapter, null, null );
	}
	
	
	/**
	 * Both context ids are stored unchecked and may be null.
	 */
	public BasicUsers( final Environment environment, final Adapter adapter,
			final GenericCatalogId contextCatalogId, final GenericSchemaId contextSchemId ) {
		// Shares the user type key with single users; the true first flag marks this one as the
		// list node.
		super( environment, adapter, "user", true, false );
		_contextCatalogId = contextCatalogId;
		_contextSchemId = contextSchemId;
		// Fetched once and kept final, so toString always returns this same caption.
		_name = BasicResources.getInstance().getText( "DatabaseObject.users" );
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
