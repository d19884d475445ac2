/*
 * Builds SQL DDL text (CREATE and DROP statements) for indexes, sequences, tables, tablespaces,
 * users and views by reading the database's sys dictionary views over the adapter's shared
 * connection. Object types it does not handle go to the base factory. createDDL dispatches on the
 * object's runtime type to one builder per kind, and each builder returns a list of statement
 * strings. ddlType 0 yields CREATE-style text built from dictionary rows, followed by a commit on
 * the shared connection. ddlType 2 yields a DROP statement without querying, and any other ddlType
 * yields an empty list. Each query step records the dictionary views it reads in sysTableNames, so
 * a failing SQLException is rethrown wrapped in SQLObjectAccessException naming those views.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.Sequence;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericIndex;
import com.prirodor.sqldeveloper.base.generic.GenericIndexId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDDLFactory;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends BasicDDLFactory with six object kinds and holds no state of its own. It relies on the
 * inherited getAdapter(), getDDLName() and getColumnsDDL() for connections, qualified names and
 * column definitions.
 */
public class OracleDDLFactory extends BasicDDLFactory {

	/**
	 * Passes both arguments straight to the base factory; no extra setup happens here.
	 */
	public OracleDDLFactory(Environment environment, Adapter adapter) throws SQLException {
		super(environment, adapter);
	}

	/**
	 * Answers true for the six handled kinds whatever ddlType is passed. The builders below emit
	 * statements only for ddlType 0 and 2 and return an empty list otherwise. All other objects
	 * are judged by the base factory.
	 */
	public boolean isDDLSupported(DatabaseObject object, int ddlType) throws SQLException {
		if (	(object instanceof Index) ||
				(object instanceof Sequence) ||
				(object instanceof Table) ||
				(object instanceof Tablespace) ||
				(object instanceof User) ||
				(object instanceof View)) {
			return true;
		}
		else {
			return super.isDDLSupported(object, ddlType);
		}
	}

	/**
	 * Checks are tried in order and the first matching instanceof wins, so an object that is both
	 * an Index and a Table would be treated as an Index. The returned list comes straight from the
	 * chosen builder.
	 */
	public java.util.List createDDL(DatabaseObject object, int ddlType, Map options)
	throws SQLException {

		if (object instanceof Index) {
			return createIndexDDL((Index)object, ddlType, options);
		}
		else if (object instanceof Sequence) {
			return createSequenceDDL((Sequence)object, ddlType, options);
		}
		else if (object instanceof Table) {
			return createTableDDL((Table)object, ddlType, options);
		}
		else if (object instanceof Tablespace) {
			return createTablespaceDDL((Tablespace)object, ddlType, options);
		}
		else if (object instanceof User) {
			return createUserDDL((User)object, ddlType, options);
		}
        else if (object instanceof View) {
                return createViewDDL((View)object, ddlType, options);
        }
        
		// !!! Add more specific object types above, before this line!
        return super.createDDL(object, ddlType, options);
    }

