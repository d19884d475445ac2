/*
 * Writes a producer's rows as delimited text, either into a string placed on the system clipboard
 * or into a UTF-8 file, depending on the configuration's target type. consume picks the target and
 * hands a Writer to write. write emits an optional header row of column names, then one line per
 * row, walking the columns by index with the format's separator between them. Each value passes
 * through writeObject, which turns nulls and dates into strings, and then through writeValue,
 * which wraps the value in the quote character and escapes it. The constructor reads the format
 * from the configuration once and casts it to CsvExportFormat.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.format;

import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportConfiguration;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportDataConsumer;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportDataProducer;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CsvExportConsumer implements ExportDataConsumer {
	private final ExportConfiguration _configuration;
	private final CsvExportFormat _exportFormat;
	/**
	 * Renders Date values as UTC timestamps with milliseconds; for example, epoch zero becomes
	 * 1970-01-01T00:00:00.000Z.
	 */
	private final DateFormat _dateFormat;

	public CsvExportConsumer(final ExportConfiguration configuration) {
		super();

		this._configuration = configuration;
		// The cast throws ClassCastException if the configuration carries a different format type.
		this._exportFormat = (CsvExportFormat) this._configuration.getFormat();

		this._dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		this._dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public void consume(final ExportDataProducer producer) throws SQLException, IOException {
		// Comparing against the constant first means a null target type causes no
		// NullPointerException; it falls through to the IllegalArgumentException instead.
		if ("clipboard".equals(this._configuration.getTargetType())) {
			final StringWriter stringWriter = new StringWriter(8192);
			try {
				this.write(producer, stringWriter);
				// The whole export is built in memory before the clipboard is touched, so the
				// clipboard receives nothing if write throws.
				final StringSelection selection = new StringSelection(stringWriter.toString());
				final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				clipboard.setContents(selection, null);
			} finally {
				stringWriter.close();
			}
		} else if ("file".equals(this._configuration.getTargetType())) {
			// Output is UTF-8 regardless of the platform default charset, and an existing file at
			// the target name is overwritten.
			final Writer writer =
				new OutputStreamWriter(new FileOutputStream(this._configuration.getTargetFileName()),
					"UTF-8");
			try {
				this.write(producer, writer);
			} finally {
				writer.close();
			}
		} else {
			throw new IllegalArgumentException("unknown target type " + this._configuration.getTargetType());
		}
	}

	private void write(final ExportDataProducer producer, final Writer writer) throws SQLException, IOException {
		final int columnCount = producer.getColumnCount();
		if (this._exportFormat.isHeaderOutputEnabled()) {
			for (int i = 0; i < columnCount; i++) {
				// The separator goes before every column except the first, so three columns yield
				// a;b;c with no trailing separator.
				if (i > 0) {
					writer.write(this._exportFormat.getSeparator());
				}
				final GenericDataSetColumn column = producer.getColumn(i);
				this.writeValue(writer, column.getDataSetColumnId().getColumnName());
			}
			// Rows end with a bare line feed, not a carriage return and line feed.
			writer.write("\n");
		}

		while (producer.nextRow()) {
			for (int i = 0; i < columnCount; i++) {
				if (i > 0) {
					writer.write(this._exportFormat.getSeparator());
				}
				final Object value = producer.getColumnValue(i);
				this.writeObject(writer, value);
			}
			writer.write("\n");
		}
	}

	private void writeObject(final Writer writer, final Object value) throws IOException {
		// Null becomes an empty string, so it is written as two quote characters when quoting is
		// on and as nothing when quoting is off.
		if (value == null) {
			this.writeValue(writer, "");
		} else if (value instanceof Date) {
			this.writeValue(writer, this._dateFormat.format((Date) value));
		} else {
			this.writeValue(writer, value.toString());
		}
	}

	private void writeValue(final Writer writer, final String value) throws IOException {
		// Quoting applies to every value, header names included, whether or not the value contains
		// the separator; with a double quote, a"b becomes "a""b".
		if (this._exportFormat.getQuote() != CsvExportFormat.NONE) {
			final char quote = this._exportFormat.getQuote();
			writer.write(quote);
			for (int i = 0; i < value.length(); i++) {
				final char c = value.charAt(i);
				// quote characters inside the value are doubled
				if (c == quote) {
					writer.write(quote);
				}
				writer.write(c);
			}
			writer.write(quote);
		} else if (value != null) {
			writer.write(value);
		}
	}
}
