/*
 * Drops one table constraint after the user confirms in a drop dialog. drop() shows the dialog and
 * stops on cancel. Otherwise it runs the ALTER TABLE ... DROP CONSTRAINT statement from
 * buildDropConstraintSql on a fresh adapter connection, adding CASCADE when the dialog asks for
 * it.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Constraint;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropDialog;

import javax.swing.JOptionPane;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class OracleDropConstraintSupport {

    private final Environment environment;
    private final Constraint constraint;

	public OracleDropConstraintSupport(
			final Environment environment,
			final Constraint constraint
			) throws SQLException {
        super();
        this.environment = environment;
        this.constraint = constraint;
	}
	public Constraint getConstraint() {
		return constraint;
	}
	/**
	 * Returns false only when the dialog result is CANCEL_OPTION. Any other result leads to the
	 * drop and a true result, unless the statement fails and its SQLException propagates.
	 */
	public boolean drop() throws SQLException {

        BasicDropDialog dropDialog;
        Connection dropConnection;
        Statement statement;

        dropDialog = new BasicDropDialog(
        					environment,
        					getConstraint(),
        					true,
        					false);
        dropDialog.setVisible(true);

        if ( dropDialog.getResult() == JOptionPane.CANCEL_OPTION ) {
        	return false;
        }

        dropConnection = getConstraint().getAdapter().getConnection();
        try {

        	statement = dropConnection.createStatement();
            try {

                statement.execute(
                		buildDropConstraintSql(dropDialog.isDropCascade()));
                dropConnection.commit();

            } finally {
                statement.close();
                statement = null;
            }

        } finally {
            // Rolling back in finally discards the work if execute or commit failed; after a
            // successful commit there is nothing left to undo. The connection is then closed.
            dropConnection.rollback();
            dropConnection.close();
            dropConnection = null;
        }

        return true;

	}

	/**
	 * The adapter metadata builds and quotes both identifiers. For example, constraint PK_EMP on
	 * table EMP with cascade gives ALTER TABLE, the EMP identifier, DROP CONSTRAINT, the PK_EMP
	 * identifier and CASCADE.
	 */
	private String buildDropConstraintSql(
			final boolean isDropCascade
			) throws SQLException {

		GenericDataSetId tableId;
		String tableIdentifier;
		String constraintIdentifier;
		AdapterMetaData adapterMetaData;
        String sql;

        adapterMetaData = getConstraint().getAdapter().getAdapterMetaData();
        tableId = this.getConstraint().getConstraint().getDataSetId();
        tableIdentifier = adapterMetaData.getObjectIdentifier(null, tableId.getSchemaId(), tableId.getDataSetName());
        constraintIdentifier = adapterMetaData.getObjectIdentifier(getConstraint().getConstraint().getConstraintId().getConstraintName());
        
        sql = "ALTER TABLE " + tableIdentifier + " DROP CONSTRAINT " + constraintIdentifier;
        if ( isDropCascade ) {
        	sql += " CASCADE";
        }
        return sql;
	}

}
