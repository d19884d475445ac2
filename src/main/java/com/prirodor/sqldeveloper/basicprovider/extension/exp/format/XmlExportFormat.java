/*
 * Holds the XML export options under the type "xml": whether each row value carries its column
 * name, whether an XSL transform runs, and the stylesheet path. The no-argument constructor leaves
 * both flags false and the path null.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.format;

public class XmlExportFormat extends ExportFormat
{
	public static final String TYPE = "xml";

	private boolean _columnNameOutputEnabled;
	private boolean _xslEnabled;
	private String _xslSource;

	public XmlExportFormat()
	{
		super(TYPE);
	}

	public XmlExportFormat(boolean columnNameOutputEnabled, boolean xslEnabled, String xslSource)
	{
		super(TYPE);

		_columnNameOutputEnabled = columnNameOutputEnabled;
		_xslEnabled = xslEnabled;
		_xslSource = xslSource;
	}

	public boolean isColumnNameOutputEnabled()
	{
		return _columnNameOutputEnabled;
	}

	public void setColumnNameOutputEnabled(boolean columnNameOutputEnabled)
	{
		_columnNameOutputEnabled = columnNameOutputEnabled;
	}

	public boolean isXslEnabled()
	{
		return _xslEnabled;
	}

	public void setXslEnabled(boolean xslEnabled)
	{
		_xslEnabled = xslEnabled;
	}

	public String getXslSource()
	{
		return _xslSource;
	}

	public void setXslSource(String xslSource)
	{
		_xslSource = xslSource;
	}
}
