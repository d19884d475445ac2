/*
 * Adds no behaviour of its own: the constructor only forwards to BasicSQLMetaData, so this class
 * answers exactly as the basic implementation does.
 */
package com.prirodor.sqldeveloper.pervasiveprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicSQLMetaData;

import java.sql.SQLException;

public class PervasiveSQLMetaData extends BasicSQLMetaData {
	
	/**
	 * Constructor
	 * 
	 * @param environment
	 * @param adapter
	 * @throws SQLException
	 */
	public PervasiveSQLMetaData(Environment environment, Adapter adapter) throws SQLException {
		super(environment, adapter);
	}


}
