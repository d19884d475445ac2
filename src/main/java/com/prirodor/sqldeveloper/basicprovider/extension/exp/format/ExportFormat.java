/*
 * Base for export formats, holding only the immutable type string that each subclass passes to the
 * constructor.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.format;

public class ExportFormat {
	private final String _type;

	protected ExportFormat(final String type) {
		this._type = type;
	}

	public String getType() {
		return this._type;
	}
}
