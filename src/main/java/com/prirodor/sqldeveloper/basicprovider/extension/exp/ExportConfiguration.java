/*
 * Mutable settings shared by the export wizard pages and read by ExportWorker: the source SQL,
 * optional data set ids, source columns with per-column exclusion, the output format, and the
 * target type and file name.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp;

import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.format.ExportFormat;

import java.util.BitSet;

public class ExportConfiguration {

	/**
	 * Intended values for the target type.
	 */
	public static final String CLIPBOARD_TARGET_TYPE = "clipboard";
	public static final String FILE_TARGET_TYPE = "file";

	private String _sourceSql;
	private GenericDataSetId[] _sourceDataSetIds;
	private GenericDataSetColumn[] _sourceColumns;
	/**
	 * Stores excluded indices, so an unset bit means included and every column starts out
	 * included.
	 */
	private final BitSet _excludedSourceColumns = new BitSet();
	private ExportFormat _format;
	private String _targetType;
	private String _targetFileName;

	public String getSourceSql() {
		return _sourceSql;
	}

	public void setSourceSql(String sourceSql) {
		_sourceSql = sourceSql;
	}

	/**
	 * This can be <code>null</code>.
	 */
	public GenericDataSetId[] getSourceDataSetIds() {
		return _sourceDataSetIds;
	}

	public void setSourceDataSetIds(GenericDataSetId[] sourceDataSetIds) {
		_sourceDataSetIds = sourceDataSetIds;
	}

	/**
	 * Columns are ordered as in source sql.
	 */
	public GenericDataSetColumn[] getSourceColumns() {
		return _sourceColumns;
	}

	public void setSourceColumns(GenericDataSetColumn[] sourceColumns) {
		_sourceColumns = sourceColumns;
		// Replacing the columns resets all exclusions, so flags from an earlier column list never
		// carry over.
		_excludedSourceColumns.clear();
	}

	public boolean isSourceColumnIncluded(int index) {
		// Indices past the last set bit read as included. A negative index makes BitSet throw
		// IndexOutOfBoundsException.
		return !_excludedSourceColumns.get(index);
	}

	public void setSourceColumnIncluded(int index, boolean sourceColumnIncluded) {
		_excludedSourceColumns.set(index, !sourceColumnIncluded);
	}

	public ExportFormat getFormat() {
		return _format;
	}

	public void setFormat(ExportFormat format) {
		_format = format;
	}

	public String getTargetType() {
		return _targetType;
	}

	public void setTargetType(String targetType) {
		_targetType = targetType;
	}

	public String getTargetFileName() {
		return _targetFileName;
	}

	public void setTargetFileName(String targetFileName) {
		_targetFileName = targetFileName;
	}

}
