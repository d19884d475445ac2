/*
 * Opens an editor pre-filled with the current source of a stored function, procedure, package or
 * package body, so the user can alter and recompile it. alter() first maps the object to the type
 * keyword, name and schema that OracleSource.getSource expects. It then creates a stored-program
 * editor, reads the source over that editor's connection, and writes it into the editor pane
 * behind a CREATE OR REPLACE header.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.generic.GenericFunctionId;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.ui.editor.StoredProgramSqlEditor;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleSource;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackage;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageBody;

import java.sql.SQLException;

public class OracleAlterSourceSupport {

	private final Environment environment;
	private final DatabaseObject databaseObject;

	public OracleAlterSourceSupport( final Environment environment,
			             final DatabaseObject databaseObject) throws SQLException {
		super();
		this.environment = environment;
		this.databaseObject = databaseObject;
	}

	/**
	 * Returns true whenever it finishes. Any other object kind throws
	 * UnsupportedOperationException before an editor is created, so no editor opens for it.
	 */
	public boolean alter() throws SQLException {

		StoredProgramSqlEditor editor;
		String type;
		String name;
		GenericSchemaId schemaId;
		String source;

		if ( databaseObject instanceof Function ) {
			Function function = (Function)databaseObject;
			GenericFunctionId functionId = function.getFunctionId();
			type = "FUNCTION";
			name = functionId.getFunctionName();
			schemaId = functionId.getSchemaId();
		} else if ( databaseObject instanceof Procedure ) {
			Procedure procedure = (Procedure)databaseObject;
			GenericProcedureId procedureId = procedure.getProcedureId();
			type = "PROCEDURE";
			name = procedureId.getProcedureName();
			schemaId = procedureId.getSchemaId();
		} else if ( databaseObject instanceof OraclePackage ) {
			OraclePackage oraclePackage = (OraclePackage)databaseObject;
			type = "PACKAGE";
			name = oraclePackage.getName();
			schemaId = oraclePackage.getSchemaId();
		} else if ( databaseObject instanceof OraclePackageBody ) {
			OraclePackageBody oraclePackageBody = (OraclePackageBody)databaseObject;
			type = "PACKAGE BODY";
			name = oraclePackageBody.getName();
			schemaId = oraclePackageBody.getSchemaId();
		} else {
			throw new UnsupportedOperationException(
					"object type " + databaseObject.getClass().getName() + " not supported");
		}
        // The editor is created before the source is read because the source query runs on
        // editor.getConnection().
        editor = this.environment.getIdeContext().
                    createStoredProgramSqlEditor(
                    		databaseObject.getAdapter(),
                    		databaseObject.getObjectIdentifier());
		source = OracleSource.getSource(
				databaseObject.getAdapter(),
                editor.getConnection(),
                schemaId,  
                type, 
                name, 
                true);
        // Prefixing CREATE OR REPLACE turns the fetched source into a runnable statement. For
        // example, source starting with FUNCTION F becomes CREATE OR REPLACE on one line and
        // FUNCTION F on the next. checkErrors is called only after this text is set.
        editor.getEditorPane().setText("CREATE OR REPLACE\n" + source);
        editor.checkErrors();

        return true;
	}

}
