package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;

public class SqlServerFiles extends AbstractDatabaseObject {
	private final SqlServerFileGroup fileGroup;
	private final String label;

	/**
	 * constructor of this object.
	 *
	 * @param  environment    is the current environment.
	 * @param  adapter        is the adapter to the data source. 
	 * @param  fileGroup      is the file group.
	 */

	public SqlServerFiles(Environment environment, Adapter adapter, 
			SqlServerFileGroup fileGroup) {
		super(environment, adapter, "file", true, false);
		this.fileGroup = fileGroup;
		this.label = SqlServerResources.getInstance().getText(
				"DatabaseObject.files");
	}

	/**
	 * @return  the file group these files are assigned to.
	 */

	public SqlServerFileGroup getFileGroup() {
		return fileGroup;
	}

	public String toString() {
		return label;
	}
}
