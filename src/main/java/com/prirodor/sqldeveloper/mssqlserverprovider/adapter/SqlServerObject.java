/*
 * Lists the database objects of one type code in a SQL Server catalog, and keeps each one as an
 * immutable value holder. createObjectList joins the catalog's sysobjects table to sysusers to get
 * each owner's name and can filter by that owner. It runs the query on the adapter's shared
 * connection, then commits. The statement and result set are closed in finally blocks, even when
 * reading fails. Rows come back sorted by object name.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SqlServerObject {
	/**
	 * These codes are meant for the type argument of createObjectList, where they are compared
	 * with so.type.
	 */
	public final static String CHECK_CONSTRAINT = "C";
	public final static String DEFAULT_OR_DEFAULT_CONSTRAINT = "D";
	public final static String FOREIGN_KEY_CONSTRAINT = "F";
	public final static String LOG = "L";
	public final static String SCALAR_FUNCTION = "FN";
	public final static String INLINED_TABLE_FUNCTION = "IF";
	public final static String STORED_PROCEDURE = "P";
	public final static String PRIMARY_KEY_CONSTRAINT = "PK";
	public final static String REPLICATION_FILTER_STORED_PROCEDURE = "RF";
	public final static String SYSTEM_TABLE = "S";
	public final static String TABLE_FUNCTION = "TF";
	public final static String TRIGGER = "TR";
	public final static String USER_TABLE = "U";
	public final static String UNIQUE_CONSTRAINT = "UQ";
	public final static String VIEW = "V";
	public final static String EXTENDED_STORED_PROCEDURE = "X";
	private GenericCatalogId catalogId;
	private GenericSchemaId schemaId;
	private String type;
	private String name;
	private java.sql.Date created;
	private int status;

	/**
	 * catalogId must not be null, because its name is read while the SQL is built. A null schemaId
	 * returns objects of every owner. When nothing matches, the result is an empty raw List of
	 * SqlServerObject.
	 */
	static public List createObjectList(Environment environment,
			Adapter adapter, GenericCatalogId catalogId,
			GenericSchemaId schemaId, String type) throws SQLException {
		List list = new ArrayList();
		// This stays null until the query text is complete, and the catch block uses that to
		// decide whether to wrap the exception.
		String[] relationNames = null;

		try {
			Connection connection = adapter.getSharedConnection();
			Statement statement = connection.createStatement();

			try {
				// we need to create the list based on the catalog name and
				// create a sql string
				// without a catalog name
				String sql = new StringBuffer().append(
						"SELECT\tsu.name AS username ").append(
						"\t,\tso.type ").append("\t,\tso.name ").append(
						"\t,\tso.crdate ").append("\t,\tso.status ").append(
						"FROM\t[").append(escapeIdentifier(catalogId.getCatalogName())).append(
						"]..sysobjects so ").append("JOIN\t[").append(
						escapeIdentifier(catalogId.getCatalogName())).append(
						"]..sysusers su ON su.uid = so.uid ").append(
						"WHERE\tso.type = '").append(escapeLiteral(type)).append("' ")
						.toString();

				// The owner condition is appended after the type condition and before ORDER BY, so
				// it joins the same WHERE clause.
				if (schemaId != null) {
					sql = new StringBuffer().append(sql).append("AND su.name = '")
							.append(escapeLiteral(schemaId.getSchemaName())).append("' ").toString();
				}

				sql = new StringBuffer().append(sql).append("ORDER BY so.name ").toString();

				// These names are used only to report which tables were read if a later step
				// fails.
				relationNames = new String[] {
						new StringBuffer().append("[").append(
								catalogId.getCatalogName())
								.append("]..sysobjects").toString(),
						new StringBuffer().append("[").append(
								catalogId.getCatalogName())
								.append("]..sysusers").toString(), };

				ResultSet resultSet = statement.executeQuery(sql);

				try {
					while (resultSet.next()) {
						// The schema of each row comes from the owner's username, so the objects
						// carry their real owner even when no schemaId filter was given.
						list.add(new SqlServerObject(catalogId,
								GenericSchemaId.valueOf(resultSet
										.getString("username")), resultSet
										.getString("type"), resultSet
										.getString("name"), resultSet
										.getDate("crdate"), resultSet
										.getInt("status")));
					}
				} finally {
					resultSet.close();
					resultSet = null;
				}
			} finally {
				statement.close();
				statement = null;
			}

			// make sure the last transaction is committed
			connection.commit();
		} catch (SQLException sqle) {
			// This covers failures in getting the shared connection or creating the statement.
			// They happen before relationNames is set, so they are rethrown unchanged.
			if (relationNames == null) {
				throw sqle;
			}

			// Query, read and close failures, and a failed commit, arrive here and are wrapped
			// with the two table names.
			throw new SQLObjectAccessException(sqle, relationNames);
		}

		return list;
	}

	// doubles single quotes so the value stays inside its string literal
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// doubles closing brackets so the value stays inside its [identifier]
	private static String escapeIdentifier(String value) {
		return value == null ? null : value.replace("]", "]]");
	}

	/**
	 * The constructor is protected, so instances come from createObjectList or from subclasses.
	 */
	protected SqlServerObject(GenericCatalogId catalogId,
			GenericSchemaId schemaId, String type, String name,
			java.sql.Date created, int status) {
		this.catalogId = catalogId;
		this.schemaId = schemaId;
		this.type = type;
		this.name = name;
		this.created = created;
		this.status = status;
	}

	public GenericCatalogId getCatalogId() {
		return catalogId;
	}

	public GenericSchemaId getSchemaId() {
		return schemaId;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public java.sql.Date getCreated() {
		return created;
	}

	public int getStatus() {
		return status;
	}

	public String toString() {
		return name;
	}
}
