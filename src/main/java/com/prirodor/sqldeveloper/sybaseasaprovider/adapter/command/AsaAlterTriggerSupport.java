/*
 * Reads a trigger's definition from sys.systriggers and opens it in a stored-program editor with
 * its leading CREATE turned into ALTER. alter() gives the trigger's adapter and id to
 * queryTriggerText, then sets the returned text on an editor created by the IDE context. Rows are
 * matched directly on the owner column against the schema name and on trigname against the trigger
 * name, without a join. The first row wins.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Supports 'alter trigger' commands.
 */
public class AsaAlterTriggerSupport {
    public AsaAlterTriggerSupport(Environment env, Trigger trigger) throws SQLException {
        this.environment = env;
        this.trigger = trigger;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    /**
     * Result is always true. An exception from the query stops the editor from being created.
     */
    public boolean alter() throws SQLException {
        String text = queryTriggerText(getTrigger().getAdapter(), getTrigger().getTriggerId());
        environment.getIdeContext().createStoredProgramSqlEditor(getTrigger().getAdapter(), getTrigger().getObjectIdentifier()).getEditorPane().setText(text);
        return true;
    }

    private String queryTriggerText(Adapter adapter, GenericTriggerId triggerId) throws SQLException {
        Connection connection = adapter.getSharedConnection();
        String text = "";
        PreparedStatement statement = connection.prepareStatement("SELECT" +
                "\t\tsystri.trigdefn AS text" +
                " FROM" +
                "\t\tsys.systriggers systri" +
                " WHERE" +
                "\t\tsystri.owner = ? " +
                "  AND" +
                "\t\tsystri.trigname = ? ");
        try {
            statement.setString(1, triggerId.getSchemaId().getSchemaName());
            statement.setString(2, triggerId.getTriggerName());
            ResultSet resultSet = statement.executeQuery();
            try {
                // The alias index is resolved before the cursor moves. With no matching trigger,
                // the text remains empty.
                int textColumnIndex = resultSet.findColumn("text");
                if (resultSet.next()) {
                    // Unlike the other alter supports, the stored text is trimmed, so leading
                    // whitespace or line breaks before CREATE do not stop the keyword swap.
                    text = resultSet.getString(textColumnIndex).trim();
                }
            } finally {
                resultSet.close();
                resultSet = null;
            }
        } finally {
            statement.close();
            statement = null;
        }
        // Commits the shared connection once the statement has been closed.
        connection.commit();
        // Replace the 'create' with 'alter' in the first 6 characters.
        if (text.toUpperCase().startsWith("CREATE")) {
            text = "ALTER" + text.substring("CREATE".length());
        }
        return text;
    }

    private final Environment environment;
    private final Trigger trigger;
}
