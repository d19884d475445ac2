/*
 * Opens a stored-program editor holding the ALTER form of a SQL Server procedure, function, view
 * or trigger. execute takes the object's schema object id according to its type and reads its
 * source rows from syscomments joined to sysobjects and sysusers in the object's catalog. It
 * concatenates them in colid order, trims the result and turns a leading CREATE into ALTER before
 * putting the text into the editor. Any other object type throws UnsupportedOperationException.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaObjectId;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Supports 'alter' of procedures, functions, views and triggers: the object's source from
 * syscomments, its leading CREATE made ALTER, in the stored-program editor.
 */
public class AlterObjectSupport {

	// --- Members.

	private final Environment environment;

	private final DatabaseObject databaseObject;

	// --- Constructors.

	public AlterObjectSupport(Environment environment, DatabaseObject databaseObject) throws SQLException {

		this.environment = environment;
		this.databaseObject = databaseObject;

	} // AlterObjectSupport ()

	// --- Methods.

	public boolean execute() throws SQLException {

		// Trimming comes before the check so that leading blank lines cannot hide the keyword; the
		// check ignores case, and the rest keeps its case, e.g. "create proc p" becomes "ALTER
		// proc p". Text without a leading CREATE goes into the editor unchanged.
		String text = querySource(databaseObject.getAdapter(), objectId()).trim();
		// Replace the leading 'create' with 'alter'.
		if (text.toUpperCase().startsWith("CREATE"))
			text = "ALTER" + text.substring("CREATE".length());
		environment.getIdeContext().createStoredProgramSqlEditor(databaseObject.getAdapter(),
				databaseObject.getObjectIdentifier()).getEditorPane().setText(text);
		return true;
	} // execute ()

	/**
	 * Maps the object to the id of its type; a type outside these four has no source query here.
	 */
	private GenericSchemaObjectId objectId() {

		if (databaseObject instanceof Procedure)
			return ((Procedure) databaseObject).getProcedureId();
		if (databaseObject instanceof Function)
			return ((Function) databaseObject).getFunctionId();
		if (databaseObject instanceof View)
			return ((View) databaseObject).getViewId();
		if (databaseObject instanceof Trigger)
			return ((Trigger) databaseObject).getTriggerId();
		throw new UnsupportedOperationException("object type " + databaseObject.getClass().getName()
				+ " not supported");
	} // objectId ()

	/** The object's source text: its syscomments rows in order. */
	private String querySource(Adapter adapter, GenericSchemaObjectId objectId) throws SQLException {

		AdapterMetaData metaData = adapter.getAdapterMetaData();
		// The owner filter and its second parameter are added only when the id has a schema; the
		// source can span several syscomments rows, and ordering by colid restores their sequence.
		String sql = "select c.text from " + metaData.getObjectIdentifier(objectId.getCatalogId(), null, "syscomments")
				+ " c join " + metaData.getObjectIdentifier(objectId.getCatalogId(), null, "sysobjects")
				+ " o on o.id = c.id join " + metaData.getObjectIdentifier(objectId.getCatalogId(), null, "sysusers")
				+ " u on u.uid = o.uid where o.name = ?" + (objectId.getSchemaId() != null ? " and u.name = ?" : "")
				+ " order by c.colid";
		StringBuffer text = new StringBuffer();
		Connection connection = adapter.getSharedConnection();
		PreparedStatement statement = connection.prepareStatement(sql);
		try {
			statement.setString(1, objectId.getLocalName());
			if (objectId.getSchemaId() != null)
				statement.setString(2, objectId.getSchemaId().getSchemaName());
			ResultSet resultSet = statement.executeQuery();
			try {
				while (resultSet.next())
					text.append(resultSet.getString(1));
			} finally {
				resultSet.close();
			}
		} finally {
			statement.close();
		}
		// Runs only after the statement and result set have been closed without error; if the
		// query fails, the exception leaves the method before the commit.
		connection.commit();
		return text.toString();
	} // querySource ()

} // class AlterObjectSupport
