/*
 * Leaf tree node for one Access macro, built by AccessDatabaseObjectFactory from a TYPE_MACRO row
 * of MSysObjects. Both getObjectIdentifier and toString give the stored name with no catalog
 * qualification. It passes the "macro" icon and the flags false, true to the base class, where the
 * AccessMacros folder passes true, false.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.msaccessprovider.AccessIconFactory;

public class AccessMacro
	extends AbstractDatabaseObject
{
	private final GenericCatalogId catalogId;
	private final String name;

	public AccessMacro(Environment environment, Adapter adapter, GenericCatalogId catalogId, String name ) 
	{
		super(environment, adapter, AccessIconFactory.getInstance().getIcon( "macro" ), false, true);
		this.catalogId = catalogId;
		this.name = name;
	}

	public GenericCatalogId getCatalogId()
	{
		return catalogId;
	}

	public String getName()
	{
		return name;
	}
	
	public String getObjectIdentifier()
	{
		return this.getName();
	}
	
	public String toString()
	{
		return name;
	}
}
