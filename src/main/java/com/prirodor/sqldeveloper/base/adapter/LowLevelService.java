/*
 * Declares the catalog look-ups and value conversions a database provider implements, all working
 * on base.generic id and object types. Listings take a catalog and schema id pair, while detail
 * look-ups take the id of a single data set, table, view, routine or index. Several look-ups come
 * with a supportsX query that a caller can check first. CachedLowLevelService wraps the catalog,
 * schema, table, view and column methods and keeps their answers.
 */
package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericDataType;
import com.prirodor.sqldeveloper.base.generic.GenericForeignKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericFunction;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericIdType;
import com.prirodor.sqldeveloper.base.generic.GenericIndex;
import com.prirodor.sqldeveloper.base.generic.GenericIndexId;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedView;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewId;
import com.prirodor.sqldeveloper.base.generic.GenericOtherConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericProcedure;
import com.prirodor.sqldeveloper.base.generic.GenericResultSetSourceColumn;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineId;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineSignature;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericSynonym;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericTrigger;
import com.prirodor.sqldeveloper.base.generic.GenericUniqueKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericUser;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Id-based access to the database catalog: lists catalogs, schemas, users, data sets, columns,
 * keys, indexes, routines, triggers, synonyms and dependencies as base.generic objects, and
 * converts values between JDBC and SQL literals. A null catalog or schema id means "any".
 */

public interface LowLevelService {

	// --- Identifiers and values.

	/** Returns the qualified, quoted SQL identifier of the object. */
	String getIdentifier(GenericId genericId) throws SQLException;

	/**
	 * This method, getSql and getResultSetObject each take a GenericDataType, which decides how a
	 * value is typed, written as SQL or read from JDBC.
	 */
	Class getJavaClass(GenericDataType dataType) throws SQLException;

	/** Returns the SQL literal of a value of the type. */
	String getSql(GenericDataType dataType, Object value) throws SQLException, IOException;

	/**
	 * Reads a value from the given column of the current row, typed by dataType rather than by the
	 * driver's own choice.
	 */
	Object getResultSetObject(ResultSet resultSet, GenericDataType dataType, int columnIndex) throws SQLException;

	// --- Catalogs, schemas, users.

	GenericCatalogId[] getCatalogs() throws SQLException;

	/**
	 * The cached wrapper keeps this answer, null included, until clearCache.
	 */
	GenericCatalogId getDefaultCatalog() throws SQLException;

	/**
	 * The catalog argument also serves as part of the cache key in CachedLowLevelService.
	 */
	GenericSchemaId[] getSchemas(GenericCatalogId catalogId) throws SQLException;

	GenericSchemaId getDefaultSchema(GenericCatalogId catalogId) throws SQLException;

	/**
	 * Returns full user objects, while the default user below is given only as an id.
	 */
	GenericUser[] getUsers() throws SQLException;

	GenericUserId getDefaultUser() throws SQLException;

	// --- Data sets and columns.

	boolean supportsGetTables() throws SQLException;

	/**
	 * Pairs with supportsGetTables, which a caller can check first.
	 */
	GenericTable[] getTables(GenericCatalogId catalogId, GenericSchemaId schemaId) throws SQLException;

	boolean supportsGetViews() throws SQLException;

	GenericView[] getViews(GenericCatalogId catalogId, GenericSchemaId schemaId) throws SQLException;

	boolean supportsGetMaterializedViews() throws SQLException;

	GenericMaterializedView[] getMaterializedViews(GenericCatalogId catalogId, GenericSchemaId schemaId)
			throws SQLException;

	/**
	 * Column look-ups take one data set id instead of a catalog and schema pair.
	 */
	GenericTableColumn[] getTableColumns(GenericTableId tableId) throws SQLException;

	GenericViewColumn[] getViewColumns(GenericViewId viewId) throws SQLException;

	GenericMaterializedViewColumn[] getMaterializedViewColumns(GenericMaterializedViewId materializedViewId)
			throws SQLException;

