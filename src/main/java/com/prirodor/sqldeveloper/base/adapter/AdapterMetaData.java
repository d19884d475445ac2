package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.List;

/**
 * The JDBC metadata of an adapter's shared connection plus what providers know better: identifier
 * quoting and qualification, catalog and schema support, data types and exception translation.
 */

public interface AdapterMetaData extends DatabaseMetaData {

	// --- Methods.

	Adapter getAdapter() throws SQLException;

	// --- Identifiers.

	/** Returns the qualified, quoted identifier of an object; catalog and schema ids may be null. */
	String getObjectIdentifier(GenericCatalogId catalogId, GenericSchemaId schemaId, String objectName)
			throws SQLException;

	/** Returns the quoted identifier of an object without qualification. */
	String getObjectIdentifier(String objectName) throws SQLException;

	String getObjectIdentifier(Catalog catalog, Schema schema, String objectName) throws SQLException;

	String getObjectIdentifier(String catalogName, String schemaName, String objectName) throws SQLException;

	String getColumnIdentifier(String columnName) throws SQLException;

	/** Returns the identifier quoted if the database needs it. */
	String getQuotedIdentifier(String identifier) throws SQLException;

	// --- Catalogs and schemas.

	boolean supportsCatalogs() throws SQLException;

	boolean supportsSchemas() throws SQLException;

	// --- Exceptions.

	/** Returns the exception with a message the user understands. */
	SQLException getTranslatedException(SQLException exception);

	SQLWarning getTranslatedWarning(SQLWarning warning);

	// --- Types.

	/** Returns the data types of the database, a List of {@link AdapterType}. */
	List getAdapterTypes() throws SQLException;

	AdapterType getAdapterType(int dataType) throws SQLException;

	AdapterType getAdapterType(String typeName) throws SQLException;

	/** Returns the Java class holding values of the type. */
	Class getDefaultTypeClass(String typeName, int dataType) throws SQLException;

	ColumnMetaData[] getColumnMetaData(ResultSet resultSet) throws SQLException;

} // interface AdapterMetaData
