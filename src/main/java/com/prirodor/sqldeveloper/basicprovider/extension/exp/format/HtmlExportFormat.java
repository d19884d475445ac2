/*
 * Holds the one HTML export setting: whether HtmlExportConsumer writes a thead row of column
 * names. It is on unless turned off through the constructor or the setter.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.format;

public class HtmlExportFormat extends ExportFormat {
	public static final String TYPE = "html";

	private boolean _headerOutputEnabled = true;

	public HtmlExportFormat() {
		super(TYPE);
	}

	public HtmlExportFormat(final boolean headerOutputEnabled) {
		super(TYPE);

		this._headerOutputEnabled = headerOutputEnabled;
	}

	public boolean isHeaderOutputEnabled() {
		return this._headerOutputEnabled;
	}

	public void setHeaderOutputEnabled(final boolean headerOutputEnabled) {
		this._headerOutputEnabled = headerOutputEnabled;
	}
}
