/*
 * Fetches a view's definition from sys.sysviews and opens it for editing as an ALTER statement.
 * alter() calls queryViewText with the view's adapter and id, then places the result in a
 * stored-program editor created through the IDE context. Rows must have vcreator equal to the
 * schema name and viewname equal to the view name. The viewtext of the first match is used.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Supports 'alter view' commands.
 */
public class AsaAlterViewSupport {
    public AsaAlterViewSupport(Environment env, View view) throws SQLException {
        this.environment = env;
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /**
     * Returns true unless the query throws, in which case no editor is opened.
     */
    public boolean alter() throws SQLException {
        String text = queryViewText(getView().getAdapter(), getView().getViewId());
        environment.getIdeContext().createStoredProgramSqlEditor(getView().getAdapter(), getView().getObjectIdentifier()).getEditorPane().setText(text);
        return true;
    }

    private String queryViewText(Adapter adapter, GenericViewId viewId) throws SQLException {
        Connection connection = adapter.getSharedConnection();
        String text = "";
        PreparedStatement statement = connection.prepareStatement("SELECT" +
                "\t\tsysvie.viewtext AS text" +
                " FROM" +
                "\t\tsys.sysviews sysvie" +
                " WHERE" +
                "\t\tsysvie.vcreator = ? " +
                "  AND" +
                "\t\tsysvie.viewname = ? ");
        try {
            statement.setString(1, viewId.getSchemaId().getSchemaName());
            statement.setString(2, viewId.getViewName());
            ResultSet resultSet = statement.executeQuery();
            try {
                // The alias is resolved to an index first. No matching view leaves the text empty.
                int textColumnIndex = resultSet.findColumn("text");
                if (resultSet.next()) {
                    text = resultSet.getString(textColumnIndex);
                }
            } finally {
                resultSet.close();
                resultSet = null;
            }
        } finally {
            statement.close();
            statement = null;
        }
        // The shared connection is committed after its statement is closed.
        connection.commit();
        // Replace the 'create' with 'alter' in the first 6 characters.
        if (text.toUpperCase().startsWith("CREATE")) {
            text = "ALTER" + text.substring("CREATE".length());
        }
        return text;
    }

    private final Environment environment;
    private final View view;
}
