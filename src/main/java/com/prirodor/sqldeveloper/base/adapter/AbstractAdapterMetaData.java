/*
 * Wraps a JDBC driver's DatabaseMetaData so that provider metadata classes start from the driver's
 * answers. Each DatabaseMetaData method passes its arguments to the wrapped object and returns
 * that object's result, or lets its exception through, unchanged. A subclass overrides only the
 * methods it can answer better, and every other caller keeps seeing the driver. The Wrapper pair
 * is the only code with logic of its own: it looks at this object before asking the driver. The
 * class holds no state besides the wrapped metadata and opens or closes nothing itself.
 */
package com.prirodor.sqldeveloper.base.adapter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * Base of provider metadata: passes every java.sql.DatabaseMetaData method through to the metadata
 * of the driver, so that providers override only what they answer better and call super for the
 * rest. The AdapterMetaData members are left to the providers.
 */

public abstract class AbstractAdapterMetaData implements AdapterMetaData {

	// --- Members.

	private final DatabaseMetaData _databaseMetaData;

	// --- Constructors.

	public AbstractAdapterMetaData(DatabaseMetaData databaseMetaData) {

		// Every forwarding method below reads this final field, so all answers not overridden come
		// from this one driver object.
		_databaseMetaData = databaseMetaData;

	} // AbstractAdapterMetaData ()

	// --- Wrapper implementation.

