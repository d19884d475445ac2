package com.prirodor.sqldeveloper.sqlbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class SqlBaseAdapterFactory implements AdapterFactory {


/**
 * Creates a new <code>AdapterFactory</code> instance.
 */
public SqlBaseAdapterFactory() {
	// EMPTY
}



/**
 * Gets the support level for the database behind the specified connector.
 *
 * @param environment The environment.
 * @param connector The connector.
 * @return 2 if the database product is SQLBase, otherwise 0.
 * @exception SQLException Thrown when the access to the database meta data failed.
 */
public int getAdapterSupportLevel(Environment environment, Connector connector) throws SQLException {
	DatabaseMetaData dbMetaData = connector.getSharedConnection().getMetaData();
	return (dbMetaData.getDatabaseProductName().toLowerCase().indexOf("sqlbase") >= 0 ? 2 : 0);
}



/**
 * Creates an adapter instance.
 * 
 * @param environment The environment.
 * @param connector The connector.
 * @return An adapter instance for connector.
 * @exception SQLException Thrown when connector is <b>null</b>, or when the access to connector failed.
 */
public Adapter createAdapter(Environment environment, Connector connector) throws SQLException {
    return new SqlBaseAdapter(environment, connector);
}



}
