package com.prirodor.sqldeveloper.sqlbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchema;

import java.sql.SQLException;

/**
 * Implementation of the <code>DatabaseObjectFactory</code> interface that creates <code>BasicXxx</code> object instances.
 */
public class SqlBaseDatabaseObjectFactory extends BasicDatabaseObjectFactory {



/**
 * Creates a new SqlBaseDatabaseObjectFactory instance.
 *
 * @param environment The environment.
 * @param adapter The adapter for the objectFactory.
 * @exception SQLException Thrown when the factory failed to initialize due to a database error.
 */
public SqlBaseDatabaseObjectFactory(Environment environment, Adapter adapter) throws SQLException {
	super(environment, adapter);
}



/**
 * Creates a list of child objects, treating the catalog as a schema without name.
 *
 * @param owner The owner.
 * @return The list of child objects. The user must make sure to open() the list.
 * @exception SQLException Thrown when the access to the database failed.
 */
public DatabaseObjectNodeList createCatalogChildren(Catalog owner) throws SQLException {
	BasicSchema schema = new BasicSchema(getEnvironment(), getAdapter(), owner.getCatalogId(), null, false);
	return createSchemaChildren(schema);
}



}
