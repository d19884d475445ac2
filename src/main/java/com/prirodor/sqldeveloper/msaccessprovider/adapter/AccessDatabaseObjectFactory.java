/*
 * Extends the basic object tree for Access databases with five folder nodes (forms, reports,
 * pages, macros and modules) under every schema, and fills each folder on demand from the
 * MSysObjects system table. createSchemaChildren appends the folders after the base children.
 * createCatalogChildren sends a catalog straight through createSchemaChildren, so a catalog shows
 * the same list. When a folder is expanded, createChildrenImpl matches its class to an MSysObjects
 * type code, and createChildrenOfType runs one query on the adapter's shared connection and turns
 * each returned name into a leaf node of that kind.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchema;
import com.prirodor.sqldeveloper.msaccessprovider.adapter.object.AccessForm;
import com.prirodor.sqldeveloper.msaccessprovider.adapter.object.AccessForms;
import com.prirodor.sqldeveloper.msaccessprovider.adapter.object.AccessMacro;
import com.prirodor.sqldeveloper.msaccessprovider.adapter.object.AccessMacros;
import com.prirodor.sqldeveloper.msaccessprovider.adapter.object.AccessModule;
import com.prirodor.sqldeveloper.msaccessprovider.adapter.object.AccessModules;
import com.prirodor.sqldeveloper.msaccessprovider.adapter.object.AccessPage;
import com.prirodor.sqldeveloper.msaccessprovider.adapter.object.AccessPages;
import com.prirodor.sqldeveloper.msaccessprovider.adapter.object.AccessReport;
import com.prirodor.sqldeveloper.msaccessprovider.adapter.object.AccessReports;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *  Creates the database object nodes for Ms Access databases, including forms, reports,
 *  pages, macros and modules read from MSysObjects.
 */
