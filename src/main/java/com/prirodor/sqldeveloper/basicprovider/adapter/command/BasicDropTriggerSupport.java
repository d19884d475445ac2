package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Drops a trigger after the user confirms in BasicDropDialog, which is shown without CASCADE or
 * RESTRICT options. drop() returns false if the user cancels. Otherwise it executes "DROP TRIGGER"
 * with the trigger's identifier on a connection from the trigger's adapter and commits. The
 * catalog and schema flags choose which parts of the trigger id qualify the name.
 */
public class BasicDropTriggerSupport {

    private final Environment _environment;

    private final Trigger _trigger;
    private final boolean _catalogIdentifierUsed;
    private final boolean _schemaIdentifierUsed;

    public BasicDropTriggerSupport( Environment environment, Trigger trigger, boolean catalogIdentifierUsed, boolean schemaIdentifierUsed ) throws SQLException {
        _environment = environment;

        _trigger = trigger;
        _catalogIdentifierUsed = catalogIdentifierUsed;
        _schemaIdentifierUsed = schemaIdentifierUsed;
    }

    public Trigger getTrigger() {
        return _trigger;
    }

    public boolean isCatalogIdentifierUsed() {
        return _catalogIdentifierUsed;
    }

    public boolean isSchemaIdentifierUsed() {
        return _schemaIdentifierUsed;
    }

    public boolean drop() throws SQLException {

        // show drop dialog
        BasicDropDialog dropDialog = new BasicDropDialog( _environment, getTrigger(), false, false );
        dropDialog.setVisible( true );
        // Only the cancel value 2 aborts; any other result proceeds.
        if ( dropDialog.getResult() == 2) {
            return false;
        }

        // execute drop
        Connection connection = getTrigger().getAdapter().getConnection();
        try {
            Statement statement = connection.createStatement();
            try {
                statement.execute( getDropCommand());
                // The commit sits after execute in the inner try, so a failed drop never reaches
                // it.
                connection.commit();
            }
            finally {
                statement.close();
                statement = null;
            }
        }
        finally {
            // This cleanup runs after both success and failure: a rollback follows the commit,
            // then the connection is closed.
            connection.rollback();
            connection.close();
            connection = null;
        }

        return true;
    }

    protected String getDropCommand() throws SQLException {
        // get database object
        AdapterMetaData adapterMetaData = getTrigger().getAdapter().getAdapterMetaData();
        GenericTriggerId triggerId = getTrigger().getTriggerId();

        // build drop command
        StringBuffer createCommandBuffer = new StringBuffer();

        // Parts whose flag is off are passed as null. For example, with the schema flag alone on,
        // the call is getObjectIdentifier(null, schemaId, triggerName).
        String objectName = adapterMetaData.getObjectIdentifier( isCatalogIdentifierUsed() ? triggerId.getCatalogId() : null, isSchemaIdentifierUsed() ? triggerId.getSchemaId() : null, triggerId.getTriggerName() );
        createCommandBuffer.append( "DROP TRIGGER " ).append( objectName );

        return createCommandBuffer.toString();
    }

}
