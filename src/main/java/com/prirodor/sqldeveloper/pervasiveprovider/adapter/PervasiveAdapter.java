/*
 * Wires the Pervasive pieces into BasicAdapter. The adapter hands out a Pervasive object factory,
 * Pervasive adapter metadata built from the JDBC DatabaseMetaData, and Pervasive SQL metadata.
 * Each is constructed with this adapter's environment and with the adapter itself.
 */
package com.prirodor.sqldeveloper.pervasiveprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class PervasiveAdapter extends BasicAdapter {

	/**
	 * Constructor
	 * 
	 * @param environment
	 * @param connector
	 * @throws SQLException
	 */
	public PervasiveAdapter(Environment environment, Connector connector) throws SQLException {
		super(environment, connector);
	}

	protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
		// Passes this adapter along so the factory can hand it to every node it creates.
		return new PervasiveDatabaseObjectFactory(getEnvironment(), this);
	}

	protected AdapterMetaData createAdapterMetaData(DatabaseMetaData metadata) throws SQLException {
		return new PervasiveAdapterMetaData(getEnvironment(), this, metadata);
	}

	public SQLMetaData getSQLMetaData() throws SQLException {
		// A new instance is built on every call; nothing is cached here.
		return new PervasiveSQLMetaData(getEnvironment(), this);
	}

}
