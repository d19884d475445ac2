/*
 * Runs one export as a worker. It takes the configured SQL through the adapter's query object and
 * executes it. The result set is wrapped in a producer that exposes only the included columns and
 * handed to a consumer chosen by the format's type string. The result set, statement and
 * connection are closed in reverse order, and exceptions raised after an abort are dropped.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.format.CsvExportConsumer;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.format.ExportFormat;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.format.HtmlExportConsumer;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.format.SqlExportConsumer;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.format.XmlExportConsumer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ExportWorker extends Worker {

	private final Adapter _adapter;
	private final ExportConfiguration _configuration;

	public ExportWorker(Adapter adapter, ExportConfiguration configuration) {
		super(2);
		_adapter = adapter;
		_configuration = configuration;
	}

	public void run() throws Exception {

		try {

			// What runs is the prepared text of the adapter's query, not the raw configured
			// string.
			String sql = _adapter.createQuery(_configuration.getSourceSql()).getPreparedText();

			Connection connection = _adapter.getConnection();
			try {
				Statement statement = connection.createStatement();
				try {
					ResultSet resultSet = statement.executeQuery(sql);
					try {

						ExportDataProducerImpl producer = new ExportDataProducerImpl(resultSet);

						ExportDataConsumer consumer;
						ExportFormat format = _configuration.getFormat();
						// The consumer is chosen by an exact match on the type string. Any other
						// type throws IllegalArgumentException naming the format.
						if ("sql".equals(format.getType())) {
							consumer = new SqlExportConsumer(_configuration);
						} else if ("cvs".equals(format.getType())) {
							consumer = new CsvExportConsumer(_configuration);
						} else if ("xml".equals(format.getType())) {
							consumer = new XmlExportConsumer(_configuration);
						} else if ("html".equals(format.getType())) {
							consumer = new HtmlExportConsumer(_configuration);
						} else {
							throw new IllegalArgumentException("unsupported export format " + format);
						}

						consumer.consume(producer);

					} finally {
						if (resultSet != null) {resultSet.close(); resultSet = null;}
					}
				} finally {
					if (statement != null) {statement.close(); statement = null;}
				}
			} finally {
				if (connection != null) {connection.close(); connection = null;}
			}

		} catch (Exception exception) {
			// Errors are rethrown only when the run was not aborted.
			if (!isAborted()) {
				throw exception;
			}
		}

	}

	/**
	 * Maps visible column positions to source column positions, so consumers never see excluded
	 * columns.
	 */
	private class ExportDataProducerImpl implements ExportDataProducer {

		private final ResultSet _resultSet;
		private final GenericDataSetColumn[] _sourceColumns;
		private final int _columnCount;
		private final int[] _columnIndexes;

		/**
		 * For example, with 4 source columns and column 1 excluded, the map is [0, 2, 3, 0] and
		 * the count is 3. The trailing slot is never used.
		 */
		public ExportDataProducerImpl(ResultSet resultSet) {
			_resultSet = resultSet;
			_sourceColumns = _configuration.getSourceColumns();
			_columnIndexes = new int[_sourceColumns.length];
			int index = 0;
			for (int sourceColumnIndex = 0; sourceColumnIndex < _sourceColumns.length; sourceColumnIndex++) {
				if (_configuration.isSourceColumnIncluded(sourceColumnIndex)) {
					_columnIndexes[index++] = sourceColumnIndex;
				}
			}
			_columnCount = index;
		}

		public Adapter getAdapter() throws SQLException {
			return _adapter;
		}

		public int getColumnCount() {
			return _columnCount;
		}

		public GenericDataSetColumn getColumn(int index) {
			// In that example, index 1 returns source column 2.
			return _sourceColumns[_columnIndexes[index]];
		}

		public boolean nextRow() throws SQLException {
			return _resultSet.next();
		}

		public Object getColumnValue(int index) throws SQLException {
			// The value is read by the mapped column's data type. The JDBC column number is the
			// source index plus one, because JDBC counts from 1.
			return _adapter.getLowLevelService().getResultSetObject(_resultSet, _sourceColumns[_columnIndexes[index]].getDataType(), _columnIndexes[index] + 1);
		}

	}

}
