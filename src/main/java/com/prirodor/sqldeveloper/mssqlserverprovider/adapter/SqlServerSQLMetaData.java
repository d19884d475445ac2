/*
 * Gives BasicSQLMetaData its SQL Server keyword and operator lists, read from two classpath
 * resources. Each list method resolves this class once into resourceClass, opens its resource and
 * hands the stream to createListFromInputStream.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicSQLMetaData;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class SqlServerSQLMetaData extends BasicSQLMetaData {
	/**
	 * This is filled on the first call to either list method and reused after that.
	 */
	static Class resourceClass;

	/**
	 * constructor of this handler.
	 *
	 * @param  environment      is the current environment.
	 * @param  adapter          is the adapter to the data source. 
	 *
	 * @exception  SQLException      is thrown if the meta data cannot be
	 *                               retrieved from the data source.
	 */

	public SqlServerSQLMetaData(Environment environment, Adapter adapter)
			throws SQLException {
		super(environment, adapter);
	}

	protected List createSQLStandardList() throws SQLException {
		try {
			// The leading slash makes the resource path resolve from the classpath root, not from
			// this class's package.
			return createListFromInputStream(
					(resourceClass == null ? (resourceClass = classForName(
							"com.prirodor.sqldeveloper.mssqlserverprovider.adapter.SqlServerSQLMetaData")) : resourceClass)
							.getResourceAsStream("/com/prirodor/sqldeveloper/mssqlserverprovider/resources/SqlServerStandard.key"));
		} catch (IOException ioe) {
			// Only the message of the IOException is carried into the SQLException, so its cause
			// is not attached.
			throw new SQLException(ioe.getMessage());
		}
	}

	protected List createOperatorList() throws SQLException {
		try {
			return createListFromInputStream(
					(resourceClass == null ? (resourceClass = classForName(
							"com.prirodor.sqldeveloper.mssqlserverprovider.adapter.SqlServerSQLMetaData")) : resourceClass)
							.getResourceAsStream("/com/prirodor/sqldeveloper/mssqlserverprovider/resources/SqlServerOperator.key"));
		} catch (IOException ioe) {
			throw new SQLException(ioe.getMessage());
		}
	}

	/**
	 * This turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that
	 * keeps the original as its cause, so the list methods need not declare it.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(e);
		}
	}
}
