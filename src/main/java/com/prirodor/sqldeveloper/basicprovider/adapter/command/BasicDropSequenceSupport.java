/*
 * Drops a sequence after the user confirms in BasicDropDialog, which is shown without CASCADE or
 * RESTRICT options. If the user cancels, drop() returns false. Otherwise it executes "DROP
 * SEQUENCE" with the sequence's identifier on a connection from its adapter and commits. The
 * catalog and schema flags choose which parts of the sequence's own catalog, schema and name are
 * used.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Sequence;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class BasicDropSequenceSupport {

    private final Environment _environment;

    private final Sequence _sequence;
    private final boolean _catalogIdentifierUsed;
    private final boolean _schemaIdentifierUsed;

    public BasicDropSequenceSupport( Environment environment, Sequence sequence, boolean catalogIdentifierUsed, boolean schemaIdentifierUsed ) throws SQLException {
        _environment = environment;

        _sequence = sequence;
        _catalogIdentifierUsed = catalogIdentifierUsed;
        _schemaIdentifierUsed = schemaIdentifierUsed;
    }

    public Sequence getSequence() {
        return _sequence;
    }

    public boolean isCatalogIdentifierUsed() {
        return _catalogIdentifierUsed;
    }

    public boolean isSchemaIdentifierUsed() {
        return _schemaIdentifierUsed;
    }

    public boolean drop() throws SQLException {

        // show drop dialog
        BasicDropDialog dropDialog = new BasicDropDialog( _environment, getSequence(), false, false );
        dropDialog.setVisible( true );
        // Any result other than the cancel value 2 goes on to the drop.
        if ( dropDialog.getResult() == 2) {
            return false;
        }

        // execute drop
        Connection connection = getSequence().getAdapter().getConnection();
        try {
            Statement statement = connection.createStatement();
            try {
                statement.execute( getDropCommand());
                // The commit is reached only if execute did not throw.
                connection.commit();
            }
            finally {
                statement.close();
                statement = null;
            }
        }
        finally {
            // Runs whether the drop succeeded or failed: the rollback comes after the commit on
            // success, and the connection is closed on both paths.
            connection.rollback();
            connection.close();
            connection = null;
        }

        return true;
    }

    protected String getDropCommand() throws SQLException {
        // get database object
        AdapterMetaData adapterMetaData = getSequence().getAdapter().getAdapterMetaData();

        // build drop command
        StringBuffer createCommandBuffer = new StringBuffer();

        // Unlike the other supports, the catalog, schema and name are read straight from the
        // Sequence rather than from an id object. A flag that is off swaps its part for null.
        String objectName = adapterMetaData.getObjectIdentifier( isCatalogIdentifierUsed() ? getSequence().getCatalogId() : null, isSchemaIdentifierUsed() ? getSequence().getSchemaId() : null, getSequence().getName() );
        createCommandBuffer.append( "DROP SEQUENCE " ).append( objectName );

        return createCommandBuffer.toString();
    }

}
