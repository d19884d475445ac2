package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Drops a table after the user confirms in BasicDropDialog. The dialog offers CASCADE and RESTRICT
 * according to this instance's flags. drop() returns false on cancel. Otherwise it builds the
 * statement from the chosen options, executes it on a connection from the table's adapter, and
 * commits. The catalog and schema flags choose which parts of the table id qualify the name.
 */
public class BasicDropTableSupport {

    private final Environment _environment;

    private final Table _table;
    private final boolean _catalogIdentifierUsed;
    private final boolean _schemaIdentifierUsed;

    /**
     * These flags only control which check boxes the dialog shows, so an option whose box is
     * hidden stays false.
     */
    private final boolean _dropCascadeSupported;
    private final boolean _dropRestrictSupported;

    public BasicDropTableSupport( Environment environment, Table table, boolean catalogIdentifierUsed, boolean schemaIdentifierUsed, boolean dropCascadeSupported, boolean dropRestrictSupported ) throws SQLException {
        _environment = environment;

        _table = table;
        _catalogIdentifierUsed = catalogIdentifierUsed;
        _schemaIdentifierUsed = schemaIdentifierUsed;

        _dropCascadeSupported = dropCascadeSupported;
        _dropRestrictSupported = dropRestrictSupported;
    }

    public Table getTable() {
        return _table;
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
        BasicDropDialog dropDialog = new BasicDropDialog( _environment, getTable(), isDropCascadeSupported(), isDropRestrictSupported());
        dropDialog.setVisible( true );
        // The dialog result is read right after setVisible returns, and only the cancel value 2
        // stops the drop.
        if ( dropDialog.getResult() == 2) {
            return false;
        }

        // The dialog's check boxes clear each other, so the user cannot leave both ticked.
        boolean dropCascade = dropDialog.isDropCascade();
        boolean dropRestrict = dropDialog.isDropRestrict();

        // execute drop
        Connection connection = getTable().getAdapter().getConnection();
        try {
            Statement statement = connection.createStatement();
            try {
                statement.execute( getDropCommand( dropCascade, dropRestrict ));
                // The commit runs only after execute returns normally; an exception skips it.
                connection.commit();
            }
            finally {
                statement.close();
                statement = null;
            }
        }
        finally {
            // Runs on success and failure alike: rollback comes after the commit on success, and
            // the connection is always closed.
            connection.rollback();
            connection.close();
            connection = null;
        }

        return true;
    }

    protected String getDropCommand( boolean dropCascade, boolean dropRestrict ) throws SQLException {
        // get database object
        AdapterMetaData adapterMetaData = getTable().getAdapter().getAdapterMetaData();
        GenericTableId tableId = getTable().getTableId();

        // build drop command
        String command;

        // A flag that is off passes null for that part, e.g. getObjectIdentifier(null, null,
        // tableName) when neither catalog nor schema is in use.
        String objectName = adapterMetaData.getObjectIdentifier( isCatalogIdentifierUsed() ? tableId.getCatalogId() : null, isSchemaIdentifierUsed() ? tableId.getSchemaId() : null, tableId.getTableName() );

        command = "DROP TABLE " + objectName ;

        // With cascade chosen the command reads "DROP TABLE " plus the identifier plus " CASCADE".
        if ( dropCascade ) {
            command +=  " CASCADE" ;
        }
        if ( dropRestrict ) {
            command +=  " RESTRICT" ;
        }

        return command;
    }

}
