package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;

public class SqlServerDrives extends AbstractDatabaseObject {
	private final String label;

	/**
	 * constructor of this object.
	 *
	 * @param  environment  is the current environment.
	 * @param  adapter      is the adapter to the data source. 
	 */

	public SqlServerDrives(Environment environment, Adapter adapter) {
		super(environment, adapter, "fixedDrive", true, false);

		this.label = SqlServerResources.getInstance().getText(
				"DatabaseObject.drives");
	}

	public String toString() {
		return label;
	}
}
