/*
 * Writes the rows of an export producer as an XML document to the system clipboard or to a file,
 * as the configuration's target type picks. The document holds an export element with a columns
 * list of metadata, then one row element per record. When the format enables XSL, the XML first
 * goes to a temporary file, is transformed with the stylesheet into the target, and the temp file
 * is deleted afterwards. consume picks the path and target, write emits the structure, and
 * writeObject sends each value by type to text, a nil attribute, or CDATA sections.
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
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileNotFoundException;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XmlExportConsumer implements ExportDataConsumer
{
	/**
	 * Read only from its own target type and file name; the format it carries must be an
	 * XmlExportFormat or the constructor's cast fails.
	 */
	private final ExportConfiguration _configuration;
	private final XmlExportFormat _exportFormat;
	private final DateFormat _dateFormat;

	public XmlExportConsumer(ExportConfiguration configuration)
	{
		_configuration = configuration;
		_exportFormat = (XmlExportFormat) _configuration.getFormat();

		// The literal 'Z' is only true because the zone is set to UTC below; a date one and a half
		// seconds after the epoch formats as 1970-01-01T00:00:01.500Z.
		_dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		_dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public void consume(ExportDataProducer exportDataProducer) throws Exception
	{
		// The stylesheet is checked before any output or temp file is created, so a missing
		// stylesheet leaves the target untouched.
		if (_exportFormat.isXslEnabled())
		{
			String xslFileName = _exportFormat.getXslSource();

			if (xslFileName == null)
			{
				throw new IOException("XSL file not specified");
			}

			File xslFile = new File(xslFileName);

			if (!xslFile.exists())
			{
				throw new FileNotFoundException("XSL file \"" + xslFile.getAbsolutePath() + "\"not found");
			}

			// the raw XML goes to a temporary file first and is then transformed with the XSL
			File tmpFile = File.createTempFile("SQLDeveloper-", ".tmp");

			try
			{
				OutputStream os = new FileOutputStream(tmpFile);

				try
				{
					XmlFormat xmlFormat = new XmlFormatImpl();
					xmlFormat.setIndent("\t");

					XmlWriter xmlWriter = new XmlWriterImpl(os, xmlFormat);

					try
					{
						write(exportDataProducer, xmlWriter);
					}
					finally
					{
						xmlWriter.close();
						xmlWriter = null;
					}
				}
				finally
				{
					// Both the writer and the stream are closed before the transformer reads the
					// temp file, so the XML it sees is complete on disk.
					os.close();
					os = null;
				}

				StreamSource xmlSource = new StreamSource(tmpFile);
				StreamSource xslSource = new StreamSource(xslFile);

				Transformer transformer;
				// Filled by the listener below; warnings are dropped and only errors and fatal
				// errors are kept.
				final List errors = new ArrayList();

				try
				{
					TransformerFactory transformerFactory = TransformerFactory.newInstance();
					transformerFactory.setErrorListener(new ErrorListener()
					{
						public void warning(TransformerException exception) throws TransformerException
						{
						}

						public void error(TransformerException exception) throws TransformerException
						{
							errors.add(exception.getMessageAndLocation());
						}

						public void fatalError(TransformerException exception) throws TransformerException
						{
							errors.add(exception.getMessageAndLocation());
						}
					});

					transformer = transformerFactory.newTransformer(xslSource);
				}
				catch (TransformerException ex)
				{
					// With nothing recorded the factory's own exception is rethrown; otherwise the
					// recorded messages are joined with newlines, so errors "a" and "b" become one
					// exception reading "a\nb".
					if (errors.isEmpty())
					{
						throw ex;
					}

					StringBuffer sb = new StringBuffer();

					for (int i = 0; i < errors.size(); i++)
					{
						if (i > 0)
						{
							sb.append("\n");
						}

						sb.append((String) errors.get(i));
					}

					throw new TransformerException(sb.toString());
				}

				// The target type must equal "clipboard" or "file" exactly; any other value, null
				// included, throws, here only after the stylesheet has been compiled.
				if ("clipboard".equals(_configuration.getTargetType()))
				{
					StringWriter writer = new StringWriter(8192);

					try
					{
						StreamResult streamResult = new StreamResult(writer);
						transformer.transform(xmlSource, streamResult);

						StringSelection stringSelection = new StringSelection(writer.toString());
						// The clipboard is given a null owner, so no callback runs when other
						// content replaces it.
						Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
					}
					finally
					{
						writer.close();
						writer = null;
					}
				}
				else if ("file".equals(_configuration.getTargetType()))
				{
					File file = new File(_configuration.getTargetFileName());
					os = new FileOutputStream(file);

					try
					{
						transformer.transform(xmlSource, new StreamResult(os));
					}
					finally
					{
						os.close();
						os = null;
					}
				}
				else
				{
					throw new IllegalArgumentException("unknown target type " + _configuration.getTargetType());
				}
			}
			finally
			{
				// Runs on success and failure alike; the result of delete is not checked.
				tmpFile.delete();
			}
		}
		else
		{
			if ("clipboard".equals(_configuration.getTargetType()))
			{
				StringWriter writer = new StringWriter(8192);

				try
				{
					XmlFormat xmlFormat = new XmlFormatImpl();
					xmlFormat.setIndent("\t");

					XmlWriter xmlWriter = new XmlWriterImpl(writer, xmlFormat);

					try
					{
						write(exportDataProducer, xmlWriter);
					}
					finally
					{
						xmlWriter.close();
						xmlWriter = null;
					}

					StringSelection stringSelection = new StringSelection(writer.toString());
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
				}
				finally
				{
					writer.close();
					writer = null;
				}
			}
			else if ("file".equals(_configuration.getTargetType()))
			{
				// Opening the stream creates the file or truncates an existing one before any row
				// is read.
				OutputStream os = new FileOutputStream(_configuration.getTargetFileName());

				try
				{
					XmlFormat xmlFormat = new XmlFormatImpl();
					xmlFormat.setIndent("\t");

					XmlWriter xmlWriter = new XmlWriterImpl(os, xmlFormat);

					try
					{
						write(exportDataProducer, xmlWriter);
					}
					finally
					{
						xmlWriter.close();
						xmlWriter = null;
					}
				}
				finally
				{
					os.close();
					os = null;
				}
			}
			else
			{
				throw new IllegalArgumentException("unknown target type " + _configuration.getTargetType());
			}
		}
	}

	/**
	 * The column count is read once and used both for the metadata and for every row. Size and
	 * scale are written only when non-null and above zero, so a column of size 10 and scale 0 gets
	 * size="10" and no scale attribute.
	 */
	private void write(ExportDataProducer exportDataProducer, XmlWriter xmlWriter) throws SQLException, IOException
	{
		xmlWriter.writeXmlDeclaration();
		xmlWriter.writeStartTag("export");

		int columnCount = exportDataProducer.getColumnCount();

		xmlWriter.writeStartTag("columns");

		for (int i = 0; i < columnCount; i++)
		{
			GenericDataSetColumn column = exportDataProducer.getColumn(i);

			xmlWriter.writeStartTag("column");
			xmlWriter.writeAttribute("name", column.getDataSetColumnId().getColumnName());
			xmlWriter.writeAttribute("type", column.getDataType().getType());
			xmlWriter.writeAttribute("typeName", column.getDataType().getTypeName());
			if ((column.getDataType().getSize() != null) && (column.getDataType().getSize().intValue() > 0))
			{
				xmlWriter.writeAttribute("size", column.getDataType().getSize());
			}
			if ((column.getDataType().getScale() != null) && (column.getDataType().getScale().intValue() > 0))
			{
				xmlWriter.writeAttribute("scale", column.getDataType().getScale());
			}
			xmlWriter.writeEndTag();
		}

		xmlWriter.writeEndTag();

		// Rows are pulled until nextRow returns false; each value becomes a column element that
		// carries a name attribute only when the format asks for it.
		while (exportDataProducer.nextRow())
		{
			xmlWriter.writeStartTag("row");

			for (int i = 0; i < columnCount; i++)
			{
				Object obj = exportDataProducer.getColumnValue(i);

				xmlWriter.writeStartTag("column");

				if (_exportFormat.isColumnNameOutputEnabled())
				{
					xmlWriter.writeAttribute("name", exportDataProducer.getColumn(i).getDataSetColumnId().getColumnName());
				}

				writeObject(xmlWriter, obj);

				xmlWriter.writeEndTag();
			}

			xmlWriter.writeEndTag();
		}

		xmlWriter.writeEndTag();
	}

	private void writeObject(XmlWriter xmlWriter, Object value) throws SQLException, IOException
	{
		// A null value is written as nil="true" with no text; the check must come first because
		// the instanceof tests below are false for null anyway and the final branch would call
		// toString on it.
		if (value == null)
		{
			xmlWriter.writeAttribute("nil", true);
		}
		else if (value instanceof Date)
		{
			// java.sql.Timestamp extends Date, so it also takes this branch and the UTC format.
			xmlWriter.writeText(_dateFormat.format((Date) value));
		}
		else if (value instanceof Blob)
		{
			writeBlob(xmlWriter, (Blob) value);
		}
		else if (value instanceof Clob)
		{
			writeClob(xmlWriter, (Clob) value);
		}
		else
		{
			xmlWriter.writeText(value.toString());
		}
	}

	private void writeBlob(XmlWriter xmlWriter, Blob blob) throws SQLException, IOException
	{
		InputStream is = blob.getBinaryStream();

		try
		{
			// Each 4096-byte chunk becomes its own CDATA section, so a 10000-byte blob yields
			// sections of 4096, 4096 and 1808 bytes.
			byte[] buff = new byte[4096];
			int read;

			while ((read = is.read(buff)) != -1)
			{
				xmlWriter.writeCDATASection(buff, 0, read);
			}
		}
		finally
		{
			is.close();
			is = null;
		}
	}

	private void writeClob(XmlWriter xmlWriter, Clob clob) throws SQLException, IOException
	{
		Reader streamReader = clob.getCharacterStream();

		try
		{
			// Characters are chunked the same way as blobs, one CDATA section per read of up to
			// 4096 characters.
			char cbuff[] = new char[4096];
			int charsRead;

			while ((charsRead = streamReader.read(cbuff)) != -1)
			{
				xmlWriter.writeCDATASection(new String(cbuff, 0, charsRead));
			}
		}
		finally
		{
			streamReader.close();
			streamReader = null;
		}
	}
}
