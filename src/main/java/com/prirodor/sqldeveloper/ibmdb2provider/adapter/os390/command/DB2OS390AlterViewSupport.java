/*
 * Reads a view's stored definition from the DB2 catalog, rewrites a leading CREATE as ALTER, and
 * shows the text in a stored-program SQL editor. alter() passes the view's adapter and id to the
 * static getViewText(). getViewText() queries sysibm.sysviews on the shared connection and returns
 * the adjusted text, which alter() places in the editor pane.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DB2OS390AlterViewSupport
{
	private final Environment environment;
	private final View view;

	public DB2OS390AlterViewSupport(Environment environment, View view) throws SQLException
	{
		super();
		this.environment = environment;
		this.view = view;
	}

	public View getView()
	{
		return view;
	}

	public boolean alter() throws SQLException
	{
		// If the catalog query fails, the SQLException leaves alter() before any editor is opened.
		final String text = getViewText(getView().getAdapter(), getView().getViewId());

		environment.getIdeContext().createStoredProgramSqlEditor(getView().getAdapter(), getView().getObjectIdentifier()).getEditorPane().setText(text);
		return true;
	}

	// Doubles single quotes so the value can be embedded in an SQL string literal.
	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	private static String getViewText(Adapter adapter, GenericViewId viewId) throws SQLException
	{
		final StringBuffer sb = new StringBuffer();

		final Connection connection = adapter.getSharedConnection();
		final Statement statement = connection.createStatement();
		try
		{
			// The view is matched on the creator column, not on a schema column, using the schema
			// name. Rows are ordered by seqno so that appending them rebuilds the full text.
			ResultSet resultSet = statement.executeQuery(
					new StringBuffer()
					.append("SELECT").append("\t\t").append("sysvie.text ")
					.append("FROM").append("\t\t").append("sysibm.sysviews sysvie ")
					.append("WHERE").append("\t\t").append("sysvie.creator = '").append(escapeLiteral(viewId.getSchemaId().getSchemaName())).append("' ")
					.append("  AND").append("\t\t").append("sysvie.name = '").append(escapeLiteral(viewId.getViewName())).append("' ")
					.append("ORDER BY").append("\t").append("sysvie.seqno ")
					.toString()
					);
			try
			{
				final int columnIndex = resultSet.findColumn("text");
				while (resultSet.next())
				{
					sb.append(resultSet.getString(columnIndex));
				}
			}
			finally
			{
				resultSet.close();
				resultSet = null;
			}
		}
		finally
		{
			statement.close();
		}
		// The commit runs only after the result set and statement are closed, ending the read on
		// the shared connection.
		connection.commit();

		String ddl = sb.toString().trim();
		// The comparison ignores case. For example, "Create view V AS ..." becomes "ALTER view V
		// AS ...". Text without that prefix, including an empty result, is returned as is.
		if (ddl.toUpperCase().startsWith("CREATE"))
		{
			ddl = new StringBuffer().append("ALTER").append(ddl.substring("CREATE".length())).toString();
		}

		return ddl;
	}
}
