/*
 * Opens a function's stored definition in an editor, rewritten as an ALTER statement. alter() asks
 * queryFunctionText for the text, using the function's adapter and id, and then puts that text
 * into a stored-program editor created through the environment's IDE context. The catalog query
 * joins sys.sysprocedure to sys.sysuserperm, so the creator's user name must equal the schema name
 * and the procedure name must equal the function name. Only the first matching row is read.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.generic.GenericFunctionId;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Supports 'alter function' commands.
 */
public class AsaAlterFunctionSupport {
    public AsaAlterFunctionSupport(Environment env, Function function) throws SQLException {
        this.environment = env;
        this.function = function;
    }

    public Function getFunction() {
        return function;
    }

    /**
     * Always returns true. A SQLException from the catalog query propagates before any editor is
     * created.
     */
    public boolean alter() throws SQLException {
        String text = queryFunctionText(getFunction().getAdapter(), getFunction().getFunctionId());
        environment.getIdeContext().createStoredProgramSqlEditor(getFunction().getAdapter(), getFunction().getObjectIdentifier()).getEditorPane().setText(text);
        return true;
    }

    private String queryFunctionText(Adapter adapter, GenericFunctionId functionId) throws SQLException {
        Connection connection = adapter.getSharedConnection();
        String text = "";
        PreparedStatement statement = connection.prepareStatement("SELECT\tproc_defn AS text" +
                " FROM\tsys.sysprocedure syspro " +
                "\t,\tsys.sysuserperm sysuse" +
                " WHERE\tsysuse.user_id = syspro.creator" +
                "   AND\tsysuse.user_name = ? " +
                "  AND\tsyspro.proc_name = ? ");
        try {
            statement.setString(1, functionId.getSchemaId().getSchemaName());
            statement.setString(2, functionId.getFunctionName());
            ResultSet resultSet = statement.executeQuery();
            try {
                // The column index is looked up by its alias before moving to the row. If no row
                // matches, text stays the empty string and the editor is filled with nothing.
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
        // The shared connection's transaction is committed only after the result set and statement
        // are closed, and before the keyword swap.
        connection.commit();
        // Replace the 'create' with 'alter' in the first 6 characters.
        if (text.toUpperCase().startsWith("CREATE")) {
            text = "ALTER" + text.substring("CREATE".length());
        }
        return text;
    }

    private final Environment environment;
    private final Function function;
}
