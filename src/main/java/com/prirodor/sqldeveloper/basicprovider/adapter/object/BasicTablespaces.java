/*
 * Top-level grouping node for all tablespaces, carrying no data of its own beyond a localized
 * caption shown as its text.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespaces;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicTablespaces
	extends AbstractDatabaseObject
	implements Tablespaces {

	private final String _name;
	
	
	public BasicTablespaces( final Environment environment, final Adapter adapter ) {
		// Shares the tablespace type key with single tablespaces, but the true first flag marks
		// this one as the container.
		super( environment, adapter, "tablespace", true, false );
		_name = BasicResources.getInstance().getText( "DatabaseObject.tablespaces" );
	}
	
	
	public String toString() {
		return _name;
	}
	
}
