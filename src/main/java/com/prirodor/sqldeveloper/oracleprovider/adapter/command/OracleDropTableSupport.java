/*
 * Builds the Oracle DROP TABLE statement for a table on top of the basic table-drop support,
 * passing that support four fixed options at construction.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropTableSupport;

import java.sql.SQLException;

public class OracleDropTableSupport extends BasicDropTableSupport {

	public OracleDropTableSupport(
			final Environment environment,
			final Table table
			) throws SQLException {
        super(
        		environment,
        		table,
        		true, true, true, false);
	}

	/**
	 * The adapter metadata builds the table identifier from the schema and table name. When
	 * isDropCascade is set, CASCADE CONSTRAINTS is appended; for example, table EMP gives DROP
	 * TABLE, the EMP identifier and CASCADE CONSTRAINTS.
	 */
	protected String getDropCommand(
			final boolean isDropCascade,
			final boolean isDropAssociatedSequences
			) throws SQLException {

        String tableIdentifier;
        AdapterMetaData adapterMetaData;
        String sql;
        GenericTableId tableId;

        adapterMetaData = getTable().getAdapter().getAdapterMetaData();
        tableId = getTable().getTableId();
        tableIdentifier = adapterMetaData.getObjectIdentifier(
        		null, tableId.getSchemaId(), tableId.getTableName());

        sql = "DROP TABLE " + tableIdentifier;
		if ( isDropCascade ) {
			sql += " CASCADE CONSTRAINTS";
		}

		return sql;

	}

}
