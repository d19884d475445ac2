/*
 * Forward-only source of export data: columns are read by index, and nextRow must return true
 * before getColumnValue reads the current row.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;

import java.sql.SQLException;

public interface ExportDataProducer {

	Adapter getAdapter() throws SQLException;

	int getColumnCount();

	GenericDataSetColumn getColumn(int index);

	boolean nextRow() throws SQLException;

	Object getColumnValue(int index) throws SQLException;

}
