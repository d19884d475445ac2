package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;

public class SqlServerCatalogUser extends BasicUser {
	private final GenericCatalogId catalogId;

	/**
	 * constructor of this object.
	 *
	 * @param  environment     is the current environment.
	 * @param  adapter         is the adapter to the data source. 
	 * @param  user            is the object's db id.
	 * @param  updateable      is a flag which is true if the object can be
	 *                         updated by the user.
	 * @param  catalogId       is the id of the catalog.
	 */

	public SqlServerCatalogUser(Environment environment, Adapter adapter,
			GenericUser user, boolean updateable, GenericCatalogId catalogId) {
		super(environment, adapter, user, updateable);
		this.catalogId = catalogId;
	}

	/**
	 * Returns the id of the catalog this user is defined for.
	 */

	public GenericCatalogId getCatalogId() {
		return catalogId;
	}
}