	/**
	 * Works from the metadata of an executed result set instead of an id, so it needs no catalog
	 * or schema.
	 */
	GenericResultSetSourceColumn[] getResultSetSourceColumns(ResultSetMetaData metaData) throws SQLException;

	// --- Indexes and constraints.

	boolean supportsGetAllIndexes() throws SQLException;

	/**
	 * Indexes come at three levels, per schema, per data set and as one index, and each level has
	 * its own supports query, so a provider can offer one level without the others.
	 */
	GenericIndex[] getAllIndexes(GenericCatalogId catalogId, GenericSchemaId schemaId) throws SQLException;

	boolean supportsGetDataSetIndex() throws SQLException;

	GenericIndex getDataSetIndex(GenericDataSetId dataSetId, GenericIndexId indexId) throws SQLException;

	boolean supportsGetDataSetIndexes() throws SQLException;

	GenericIndex[] getDataSetIndexes(GenericDataSetId dataSetId) throws SQLException;

	/**
	 * Returns one constraint, while the other key and constraint look-ups return arrays; none of
	 * these six has a supports query.
	 */
	GenericPrimaryKeyConstraint getPrimaryKeyConstraint(GenericDataSetId dataSetId) throws SQLException;

	/**
	 * Together with getExportedKeyConstraints, gives the foreign keys in both directions around
	 * the same data set id.
	 */
	GenericForeignKeyConstraint[] getImportedKeyConstraints(GenericDataSetId dataSetId) throws SQLException;

	GenericForeignKeyConstraint[] getExportedKeyConstraints(GenericDataSetId dataSetId) throws SQLException;

	GenericUniqueKeyConstraint[] getUniqueKeyConstraints(GenericDataSetId dataSetId) throws SQLException;

	GenericCheckConstraint[] getCheckConstraints(GenericDataSetId dataSetId) throws SQLException;

	GenericOtherConstraint[] getOtherConstraints(GenericDataSetId dataSetId) throws SQLException;

	// --- Routines.

	boolean supportsGetProcedures() throws SQLException;

	GenericProcedure[] getProcedures(GenericCatalogId catalogId, GenericSchemaId schemaId) throws SQLException;

	boolean supportsGetFunctions() throws SQLException;

	GenericFunction[] getFunctions(GenericCatalogId catalogId, GenericSchemaId schemaId) throws SQLException;

	/**
	 * The signature look-up takes a routine id rather than a procedure or function object.
	 */
	GenericRoutineSignature getRoutineSignature(GenericRoutineId routineId) throws SQLException;

	// --- Triggers and synonyms.

	boolean supportsGetAllTriggers() throws SQLException;

	/**
	 * Triggers are listed either per schema or per table, each with its own supports query.
	 */
	GenericTrigger[] getAllTriggers(GenericCatalogId catalogId, GenericSchemaId schemaId) throws SQLException;

	boolean supportsGetTableTriggers() throws SQLException;

	GenericTrigger[] getTableTriggers(GenericTableId tableId) throws SQLException;

	boolean supportsGetSynonyms() throws SQLException;

	/**
	 * Synonyms are listed per catalog and schema pair, like tables and views.
	 */
	GenericSynonym[] getSynonyms(GenericCatalogId catalogId, GenericSchemaId schemaId) throws SQLException;

	// --- Dependencies.

	boolean supportsGetIncomingDependencies(GenericIdType idType) throws SQLException;

	/** Returns the ids of the objects that depend on the object. */
	GenericId[] getIncomingDependencies(GenericId id) throws SQLException;

	/**
	 * Unlike the other supports queries, both dependency queries take an id type, so support can
	 * differ by kind of object.
	 */
	boolean supportsGetOutgoingDependencies(GenericIdType idType) throws SQLException;

	/** Returns the ids of the objects the object depends on. */
	GenericId[] getOutgoingDependencies(GenericId id) throws SQLException;

} // interface LowLevelService
