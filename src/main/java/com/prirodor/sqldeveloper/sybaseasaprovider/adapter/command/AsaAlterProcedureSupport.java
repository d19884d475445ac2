/*
 * Loads a procedure's definition from the catalog and shows it in a stored-program editor as an
 * ALTER statement. alter() passes the procedure's adapter and id to queryProcedureText and hands
 * the returned text to an editor opened through the environment's IDE context. The query matches
 * sys.sysprocedure rows whose creator, resolved through sys.sysuserperm, has the schema's name and
 * whose proc_name is the procedure name. The first matching row supplies the text.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Supports 'alter procedure' commands.
 */
public class AsaAlterProcedureSupport {
    public AsaAlterProcedureSupport(Environment env, Procedure procedure) throws SQLException {
        this.environment = env;
        this.procedure = procedure;
    }

    public Procedure getProcedure() {
        return procedure;
    }

    /**
     * Returns true whenever no exception is thrown. Query failures surface as SQLException before
     * the editor exists.
     */
    public boolean alter() throws SQLException {
        String text = queryProcedureText(getProcedure().getAdapter(), getProcedure().getProcedureId());
        environment.getIdeContext().createStoredProgramSqlEditor(getProcedure().getAdapter(), getProcedure().getObjectIdentifier()).getEditorPane().setText(text);
        return true;
    }

    private String queryProcedureText(Adapter adapter, GenericProcedureId procedureId) throws SQLException {
        Connection connection = adapter.getSharedConnection();
        String text = "";
        PreparedStatement statement = connection.prepareStatement("SELECT\tproc_defn AS text" +
                " FROM\tsys.sysprocedure syspro " +
                "\t,\tsys.sysuserperm sysuse" +
                " WHERE\tsysuse.user_id = syspro.creator" +
                "   AND\tsysuse.user_name = ? " +
                "  AND\tsyspro.proc_name = ? ");
        try {
            statement.setString(1, procedureId.getSchemaId().getSchemaName());
            statement.setString(2, procedureId.getProcedureName());
            ResultSet resultSet = statement.executeQuery();
            try {
                // The index is resolved from the "text" alias before next() is called. When no
                // procedure matches, the empty initial text is what reaches the editor.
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
        // The commit runs on the shared connection after both JDBC objects have been closed.
        connection.commit();
        // Replace the 'create' with 'alter' in the first 6 characters.
        if (text.toUpperCase().startsWith("CREATE")) {
            text = "ALTER" + text.substring("CREATE".length());
        }
        return text;
    }

    private final Environment environment;
    private final Procedure procedure;
}