	/**
	 * Escapes a value for use inside a single-quoted SQL string literal.
	 */
	private static String quoteLiteral(String value) {
		// Doubles each single quote so the value cannot end the literal early, e.g. a'b becomes
		// a''b. A null value passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Requires the index to sit on a table; any other data-set ID type throws
	 * IllegalArgumentException before any query runs. ddlType 0 reads the index row from
	 * sys.all_indexes, then its columns from sys.all_ind_columns, and returns one statement of the
	 * form CREATE [UNIQUE] INDEX name ON table (cols) with an optional trailing REVERSE. ddlType 2
	 * returns DROP INDEX with the same qualified name.
	 */
	protected List createIndexDDL(Index index, int ddlType, Map options)
	throws SQLException {

		List ret = new ArrayList();

		GenericIndex gindex = index.getIndex();
		GenericIndexId indexId = gindex.getIndexId();

		// Computed before branching because both the CREATE and the DROP text use the same name,
		// built from the index's catalog, schema and name under the caller's options.
		String ddlIndexName = getDDLName(indexId.getCatalogId(), indexId.getSchemaId(), indexId.getIndexName(), options);
		if (ddlType == 0) {

			GenericDataSetId dataSetId = gindex.getDataSetId();
			if (!GenericTableId.ID_TYPE.equals(dataSetId.getIdType())) {
				throw new IllegalArgumentException("data set ID type not supported: " + dataSetId.getIdType());
			}

			StringBuffer indexDDL = new StringBuffer();

			// sysTableNames stays null until the first query is prepared. A failure from
			// getSharedConnection() or createStatement() is therefore rethrown as the plain
			// SQLException.
			Connection sharedCon = null;
			String[] sysTableNames = null;
			try {

				sharedCon = getAdapter().getSharedConnection();

				String indexOwner;
				String indexName;
				String indexType;
				String uniqueness;

				List columns = new ArrayList();

				Statement stmt = sharedCon.createStatement();
				try {

					// Get the Index properties

					sysTableNames = new String[] { "sys.all_indexes" };
					// The filter values are escaped with quoteLiteral because they are spliced
					// into the query text rather than bound as parameters. Owner, table and index
					// name together select the single index row.
					String basicQuery
							= "SELECT\towner AS index_owner"
							+ " \t,\tindex_name"
							+ " \t,\ttable_owner"
							+ " \t,\ttable_name"
							+ " \t,\tindex_type"
							+ " \t,\tuniqueness"
							+ " \t,\ttablespace_name"
							+ " \t,\tpct_free"
							+ " \t,\tini_trans"
							+ " \t,\tmax_trans"
							+ " FROM\tsys.all_indexes"
							+ " WHERE\ttable_owner = '" + quoteLiteral(dataSetId.getSchemaId().getSchemaName()) + "' "
							+ "  AND\ttable_name = '" + quoteLiteral(dataSetId.getDataSetName()) + "' "
							+ "  AND\tindex_name = '" + quoteLiteral(indexId.getIndexName()) + "'";

					ResultSet rs = stmt.executeQuery(basicQuery);
					try {

						// Only the first row is read. Its owner and name, rather than the caller's
						// IDs, key the column lookup that follows.
						rs.next();
						indexOwner = rs.getString("index_owner");
						indexName = rs.getString("index_name");
						indexType =     rs.getString("index_type");
						uniqueness =    rs.getString("uniqueness");
					}
					finally {
						rs.close();
						rs = null;
					}

					// Get the columns

					sysTableNames = new String[] { "sys.all_ind_columns" };
					// Ordering by column_position keeps the generated column list in index key
					// order.
					String columnQuery
							= "SELECT\tcolumn_name"
							+ " FROM\tsys.all_ind_columns"
							+ " WHERE\tindex_owner = '" + quoteLiteral(indexOwner) + "' "
							+ "  AND\tindex_name = '" + quoteLiteral(indexName) + "' "
							+ "ORDER BY column_position";

					rs = stmt.executeQuery(columnQuery);
					try {
						while (rs.next()) {
							String columnName = rs.getString("column_name");
							columns.add(columnName);
						}
					}
					finally {
						rs.close();
						rs = null;
					}
				}
				finally {
					stmt.close();
					stmt = null;
				}

				// Assemble the code
				indexDDL.append("CREATE");
				// Only the exact value "UNIQUE" adds the keyword; any other uniqueness value gives
				// a plain CREATE INDEX.
				if ("UNIQUE".equals(uniqueness)) {
					indexDDL.append(" UNIQUE");
				}
				indexDDL.append(new StringBuffer().append(" INDEX ").append(ddlIndexName).toString());

				// The ON target is qualified from the data set's catalog, schema and name, using
				// the same options as the index name.
				indexDDL.append(new StringBuffer().append("\nON ").append(getDDLName(dataSetId.getCatalogId(), dataSetId.getSchemaId(), dataSetId.getDataSetName(), options)).toString());
				indexDDL.append("\n(");
				// Column names are joined with ", " exactly as the dictionary returns them, e.g.
				// columns A then B give "(A, B)".
				for (int i = 0; i < columns.size(); i++) {
					if (i > 0) {
						indexDDL.append(", ");
					}
					indexDDL.append((String)columns.get(i));
				}
				indexDDL.append(")");

				// An index_type value ending in "/REV" appends REVERSE on its own line after the
				// column list.
				if (indexType.endsWith("/REV")) {
					indexDDL.append("\nREVERSE");
				}

				// Commits only after both reads and the text assembly succeed. An exception skips
				// the commit and reaches the catch below.
				sharedCon.commit();
			}
			catch (SQLException se) {
				// The wrapped exception names the dictionary view of the step that was running
				// when the failure happened.
				throw (sysTableNames == null
						? se
						: new SQLObjectAccessException(se, sysTableNames));
			}

			ret.add(indexDDL.toString());
		}
		else if (ddlType == 2) {
			StringBuffer indexDDL = new StringBuffer();
			indexDDL.append("DROP INDEX ").append(ddlIndexName);
			ret.add(indexDDL.toString());
		}

		return ret;
	}


	/**
	 * ddlType 0 reads one row from sys.all_sequences and emits a CREATE SEQUENCE with INCREMENT
	 * BY, START WITH, MINVALUE, MAXVALUE, CYCLE or NOCYCLE, CACHE n or NOCACHE, and ORDER or
	 * NOORDER, each on its own line. ddlType 2 emits DROP SEQUENCE.
	 */
	protected List createSequenceDDL(Sequence seq, int ddlType, Map options)
	throws SQLException {

		List ret = new ArrayList();

		// The catalog is passed as null, so the name is qualified by schema only.
		String ddlSequenceName = getDDLName(null, seq.getSchemaId(), seq.getName(), options);

		if (ddlType == 0) {
			StringBuffer seqDDL = new StringBuffer();

			Connection sharedCon = null;
			String[] sysTableNames = null;
			try {

				sharedCon = getAdapter().getSharedConnection();

				BigDecimal seq_min_value;
				BigDecimal seq_max_value;
				BigDecimal seq_increment_by;
				String seq_cycle_flag;
				String seq_order_flag;
				BigDecimal seq_cache_size;
				BigDecimal seq_last_number;

				Statement stmt = sharedCon.createStatement();
				try {

					sysTableNames = new String[] { "sys.all_sequences" };
					String sequencesQuery
							= "SELECT\t\tallseq.min_value"
							+ " \t,\t\tallseq.max_value"
							+ " \t,\t\tallseq.increment_by"
							+ " \t,\t\tallseq.cycle_flag"
							+ " \t,\t\tallseq.order_flag"
							+ " \t,\t\tallseq.cache_size"
							+ " \t,\t\tallseq.last_number"
							+ " FROM\t\tsys.all_sequences allseq"
							+ " WHERE\t\tallseq.sequence_owner = '" + quoteLiteral(seq.getSchemaId().getSchemaName()) + "' "
							+ "  AND\t\tallseq.sequence_name = '" + quoteLiteral(seq.getName()) + "'";

					ResultSet rs = stmt.executeQuery(sequencesQuery);
					try {

						rs.next();
						seq_min_value = rs.getBigDecimal("min_value");
						seq_max_value = rs.getBigDecimal("max_value");
						seq_increment_by = rs.getBigDecimal("increment_by");
						seq_cycle_flag = rs.getString("cycle_flag");
						seq_order_flag = rs.getString("order_flag");
						// getInt maps a SQL NULL cache_size to 0, so such a sequence ends up with
						// NOCACHE below.
						seq_cache_size = new BigDecimal(rs.getInt("cache_size"));
						seq_last_number = rs.getBigDecimal("last_number");
						// wasNull reports on the most recently read column, last_number, and
						// leaves it null when the column was NULL.
						if(rs.wasNull())
						{
							seq_last_number = null;
						}
					}
					finally {
						rs.close();
						rs = null;
					}
				}
				finally {
					stmt.close();
					stmt = null;
				}

				seqDDL.append("CREATE SEQUENCE ").append(ddlSequenceName);

				seqDDL.append("\nINCREMENT BY ").append(seq_increment_by);
				// START WITH uses last_number when present and otherwise min_value. For example,
				// last_number 21 with min_value 1 gives START WITH 21.
				seqDDL.append("\nSTART WITH ").append(
						(seq_last_number != null
								? seq_last_number
								: seq_min_value));
				seqDDL.append("\nMINVALUE ").append(seq_min_value);
				seqDDL.append("\nMAXVALUE ").append(seq_max_value);
				// Only the flag value "Y" yields CYCLE; null or any other value yields NOCYCLE.
				seqDDL.append("\n").append("Y".equals(seq_cycle_flag) ? "CYCLE" : "NOCYCLE");
				// A zero cache size gives NOCACHE, and any other value is printed as-is, e.g. 20
				// gives CACHE 20.
				if (seq_cache_size == null || seq_cache_size.signum() == 0) {
					seqDDL.append("\nNOCACHE");
				}
				else {
					seqDDL.append("\nCACHE ").append(seq_cache_size);
				}
				// Same rule as the cycle flag: "Y" gives ORDER, anything else NOORDER.
				seqDDL.append("\n").append("Y".equals(seq_order_flag) ? "ORDER" : "NOORDER");

				sharedCon.commit();
			}
			catch (SQLException se) {
				throw (sysTableNames == null
						? se
						: new SQLObjectAccessException(se, sysTableNames));
			}

			ret.add(seqDDL.toString());
		}
		else if (ddlType == 2) {
			StringBuffer seqDDL = new StringBuffer();
			seqDDL.append("DROP SEQUENCE ").append(ddlSequenceName);
			ret.add(seqDDL.toString());
		}

		return ret;
	}

	/**
	 * ddlType 0 returns several statements in order. The first is CREATE TABLE, with its column
	 * definitions and, for index-organized tables, ORGANIZATION INDEX. Next come ALTER TABLE ADD
	 * CONSTRAINT statements for primary-key, foreign-key, unique and check constraints. Last come
	 * CREATE INDEX statements for indexes whose names match none of the table's constraints.
	 * ddlType 2 returns one DROP TABLE whose suffixes depend on the options.
	 */
	protected List createTableDDL(Table table, int ddlType, Map options)
	throws SQLException {

		List ret = new ArrayList();

		GenericTableId tableId = table.getTableId();

		String ddlTableName = getDDLName(tableId.getCatalogId(), tableId.getSchemaId(), tableId.getTableName(), options);

		if (ddlType == 0) {
			// The adapter metadata formats every column name that goes into constraint and index
			// column lists.
			AdapterMetaData aMD = getAdapter().getAdapterMetaData();
			StringBuffer tabDDL = new StringBuffer();
			tabDDL.append("CREATE TABLE ").append(ddlTableName);
			// The first column definition follows this opening directly; later ones are preceded
			// by "\n\t,\t" in the loop below.
			tabDDL.append("\n(\n\t\t");

			boolean isIOT = false;

			String[] sysTableNames = null;

			Connection sharedCon;
			try {

				sharedCon = getAdapter().getSharedConnection();

				// Check for index-organized table
				{
					// Owner and table name are bound as parameters here rather than spliced into
					// the text.
					String dml = "select\tiot_type"
							+ " from\tsys.all_tables"
							+ " where\towner = ? "
							+ "and\ttable_name = ? ";

					sysTableNames = new String[] { "sys.all_tables" };

					PreparedStatement ps = sharedCon.prepareStatement(dml);
					try {
						ps.setString(1, tableId.getSchemaId().getSchemaName());
						ps.setString(2, tableId.getTableName());

						ResultSet rs = ps.executeQuery();
						try {
							// Only the first row is read. A non-null iot_type marks the table as
							// index-organized.
							rs.next();
							String iotType = rs.getString("iot_type");
							isIOT = iotType != null;
						}
						finally {
							rs.close();
							rs = null;
						}
					}
					finally {
						ps.close();
						ps = null;
					}
				}
			}
			catch (SQLException se) {
				throw (sysTableNames == null
						? se
						: new SQLObjectAccessException(se, sysTableNames));
			}

			// Called outside the try block, so its SQLExceptions propagate without being wrapped
			// in SQLObjectAccessException.
			List cols = getColumnsDDL(tableId, null);

			for (int i = 0; i < cols.size(); i++) {
				if (i > 0) {
					tabDDL.append("\n\t,\t");
				}
				tabDDL.append((String)cols.get(i));
			}
			tabDDL.append("\n)");

			// ORGANIZATION INDEX follows the closing parenthesis of the column list.
			if (isIOT) {
				tabDDL.append("\nORGANIZATION INDEX");
			}

			// The CREATE TABLE text is added first, so every constraint and index statement that
			// follows comes after it in the list.
			ret.add(tabDDL.toString());

			// Cleared so a failure getting the connection or creating the first statement is not
			// reported against sys.all_tables.
			sysTableNames = null;
			try {
				// Constraints and indexes
				{
					// The shared connection is fetched again for the constraint and index reads.
					sharedCon = getAdapter().getSharedConnection();

					// First get the constraint columns
					Map fkColumnsMap = new HashMap();
					// key = constraint, value = List of String array where [0] = column name, [1] = r_column name
					{
						// This map is filled before constraints are read because every constraint
						// branch looks up its columns here by constraint name.
						Statement fkColumnsCallable = sharedCon.createStatement();
						try {
							// Note: All constraint columns, not just FK
							String fkColumnsQuery
									= "SELECT\t\tacc.owner"
									+ " \t,\t\tacc.constraint_name"
									+ " \t,\t\tacc.table_name"
									+ " \t,\t\tacc.column_name"
									+ " \t,\t\tacc.position"
									+ " \t,\t\trefacc.column_name AS r_column_name"
									+ " FROM\t\tsys.all_cons_columns acc"
									+ " \t,\t\tsys.all_constraints allcon"
									+ " \t,\t\tsys.all_cons_columns refacc"
									+ " WHERE\t\tacc.owner = '" + quoteLiteral(tableId.getSchemaId().getSchemaName()) + "' "
									+ "  AND\t\tacc.table_name = '" + quoteLiteral(tableId.getTableName()) + "' "
									+ "  AND\t\tallcon.owner = acc.owner "
									+ "  AND\t\tallcon.constraint_name = acc.constraint_name "
									+ "  AND\t\trefacc.owner(+) = allcon.r_owner "
									+ "  AND\t\trefacc.constraint_name(+) = allcon.r_constraint_name "
									+ "  AND\t\t(refacc.position IS NULL OR refacc.position = acc.position) "
									+ "ORDER BY\tacc.constraint_name "
									+ "\t,\t\tacc.position";

							// The outer-joined refacc rows supply r_column_name only for
							// constraints that reference another constraint. The position match
							// pairs the i-th local column with the i-th referenced column, and the
							// IS NULL branch keeps rows of constraints with no reference. For
							// example, FK (A, B) referencing (X, Y) yields rows {A, X} and {B, Y}.
							sysTableNames = new String[] { "sys.all_cons_columns", "sys.all_constraints" };
							ResultSet fkColumnsRs = fkColumnsCallable.executeQuery(fkColumnsQuery);
							try {
								while (fkColumnsRs.next()) {
									String constraintName = fkColumnsRs.getString("constraint_name");
									// String cols[0]
									String columnName = fkColumnsRs.getString("column_name");
									// String cols[1]
									String rColumnName = fkColumnsRs.getString("r_column_name");

									// Rows are grouped per constraint name. The first row of a
									// constraint creates its list, and the query order keeps each
									// list in position order.
									List consCols = (List)fkColumnsMap.get(constraintName);
									if (consCols == null) {
										consCols = new ArrayList();
										fkColumnsMap.put(constraintName, consCols);
									}

									consCols.add(new String[] { columnName, rColumnName });
								}
							}
							finally {
								fkColumnsRs.close();
								fkColumnsRs = null;
							}
						}
						finally {
							fkColumnsCallable.close();
							fkColumnsCallable = null;
						}
					}

					// Get all constraints
					Set constraintNames = new HashSet();
					{
						Statement callable = sharedCon.createStatement();
						try {
							String constraintQuery
									= "SELECT\t\tallcon.owner"
									+ " \t,\t\tallcon.constraint_name"
									+ " \t,\t\tallcon.constraint_type"
									+ " \t,\t\tallcon.table_name"
									+ " \t,\t\tallcon.search_condition"
									+ " \t,\t\tallcon.r_owner"
									+ " \t,\t\tallcon.r_constraint_name"
									+ " \t,\t\tallcon.delete_rule"
									+ " \t,\t\tallcon.status"
									+ " \t,\t\tallcon.generated"
									+ " \t,\t\trefcon.table_name AS r_table_name"
									+ " FROM\t\tsys.all_constraints allcon"
									+ " \t,\t\tsys.all_constraints refcon"
									+ " WHERE\t\tallcon.owner = '" + quoteLiteral(tableId.getSchemaId().getSchemaName()) + "' "
									+ "  AND\t\tallcon.table_name = '" + quoteLiteral(tableId.getTableName()) + "' "
									+ "  AND\t\trefcon.owner(+) = allcon.r_owner "
									+ "  AND\t\trefcon.constraint_name(+) = allcon.r_constraint_name "
									+ "ORDER BY\tDECODE(allcon.constraint_type"
									+ ", 'P', 0, 'R', 1, 'U', 2, 'C', 3, 4) "
									+ "\t,\t\tallcon.constraint_name";

							// The DECODE ordering sorts constraints as P, then R, then U, then C,
							// then anything else, and breaks ties by name. The generated primary
							// keys therefore come before foreign keys, and so on. The outer
							// self-join adds the referenced table's name for foreign keys.
							sysTableNames = new String[] { "sys.all_constraints" };
							ResultSet rs = callable.executeQuery(constraintQuery);
							try {
								while (rs.next()) {
									String constraintName = rs.getString("constraint_name");
									String constraintType = rs.getString("constraint_type");
									String searchCondition = rs.getString("search_condition");
									String r_Owner = rs.getString("r_owner");
									String generated = rs.getString("generated");
									String r_TableName = rs.getString("r_table_name");

									StringBuffer consDDL;

									// Every name is recorded, including constraints skipped below.
									// The index pass later omits indexes carrying any of these
									// names.
									constraintNames.add(constraintName);

									// A primary key with no recorded columns only prints a warning
									// to standard error and produces no statement.
									if ("P".equals(constraintType)) {
										List pkColumnsList = (List)fkColumnsMap.get(constraintName);
										if (pkColumnsList == null || pkColumnsList.size() <= 0) {
											System.err.println(
													this.getClass().getName() + ".createTableDDL() - warning: no columns for constraint " + constraintName);
											continue;
										}

										consDDL = new StringBuffer();
										consDDL.append(new StringBuffer().append("ALTER TABLE ").append(ddlTableName).toString());
										consDDL.append(new StringBuffer().append("\nADD CONSTRAINT ").append(constraintName).toString());
										consDDL.append("\nPRIMARY KEY (");
										for (int i = 0; i < pkColumnsList.size(); i++) {
											if (i > 0) {
												consDDL.append(", ");
											}
											// Element 0 of each pair is the table's own column
											// name.
											consDDL.append(aMD.getColumnIdentifier(((String[])pkColumnsList.get(i))[0] /*column_name*/));
										}
										consDDL.append(")");
										ret.add(consDDL.toString());
									}
									else if ("R".equals(constraintType)) {
										List fkColumnsList = (List)fkColumnsMap.get(constraintName);
										if (fkColumnsList == null || fkColumnsList.size() <= 0) {
											System.err.println(
													this.getClass().getName() + ".createTableDDL() - warning: no columns for constraint " + constraintName);
											continue;
										}

										consDDL = new StringBuffer();
										consDDL.append(new StringBuffer().append("ALTER TABLE ").append(ddlTableName).toString());
										consDDL.append(new StringBuffer().append("\nADD CONSTRAINT ").append(constraintName).toString());
										consDDL.append("\nFOREIGN KEY (");
										StringBuffer r_consDDL = new StringBuffer();
										for (int i = 0; i < fkColumnsList.size(); i++) {
											if (i > 0) {
												consDDL.append(", ");
												r_consDDL.append(", ");
											}
											consDDL.append(aMD.getColumnIdentifier(((String[])fkColumnsList.get(i))[0] /*column_name*/));
											r_consDDL.append(aMD.getColumnIdentifier(((String[])fkColumnsList.get(i))[1] /*r_column_name*/));
										}
										consDDL.append(")");
										// The referenced table is qualified by r_owner through
										// getDDLName with a null catalog. This gives text such as
										// FOREIGN KEY (A, B) REFERENCES owner.table(X, Y).
										consDDL.append(new StringBuffer()
												.append("\nREFERENCES ")
												.append(getDDLName(null, GenericSchemaId.valueOf(r_Owner), r_TableName, options))
												.append("(").append(r_consDDL.toString()).append(")")
												.toString());
										ret.add(consDDL.toString());
									}
									else if ("U".equals(constraintType)) {
										List uColumnsList = (List)fkColumnsMap.get(constraintName);
										if (uColumnsList == null || uColumnsList.size() <= 0) {
											System.err.println(
													this.getClass().getName() + ".createTableDDL() - warning: no columns for constraint " + constraintName);
											continue;
										}

										consDDL = new StringBuffer();
										consDDL.append(new StringBuffer().append("ALTER TABLE ").append(ddlTableName).toString());
										consDDL.append(new StringBuffer().append("\nADD CONSTRAINT ").append(constraintName).toString());
										consDDL.append("\nUNIQUE (");
										for (int i = 0; i < uColumnsList.size(); i++) {
											if (i > 0) {
												consDDL.append(", ");
											}
											consDDL.append(aMD.getColumnIdentifier(((String[])uColumnsList.get(i))[0] /*column_name*/));
										}
										consDDL.append(")");
										ret.add(consDDL.toString());
									}
									else if ("C".equals(constraintType)) {
										// Check constraints are emitted only when the search
										// condition text is available; otherwise a warning is
										// printed.
										if (searchCondition != null) {
											// Check for not null constraints
											if (	"GENERATED NAME".equals(generated)
													&& searchCondition.endsWith("IS NOT NULL")) {
												continue;
											}
											consDDL = new StringBuffer();
											consDDL.append(new StringBuffer().append("ALTER TABLE ").append(ddlTableName).toString());
											consDDL.append(new StringBuffer().append("\nADD CONSTRAINT ").append(constraintName).toString());
											consDDL.append(new StringBuffer()
													.append("\nCHECK (").append(searchCondition.trim()).append(")").toString());
											ret.add(consDDL.toString());
										}
										else {
											System.err.println(
													this.getClass().getName() + ".createTableDDL() - warning: search condition is null for constraint " + constraintName + " type " + constraintType);
										}
									}
									else {
										// Any constraint type other than P, R, U or C produces a
										// warning and no statement.
										System.err.println(
												this.getClass().getName() + ".createTableDDL() - warning: unknown constraint " + constraintName + " type " + constraintType);
									}
								}
							}
							finally {
								rs.close();
								rs = null;
							}
						}
						finally {
							callable.close();
							callable = null;
						}

						// Get the indexes not backing a constraint
						Statement indexStmt = sharedCon.createStatement();
						try {
							String indexQuery
									= "SELECT\t\tallind.owner AS index_owner"
									+ " \t,\t\tallind.index_name"
									+ " \t,\t\tallind.index_type"
									+ " \t,\t\tallind.uniqueness"
									+ " \t,\t\taic.column_name"
									+ " \t,\t\taic.column_position"
									+ " \t,\t\taic.descend"
									+ " FROM\t\tsys.all_indexes allind"
									+ " \t,\t\tsys.all_ind_columns aic"
									+ " WHERE\t\tallind.table_owner = '" + quoteLiteral(tableId.getSchemaId().getSchemaName()) + "' "
									+ "  AND\t\tallind.table_name = '" + quoteLiteral(tableId.getTableName()) + "' "
									+ "  AND\t\taic.table_owner = allind.table_owner "
									+ "  AND\t\taic.table_name = allind.table_name "
									+ "  AND\t\taic.index_name = allind.index_name "
									+ "ORDER BY\taic.index_name "
									+ "\t,\t\taic.column_position"
									;

							// Rows are ordered by index name and then column position, so each
							// index's columns arrive together and in key order. The loop below
							// relies on that grouping.
							sysTableNames = new String[] { "sys.all_indexes", "sys.all_ind_columns" };
							ResultSet indexRs = indexStmt.executeQuery(indexQuery);
							try {
								// Holds the index currently being assembled. indexDDL has the
								// header, colsDDL the column list and footerDDL the closing
								// parenthesis; all three are flushed when the name changes and
								// again after the last row.
								int columnCount = 0;
								String indexName = null;
								StringBuffer indexDDL = new StringBuffer();
								StringBuffer colsDDL = new StringBuffer();
								StringBuffer footerDDL = new StringBuffer();
								while (indexRs.next()) {
									String index_owner = indexRs.getString("index_owner");
									String index_name = indexRs.getString("index_name");
									String uniqueness = indexRs.getString("uniqueness");
									String column_name = indexRs.getString("column_name");
									// A new index name completes the previous index, which is
									// added unless its name is a constraint name, and starts a
									// fresh header. For example, rows (IX1,A), (IX1,B), (PK_T,ID),
									// where PK_T is a constraint, yield only "CREATE INDEX IX1 ON
									// T(A, B)".
									if (!index_name.equals(indexName)) {
										if (indexName != null) {
											// complete the last index...
											if (!constraintNames.contains(indexName)) {
												indexDDL.append(colsDDL.toString());
												indexDDL.append(footerDDL.toString());
												ret.add(indexDDL.toString());
											}
											indexDDL = new StringBuffer();
											colsDDL = new StringBuffer();
											footerDDL = new StringBuffer();
										}

										indexName = index_name;
										columnCount = 0;

										indexDDL.append("CREATE");
										if ("UNIQUE".equals(uniqueness)) {
											indexDDL.append(" UNIQUE");
										}
										// The index name is qualified by the index owner with a
										// null catalog, while the ON target reuses the table's own
										// DDL name.
										indexDDL.append(" INDEX ").append(getDDLName(null, GenericSchemaId.valueOf(index_owner), indexName, options));

										indexDDL.append("\nON ").append(ddlTableName).append("(");
										footerDDL.append(")");
									}

									if (columnCount > 0) {
										colsDDL.append(", ");
									}
									colsDDL.append(aMD.getColumnIdentifier(column_name));

									columnCount++;
								}
								// Completes the final index with the same constraint-name test.
								// When the query returned no rows, indexName is still null and
								// nothing is added.
								if (indexName != null) {
									if (!constraintNames.contains(indexName)) {
										indexDDL.append(colsDDL.toString());
										indexDDL.append(footerDDL.toString());
										ret.add(indexDDL.toString());
									}
								}
							}
							finally {
								indexRs.close();
								indexRs = null;
							}
						}
						finally {
							indexStmt.close();
							indexStmt = null;
						}
					}
					// A single commit covers the constraint-column, constraint and index reads.
					sharedCon.commit();
				}
			}
			catch (SQLException se) {
				throw (sysTableNames == null
						? se
						: new SQLObjectAccessException(se, sysTableNames));
			}
		}
		else if (ddlType == 2) {
			StringBuffer tabDDL = new StringBuffer();
			tabDDL.append("DROP TABLE ").append(ddlTableName);
			// options must be non-null here. Each flag takes effect only when mapped to
			// Boolean.TRUE, and both suffixes may be added together.
			if (Boolean.TRUE.equals(options.get("dropCascade"))) {
				tabDDL.append(" CASCADE CONSTRAINTS");
			}
			if (Boolean.TRUE.equals(options.get("dropRestrict"))) {
				tabDDL.append(" RESTRICT");
			}
			ret.add(tabDDL.toString());
		}
		return ret;
	}


	/**
	 * ddlType 0 reads status, contents and logging from sys.dba_tablespaces and the data files
	 * from sys.dba_data_files. It emits one CREATE TABLESPACE listing each file with its size in
	 * whole megabytes, then the logging value and optional OFFLINE and TEMPORARY keywords. ddlType
	 * 2 emits DROP TABLESPACE, with CASCADE CONSTRAINTS when requested.
	 */
	protected java.util.List createTablespaceDDL(Tablespace tablespace, int ddlType, Map options)
	throws SQLException {
		List ret = new ArrayList();

		// A tablespace has no schema or catalog, so the name comes from getObjectIdentifier rather
		// than getDDLName.
		String ts_name = getAdapter().getAdapterMetaData().getObjectIdentifier(tablespace.getName());
		if (ddlType == 0) {
			StringBuffer tsDDL = new StringBuffer();

			String tsStatus = null;
			String tsContents;
			String tsLogging = null;

			Connection sharedCon = null;
			String[] sysTableNames = null;
			try {
				sharedCon = getAdapter().getSharedConnection();

				Statement stmt = sharedCon.createStatement();
				try {
					// Tablespace properties
					String query = new StringBuffer()
							.append("SELECT\ttablespace_name")
							.append(" \t,\tinitial_extent")
							.append(" \t,\tnext_extent")
							.append(" \t,\tmin_extents")
							.append(" \t,\tmax_extents")
							.append(" \t,\tpct_increase")
							.append(" \t,\tmin_extlen")
							.append(" \t,\tstatus")
							.append(" \t,\tcontents")
							.append(" \t,\tlogging")
							.append(" \t,\textent_management")
							.append(" \t,\tallocation_type")
							.append(" \t,\tplugged_in")
							.append(" FROM\tsys.dba_tablespaces")
							.append(" WHERE\ttablespace_name = '" + quoteLiteral(tablespace.getName()) + "'")
							.toString();

					sysTableNames = new String[] { "sys.dba_tablespaces" };
					ResultSet rs = stmt.executeQuery(query);
					try {
						// normally we should do a while (rs.next()) loop, but table space names are unique, so we'll only ever get one row
						rs.next();

						// Only the first row is read; status, contents and logging are kept for
						// the keywords appended after the data files.
						tsStatus = rs.getString("status");
						tsContents = rs.getString("contents");
						tsLogging = rs.getString("logging");
					}
					finally {
						rs.close();
						rs = null;
					}

					tsDDL.append(new StringBuffer().append("CREATE TABLESPACE ").append(ts_name).toString());

					// data files
					tsDDL.append("\nDATAFILE");
					query = new StringBuffer()
							.append("SELECT\tfile_name")
							.append(" \t,\tbytes")
							.append(" FROM\tsys.dba_data_files")
							.append(" WHERE\ttablespace_name = '" + quoteLiteral(tablespace.getName()) + "' ")
							.append("ORDER BY file_name")
							.toString();

					sysTableNames = new String[] { "sys.dba_data_files" };
					rs = stmt.executeQuery(query);
					try {
						// The counter serves only to place a comma before every file after the
						// first.
						for (int i = 0; rs.next(); i++) {
							String file_name = rs.getString("file_name");
							long bytes = rs.getLong("bytes");

							if (i > 0) {
								tsDDL.append(",");
							}

							// Sizes are rounded up to whole megabytes, e.g. 104857600 bytes give
							// 100M and 104857601 bytes give 101M. Each file name is wrapped in
							// single quotes as read.
							tsDDL.append(" '").append(file_name).append(new StringBuffer()
									.append("' SIZE ").append(((bytes + (1024 * 1024) -1) / (1024 * 1024))).append("M")
									.toString());
						}
					}
					finally {
						rs.close();
						rs = null;
					}

					// The logging column's value is appended verbatim after the file list,
					// separated by one space.
					tsDDL.append(new StringBuffer().append(" ").append(tsLogging).toString());

					// Only an exact OFFLINE status adds the keyword, and only TEMPORARY contents
					// add TEMPORARY.
					if ("OFFLINE".equals(tsStatus)) {
						tsDDL.append(" OFFLINE");
					}

					if ("TEMPORARY".equals(tsContents)) {
						tsDDL.append(" TEMPORARY");
					}
				}
				finally {
					stmt.close();
					stmt = null;
				}

				sharedCon.commit();
			}
			catch (SQLException se) {
				throw (sysTableNames == null
						? se
						: new SQLObjectAccessException(se, sysTableNames));
			}

			ret.add(tsDDL.toString());

		}

		else if (ddlType == 2) {
			StringBuffer tsDDL = new StringBuffer();
			tsDDL.append("DROP TABLESPACE ").append(ts_name);
			// Uses the same Boolean.TRUE test as the table drop, so options must be non-null.
			if (Boolean.TRUE.equals(options.get("dropCascade"))) {
				tsDDL.append(" CASCADE CONSTRAINTS");
			}
			ret.add(tsDDL.toString());
		}

		return ret;
	}

	/**
	 * ddlType 0 builds the statements in five blocks, each reading its own dba view and committing
	 * before the next. The blocks give CREATE USER, then role grants, system privilege grants,
	 * object privilege grants and finally ALTER USER quota statements. sysTableNames is reset per
	 * block so a failure names the view being read. ddlType 2 emits DROP USER with CASCADE.
	 */
	protected java.util.List createUserDDL(User user, int ddlType, Map options)
	throws SQLException {
		List ret = new ArrayList();

		// The formatted identifier is used in the generated text, while the raw user name is what
		// gets bound into the queries.
		String sqlUserName = getAdapter().getAdapterMetaData().getObjectIdentifier(user.getUser().getUserId().getUserName());
		if (ddlType == 0) {
			StringBuffer userDDL = new StringBuffer();

			String accountStatus;
			String defaultTablespace;
			String temporaryTablespace;
			String profile;

			String[] sysTableNames = null;
			try {

				// Base user properties
				{
					Connection sharedCon;
					String userDML
							= "select\tusername"
							+ " \t,\taccount_status"
							+ " \t,\tdefault_tablespace"
							+ " \t,\ttemporary_tablespace"
							+ " \t,\tprofile"
							+ " from\tsys.dba_users"
							+ " where\tusername = ? ";

					sysTableNames = new String[] { "sys.dba_users" };

					sharedCon = getAdapter().getSharedConnection();

					PreparedStatement ps = sharedCon.prepareStatement(userDML);
					try {
						ps.setString(1, user.getUser().getUserId().getUserName());
						ResultSet rs = ps.executeQuery();
						try {
							// normally we should do a while (rs.next()) loop, but only care about the current user
							rs.next();

							accountStatus = rs.getString("account_status");
							defaultTablespace = rs.getString("default_tablespace");
							temporaryTablespace = rs.getString("temporary_tablespace");
							profile = rs.getString("profile");

							userDDL.append("CREATE USER ").append(sqlUserName);

							userDDL.append("\nIDENTIFIED BY \"\"");
							// Status matching is by substring, so a status containing both EXPIRED
							// and LOCKED produces PASSWORD EXPIRE and ACCOUNT LOCK.
							if (accountStatus.indexOf("EXPIRED") != -1) {
								userDDL.append(" PASSWORD EXPIRE");
							}
							// Profile and tablespace names are placed inside double quotes exactly
							// as the dictionary returns them.
							userDDL.append("\nPROFILE \"").append(profile).append("\"");
							userDDL.append("\nDEFAULT TABLESPACE \"").append(defaultTablespace).append("\"");

							userDDL.append("\nTEMPORARY TABLESPACE \"").append(temporaryTablespace).append("\"");

							userDDL.append("\nACCOUNT ");
							if (accountStatus.indexOf("LOCKED") != -1) {
								userDDL.append("LOCK");
							}
							else {
								userDDL.append("UNLOCK");
							}
						}
						finally {
							rs.close();
							rs = null;
						}
					}
					finally {
						ps.close();
						ps = null;
					}
					sharedCon.commit();
				}
				// Added after the first block commits, so CREATE USER is always the first element
				// when this block succeeds.
				ret.add(userDDL.toString());

				// Role privileges
				{
					Connection sharedCon;
					String dml
							= "select\tgrantee"
							+ " \t,\tgranted_role"
							+ " \t,\tadmin_option"
							+ " \t,\tdefault_role"
							+ " from\tsys.dba_role_privs"
							+ " where\tgrantee = ? ";

					sysTableNames = new String[] { "sys.dba_role_privs" };

					sharedCon = getAdapter().getSharedConnection();

					PreparedStatement ps = sharedCon.prepareStatement(dml);
					try {
						ps.setString(1, user.getUser().getUserId().getUserName());
						ResultSet rs = ps.executeQuery();
						try {
							while (rs.next()) {
								String grantedRole = rs.getString("granted_role");
								String adminOption = rs.getString("admin_option");
								StringBuffer roleDDL = new StringBuffer();
								// Each role becomes its own GRANT, with the role name
								// double-quoted; admin_option "YES" adds WITH ADMIN OPTION.
								roleDDL.append("GRANT \"").append(grantedRole).append("\" TO ").append(sqlUserName);
								if ("YES".equals(adminOption)) {
									roleDDL.append(" WITH ADMIN OPTION");
								}
								ret.add(roleDDL.toString());
							}
						}
						finally {
							rs.close();
							rs = null;
						}
					}
					finally {
						ps.close();
						ps = null;
					}
					sharedCon.commit();
				}

				// System privileges
				{
					Connection sharedCon;
					String dml
							= "select\tgrantee"
							+ " \t,\tprivilege"
							+ " \t,\tadmin_option"
							+ " from\tsys.dba_sys_privs"
							+ " where\tgrantee = ? ";

					sysTableNames = new String[] { "sys.dba_sys_privs" };

					sharedCon = getAdapter().getSharedConnection();

					PreparedStatement ps = sharedCon.prepareStatement(dml);
					try {
						ps.setString(1, user.getUser().getUserId().getUserName());
						ResultSet rs = ps.executeQuery();
						try {
							while (rs.next()) {
								String privilege = rs.getString("privilege");
								String adminOption = rs.getString("admin_option");
								StringBuffer privDDL = new StringBuffer();
								// The privilege name is appended unquoted, while the formatted
								// user identifier is wrapped in an extra pair of double quotes.
								privDDL.append("GRANT ").append(privilege).append(" TO \"").append(sqlUserName).append("\"");
								if ("YES".equals(adminOption)) {
									privDDL.append(" WITH ADMIN OPTION");
								}
								ret.add(privDDL.toString());
							}
						}
						finally {
							rs.close();
							rs = null;
						}
					}
					finally {
						ps.close();
						ps = null;
					}
					sharedCon.commit();
				}

				// Table privileges
				{
					Connection sharedCon;
					String dml
							= "select\t\tgrantee"
							+ " \t,\t\towner"
							+ " \t,\t\ttable_name"
							+ " \t,\t\tprivilege"
							+ " \t,\t\tgrantable"
							+ " from\t\tsys.dba_tab_privs"
							+ " where\t\tgrantee = ? "
							+ "order by\towner"
							+ ", table_name"
							+ ", privilege ";

					sysTableNames = new String[] { "sys.dba_tab_privs" };

					sharedCon = getAdapter().getSharedConnection();

					PreparedStatement ps = sharedCon.prepareStatement(dml);
					try {
						ps.setString(1, user.getUser().getUserId().getUserName());
						ResultSet rs = ps.executeQuery();
						try {
							while (rs.next()) {
								String grantee = rs.getString("grantee");
								String owner = rs.getString("owner");
								String table_name = rs.getString("table_name");
								String privilege = rs.getString("privilege");
								boolean grantable = "YES".equals(rs.getString("grantable"));

								StringBuffer tabprivDDL = new StringBuffer();

								// Rows arrive ordered by owner, table and privilege. Each becomes
								// GRANT privilege ON "owner"."table" TO "grantee", using the
								// grantee value from the row.
								tabprivDDL.append(
										"GRANT ").append(privilege).append(
										" ON \"").append(owner).append("\".\"").append(
										table_name).append(
										"\" TO \"").append(grantee).append(
										"\"");
								// grantable is true only for the value "YES" and adds WITH GRANT
								// OPTION.
								if (grantable) {
									tabprivDDL.append(" WITH GRANT OPTION");
								}
								ret.add(tabprivDDL.toString());
							}
						}
						finally {
							rs.close();
							rs = null;
						}
					}
					finally {
						ps.close();
						ps = null;
					}
					sharedCon.commit();
				}

				// Quotas
				{
					// Reset so a failure getting the connection or creating the statement is
					// rethrown unwrapped, before the quota view is chosen.
					sysTableNames = null;

					Connection sharedCon = getAdapter().getSharedConnection();
					Statement stmt = sharedCon.createStatement();
					try {

						String query;
						// For the default user the session's own quota view is read without a user
						// filter. Otherwise dba_ts_quotas is filtered by the escaped user name.
						// Both queries exclude rows whose max_bytes is 0.
						if (user.isDefaultUser()) {
							sysTableNames = new String[] { "sys.user_ts_quotas" };
							query = new StringBuffer()
									.append("SELECT\ttablespace_name")
									.append(" \t,\tmax_bytes")
									.append(" FROM\tsys.user_ts_quotas")
									.append(" WHERE\t")
									.append("max_bytes").append(" != ").append(0)
									.toString();
						}
						else {
							sysTableNames = new String[] { "sys.dba_ts_quotas" };
							query = new StringBuffer()
									.append("SELECT\ttablespace_name")
									.append(" \t,\tmax_bytes")
									.append(" FROM\tsys.dba_ts_quotas")
									.append(" WHERE\tusername = '" + quoteLiteral(user.getUser().getUserId().getUserName()) + "' ")
									.append("  AND\t").append("max_bytes").append(" != ").append(0)
									.toString();
						}

						ResultSet rs = stmt.executeQuery(query);
						try {
							while (rs.next()) {
								String quotaTsName = rs.getString("tablespace_name");
								long quotaValue = rs.getLong("max_bytes");


								StringBuffer quotaDDL = new StringBuffer();
								// Here the raw user name is wrapped in double quotes rather than
								// the formatted identifier used elsewhere.
								quotaDDL.append(
										"ALTER USER \"").append(user.getUser().getUserId().getUserName()).append(
										"\"\n");
								quotaDDL.append("\tQUOTA ");
								// A negative max_bytes gives QUOTA UNLIMITED. Otherwise bytes are
								// divided by 1024 and truncated, e.g. 10485760 gives "10240 K" and
								// 1500 gives "1 K".
								if (quotaValue < 0) {
									quotaDDL.append("UNLIMITED");
								}
								else {
									quotaDDL.append(quotaValue / 1024).append(" K");
								}
								quotaDDL.append("\n");
								quotaDDL.append("\tON ").append(quotaTsName);

								ret.add(quotaDDL.toString());
							}
						}
						finally {
							rs.close();
							rs = null;
						}
					}
					finally {
						stmt.close();
						stmt = null;
					}
					sharedCon.commit();
				}

			}
			catch (SQLException se) {
				throw (sysTableNames == null
						? se
						: new SQLObjectAccessException(se, sysTableNames));
			}
		}

		else if (ddlType == 2) {
			StringBuffer userDDL = new StringBuffer();
			// The drop always carries CASCADE; no option is consulted.
			userDDL.append("DROP USER ").append(sqlUserName).append(" CASCADE");
			ret.add(userDDL.toString());
		}

		return ret;
	}

    /**
     * ddlType 0 emits one CREATE OR REPLACE VIEW whose column list comes from the low-level
     * service and whose body is the stored query text from sys.all_views. ddlType 2 emits DROP
     * VIEW.
     */
    protected List createViewDDL(View view, int ddlType, Map options)
            throws SQLException {


        List ret = new ArrayList();

        GenericViewId viewId = view.getViewId();

        String ddlViewName = getDDLName(viewId.getCatalogId(), viewId.getSchemaId(), viewId.getViewName(), options);

        if (ddlType == 0) {
            AdapterMetaData aMD = getAdapter().getAdapterMetaData();

            StringBuffer viewDDL = new StringBuffer();
            viewDDL.append("CREATE OR REPLACE VIEW ").append(ddlViewName);

            viewDDL.append("\n(\n");

            // Called outside the try below, so failures here propagate as the plain SQLException.
            GenericViewColumn[] columns = getAdapter().getLowLevelService().getViewColumns(viewId);

            // Each column sits on its own line after a tab, and every column after the first is
            // preceded by a comma. Columns A and B give "\tA\n,\tB\n".
            for (int i = 0; i < columns.length; i++) {
                if (i > 0) {
                    viewDDL.append(",");
                }
                viewDDL.append("\t");
                viewDDL.append(
                        new StringBuffer()
                        .append(aMD.getColumnIdentifier(columns[i].getViewColumnId().getColumnName()))
                        .append("\n").toString());
            }

            // The column list is closed and AS placed on its own line before the view text is
            // appended.
            viewDDL.append(")\nAS\n");

            // Get the view text after the AS
            {

                Connection sharedCon;
                String[] sysTableNames = null;
                try {
                    sharedCon = getAdapter().getSharedConnection();

                    String query = new StringBuffer()
                            .append("select\tallvie.text")
                            .append(" from\tsys.all_views allvie")
                            .append(" where\tallvie.owner = '" + quoteLiteral(viewId.getSchemaId().getSchemaName()) + "' ")
                            .append("and\tallvie.view_name = '" + quoteLiteral(viewId.getViewName()) + "'")
                            .toString();
				
                    Statement stmt = sharedCon.createStatement();
                    try {
                        sysTableNames = new String[] { "sys.all_views" };
                        ResultSet rs = stmt.executeQuery(query);
                        try {
                            // The column index is looked up once, and every returned row's text is
                            // appended in result order with no separator.
                            int textCol = rs.findColumn("text");
                            while (rs.next()) {
                                viewDDL.append(rs.getString(textCol));
                            }
                        }
                        finally {
                            rs.close();
                            rs = null;
                        }
                    }
                    finally {
                        stmt.close();
                        stmt = null;
                    }
                    // Commits only after the view text has been read and appended.
                    sharedCon.commit();
                }
                catch (SQLException se) {
                    throw (sysTableNames == null
                            ? se
                            : new SQLObjectAccessException(se, sysTableNames));
                }
            }

            ret.add(viewDDL.toString());
        }

        else if (ddlType == 2) {
            StringBuffer tabDDL = new StringBuffer();
            // Uses the same qualified name as the CREATE branch.
            tabDDL.append("DROP VIEW ").append(ddlViewName);
            ret.add(tabDDL.toString());
        }
        return ret;
    }
}
