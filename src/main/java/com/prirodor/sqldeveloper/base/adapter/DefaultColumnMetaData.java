package com.prirodor.sqldeveloper.base.adapter;

/**
 * Value implementation of {@link ColumnMetaData}.
 */

public class DefaultColumnMetaData implements ColumnMetaData {

	// --- Members.

	private final String _columnName;
	private final String _columnTypeName;
	private final int _columnType;
	private final String _columnClassName;
	private final int _precision;
	private final int _scale;
	private final boolean _writable;

	// --- Constructors.

	public DefaultColumnMetaData(String columnName, String columnTypeName, int columnType,
			String columnClassName, int precision, int scale, boolean writable) {

		_columnName = columnName;
		_columnTypeName = columnTypeName;
		_columnType = columnType;
		_columnClassName = columnClassName;
		_precision = precision;
		_scale = scale;
		_writable = writable;

	} // DefaultColumnMetaData ()

	// --- ColumnMetaData implementation.

	public String getColumnName() {
		return _columnName;
	}

	public String getColumnTypeName() {
		return _columnTypeName;
	}

	public int getColumnType() {
		return _columnType;
	}

	public String getColumnClassName() {
		return _columnClassName;
	}

	public int getPrecision() {
		return _precision;
	}

	public int getScale() {
		return _scale;
	}

	public boolean isWritable() {
		return _writable;
	}

} // class DefaultColumnMetaData
