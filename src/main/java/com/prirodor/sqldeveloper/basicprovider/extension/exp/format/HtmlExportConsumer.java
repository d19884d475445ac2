/*
 * Writes a producer's rows as an HTML page containing one table, built through an XmlWriter
 * indented with tabs. The page goes to the system clipboard or to a file, depending on the
 * configuration's target type. write opens html, head and body, emits an optional thead of column
 * names, writes a tbody with one tr per row, then closes the open elements in order. Cell content
 * goes through writeObject, which marks nulls and empty strings with comments and streams large
 * objects in chunks through writeBlob and writeClob.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.format;

import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportConfiguration;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportDataConsumer;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportDataProducer;
import com.prirodor.xml.writer.XmlFormat;
import com.prirodor.xml.writer.XmlFormatImpl;
import com.prirodor.xml.writer.XmlWriter;
import com.prirodor.xml.writer.XmlWriterImpl;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class HtmlExportConsumer implements ExportDataConsumer {
	private final ExportConfiguration _configuration;
	private final HtmlExportFormat _exportFormat;
	/**
	 * Formats Date cells as UTC timestamps with milliseconds, for example 1970-01-01T00:00:00.000Z
	 * for epoch zero.
	 */
	private final DateFormat _dateFormat;

	public HtmlExportConsumer(final ExportConfiguration configuration) {
		super();

		this._configuration = configuration;
		this._exportFormat = (HtmlExportFormat) this._configuration.getFormat();

		this._dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		this._dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public void consume(final ExportDataProducer producer) throws SQLException, IOException {
		if ("clipboard".equals(this._configuration.getTargetType())) {
			final StringWriter stringWriter = new StringWriter(8192);
			try {
				// A new format and writer are created for each export and write into the in-memory
				// buffer.
				final XmlFormat format = new XmlFormatImpl();
				format.setIndent("\t");
				final XmlWriter writer = new XmlWriterImpl(stringWriter, format);
				try {
					this.write(producer, writer);
				} finally {
					// The XmlWriter is closed before the buffer is read below, so any output it
					// produces on close is part of the copied text.
					writer.close();
				}

				final StringSelection selection = new StringSelection(stringWriter.toString());
				final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				clipboard.setContents(selection, null);
			} finally {
				stringWriter.close();
			}
		} else if ("file".equals(this._configuration.getTargetType())) {
			// An existing file at the target name is overwritten.
			final OutputStream outputStream = new FileOutputStream(this._configuration.getTargetFileName());
			try {
				final XmlFormat format = new XmlFormatImpl();
				format.setIndent("\t");
				final XmlWriter writer = new XmlWriterImpl(outputStream, format);
				try {
					this.write(producer, writer);
				} finally {
					// Closing happens in nested order: the XmlWriter first, then the file stream
					// it writes to.
					writer.close();
				}
			} finally {
				outputStream.close();
			}
		} else {
			throw new IllegalArgumentException("unknown target type " + this._configuration.getTargetType());
		}
	}

	private void write(final ExportDataProducer producer, final XmlWriter writer) throws SQLException, IOException {
		writer.writeStartTag("html");
		writer.writeStartTag("head");
		writer.writeStartTag("meta");
		writer.writeAttribute("http-equiv", "Content-Type");
		writer.writeAttribute("content", "text/html; charset=UTF-8");
		// writeEndTag takes no name, so each call pairs with the latest open start tag; this call
		// closes meta, and the next two close title and head.
		writer.writeEndTag();
		writer.writeStartTag("title");
		writer.writeText("Export");
		writer.writeEndTag();
		writer.writeEndTag();
		writer.writeStartTag("body");
		writer.writeStartTag("table");

		// The column count is read once and reused for the header and for every row.
		final int columnCount = producer.getColumnCount();
		if (this._exportFormat.isHeaderOutputEnabled()) {
			writer.writeStartTag("thead");
			writer.writeStartTag("tr");
			for (int i = 0; i < columnCount; i++) {
				final GenericDataSetColumn column = producer.getColumn(i);
				writer.writeStartTag("th");
				writer.writeText(column.getDataSetColumnId().getColumnName());
				writer.writeEndTag();
			}
			writer.writeEndTag();
			writer.writeEndTag();
		}
		writer.writeStartTag("tbody");
		// An empty result still produces an empty tbody, so the table structure stays balanced.
		while (producer.nextRow()) {
			writer.writeStartTag("tr");
			for (int i = 0; i < columnCount; i++) {
				final Object value = producer.getColumnValue(i);
				writer.writeStartTag("td");
				this.writeObject(writer, value);
				writer.writeEndTag();
			}
			writer.writeEndTag();
		}
		// These four end tags close tbody, table, body and html, matching the start tags still
		// open; changing the nesting above means changing this count.
		writer.writeEndTag();
		writer.writeEndTag();
		writer.writeEndTag();
		writer.writeEndTag();
	}

	private void writeObject(final XmlWriter writer, final Object value) throws SQLException, IOException {
		// Null and empty-string cells both look empty in a browser but differ in the source: a
		// null writes the comment null, and an empty value writes the comment empty.
		if (value == null) {
			writer.writeComment("null");
		} else if (value instanceof Date) {
			writer.writeText(this._dateFormat.format((Date) value));
		} else if (value instanceof Blob) {
			this.writeBlob(writer, (Blob) value);
		} else if (value instanceof Clob) {
			this.writeClob(writer, (Clob) value);
		} else {
			// toString is called twice here, once for the length test and once for the text.
			if (value.toString().length() > 0) {
				writer.writeText(value.toString());
			} else {
				writer.writeComment("empty");
			}
		}
	}

	/**
	 * Reads the blob in 4096-byte chunks and writes each chunk as its own CDATA section; a
	 * 10000-byte blob becomes three sections of 4096, 4096 and 1808 bytes.
	 */
	private void writeBlob(final XmlWriter writer, final Blob blob) throws SQLException, IOException {
		final InputStream inputstream = blob.getBinaryStream();
		try {
			final byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = inputstream.read(buffer)) != -1) {
				writer.writeCDATASection(buffer, 0, bytesRead);
			}
		} finally {
			// The stream is closed even when a write fails.
			inputstream.close();
		}
	}

	/**
	 * Streams the clob's characters as text in chunks of up to 4096, so a large value is never
	 * built into a single string.
	 */
	private void writeClob(final XmlWriter writer, final Clob clob) throws SQLException, IOException {
		final Reader reader = clob.getCharacterStream();
		try {
			final char[] buffer = new char[4096];
			int charsRead;
			while ((charsRead = reader.read(buffer)) != -1) {
				writer.writeText(buffer, 0, charsRead);
			}
		} finally {
			reader.close();
		}
	}
}
