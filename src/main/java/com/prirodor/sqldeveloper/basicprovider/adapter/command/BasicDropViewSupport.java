package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.object.View;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drops a view after the user confirms in BasicDropDialog. The dialog offers CASCADE and RESTRICT
 * according to this instance's flags. Instead of building SQL itself, getDropCommand asks the
 * adapter's DDL factory for the statement, passing the chosen options in a map. drop() returns
 * false on cancel, and otherwise executes that statement on a connection from the view's adapter
 * and commits.
 */
public class BasicDropViewSupport {

    private final Environment _environment;

    private final View _view;

    /**
     * These flags only choose which check boxes appear; any option that is not shown stays false.
     */
    private final boolean _dropCascadeSupported;
    private final boolean _dropRestrictSupported;

    public BasicDropViewSupport( Environment environment, View view, boolean dropCascadeSupported, boolean dropRestrictSupported ) throws SQLException {
        _environment = environment;

        _view = view;

        _dropCascadeSupported = dropCascadeSupported;
        _dropRestrictSupported = dropRestrictSupported;
    }

    public View getView() {
        return _view;
    }

    public boolean isDropCascadeSupported() {
        return _dropCascadeSupported;
    }

    public boolean isDropRestrictSupported() {
        return _dropRestrictSupported;
    }

    public boolean drop() throws SQLException {

        // show drop dialog
        BasicDropDialog dropDialog = new BasicDropDialog( _environment, getView(), isDropCascadeSupported(), isDropRestrictSupported());
        dropDialog.setVisible( true );
        if ( dropDialog.getResult() == 2) {
            return false;
        }

        // Read only after confirmation, and passed on to the DDL factory rather than appended
        // here.
        boolean dropCascade = dropDialog.isDropCascade();
        boolean dropRestrict = dropDialog.isDropRestrict();

        // execute drop
        Connection connection = getView().getAdapter().getConnection();
        try {
            Statement statement = connection.createStatement();
            try {
                statement.execute( getDropCommand( dropCascade, dropRestrict ));
                connection.commit();
            }
            finally {
                statement.close();
                statement = null;
            }
        }
        finally {
            // Runs on every path: on success the rollback comes after the commit, and the
            // connection is always closed.
            connection.rollback();
            connection.close();
            connection = null;
        }

        return true;
    }

    protected String getDropCommand( boolean dropCascade, boolean dropRestrict ) throws SQLException {
        // DDL type for a drop statement
        final int ddl = 2;
        // The factory receives the options as Boolean values under the keys "dropCascade" and
        // "dropRestrict".
        Map options = new HashMap();
        options.put( "dropCascade", new Boolean( dropCascade ));
        options.put( "dropRestrict", new Boolean( dropRestrict ));

        List ddlList = getView().getAdapter().getDDLFactory().createDDL( getView(), ddl, options );
        // Only the first statement is executed. A longer list just prints a warning to standard
        // error.
        if ( ddlList.size() > 1 ) {
            System.err.println( this.getClass().getName() + " - warning: DDL list size > 1" );
        }

        // An empty list makes get(0) throw IndexOutOfBoundsException before anything is executed.
        return (String)ddlList.get( 0 );
    }

}
