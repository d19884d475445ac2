/*
 * Drops a stored procedure once the user confirms in BasicDropDialog. The dialog offers the
 * CASCADE and RESTRICT check boxes according to this instance's flags. drop() returns false on
 * cancel. Otherwise it passes the chosen options to getDropCommand, executes the result on a
 * connection from the procedure's adapter, and commits before closing. The catalog and schema
 * flags decide which parts of the procedure id qualify its name.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class BasicDropProcedureSupport {

    private final Environment _environment;

    private final Procedure _procedure;
    /**
     * If a flag is off, that part of the procedure id is sent to getObjectIdentifier as null.
     */
    private final boolean _catalogIdentifierUsed;
    private final boolean _schemaIdentifierUsed;

    /**
     * These flags only control which option boxes the dialog shows. A box that is not shown cannot
     * be ticked, so its option stays off.
     */
    private final boolean _dropCascadeSupported;
    private final boolean _dropRestrictSupported;

    public BasicDropProcedureSupport( Environment environment, Procedure procedure, boolean catalogIdentifierUsed, boolean schemaIdentifierUsed, boolean dropCascadeSupported, boolean dropRestrictSupported ) throws SQLException {
        _environment = environment;

        _procedure = procedure;
        _catalogIdentifierUsed = catalogIdentifierUsed;
        _schemaIdentifierUsed = schemaIdentifierUsed;

        _dropCascadeSupported = dropCascadeSupported;
        _dropRestrictSupported = dropRestrictSupported;
    }

    public Procedure getProcedure() {
        return _procedure;
    }

    public boolean isCatalogIdentifierUsed() {
        return _catalogIdentifierUsed;
    }

    public boolean isSchemaIdentifierUsed() {
        return _schemaIdentifierUsed;
    }

    public boolean isDropCascadeSupported() {
        return _dropCascadeSupported;
    }

    public boolean isDropRestrictSupported() {
        return _dropRestrictSupported;
    }

    public boolean drop() throws SQLException {

        // show drop dialog
        BasicDropDialog dropDialog = new BasicDropDialog( _environment, getProcedure(), isDropCascadeSupported(), isDropRestrictSupported());
        dropDialog.setVisible( true );
        // Only the cancel value 2 ends here; the result is read right after setVisible returns.
        if ( dropDialog.getResult() == 2) {
            return false;
        }

        // Both values come from ok(), and the dialog keeps the user from ticking both.
        boolean dropCascade = dropDialog.isDropCascade();
        boolean dropRestrict = dropDialog.isDropRestrict();

        // execute drop
        Connection connection = getProcedure().getAdapter().getConnection();
        try {
            Statement statement = connection.createStatement();
            try {
                statement.execute( getDropCommand( dropCascade, dropRestrict ));
            }
            finally {
                // The statement is closed whether or not execute threw, before the commit runs.
                statement.close();
                statement = null;
            }
            connection.commit();

            // Nulling the connection after commit and close signals the finally block that the
            // drop is done.
            connection.close();
            connection = null;
        }
        finally {
            // Reached with a live connection only when an exception escaped before the commit
            // completed. That work is rolled back and the connection closed.
            if ( connection != null ) {
                connection.rollback();
                connection.close();
                connection = null;
            }
        }

        return true;
    }

    protected String getDropCommand( boolean dropCascade, boolean dropRestrict ) throws SQLException {
        // get database object
        AdapterMetaData adapterMetaData = getProcedure().getAdapter().getAdapterMetaData();
        GenericProcedureId procedureId = getProcedure().getProcedureId();

        // build drop command
        StringBuffer createCommandBuffer = new StringBuffer();

        createCommandBuffer.append( "DROP PROCEDURE " );

        // For example, with the catalog flag off and the schema flag on, the call is
        // getObjectIdentifier(null, schemaId, procedureName).
        String objectName = adapterMetaData.getObjectIdentifier( isCatalogIdentifierUsed() ? procedureId.getCatalogId() : null, isSchemaIdentifierUsed() ? procedureId.getSchemaId() : null, procedureId.getProcedureName() );
        createCommandBuffer.append( objectName );

        // Choosing restrict gives "DROP PROCEDURE " plus the identifier plus " RESTRICT". With
        // neither option, the statement ends at the name.
        if ( dropCascade ) {
            createCommandBuffer.append( " CASCADE" );
        }
        if ( dropRestrict ) {
            createCommandBuffer.append( " RESTRICT" );
        }

        return createCommandBuffer.toString();
    }

}
