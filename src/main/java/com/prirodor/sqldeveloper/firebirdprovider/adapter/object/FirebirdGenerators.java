/*
 * Groups sequences under one node. It passes the "sequence" type with the opposite pair of boolean
 * flags to FirebirdGenerator, and its text form is a localized title read once, at construction,
 * from the DatabaseObject.generators resource key.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.firebirdprovider.FirebirdResources;

public class FirebirdGenerators extends AbstractDatabaseObject {

	private final String title;

	public FirebirdGenerators(Environment environment, Adapter adapter)
	{
		super(environment, adapter, "sequence", true, false);
		this.title = FirebirdResources.getInstance().getText("DatabaseObject.generators");
	}


	public String toString()
	{
		return title;
	}

}
