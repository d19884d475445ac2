package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;

public class SqlServerFileGroup extends AbstractDatabaseObject {
	final public static int READ_ONLY = 0x08;
	final public static int DEFAULT = 0x10;
	private final GenericCatalogId catalogId;
	private final int groupId;
	private final String name;
	private final int status;

	/**
	 * constructor of this object.
	 *
	 * @param  environment    is the current environment.
	 * @param  adapter        is the adapter to the data source. 
	 * @param  catalogId      is the id of this catalog.
	 * @param  groupId        is the file group's id.
	 * @param  name           is the file group's name.
	 * @param  status         ist the file group's status.
	 */

	public SqlServerFileGroup(Environment environment, Adapter adapter, 
			GenericCatalogId catalogId, int groupId, String name,
			int status) {
		super(environment, adapter, "fileGroup", false, false);
		this.catalogId = catalogId;
		this.groupId = groupId;
		this.name = name;
		this.status = status;
	}

	/**
	 * @return  the id of the catalog this file group is assigned to.
	 */

	public GenericCatalogId getCatalogId() {
		return catalogId;
	}

	/**
	 * @return  the file group's id.
	 */

	public int getGroupId() {
		return groupId;
	}

	/**
	 * @return  the file group's status.
	 */

	public int getStatus() {
		return status;
	}

	/**
	 * @return  the file group's name.
	 */

	public String getName() {
		return name;
	}

	public String getObjectIdentifier() {
		return getName();
	}

	public String toString() {
		return name;
	}
}
