/*
 * Holds the target table name and the statement separator that SqlExportConsumer uses. The
 * no-argument constructor leaves both null, so the consumer falls back to the table name dummy.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.format;

public class SqlExportFormat extends ExportFormat {
	public static final String TYPE = "sql";
	/**
	 * A separator that puts a slash on its own line after each statement.
	 */
	public static final String SLASH = "\n/";
	public static final String SEMICOLON = ";";

	private String _tableName;
	private String _separator;

	public SqlExportFormat() {
		super(TYPE);
	}

	public SqlExportFormat(final String tableName, final String separator) {
		super(TYPE);

		this._tableName = tableName;
		this._separator = separator;
	}

	public String getTableName() {
		return this._tableName;
	}

	public void setTableName(final String tableName) {
		this._tableName = tableName;
	}

	public String getSeparator() {
		return this._separator;
	}

	public void setSeparator(final String separator) {
		this._separator = separator;
	}
}