public class AccessDatabaseObjectFactory
	extends BasicDatabaseObjectFactory
{
	public AccessDatabaseObjectFactory( Environment environment, Adapter adapter )
		throws SQLException
	{
		super( environment, adapter );
	}

	/**
	 * Each folder class maps to one type code; for example, an AccessMacros folder queries
	 * TYPE_MACRO (-32766). Any other object, including tables and views, gets its children from
	 * the basic factory.
	 */
	protected DatabaseObjectNodeList createChildrenImpl( DatabaseObject databaseObject )
		throws SQLException
	{
		if( databaseObject instanceof AccessForms )
			return createChildrenOfType( ( (AccessForms)databaseObject ).getCatalogId(), MSysObjectsConstants.TYPE_FORM );
		else if( databaseObject instanceof AccessReports )
			return createChildrenOfType( ( (AccessReports)databaseObject ).getCatalogId(), MSysObjectsConstants.TYPE_REPORT );
		else if( databaseObject instanceof AccessPages )
			return createChildrenOfType( ( (AccessPages)databaseObject ).getCatalogId(), MSysObjectsConstants.TYPE_PAGE );
		else if( databaseObject instanceof AccessMacros )
			return createChildrenOfType( ( (AccessMacros)databaseObject ).getCatalogId(), MSysObjectsConstants.TYPE_MACRO );
		else if( databaseObject instanceof AccessModules )
			return createChildrenOfType( ( (AccessModules)databaseObject ).getCatalogId(), MSysObjectsConstants.TYPE_MODULE );
		else
			return super.createChildrenImpl( databaseObject );
	}

	/**
	 * A catalog gets no schema level of its own: a BasicSchema with a null schema name wraps the
	 * catalog id, and its children are returned directly, so the Access folders sit right under
	 * the catalog.
	 */
	public DatabaseObjectNodeList createCatalogChildren( Catalog catalog )
		throws SQLException
	{
		return createSchemaChildren(new BasicSchema(getEnvironment(), getAdapter(), catalog.getCatalogId(), null, false));
	}

	protected DatabaseObjectNodeList createSchemaChildren( Schema schema )
		throws SQLException
	{
		// The base children come first, then the five folders in a fixed order from forms to
		// modules. Each folder keeps only the catalog id and runs no query until it is expanded.
		DatabaseObjectNodeList childNodes = super.createSchemaChildren( schema );
		childNodes.add( new AccessForms(getEnvironment(), getAdapter(), schema.getCatalogId() ) );
		childNodes.add( new AccessReports(getEnvironment(), getAdapter(), schema.getCatalogId() ) );
		childNodes.add( new AccessPages(getEnvironment(), getAdapter(), schema.getCatalogId() ) );
		childNodes.add( new AccessMacros(getEnvironment(), getAdapter(), schema.getCatalogId() ) );
		childNodes.add( new AccessModules(getEnvironment(), getAdapter(), schema.getCatalogId() ) );
		return childNodes;
	}
	
	/**
	 * Returns one leaf per MSysObjects row whose type equals pobjectKind, ordered by name. For
	 * TYPE_REPORT the filter reads "type = -32764" and each row becomes an AccessReport; if no
	 * rows match, the list is empty.
	 */
	private DatabaseObjectNodeList createChildrenOfType( GenericCatalogId catalogId, int pobjectKind )
		throws SQLException
	{
		DatabaseObjectNodeList childNodes = new DatabaseObjectNodeList();
		// Stays null until the query text is built. Errors from getting the connection or creating
		// the statement are rethrown unchanged; later ones are wrapped with the qualified table
		// name.
		String[] objectNames = null;
		try
		{	
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try 
			{
				// Names starting with '~' are left out. The table name comes from the adapter
				// metadata, qualified for the given catalog with no schema.
				String sSql = new StringBuffer()
					.append( "select\tname " )
					.append( "from\t" )
					.append( this.getAdapterMetaData().getObjectIdentifier( catalogId, null, "MSysObjects" ) ).append( " ")
					.append( "where\ttype = " ).append( pobjectKind ).append( " " )
					.append( "and\tleft(name, 1) <> '~' " )
					.append( "order by name" ).toString();
				
				objectNames = new String[]{ this.getAdapterMetaData().getObjectIdentifier( catalogId, null, "MSysObjects" ) };
							
				ResultSet resultSet = statement.executeQuery( sSql );
				try
				{
					while( resultSet.next() )
					{
						AbstractDatabaseObject childNode = null;
						String name = resultSet.getString( "name" );
						// Through createChildrenImpl only the five folder codes arrive here. Any
						// other code throws IllegalArgumentException on the first row, while an
						// empty result returns before the code is checked.
						switch( pobjectKind )
						{
							case MSysObjectsConstants.TYPE_FORM:
								childNode = new AccessForm(getEnvironment(), getAdapter(), catalogId, name );
								break;
							case MSysObjectsConstants.TYPE_REPORT:
								childNode = new AccessReport(getEnvironment(), getAdapter(), catalogId, name );
								break;
							case MSysObjectsConstants.TYPE_PAGE:
								childNode = new AccessPage(getEnvironment(), getAdapter(), catalogId, name );
								break;
							case MSysObjectsConstants.TYPE_MACRO:
								childNode = new AccessMacro(getEnvironment(), getAdapter(), catalogId, name );
								break;
							case MSysObjectsConstants.TYPE_MODULE:
								childNode = new AccessModule(getEnvironment(), getAdapter(), catalogId, name );
								break;
							default:
								throw new IllegalArgumentException( "unsupported object type " + pobjectKind );
						}									
						childNodes.add(childNode );				
					}	
				}
				finally
				{
					resultSet.close();
					resultSet = null;
				}
			}
			finally
			{
				statement.close();
				statement = null;
			}
			// Runs only after the result set and statement are both closed, and only if no
			// exception was thrown.
			connection.commit();
		}
		catch( SQLException exception )
		{
			if( objectNames == null )
				throw exception;
			else
				throw new SQLObjectAccessException( exception, objectNames );
		}
		return childNodes;
	}
}
