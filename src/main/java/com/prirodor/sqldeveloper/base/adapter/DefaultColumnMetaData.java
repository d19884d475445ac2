package com.prirodor.sqldeveloper.base.adapter;

/**
 * Value implementation of {@link ColumnMetaData}. The providers pass the whole column description;
 * only the class name is kept, the program reads nothing else.
 */

public class DefaultColumnMetaData implements ColumnMetaData {

	// --- Members.

	private final String _columnClassName;

	// --- Constructors.

	public DefaultColumnMetaData(String columnName, String columnTypeName, int columnType,
			String columnClassName, int precision, int scale, boolean writable) {

		_columnClassName = columnClassName;

	} // DefaultColumnMetaData ()

	// --- ColumnMetaData implementation.

	public String getColumnClassName() {
		return _columnClassName;
	}

} // class DefaultColumnMetaData
