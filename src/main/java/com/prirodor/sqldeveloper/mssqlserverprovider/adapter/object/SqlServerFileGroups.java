package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;

public class SqlServerFileGroups extends AbstractDatabaseObject {
	private final GenericCatalogId catalogId;
	private final String label;

	/**
	 * constructor of this object.
	 *
	 * @param  environment    is the current environment.
	 * @param  adapter        is the adapter to the data source. 
	 * @param  catalogId      is the id of the catalog.
	 */

	public SqlServerFileGroups(Environment environment, Adapter adapter, 
			GenericCatalogId catalogId) {
		super(environment, adapter, "fileGroup", true, false);

		this.catalogId = catalogId;
		this.label = SqlServerResources.getInstance().getText(
				"DatabaseObject.fileGroups");
	}

	/**
	 * Returns the id of the catalog of these file groups.
	 */

	public GenericCatalogId getCatalogId() {
		return catalogId;
	}

	public String toString() {
		return label;
	}
}
