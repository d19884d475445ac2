/*
 * Carries the settings CsvExportConsumer reads: the separator string written between fields, the
 * quote character wrapped around each field, and whether a header row of column names is emitted.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.format;

public class CsvExportFormat extends ExportFormat {
	public static final String TYPE = "cvs";
	/**
	 * A quote value meaning no quoting; CsvExportConsumer compares getQuote against it before
	 * wrapping fields.
	 */
	public static final char NONE = 0;

	/**
	 * The defaults are a semicolon separator, double-quote quoting and header output on.
	 */
	private String _separator = ";";
	private char _quote = '"';
	private boolean _headerOutputEnabled = true;

	public CsvExportFormat() {
		super(TYPE);
	}

	public CsvExportFormat(final String separator, final char quote, final boolean headerOutputEnabled) {
		super(TYPE);

		this._separator = separator;
		this._quote = quote;
		this._headerOutputEnabled = headerOutputEnabled;
	}

	public String getSeparator() {
		return this._separator;
	}

	public void setSeparator(final String separator) {
		this._separator = separator;
	}

	public char getQuote() {
		return this._quote;
	}

	public void setQuote(final char quote) {
		this._quote = quote;
	}

	public boolean isHeaderOutputEnabled() {
		return this._headerOutputEnabled;
	}

	public void setHeaderOutputEnabled(final boolean headerOutputEnabled) {
		this._headerOutputEnabled = headerOutputEnabled;
	}
}
