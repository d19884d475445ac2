/*
 * Drops one table column after the user confirms in a drop dialog. drop() shows the dialog and
 * returns false on cancel. Otherwise it runs the statement from buildDropColumnSql on a fresh
 * adapter connection and commits it.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.TableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropDialog;

import javax.swing.JOptionPane;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class OracleDropTableColumnSupport {

	private final Environment environment;
	private final TableColumn tableColumn;

	public OracleDropTableColumnSupport(
			final Environment environment,
			final TableColumn tableColumn
        ) throws SQLException {
        super();
        this.environment = environment;
        this.tableColumn = tableColumn;
	}

	public TableColumn getTableColumn() {
		return tableColumn;
	}

	/**
	 * Returns false only for a CANCEL_OPTION result. Otherwise the column is dropped and true is
	 * returned, unless the statement throws.
	 */
	public boolean drop() throws SQLException {

        BasicDropDialog dropDialog;
        Connection dropConnection;
        Statement statement;

        dropDialog = new BasicDropDialog(
        					environment,
        					getTableColumn(),
        					false,
        					false);
        dropDialog.setVisible(true);

        if ( dropDialog.getResult() == JOptionPane.CANCEL_OPTION ) {
        	return false;
        }

        dropConnection = getTableColumn().getAdapter().getConnection();
        try {

        	statement = dropConnection.createStatement();
            try {

                statement.execute(buildDropColumnSql());
                dropConnection.commit();

            } finally {
                statement.close();
                statement = null;
            }

        } finally {
            // Rollback in finally undoes work left uncommitted when execute or commit threw; after
            // a successful commit it has nothing to undo.
            dropConnection.rollback();
            dropConnection.close();
            dropConnection = null;
        }

        return true;

	}

	/**
	 * Always appends CASCADE CONSTRAINTS, whatever the dialog returned, so constraints that refer
	 * to the column are dropped with it. For example, column SAL of table EMP gives ALTER TABLE,
	 * the EMP identifier, DROP (, the SAL identifier, and ) CASCADE CONSTRAINTS.
	 */
	private String buildDropColumnSql() throws SQLException {

        GenericTableId tableId;
        AdapterMetaData adapterMetaData;
        GenericTableColumnId tableColumnId;
		String tableIdentifier;

        adapterMetaData = getTableColumn().getAdapter().getAdapterMetaData();
        tableColumnId = getTableColumn().getTableColumn().getTableColumnId();
        tableId = tableColumnId.getTableId();
        tableIdentifier = adapterMetaData.getObjectIdentifier(null, tableId.getSchemaId(), tableId.getTableName());
        return
            "ALTER TABLE " +
            tableIdentifier +
            " DROP (" +
            adapterMetaData.getColumnIdentifier(tableColumnId.getColumnName()) +
            ") CASCADE CONSTRAINTS";

	}

}
