/*
 * Folder node for the reports of one catalog. It keeps only the catalog id, which the factory uses
 * to query TYPE_REPORT rows from MSysObjects once the folder is expanded. Its label comes from the
 * resource key DatabaseObject.reports and is read only in the constructor.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.msaccessprovider.AccessIconFactory;
import com.prirodor.sqldeveloper.msaccessprovider.AccessResources;

public class AccessReports
	extends AbstractDatabaseObject
{
	private final GenericCatalogId catalogId;
	private final String text;

	public AccessReports(Environment environment, Adapter adapter, GenericCatalogId catalogId)
	{
		super(environment, adapter, AccessIconFactory.getInstance().getIcon( "report" ), true, false);		
		this.catalogId = catalogId;
		this.text = AccessResources.getInstance().getText( "DatabaseObject.reports" );
	}

	public GenericCatalogId getCatalogId()
	{
		return catalogId;
	}

	public String toString()
	{
		return text;
	}
}
