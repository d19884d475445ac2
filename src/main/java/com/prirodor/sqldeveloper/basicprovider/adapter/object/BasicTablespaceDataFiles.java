/*
 * Acts as the grouping node for one tablespace's data files: it keeps the owning tablespace and
 * shows a localized caption from the resource bundle rather than any object name.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceDataFiles;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicTablespaceDataFiles
	extends AbstractDatabaseObject
	implements TablespaceDataFiles {
	
	private final Tablespace _tablespace;
	private final String _name;
	
	
	public BasicTablespaceDataFiles( final Environment environment, final Adapter adapter, final Tablespace tablespace ) {
		// The true first flag matches the other list nodes here, while single objects such as a
		// data file pass false.
		super( environment, adapter, "file", true, false );
		_tablespace = tablespace;
		// The caption is looked up once at construction and kept in a final field, so each later
		// toString call returns the same text.
		_name = BasicResources.getInstance().getText( "DatabaseObject.tablespaceDataFiles" );
	}


	public Tablespace getTablespace() {
		return _tablespace;
	}

	
	public String toString() {
		return _name;
	}
	
}
