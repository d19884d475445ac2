/*
 * Supplies Oracle keyword and operator lists to BasicSQLMetaData by reading them from .key
 * resources on the class path. Any IOException is turned into an SQLException that carries its
 * message.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicSQLMetaData;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class OracleSQLMetaData extends BasicSQLMetaData {
	/**
	 * Filled on first use by either list method; if two threads race, both load the same class by
	 * name.
	 */
	static Class resourceClass;

	public OracleSQLMetaData(Environment environment, Adapter adapter) throws SQLException {
		super(environment, adapter);
	}

	@Override
	protected List createSQLStandardList() throws SQLException {
		try {
			// The resource path starts with a slash, so it is resolved as an absolute name rather
			// than relative to this class's package.
			return createListFromInputStream((resourceClass == null ? (resourceClass = loadClass("com.prirodor.sqldeveloper.oracleprovider.adapter.OracleSQLMetaData")) : resourceClass).getResourceAsStream("/com/prirodor/sqldeveloper/oracleprovider/resources/OracleStandard.key"));
		} catch (IOException e) {
			throw new SQLException(e.getMessage());
		}
	}

	@Override
	protected List createOperatorList() throws SQLException {
		try {
			return createListFromInputStream((resourceClass == null ? (resourceClass = loadClass("com.prirodor.sqldeveloper.oracleprovider.adapter.OracleSQLMetaData")) : resourceClass).getResourceAsStream("/com/prirodor/sqldeveloper/oracleprovider/resources/OracleOperator.key"));
		} catch (IOException e) {
			throw new SQLException(e.getMessage());
		}
	}
	
	/**
	 * Wraps a ClassNotFoundException in a NoClassDefFoundError with the original as its cause, so
	 * callers need not catch a checked exception.
	 */
	static Class loadClass(String className) {
	      try {
	         return Class.forName(className);
	      } catch (ClassNotFoundException e) {
	         throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
	      }
	   }

}
