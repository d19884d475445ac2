package com.prirodor.sqldeveloper.pervasiveprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PervasiveAdapterMetaData extends BasicAdapterMetaData {
	
	/**
	 * Constructor
	 * 
	 * @param environment
	 * @param adapter
	 * @param metadata
	 * @throws SQLException
	 */
	public PervasiveAdapterMetaData(Environment environment, Adapter adapter, DatabaseMetaData metadata) throws SQLException {
		super(environment, adapter, metadata);
	}
	
	public boolean supportsCatalogs() throws SQLException {
		return false;
	}
	
	public boolean supportsSchemas() throws SQLException {
		return true;
	}
	
	/**
	 * Ignores all filters and lists every table.
	 */
	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
		return super.getTables(null, null, null, null);
	}
	
	/**
	 * Only the table name pattern is passed on; the other filters are ignored.
	 */
	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		return super.getColumns(null, null,tableNamePattern, null);
	}


}
