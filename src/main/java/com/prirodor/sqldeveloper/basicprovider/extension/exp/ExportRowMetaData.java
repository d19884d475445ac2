/*
 * Column metadata for export rows: the adapter, the column count, and each column's name and
 * generic data type by index.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericDataType;

import java.sql.SQLException;

public interface ExportRowMetaData {

	Adapter getAdapter() throws SQLException;

	int getColumnCount();

	String getColumnName(int columnIndex);

	GenericDataType getColumnDataType(int columnIndex);

}
