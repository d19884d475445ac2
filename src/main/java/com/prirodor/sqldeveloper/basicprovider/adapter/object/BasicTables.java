/*
 * Represents the tables of one catalog and schema by setting up the generic data-set list with the
 * table id type.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Tables;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;

public class BasicTables
	extends BasicDataSets
	implements Tables {
	
	public BasicTables( final Environment environment, final Adapter adapter, final GenericCatalogId catalogId, final GenericSchemaId schemaId ) {
		// GenericTableId.ID_TYPE tells the superclass which kind of data set it lists; the catalog
		// and schema ids go up unchecked.
		super( environment, adapter, GenericTableId.ID_TYPE, catalogId, schemaId );
	}
	
}
