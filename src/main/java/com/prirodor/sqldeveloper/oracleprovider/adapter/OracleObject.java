/*
 * Lists the objects of one schema and type by querying the sys.all_objects dictionary view. Each
 * row becomes an immutable OracleObject holding the name, creation time, last DDL time and status.
 * The string constants are object type names meant for the objectType argument of
 * createObjectList. Instances are created only through that method, since the constructor is
 * private.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OracleObject {
	/**
	 * These values are compared exactly against allobj.object_type, so spelling and the single
	 * space in multi-word names such as PACKAGE BODY must match.
	 */
	public final static String NEXT_OBJECT = "NEXT OBJECT";
	public final static String INDEX = "INDEX";
	public final static String TABLE = "TABLE";
	public final static String CLUSTER = "CLUSTER";
	public final static String VIEW = "VIEW";
	public final static String SYNONYM = "SYNONYM";
	public final static String SEQUENCE = "SEQUENCE";
	public final static String PROCEDURE = "PROCEDURE";
	public final static String FUNCTION = "FUNCTION";
	public final static String PACKAGE = "PACKAGE";
	public final static String PACKAGE_BODY = "PACKAGE BODY";
	public final static String TRIGGER = "TRIGGER";
	public final static String TYPE = "TYPE";
	public final static String TYPE_BODY = "TYPE BODY";
	public final static String TABLE_PARTITION = "TABLE PARTITION";
	public final static String INDEX_PARTITION = "INDEX PARTITION";
	public final static String LOB = "LOB";
	public final static String LIBRARY = "LIBRARY";
	public final static String DIRECTORY = "DIRECTORY";
	public final static String QUEUE = "QUEUE";
	public final static String JAVA_SOURCE = "JAVA SOURCE";
	public final static String JAVA_CLASS = "JAVA CLASS";
	public final static String JAVA_RESOURCE = "JAVA RESOURCE";
	public final static String INDEXTYPE = "INDEXTYPE";
	public final static String OPERATOR = "OPERATOR";
	public final static String TABLE_SUBPARTITION = "TABLE SUBPARTITION";
	public final static String INDEX_SUBPARTITION = "INDEX SUBPARTITION";
	public final static String LOB_PARTITION = "LOB PARTITION";
	public final static String LOB_SUBPARTITION = "LOB SUBPARTITION";
	public final static String MATERIALIZED_VIEW = "MATERIALIZED VIEW";
	public final static String DIMENSION = "DIMENSION";
	public final static String CONTEXT = "CONTEXT";
	public final static String RESOURCE_PLAN = "RESOURCE PLAN";
	public final static String CONSUMER_GROUP = "CONSUMER GROUP";
	public final static String SUBSCRIPTION = "SUBSCRIPTION";
	public final static String LOCATION = "LOCATION";
	public final static String UNDEFINED = "UNDEFINED";

	/**
	 * Binds the schema name as owner and objectType as object_type, so both must match the case
	 * the dictionary stores, e.g. SCOTT rather than scott. A pair that matches nothing gives an
	 * empty list rather than an error. Rows come back sorted by object name.
	 */
	public static List createObjectList(Adapter adapter, GenericSchemaId schemaId, String objectType) throws SQLException {
		final List objectList = new ArrayList();

		final Connection sharedConnection = adapter.getSharedConnection();

		final String query = "SELECT\t\tallobj.object_name \t,\t\tallobj.created \t,\t\tallobj.last_ddl_time \t,\t\tallobj.status "
				+ "FROM\t\tsys.all_objects allobj "
				+ "WHERE\t\tallobj.owner = ? "
				+ "  AND\t\tallobj.object_type = ? "
				+ "ORDER BY\tallobj.object_name ";
		final PreparedStatement statement = sharedConnection.prepareStatement(query);
		try {
			statement.setString(1, schemaId.getSchemaName());
			statement.setString(2, objectType);
			final ResultSet resultSet = statement.executeQuery();
			try {
				// Column positions are looked up once by name before the loop instead of on every
				// row.
				final int objectNameIndex = resultSet.findColumn("object_name");
				final int createdIndex = resultSet.findColumn("created");
				final int lastDdlTimeIndex = resultSet.findColumn("last_ddl_time");
				final int statusIndex = resultSet.findColumn("status");

				while (resultSet.next()) {
					objectList.add(new OracleObject(
							schemaId,
							objectType,
							resultSet.getString(objectNameIndex),
							resultSet.getDate(createdIndex),
							resultSet.getDate(lastDdlTimeIndex),
							resultSet.getString(statusIndex)));
				}
			} finally {
				resultSet.close();
			}
		} finally {
			statement.close();
		}

		// Commits on the shared connection after the read, which ends the transaction the query
		// ran in. If the query throws, the result set and statement are still closed, but no
		// commit happens.
		sharedConnection.commit();

		return objectList;
	}

	private final GenericSchemaId schemaId;
	private final String type;
	private final String name;
	private final Date created;
	private final Date lastDdlTime;
	private final String status;

	private OracleObject(GenericSchemaId schemaId, String type, String name, Date created, Date lastDdlTime, String status) {
		this.schemaId = schemaId;
		this.type = type;
		this.name = name;
		this.created = created;
		this.lastDdlTime = lastDdlTime;
		this.status = status;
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

	public Date getCreated() {
		return created;
	}

	public Date getLastDdlTime() {
		return lastDdlTime;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * True only for the exact status string INVALID; a null status counts as not invalid.
	 */
	public boolean isInvalid() {
		return "INVALID".equals(status);
	}

	/**
	 * Returns only the name, so the object shows as its bare name wherever it is rendered as text.
	 */
	public String toString() {
		return name;
	}
}
