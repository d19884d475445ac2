/*
 * Loads a trigger's stored definition from the DB2 catalog, turns its leading CREATE into ALTER,
 * and opens the result in a stored-program SQL editor. alter() takes the adapter and trigger id
 * from the held Trigger and passes them to getTriggerText(). getTriggerText() reads the text rows
 * from sysibm.systriggers on the adapter's shared connection and commits. alter() then puts the
 * returned text into the editor pane.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DB2OS390AlterTriggerSupport
{
	private final Environment environment;
	private final Trigger trigger;

	public DB2OS390AlterTriggerSupport(Environment environment, Trigger trigger) throws SQLException
	{
		super();
		this.environment = environment;
		this.trigger = trigger;
	}

	public Trigger getTrigger()
	{
		return trigger;
	}

	public boolean alter() throws SQLException
	{
		// The text is fetched before the editor is created, so an SQLException from the catalog
		// query propagates and no editor is opened.
		final String text = getTriggerText(getTrigger().getAdapter(), getTrigger().getTriggerId());

		environment.getIdeContext().createStoredProgramSqlEditor(getTrigger().getAdapter(), getTrigger().getObjectIdentifier()).getEditorPane().setText(text);
		return true;
	}

	// Doubles single quotes so the value can be embedded in an SQL string literal.
	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	private String getTriggerText(Adapter adapter, GenericTriggerId triggerId) throws SQLException
	{
		final StringBuffer sb = new StringBuffer();

		final Connection connection = adapter.getSharedConnection();
		final Statement statement = connection.createStatement();
		try
		{
			// A definition can span several catalog rows; ordering by seqno lets the loop below
			// join the pieces back into one statement. The schema and name are escaped before
			// being embedded in the literals.
			ResultSet resultSet = statement.executeQuery(
					new StringBuffer()
					.append("SELECT").append("\t\t").append("systri.text ")
					.append("FROM").append("\t\t").append("sysibm.systriggers systri ")
					.append("WHERE").append("\t\t").append("systri.schema = '").append(escapeLiteral(triggerId.getSchemaId().getSchemaName())).append("' ")
					.append("AND").append("\t\t").append("systri.name = '").append(escapeLiteral(triggerId.getTriggerName())).append("' ")
					.append("ORDER BY").append("\t").append("systri.seqno ")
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
		// Commits on the shared connection after the statement is closed, so the catalog read does
		// not leave a transaction open.
		connection.commit();

		// Trimming first keeps leading whitespace from defeating the prefix check. With no rows
		// the result is "", which is returned unchanged.
		String ddl = sb.toString().trim();
		// The check ignores case, and only the first six characters are replaced: "create trigger
		// T1 ..." becomes "ALTER trigger T1 ...".
		if (ddl.toUpperCase().startsWith("CREATE"))
		{
			ddl = new StringBuffer().append("ALTER").append(ddl.substring("CREATE".length())).toString();
		}

		return ddl;
	}
}
