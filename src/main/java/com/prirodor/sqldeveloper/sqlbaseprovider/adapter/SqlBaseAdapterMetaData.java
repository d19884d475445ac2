package com.prirodor.sqldeveloper.sqlbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Implementation of the <code>AdapterMetaData</code> interface.
 */
public class SqlBaseAdapterMetaData extends BasicAdapterMetaData {



/**
 * Creates a SqlBaseAdapterMetaData object.
 *
 * @param environment The environment.
 * @param adapter The adapter.
 * @param databaseMetaData The JDBC database meta data object.
 * @exception SQLException Thrown when the access to the meta data failed.
 */
public SqlBaseAdapterMetaData(Environment environment, Adapter adapter, DatabaseMetaData databaseMetaData) throws SQLException {
	super(environment, adapter, databaseMetaData);
}



/**
 * Can a catalog term be used in a table reference.
 *
 * @return <b>true</b> if tables can be referenced via the catalog prefix.
 * @exception SQLException Thrown when the access to an underlying object failed.
 */
public boolean supportsCatalogs() throws SQLException {
	return true;
}



/**
 * Can a schema term be used in a table reference.
 *
 * @return <b>true</b> if tables can be referenced via the schema prefix.
 * @exception SQLException Thrown when the access to an underlying object failed.
 */
public boolean supportsSchemas() throws SQLException {
	return false;
}



/**
 * Gets an object identifier. The schema is always ignored.
 *
 * @param catalogCaption The catalog caption.
 * @param schemaCaption The schema caption, ignored.
 * @param name The name.
 * @return The identifier.
 * @exception SQLException Thrown when the access to an underlying object failed.
 */
public String getObjectIdentifier(String catalogCaption, String schemaCaption, String name) throws SQLException {
	return super.getObjectIdentifier(catalogCaption, null, name);
}



/**
 * Retrieves a description of table indices and statistics.
 * Always requests approximate info, whatever the caller asked for.
 *
 * @param catalog A catalog, or an empty String ("") to retrieve those without a catalog.
 * @param schema A schema, or <b>null</b> to not use schema search criteria.
 * @param table A table name.
 * @param unique If true, returns stated for only unique indexes, otherwise for all indexes.
 * @param approximate Ignored; <b>true</b> is always passed on.
 * @return A ResultSet object in which each row is an index column description.
 * @exception SQLException Thrown when the access to the database failed.
 * @see DatabaseMetaData#getIndexInfo(String, String, String, boolean, boolean)
 */
public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
    return super.getIndexInfo(catalog, schema, table, unique, true);
}



}