	public <T> T unwrap(Class<T> iface) throws SQLException {

		// This object is checked first, so a request for a type this wrapper implements returns
		// the wrapper, with any subclass overrides, rather than the driver's object. For example,
		// unwrap(DatabaseMetaData.class) yields this.
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		// Any other type goes to the driver, which by the JDBC Wrapper contract returns an object
		// of that type or throws SQLException.
		return _databaseMetaData.unwrap(iface);

	} // unwrap ()

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// Matches unwrap case by case: true exactly when unwrap would succeed here or at the
		// driver.
		return iface.isInstance(this) || _databaseMetaData.isWrapperFor(iface);
	} // isWrapperFor ()

	// --- DatabaseMetaData implementation (delegation).

	public boolean allProceduresAreCallable() throws SQLException {
		// From here on, each method passes its arguments on unchanged and returns the driver's
		// answer, and SQLExceptions from the driver reach the caller untouched. Overriding one
		// method changes only that answer.
		return _databaseMetaData.allProceduresAreCallable();
	}

	public boolean allTablesAreSelectable() throws SQLException {
		return _databaseMetaData.allTablesAreSelectable();
	}

	public String getURL() throws SQLException {
		// The driver may return null when it cannot form the URL; that null is passed on.
		return _databaseMetaData.getURL();
	}

	public String getUserName() throws SQLException {
		// The name the database reports for this session, as given by the driver.
		return _databaseMetaData.getUserName();
	}

	public boolean isReadOnly() throws SQLException {
		return _databaseMetaData.isReadOnly();
	}

	public boolean nullsAreSortedHigh() throws SQLException {
		// The four null-ordering answers are forwarded separately; a subclass that overrides one
		// should keep them consistent with the others, for example high and low are not both true.
		return _databaseMetaData.nullsAreSortedHigh();
	}

	public boolean nullsAreSortedLow() throws SQLException {
		return _databaseMetaData.nullsAreSortedLow();
	}

	public boolean nullsAreSortedAtStart() throws SQLException {
		return _databaseMetaData.nullsAreSortedAtStart();
	}

	public boolean nullsAreSortedAtEnd() throws SQLException {
		return _databaseMetaData.nullsAreSortedAtEnd();
	}

	public String getDatabaseProductName() throws SQLException {
		// The product name and version come from the driver, so subclasses that branch on the
		// database kind see what the driver reports.
		return _databaseMetaData.getDatabaseProductName();
	}

	public String getDatabaseProductVersion() throws SQLException {
		return _databaseMetaData.getDatabaseProductVersion();
	}

	public String getDriverName() throws SQLException {
		return _databaseMetaData.getDriverName();
	}

	public String getDriverVersion() throws SQLException {
		return _databaseMetaData.getDriverVersion();
	}

	public int getDriverMajorVersion() {
		// Like getDriverMinorVersion, it matches the interface signature, which has no throws
		// clause, so an override cannot throw SQLException.
		return _databaseMetaData.getDriverMajorVersion();
	}

	public int getDriverMinorVersion() {
		return _databaseMetaData.getDriverMinorVersion();
	}

	public boolean usesLocalFiles() throws SQLException {
		return _databaseMetaData.usesLocalFiles();
	}

	public boolean usesLocalFilePerTable() throws SQLException {
		return _databaseMetaData.usesLocalFilePerTable();
	}

	public boolean supportsMixedCaseIdentifiers() throws SQLException {
		return _databaseMetaData.supportsMixedCaseIdentifiers();
	}

	public boolean storesUpperCaseIdentifiers() throws SQLException {
		// For example, true here means an unquoted name emp is stored as EMP, so catalog lookups
		// for it need the upper-case form.
		return _databaseMetaData.storesUpperCaseIdentifiers();
	}

	public boolean storesLowerCaseIdentifiers() throws SQLException {
		return _databaseMetaData.storesLowerCaseIdentifiers();
	}

	public boolean storesMixedCaseIdentifiers() throws SQLException {
		return _databaseMetaData.storesMixedCaseIdentifiers();
	}

	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
		// The quoted-identifier answers describe names in quote strings. They can differ from the
		// unquoted answers above, and a subclass should override them as a group.
		return _databaseMetaData.supportsMixedCaseQuotedIdentifiers();
	}

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		return _databaseMetaData.storesUpperCaseQuotedIdentifiers();
	}

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		return _databaseMetaData.storesLowerCaseQuotedIdentifiers();
	}

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		return _databaseMetaData.storesMixedCaseQuotedIdentifiers();
	}

	public String getIdentifierQuoteString() throws SQLException {
		// A single space from the driver means identifier quoting is not supported; a caller that
		// quotes names must check this first.
		return _databaseMetaData.getIdentifierQuoteString();
	}

	public String getSQLKeywords() throws SQLException {
		// A comma-separated list from the driver; empty when the driver reports no extra keywords.
		return _databaseMetaData.getSQLKeywords();
	}

	public String getNumericFunctions() throws SQLException {
		return _databaseMetaData.getNumericFunctions();
	}

	public String getStringFunctions() throws SQLException {
		return _databaseMetaData.getStringFunctions();
	}

	public String getSystemFunctions() throws SQLException {
		return _databaseMetaData.getSystemFunctions();
	}

	public String getTimeDateFunctions() throws SQLException {
		return _databaseMetaData.getTimeDateFunctions();
	}

	public String getSearchStringEscape() throws SQLException {
		// The escape for the _ and % wildcards in the pattern arguments of the ResultSet methods
		// below. For example, with escape \, the pattern MY\_TAB matches only MY_TAB and not
		// MYXTAB.
		return _databaseMetaData.getSearchStringEscape();
	}

	public String getExtraNameCharacters() throws SQLException {
		return _databaseMetaData.getExtraNameCharacters();
	}

	public boolean supportsAlterTableWithAddColumn() throws SQLException {
		return _databaseMetaData.supportsAlterTableWithAddColumn();
	}

	public boolean supportsAlterTableWithDropColumn() throws SQLException {
		return _databaseMetaData.supportsAlterTableWithDropColumn();
	}

	public boolean supportsColumnAliasing() throws SQLException {
		return _databaseMetaData.supportsColumnAliasing();
	}

	public boolean nullPlusNonNullIsNull() throws SQLException {
		return _databaseMetaData.nullPlusNonNullIsNull();
	}

	public boolean supportsConvert() throws SQLException {
		return _databaseMetaData.supportsConvert();
	}

	public boolean supportsConvert(int fromType, int toType) throws SQLException {
		// Both arguments are java.sql.Types codes and are passed on as given; this class does not
		// validate them.
		return _databaseMetaData.supportsConvert(fromType, toType);
	}

	public boolean supportsTableCorrelationNames() throws SQLException {
		return _databaseMetaData.supportsTableCorrelationNames();
	}

	public boolean supportsDifferentTableCorrelationNames() throws SQLException {
		return _databaseMetaData.supportsDifferentTableCorrelationNames();
	}

	public boolean supportsExpressionsInOrderBy() throws SQLException {
		return _databaseMetaData.supportsExpressionsInOrderBy();
	}

	public boolean supportsOrderByUnrelated() throws SQLException {
		return _databaseMetaData.supportsOrderByUnrelated();
	}

	public boolean supportsGroupBy() throws SQLException {
		return _databaseMetaData.supportsGroupBy();
	}

	public boolean supportsGroupByUnrelated() throws SQLException {
		return _databaseMetaData.supportsGroupByUnrelated();
	}

	public boolean supportsGroupByBeyondSelect() throws SQLException {
		return _databaseMetaData.supportsGroupByBeyondSelect();
	}

	public boolean supportsLikeEscapeClause() throws SQLException {
		return _databaseMetaData.supportsLikeEscapeClause();
	}

	public boolean supportsMultipleResultSets() throws SQLException {
		return _databaseMetaData.supportsMultipleResultSets();
	}

	public boolean supportsMultipleTransactions() throws SQLException {
		return _databaseMetaData.supportsMultipleTransactions();
	}

	public boolean supportsNonNullableColumns() throws SQLException {
		return _databaseMetaData.supportsNonNullableColumns();
	}

	public boolean supportsMinimumSQLGrammar() throws SQLException {
		// The three grammar levels and the three ANSI92 levels below are separate driver answers;
		// this class draws no implication between them.
		return _databaseMetaData.supportsMinimumSQLGrammar();
	}

	public boolean supportsCoreSQLGrammar() throws SQLException {
		return _databaseMetaData.supportsCoreSQLGrammar();
	}

	public boolean supportsExtendedSQLGrammar() throws SQLException {
		return _databaseMetaData.supportsExtendedSQLGrammar();
	}

	public boolean supportsANSI92EntryLevelSQL() throws SQLException {
		return _databaseMetaData.supportsANSI92EntryLevelSQL();
	}

	public boolean supportsANSI92IntermediateSQL() throws SQLException {
		return _databaseMetaData.supportsANSI92IntermediateSQL();
	}

	public boolean supportsANSI92FullSQL() throws SQLException {
		return _databaseMetaData.supportsANSI92FullSQL();
	}

	public boolean supportsIntegrityEnhancementFacility() throws SQLException {
		return _databaseMetaData.supportsIntegrityEnhancementFacility();
	}

	public boolean supportsOuterJoins() throws SQLException {
		return _databaseMetaData.supportsOuterJoins();
	}

	public boolean supportsFullOuterJoins() throws SQLException {
		return _databaseMetaData.supportsFullOuterJoins();
	}

	public boolean supportsLimitedOuterJoins() throws SQLException {
		return _databaseMetaData.supportsLimitedOuterJoins();
	}

	public String getSchemaTerm() throws SQLException {
		// The term the database uses for a schema, as text, for labels; it does not tell whether
		// schemas are supported.
		return _databaseMetaData.getSchemaTerm();
	}

	public String getProcedureTerm() throws SQLException {
		return _databaseMetaData.getProcedureTerm();
	}

	public String getCatalogTerm() throws SQLException {
		return _databaseMetaData.getCatalogTerm();
	}

	public boolean isCatalogAtStart() throws SQLException {
		// Together with getCatalogSeparator, this tells whether the catalog name goes before or
		// after a qualified name and what joins it.
		return _databaseMetaData.isCatalogAtStart();
	}

	public String getCatalogSeparator() throws SQLException {
		return _databaseMetaData.getCatalogSeparator();
	}

	public boolean supportsSchemasInDataManipulation() throws SQLException {
		// These five schema answers, and the five catalog answers below, tell in which kinds of
		// statements a qualified name may appear.
		return _databaseMetaData.supportsSchemasInDataManipulation();
	}

	public boolean supportsSchemasInProcedureCalls() throws SQLException {
		return _databaseMetaData.supportsSchemasInProcedureCalls();
	}

	public boolean supportsSchemasInTableDefinitions() throws SQLException {
		return _databaseMetaData.supportsSchemasInTableDefinitions();
	}

	public boolean supportsSchemasInIndexDefinitions() throws SQLException {
		return _databaseMetaData.supportsSchemasInIndexDefinitions();
	}

	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		return _databaseMetaData.supportsSchemasInPrivilegeDefinitions();
	}

	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		return _databaseMetaData.supportsCatalogsInDataManipulation();
	}

	public boolean supportsCatalogsInProcedureCalls() throws SQLException {
		return _databaseMetaData.supportsCatalogsInProcedureCalls();
	}

	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		return _databaseMetaData.supportsCatalogsInTableDefinitions();
	}

	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
		return _databaseMetaData.supportsCatalogsInIndexDefinitions();
	}

	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
		return _databaseMetaData.supportsCatalogsInPrivilegeDefinitions();
	}

	public boolean supportsPositionedDelete() throws SQLException {
		return _databaseMetaData.supportsPositionedDelete();
	}

	public boolean supportsPositionedUpdate() throws SQLException {
		return _databaseMetaData.supportsPositionedUpdate();
	}

	public boolean supportsSelectForUpdate() throws SQLException {
		return _databaseMetaData.supportsSelectForUpdate();
	}

	public boolean supportsStoredProcedures() throws SQLException {
		return _databaseMetaData.supportsStoredProcedures();
	}

	public boolean supportsSubqueriesInComparisons() throws SQLException {
		return _databaseMetaData.supportsSubqueriesInComparisons();
	}

	public boolean supportsSubqueriesInExists() throws SQLException {
		return _databaseMetaData.supportsSubqueriesInExists();
	}

	public boolean supportsSubqueriesInIns() throws SQLException {
		return _databaseMetaData.supportsSubqueriesInIns();
	}

	public boolean supportsSubqueriesInQuantifieds() throws SQLException {
		return _databaseMetaData.supportsSubqueriesInQuantifieds();
	}

	public boolean supportsCorrelatedSubqueries() throws SQLException {
		return _databaseMetaData.supportsCorrelatedSubqueries();
	}

	public boolean supportsUnion() throws SQLException {
		return _databaseMetaData.supportsUnion();
	}

	public boolean supportsUnionAll() throws SQLException {
		return _databaseMetaData.supportsUnionAll();
	}

	public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
		return _databaseMetaData.supportsOpenCursorsAcrossCommit();
	}

	public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
		return _databaseMetaData.supportsOpenCursorsAcrossRollback();
	}

	public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
		return _databaseMetaData.supportsOpenStatementsAcrossCommit();
	}

	public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
		return _databaseMetaData.supportsOpenStatementsAcrossRollback();
	}

	public int getMaxBinaryLiteralLength() throws SQLException {
		// For this and the other getMax methods, 0 from the driver means there is no limit or the
		// limit is not known.
		return _databaseMetaData.getMaxBinaryLiteralLength();
	}

	public int getMaxCharLiteralLength() throws SQLException {
		return _databaseMetaData.getMaxCharLiteralLength();
	}

	public int getMaxColumnNameLength() throws SQLException {
		return _databaseMetaData.getMaxColumnNameLength();
	}

	public int getMaxColumnsInGroupBy() throws SQLException {
		return _databaseMetaData.getMaxColumnsInGroupBy();
	}

	public int getMaxColumnsInIndex() throws SQLException {
		return _databaseMetaData.getMaxColumnsInIndex();
	}

	public int getMaxColumnsInOrderBy() throws SQLException {
		return _databaseMetaData.getMaxColumnsInOrderBy();
	}

	public int getMaxColumnsInSelect() throws SQLException {
		return _databaseMetaData.getMaxColumnsInSelect();
	}

	public int getMaxColumnsInTable() throws SQLException {
		return _databaseMetaData.getMaxColumnsInTable();
	}

	public int getMaxConnections() throws SQLException {
		return _databaseMetaData.getMaxConnections();
	}

	public int getMaxCursorNameLength() throws SQLException {
		return _databaseMetaData.getMaxCursorNameLength();
	}

	public int getMaxIndexLength() throws SQLException {
		return _databaseMetaData.getMaxIndexLength();
	}

	public int getMaxSchemaNameLength() throws SQLException {
		return _databaseMetaData.getMaxSchemaNameLength();
	}

	public int getMaxProcedureNameLength() throws SQLException {
		return _databaseMetaData.getMaxProcedureNameLength();
	}

	public int getMaxCatalogNameLength() throws SQLException {
		return _databaseMetaData.getMaxCatalogNameLength();
	}

	public int getMaxRowSize() throws SQLException {
		return _databaseMetaData.getMaxRowSize();
	}

	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
		return _databaseMetaData.doesMaxRowSizeIncludeBlobs();
	}

	public int getMaxStatementLength() throws SQLException {
		return _databaseMetaData.getMaxStatementLength();
	}

	public int getMaxStatements() throws SQLException {
		return _databaseMetaData.getMaxStatements();
	}

	public int getMaxTableNameLength() throws SQLException {
		return _databaseMetaData.getMaxTableNameLength();
	}

	public int getMaxTablesInSelect() throws SQLException {
		return _databaseMetaData.getMaxTablesInSelect();
	}

	public int getMaxUserNameLength() throws SQLException {
		return _databaseMetaData.getMaxUserNameLength();
	}

	public int getDefaultTransactionIsolation() throws SQLException {
		// The result is one of the java.sql.Connection TRANSACTION_ constants.
		return _databaseMetaData.getDefaultTransactionIsolation();
	}

	public boolean supportsTransactions() throws SQLException {
		return _databaseMetaData.supportsTransactions();
	}

	public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
		// level is a java.sql.Connection TRANSACTION_ constant and is passed on unchecked.
		return _databaseMetaData.supportsTransactionIsolationLevel(level);
	}

	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
		return _databaseMetaData.supportsDataDefinitionAndDataManipulationTransactions();
	}

	public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
		return _databaseMetaData.supportsDataManipulationTransactionsOnly();
	}

	public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
		return _databaseMetaData.dataDefinitionCausesTransactionCommit();
	}

	public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
		return _databaseMetaData.dataDefinitionIgnoredInTransactions();
	}

	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
		// Result sets returned here and by the other ResultSet methods are the driver's own
		// objects; this class keeps no reference to them, so the caller must close them.
		return _databaseMetaData.getProcedures(catalog, schemaPattern, procedureNamePattern);
	}

	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
		return _databaseMetaData.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern);
	}

	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
		// A null types array asks the driver for all table types; the valid names are those
		// returned by getTableTypes.
		return _databaseMetaData.getTables(catalog, schemaPattern, tableNamePattern, types);
	}

	public ResultSet getSchemas() throws SQLException {
		return _databaseMetaData.getSchemas();
	}

	public ResultSet getCatalogs() throws SQLException {
		return _databaseMetaData.getCatalogs();
	}

	public ResultSet getTableTypes() throws SQLException {
		return _databaseMetaData.getTableTypes();
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		// Each pattern argument uses the LIKE-style wildcards described at getSearchStringEscape;
		// a null pattern drops that criterion.
		return _databaseMetaData.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
	}

	public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
		// Here table and schema are plain names, not patterns; only the column name is a pattern.
		return _databaseMetaData.getColumnPrivileges(catalog, schema, table, columnNamePattern);
	}

	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		return _databaseMetaData.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
	}

	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
		// scope is one of the DatabaseMetaData bestRow constants, and nullable asks the driver to
		// include nullable columns.
		return _databaseMetaData.getBestRowIdentifier(catalog, schema, table, scope, nullable);
	}

	public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
		return _databaseMetaData.getVersionColumns(catalog, schema, table);
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		// This and the key methods below take a table name, not a pattern, so wildcards in it are
		// matched literally.
		return _databaseMetaData.getPrimaryKeys(catalog, schema, table);
	}

	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
		return _databaseMetaData.getImportedKeys(catalog, schema, table);
	}

	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
		return _databaseMetaData.getExportedKeys(catalog, schema, table);
	}

	public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
		// The parent triple names the table holding the referenced key and the foreign triple the
		// referencing table; swapping them asks for the opposite relation.
		return _databaseMetaData.getCrossReference(parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable);
	}

	public ResultSet getTypeInfo() throws SQLException {
		return _databaseMetaData.getTypeInfo();
	}

	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
		// unique true limits the rows to unique indexes; approximate true lets the driver return
		// cached or estimated statistics.
		return _databaseMetaData.getIndexInfo(catalog, schema, table, unique, approximate);
	}

	public boolean supportsResultSetType(int type) throws SQLException {
		// type is a ResultSet TYPE_ constant; the visibility and detection methods below take the
		// same kind of argument.
		return _databaseMetaData.supportsResultSetType(type);
	}

	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
		return _databaseMetaData.supportsResultSetConcurrency(type, concurrency);
	}

	public boolean ownUpdatesAreVisible(int type) throws SQLException {
		return _databaseMetaData.ownUpdatesAreVisible(type);
	}

	public boolean ownDeletesAreVisible(int type) throws SQLException {
		return _databaseMetaData.ownDeletesAreVisible(type);
	}

	public boolean ownInsertsAreVisible(int type) throws SQLException {
		return _databaseMetaData.ownInsertsAreVisible(type);
	}

	public boolean othersUpdatesAreVisible(int type) throws SQLException {
		return _databaseMetaData.othersUpdatesAreVisible(type);
	}

	public boolean othersDeletesAreVisible(int type) throws SQLException {
		return _databaseMetaData.othersDeletesAreVisible(type);
	}

	public boolean othersInsertsAreVisible(int type) throws SQLException {
		return _databaseMetaData.othersInsertsAreVisible(type);
	}

	public boolean updatesAreDetected(int type) throws SQLException {
		return _databaseMetaData.updatesAreDetected(type);
	}

	public boolean deletesAreDetected(int type) throws SQLException {
		return _databaseMetaData.deletesAreDetected(type);
	}

	public boolean insertsAreDetected(int type) throws SQLException {
		return _databaseMetaData.insertsAreDetected(type);
	}

	public boolean supportsBatchUpdates() throws SQLException {
		return _databaseMetaData.supportsBatchUpdates();
	}

	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
		// A null types array asks for all user-defined types; otherwise it holds java.sql.Types
		// codes such as STRUCT or DISTINCT.
		return _databaseMetaData.getUDTs(catalog, schemaPattern, typeNamePattern, types);
	}

	public Connection getConnection() throws SQLException {
		// Returned as the wrapped metadata reports it; unlike unwrap, this object is not
		// consulted.
		return _databaseMetaData.getConnection();
	}

	public boolean supportsSavepoints() throws SQLException {
		return _databaseMetaData.supportsSavepoints();
	}

	public boolean supportsNamedParameters() throws SQLException {
		return _databaseMetaData.supportsNamedParameters();
	}

	public boolean supportsMultipleOpenResults() throws SQLException {
		return _databaseMetaData.supportsMultipleOpenResults();
	}

	public boolean supportsGetGeneratedKeys() throws SQLException {
		return _databaseMetaData.supportsGetGeneratedKeys();
	}

	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
		return _databaseMetaData.getSuperTypes(catalog, schemaPattern, typeNamePattern);
	}

	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		return _databaseMetaData.getSuperTables(catalog, schemaPattern, tableNamePattern);
	}

	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
		return _databaseMetaData.getAttributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern);
	}

	public boolean supportsResultSetHoldability(int holdability) throws SQLException {
		// holdability is a ResultSet HOLD_ or CLOSE_ constant; getResultSetHoldability below
		// returns the same kind of value.
		return _databaseMetaData.supportsResultSetHoldability(holdability);
	}

	public int getResultSetHoldability() throws SQLException {
		return _databaseMetaData.getResultSetHoldability();
	}

	public int getDatabaseMajorVersion() throws SQLException {
		return _databaseMetaData.getDatabaseMajorVersion();
	}

	public int getDatabaseMinorVersion() throws SQLException {
		return _databaseMetaData.getDatabaseMinorVersion();
	}

	public int getJDBCMajorVersion() throws SQLException {
		return _databaseMetaData.getJDBCMajorVersion();
	}

	public int getJDBCMinorVersion() throws SQLException {
		return _databaseMetaData.getJDBCMinorVersion();
	}

	public int getSQLStateType() throws SQLException {
		// The result is a DatabaseMetaData sqlState constant, telling which standard the SQLSTATE
		// codes of SQLExceptions follow.
		return _databaseMetaData.getSQLStateType();
	}

	public boolean locatorsUpdateCopy() throws SQLException {
		return _databaseMetaData.locatorsUpdateCopy();
	}

	public boolean supportsStatementPooling() throws SQLException {
		return _databaseMetaData.supportsStatementPooling();
	}

	public RowIdLifetime getRowIdLifetime() throws SQLException {
		// The result is a RowIdLifetime enum value from the driver, passed on unchanged.
		return _databaseMetaData.getRowIdLifetime();
	}

	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
		// This overload filters by catalog and schema pattern; the no-argument getSchemas above
		// lists all schemas.
		return _databaseMetaData.getSchemas(catalog, schemaPattern);
	}

	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
		return _databaseMetaData.supportsStoredFunctionsUsingCallSyntax();
	}

	public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
		return _databaseMetaData.autoCommitFailureClosesAllResultSets();
	}

	public ResultSet getClientInfoProperties() throws SQLException {
		return _databaseMetaData.getClientInfoProperties();
	}

	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
		// Lists functions apart from getProcedures; depending on the driver, a routine can appear
		// in both lists.
		return _databaseMetaData.getFunctions(catalog, schemaPattern, functionNamePattern);
	}

	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
		return _databaseMetaData.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern);
	}

	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		return _databaseMetaData.getPseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
	}

	public boolean generatedKeyAlwaysReturned() throws SQLException {
		return _databaseMetaData.generatedKeyAlwaysReturned();
	}

	public long getMaxLogicalLobSize() throws SQLException {
		// DatabaseMetaData declares a default for this method, and for supportsRefCursors below.
		// Forwarding returns the driver's own answer if it has one, otherwise that default.
		return _databaseMetaData.getMaxLogicalLobSize();
	}

	public boolean supportsRefCursors() throws SQLException {
		return _databaseMetaData.supportsRefCursors();
	}

} // class AbstractAdapterMetaData
