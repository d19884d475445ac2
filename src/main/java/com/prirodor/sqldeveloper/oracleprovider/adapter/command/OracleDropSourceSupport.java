/*
 * Drops a stored function, procedure, package, package body or synonym after the user confirms in
 * a drop dialog. drop() shows the dialog and returns false on cancel. Otherwise it runs the text
 * from getDropCommand on a fresh adapter connection and commits on success. getDropCommand maps
 * the object to an Oracle type keyword, schema and name, and joins them into DROP followed by the
 * type and the identifier; because it is protected, a subclass can change the statement.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Synonym;
import com.prirodor.sqldeveloper.base.generic.GenericFunctionId;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericSynonymId;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropDialog;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackage;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageBody;

import javax.swing.JOptionPane;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class OracleDropSourceSupport {

    private final Environment environment;
	private final DatabaseObject databaseObject;

	public OracleDropSourceSupport(
			final Environment environment,
			final DatabaseObject databaseObject
        ) throws SQLException {
        super();
        this.environment = environment;
        this.databaseObject =  databaseObject;
	}

	public DatabaseObject getDatabaseObject() {
		return databaseObject;
	}

	/**
	 * Returns false only for a CANCEL_OPTION result. Every other result drops the object and
	 * returns true, unless the statement throws.
	 */
	public boolean drop() throws SQLException {

        BasicDropDialog dropDialog;
        Connection dropConnection;
        Statement statement;

        dropDialog = new BasicDropDialog(
        					environment,
        					getDatabaseObject(),
        					false,
        					false);
        dropDialog.setVisible(true);

        if ( dropDialog.getResult() == JOptionPane.CANCEL_OPTION ) {
        	return false;
        }

        dropConnection = getDatabaseObject().getAdapter().getConnection();
        try {

        	statement = dropConnection.createStatement();
            try {

            	statement.execute(this.getDropCommand());
                dropConnection.commit();

            } finally {
                statement.close();
                statement = null;
            }

        } finally {
            // Rollback in finally undoes the work when execute or commit threw; after a commit it
            // finds nothing pending. The connection is closed afterwards.
            dropConnection.rollback();
            dropConnection.close();
            dropConnection = null;
        }

        return true;

	}

    /**
     * Any object kind other than the five handled here throws UnsupportedOperationException, so
     * drop() fails after confirmation instead of running a statement. For example, procedure P in
     * schema S gives DROP PROCEDURE followed by the identifier the adapter metadata builds for S
     * and P.
     */
    protected String getDropCommand() throws SQLException {

        GenericFunctionId functionId;
        GenericProcedureId procedureId;
        GenericSynonymId synonymId;
        GenericSchemaId genericSchemaId;
        String genericName;
        String objectType;
        AdapterMetaData adapterMetaData;
        String command;
		DatabaseObject databaseObject;

		databaseObject = getDatabaseObject();
        if ( databaseObject instanceof Function ) {
        	functionId = ((Function)databaseObject).getFunctionId(); 
        	objectType = "FUNCTION";
        	genericSchemaId = functionId.getSchemaId();
        	genericName = functionId.getFunctionName();
        } else if ( databaseObject instanceof Procedure ) {
        	procedureId = ((Procedure)databaseObject).getProcedureId(); 
        	objectType = "PROCEDURE";
        	genericSchemaId = procedureId.getSchemaId();
        	genericName = procedureId.getProcedureName();
        } else if ( databaseObject instanceof OraclePackage ) {
        	objectType = "PACKAGE";
        	genericSchemaId =  ((OraclePackage)databaseObject).getSchemaId();
        	genericName = ((OraclePackage)databaseObject).getName();
        } else if ( databaseObject instanceof OraclePackageBody ) {
        	objectType = "PACKAGE BODY";
        	genericSchemaId =  ((OraclePackageBody)databaseObject).getSchemaId();
        	genericName = ((OraclePackageBody)databaseObject).getName();
        } else if ( databaseObject instanceof Synonym ) {
        	// A synonym's id comes through getSynonym(), unlike the function and procedure cases,
        	// which read it from the object directly.
        	synonymId = ((Synonym)databaseObject).getSynonym().getSynonymId(); 
        	objectType = "SYNONYM";
        	genericSchemaId = synonymId.getSchemaId();
        	genericName = synonymId.getSynonymName();
        } else {
            throw new UnsupportedOperationException(
                    "object type " + databaseObject.getClass().getName() + " not supported");
        }

        // The schema test ignores case, so a synonym in schema public or PUBLIC becomes DROP
        // PUBLIC SYNONYM. Other object kinds in that schema keep their type keyword.
        if ( objectType.equals("SYNONYM") && "PUBLIC".equalsIgnoreCase(genericSchemaId.getSchemaName()) ) {
        	objectType = "PUBLIC SYNONYM"; // the identifier leaves PUBLIC out
        }
        adapterMetaData = getDatabaseObject().getAdapter().getAdapterMetaData();
        command = "DROP " + objectType + " " + adapterMetaData.getObjectIdentifier(null, genericSchemaId, genericName);
        return command;
    }

}
