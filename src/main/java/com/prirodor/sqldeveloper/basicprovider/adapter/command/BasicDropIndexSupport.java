/*
 * Drops an index after the user confirms in BasicDropDialog, which is shown without CASCADE or
 * RESTRICT options. drop() returns false on cancel. Otherwise it runs the statement from
 * getDropCommand on a connection from the index's adapter and commits. The three flags choose
 * which parts of the owning data set's id (catalog, schema, table name) form an optional prefix
 * before the index name, and the built statement is logged.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericIndex;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class BasicDropIndexSupport {

    private final Environment _environment;

    private final Index _index;
    private final boolean _catalogIdentifierUsed;
    private final boolean _schemaIdentifierUsed;
    private final boolean _tableIdentifierUsed;

    public BasicDropIndexSupport( Environment environment, Index index, boolean catalogIdentifierUsed, boolean schemaIdentifierUsed, boolean tableIdentifierUsed ) throws SQLException {
        _environment = environment;

        _index = index;
        _catalogIdentifierUsed = catalogIdentifierUsed;
        _schemaIdentifierUsed = schemaIdentifierUsed;
        _tableIdentifierUsed = tableIdentifierUsed;
    }

    public Index getIndex() {
        return _index;
    }

    public boolean isCatalogIdentifierUsed() {
        return _catalogIdentifierUsed;
    }

    public boolean isSchemaIdentifierUsed() {
        return _schemaIdentifierUsed;
    }

    public boolean isTableIdentifierUsed() {
        return _tableIdentifierUsed;
    }

    public boolean drop() throws SQLException {

        // show drop dialog
        BasicDropDialog dropDialog = new BasicDropDialog( _environment, getIndex(), false, false );
        dropDialog.setVisible( true );
        if ( dropDialog.getResult() == 2) {
            return false;
        }

        // execute drop
        Connection connection = getIndex().getAdapter().getConnection();
        try {
            Statement statement = connection.createStatement();
            try {
                statement.execute( getDropCommand());
                // The commit sits inside the inner try, so it runs only when execute returned
                // without throwing.
                connection.commit();
            }
            finally {
                statement.close();
                statement = null;
            }
        }
        finally {
            // Runs on every path. On success it follows the commit, on failure it undoes pending
            // work, and in both cases the connection is then closed.
            connection.rollback();
            connection.close();
            connection = null;
        }

        return true;
    }

    protected String getDropCommand() throws SQLException {
        // get database object
        AdapterMetaData adapterMetaData = getIndex().getAdapter().getAdapterMetaData();
        GenericIndex index= getIndex().getIndex();
        GenericDataSetId dataSetId = index.getDataSetId();
        
        // build drop command
        String tablePrefix = adapterMetaData.getObjectIdentifier( isCatalogIdentifierUsed() ? dataSetId.getCatalogId() : null, 
        		         isSchemaIdentifierUsed() ? dataSetId.getSchemaId() : null,
        		         isTableIdentifierUsed() ? dataSetId.getDataSetName() : null);
        String dropPrefix = "DROP INDEX ";
        // An empty prefix gives "DROP INDEX " plus the index name alone. Otherwise the prefix and
        // a dot come first, so the index is named through its table's identifier.
        if ( tablePrefix.length() > 0) {
        	dropPrefix += tablePrefix + ".";
        }
        // The index name goes through the single-argument getObjectIdentifier on its own and is
        // appended after the prefix.
        String objectName = adapterMetaData.getObjectIdentifier( index.getIndexId().getIndexName() );
        String sql = dropPrefix + objectName;
		// The finished statement is logged at info level each time it is built, before it is
		// returned.
		_environment.getBaseContext().getLogger().info(sql);
        return sql;
    }

}
