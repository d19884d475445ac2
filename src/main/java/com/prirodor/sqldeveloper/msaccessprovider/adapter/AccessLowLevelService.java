/*
 * Adds view dependency lookup and a data type adjustment to the basic low-level metadata service.
 * supportsGetIncomingDependencies and getIncomingDependencies both route view ids to
 * getViewDependencies and every other id to the base service. getViewDependencies reads the
 * MSysObjects and MSysQueries system tables through the adapter's shared connection.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericDataType;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericIdType;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicLowLevelService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Provider specific chunk of lowlevel metadata
 * 
 */
public class AccessLowLevelService
	extends BasicLowLevelService
{

	public AccessLowLevelService(Environment pEnvironment, Adapter adapter) throws SQLException
	{
		super(pEnvironment, adapter);
	}
	
	public boolean supportsGetIncomingDependencies( GenericIdType idType )
		throws SQLException
	{
		if( GenericViewId.ID_TYPE.equals( idType ) )
			return true;
		else
			return super.supportsGetIncomingDependencies( idType );
	}

	public GenericId[] getIncomingDependencies( GenericId id )
		throws SQLException
	{
		if( id instanceof GenericViewId )
			return getViewDependencies( (GenericViewId)id );
		else
			return super.getIncomingDependencies( id );
	}
	
	/**
	 * Returns the tables and views that a view reads, sorted with the inherited _idComparator.
	 * Each MSysQueries row of the named view whose name1 matches an object name yields that
	 * object. The ids are collected in a HashSet, so equal ids are kept once, and rows whose type
	 * is neither TYPE_TABLE nor TYPE_VIEW are skipped.
	 */
	private GenericId[] getViewDependencies(GenericViewId viewId) throws SQLException
	{
		Set dependecies = new HashSet();
		String[] objectNames = null;
		try
		{
			String sSql = "select\ttarget.name " +
						  "\t,\ttarget.type " +
						  "from\tMSysObjects source " +
						  "\t,\tMSysQueries sysque " +
						  "\t,\tMSysObjects target " +
						  "where\tsysque.objectid = source.id " +
						  "and\tsysque.name1 = target.name " +
						  "and\tsource.name = ?";

			// Set before the connection is fetched, so any SQLException after this point is
			// wrapped with both system table names.
			objectNames = new String[]{ "MSysObjects", "MSysQueries" };
						
			Connection connection = getAdapter().getSharedConnection();
			PreparedStatement stmt = connection.prepareStatement(sSql);
			try
			{
				stmt.setString(1, viewId.getViewName());
				ResultSet rs = stmt.executeQuery();
				try
				{
				    while(rs.next())
				    {
				    	String name = rs.getString("name");
				    	int type = rs.getInt("type");
				    	// The query yields only bare names, so each new id takes the view's
				    	// catalog and schema ids.
				    	if (type == MSysObjectsConstants.TYPE_TABLE)
				    		dependecies.add(new GenericTableId(viewId.getCatalogId(), viewId.getSchemaId(), name));
				    	else if (type == MSysObjectsConstants.TYPE_VIEW)
				    		dependecies.add(new GenericViewId(viewId.getCatalogId(), viewId.getSchemaId(), name));
				    }
				}
				finally
				{
					rs.close();
					rs = null;
				}	
			}
			finally
			{
				stmt.close();
				stmt = null;
			}
			connection.commit();
		}
		catch( SQLException exception )
		{
			if( objectNames == null )
				throw exception;
			else
				throw new SQLObjectAccessException( exception, objectNames );
		}
		
		GenericId[] result = (GenericId[])dependecies.toArray(new GenericId[dependecies.size()]);	
		Arrays.sort( result, _idComparator );
		return result;
	}
	
	/**
	 * For INTEGER and LONGVARCHAR types the column size and decimal digits are not kept.
	 */
	protected GenericDataType createDataType(
		int pDataType, String pTypeName, Integer pColumnSize, Integer pDecimalDigits)
	{
		// For example, a column reported as INTEGER with size 10 and 0 digits becomes
		// GenericDataType(INTEGER, name, null, null). Every other type passes its size and digits
		// to the base method.
		if( pDataType == Types.INTEGER || pDataType == Types.LONGVARCHAR )
			return new GenericDataType( pDataType, pTypeName, null, null );
		else
			return super.createDataType( pDataType, pTypeName, pColumnSize, pDecimalDigits );
	}
}
