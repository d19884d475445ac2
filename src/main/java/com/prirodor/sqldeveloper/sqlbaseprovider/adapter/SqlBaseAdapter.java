package com.prirodor.sqldeveloper.sqlbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Implementation of the <code>BasicAdapter</code> class.
 */
public class SqlBaseAdapter extends BasicAdapter {



/**
 * Creates a SqlBaseAdapter object using the specified connector.
 *
 * @param environment The environment.
 * @param connector The connector.
 * @exception SQLException Thrown when there is currently no connection possible.
 */
public SqlBaseAdapter(Environment environment, Connector connector) throws SQLException {
	super(environment, connector);
}



/**
 * Creates an objects factory instance.
 *
 * @return The objects factory.
 * @exception SQLException Thrown when there is currently no connection possible.
 */
protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
	return new SqlBaseDatabaseObjectFactory(getEnvironment(), this);
}



/**
 * Creates an meta data object.
 *
 * @param databaseMetaData The JDBC database meta data object.
 * @return The meta data.
 * @exception SQLException Thrown when the access to databaseMetaData failed.
 */
protected AdapterMetaData createAdapterMetaData(DatabaseMetaData databaseMetaData) throws SQLException {
	return new SqlBaseAdapterMetaData(getEnvironment(), this, databaseMetaData);
}



}
