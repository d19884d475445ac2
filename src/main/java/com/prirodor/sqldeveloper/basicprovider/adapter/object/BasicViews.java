/*
 * Represents the views of one catalog and schema. It passes the view id type and both container
 * ids to the shared data-sets base class.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Views;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

public class BasicViews extends BasicDataSets implements Views {

	public BasicViews(Environment environment, Adapter adapter, GenericCatalogId catalogId, GenericSchemaId schemaId) {
		// Either container id may be whatever the caller has; nothing is checked here.
		super(environment, adapter, GenericViewId.ID_TYPE, catalogId, schemaId);
	}

}
