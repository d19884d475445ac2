/*
 * An export row: its index and a value for each column, on top of the column metadata.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp;

public interface ExportRow extends ExportRowMetaData {

	int getRowIndex();

	Object getColumnObject(int columnIndex);

}
