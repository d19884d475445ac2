package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;

public class SqlServerCatalogUsers extends BasicUsers {
	private final GenericCatalogId catalogId;

	/**
	 * constructor of this object.
	 *
	 * @param  environment   is the current environment.
	 * @param  adapter       is the adapter to the data source. 
	 * @param  catalogId     is the id of the catalog.
	 */

	public SqlServerCatalogUsers(Environment environment, Adapter adapter,
			GenericCatalogId catalogId) {
		super(environment, adapter);

		this.catalogId = catalogId;
	}

	/**
	 * @return  the id of the catalog.
	 */

	public GenericCatalogId getCatalogId() {
		return catalogId;
	}
}
