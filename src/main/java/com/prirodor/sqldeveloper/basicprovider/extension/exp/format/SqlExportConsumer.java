/*
 * Writes a producer's rows as SQL insert statements, one per row, to the system clipboard or to a
 * UTF-8 file, depending on the configuration's target type. write builds the shared statement
 * prefix once, from the table name and the column identifiers supplied by the producer's adapter
 * metadata. For each row it then appends the values rendered by the adapter's LowLevelService and
 * ends the statement with the format's separator. The table name and separator come from the
 * SqlExportFormat that the constructor casts out of the configuration.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.format;

import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
import com.prirodor.sqldeveloper.base.generic.GenericDataType;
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
import java.util.TimeZone;

public class SqlExportConsumer implements ExportDataConsumer {
	private final ExportConfiguration _configuration;
	private final SqlExportFormat _exportFormat;
	private final DateFormat _dateFormat;

	public SqlExportConsumer(final ExportConfiguration configuration) {
		super();

		this._configuration = configuration;
		this._exportFormat = (SqlExportFormat) this._configuration.getFormat();

		this._dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		this._dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public void consume(final ExportDataProducer producer) throws SQLException, IOException {
		// Target handling is the same as in the other consumers: clipboard text built in memory, a
		// UTF-8 file, or IllegalArgumentException for any other target type, including null.
		if ("clipboard".equals(this._configuration.getTargetType())) {
			final StringWriter stringWriter = new StringWriter(8192);
			try {
				this.write(producer, stringWriter);
				final StringSelection selection = new StringSelection(stringWriter.toString());
				final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				clipboard.setContents(selection, null);
			} finally {
				stringWriter.close();
			}
		} else if ("file".equals(this._configuration.getTargetType())) {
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
		String tableName = this._exportFormat.getTableName();
		// A null or empty table name falls back to the literal dummy, which then appears in the
		// leading comment and in every statement.
		if (tableName == null || tableName.length() == 0) {
			tableName = "dummy";
		}
		writer.write("-- insert script for table " + tableName + "\n");

		final int columnCount = producer.getColumnCount();
		// The prefix is built once because it is identical for every row; for table T with columns
		// A and B it reads insert into T (A, B) values ( with each name as returned by
		// getColumnIdentifier.
		final StringBuffer header = new StringBuffer();
		header.append("insert into ").append(tableName).append(" (");
		final AdapterMetaData adapterMetaData = producer.getAdapter().getAdapterMetaData();
		for (int i = 0; i < columnCount; i++) {
			if (i > 0) {
				header.append(", ");
			}
			final GenericDataSetColumn column = producer.getColumn(i);
			header.append(adapterMetaData.getColumnIdentifier(column.getDataSetColumnId().getColumnName()));
		}
		header.append(") values (");
		final String headerString = header.toString();
		// With SEMICOLON the footer is a closing parenthesis, a semicolon and a line feed; with
		// SLASH it is a closing parenthesis, a line feed, a slash and a line feed, which puts the
		// slash on a line of its own.
		final String footerString = ")" + this._exportFormat.getSeparator() + "\n";

		final LowLevelService lowLevelService = producer.getAdapter().getLowLevelService();
		// An empty result writes only the comment line.
		while (producer.nextRow()) {
			writer.write(headerString);
			for (int i = 0; i < columnCount; i++) {
				if (i > 0) {
					writer.write(", ");
				}
				final Object value = producer.getColumnValue(i);
				final GenericDataSetColumn column = producer.getColumn(i);
				this.writeObject(writer, lowLevelService, column.getDataType(), value);
			}
			writer.write(footerString);
		}
	}

	private void writeObject(final Writer writer, final LowLevelService lowLevelService,
		final GenericDataType dataType, final Object value) throws SQLException, IOException {
		// Null becomes the SQL keyword null; the adapter's LowLevelService turns every other value
		// into SQL text, using the column's data type.
		if (value == null) {
			writer.write("null");
		} else {
			writer.write(lowLevelService.getSql(dataType, value));
		}
	}
}
