/*
 * Wraps a ResultSet produced by a metadata query and forwards every ResultSet call to it
 * unchanged, except close, getStatement, unwrap and isWrapperFor. Closing the wrapper closes the
 * wrapped result set and then the Statement that produced it, so a caller that only holds the
 * result set still releases the query's statement. The _closed flag makes a second close do
 * nothing. getStatement hides that statement from callers, so close is the only way it gets
 * released. Every other method reads or moves the wrapped cursor directly, so cursor position,
 * warnings and column values all belong to the wrapped result set.
 */
package com.prirodor.sqldeveloper.base.adapter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A ResultSet that passes every call through to another one, returned from metadata methods that
 * answer with an own query: closing it also closes the statement of that query.
 */

public class AdapterMetaDataDelegateResultSet implements ResultSet {

	// --- Members.

	private final ResultSet _resultSet;

	/**
	 * Set by the first call to close and never reset, so the wrapper can be closed only once; it
	 * is not consulted by any other method.
	 */
	private boolean _closed;

	// --- Constructors.

	public AdapterMetaDataDelegateResultSet(ResultSet resultSet) {

		// The result set is held, not copied, and must not be null: every forwarded call
		// dereferences it, so a null argument fails with a NullPointerException on the first use
		// rather than here.
		_resultSet = resultSet;

	} // AdapterMetaDataDelegateResultSet ()

	// --- Closing.

	/** Closes the result set and its statement. */
	public void close() throws SQLException {

		// A repeated close returns at once, so the statement is not closed a second time and a
		// closed wrapped set is never asked for its statement again.
		if (_closed) {
			return;
		}
		// The flag is set before any closing starts, so even if closing below throws, a later
		// close call returns here and does not retry.
		_closed = true;
		// The statement is taken before the result set is closed because JDBC lets getStatement
		// throw on a closed result set; fetched afterwards it could not be reached.
		Statement statement = _resultSet.getStatement();
		// The finally block closes the statement even when closing the result set throws; if both
		// throw, the statement's exception is the one the caller sees, as Java finally semantics
		// replace the first.
		try {
			_resultSet.close();
		} finally {
			// getStatement may return null when the wrapped set was not produced by a Statement,
			// for example one built by the driver itself; then only the result set is closed.
			if (statement != null) {
				statement.close();
			}
		}

	} // close ()

	/** Returns null: the statement is private to the metadata method. */
	public Statement getStatement() throws SQLException {
		// With the statement hidden, callers cannot close it separately or run another query on it
		// while this result set is still being read.
		return null;
	} // getStatement ()

	// --- Wrapper implementation.

	public <T> T unwrap(Class<T> iface) throws SQLException {

		// Asking for an interface this class implements, for example ResultSet.class, returns the
		// wrapper itself, so close on the returned object still closes the statement; any other
		// class is passed to the wrapped set's own unwrap.
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		return _resultSet.unwrap(iface);

	} // unwrap ()

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// True for ResultSet and any type this class implements, otherwise the wrapped set
		// decides, matching what unwrap would return for the same class.
		return iface.isInstance(this) || _resultSet.isWrapperFor(iface);
	} // isWrapperFor ()

	// --- ResultSet implementation (delegation).

	public boolean next() throws SQLException {
		// Moving the cursor forward works on the wrapped set, so a row read through this wrapper
		// and one read through the wrapped set are the same row.
		return _resultSet.next();
	}

	public boolean wasNull() throws SQLException {
		// Reports on the last value read through any getter here, since all getters read from the
		// same wrapped set.
		return _resultSet.wasNull();
	}

	public String getString(int columnIndex) throws SQLException {
		// Column getters by index use the JDBC numbering that starts at 1; an index of 0 or past
		// the last column fails in the wrapped set with its SQLException.
		return _resultSet.getString(columnIndex);
	}

	public boolean getBoolean(int columnIndex) throws SQLException {
		return _resultSet.getBoolean(columnIndex);
	}

	public byte getByte(int columnIndex) throws SQLException {
		return _resultSet.getByte(columnIndex);
	}

	public short getShort(int columnIndex) throws SQLException {
		return _resultSet.getShort(columnIndex);
	}

	public int getInt(int columnIndex) throws SQLException {
		return _resultSet.getInt(columnIndex);
	}

	public long getLong(int columnIndex) throws SQLException {
		return _resultSet.getLong(columnIndex);
	}

	public float getFloat(int columnIndex) throws SQLException {
		return _resultSet.getFloat(columnIndex);
	}

	public double getDouble(int columnIndex) throws SQLException {
		return _resultSet.getDouble(columnIndex);
	}

	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		// Forwards the scale variant, which JDBC marks deprecated, so callers still using it get
		// the driver's own rounding behavior.
		return _resultSet.getBigDecimal(columnIndex, scale);
	}

	public byte[] getBytes(int columnIndex) throws SQLException {
		return _resultSet.getBytes(columnIndex);
	}

	public Date getDate(int columnIndex) throws SQLException {
		return _resultSet.getDate(columnIndex);
	}

	public Time getTime(int columnIndex) throws SQLException {
		return _resultSet.getTime(columnIndex);
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		return _resultSet.getTimestamp(columnIndex);
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		return _resultSet.getAsciiStream(columnIndex);
	}

	/**
	 * getUnicodeStream is deprecated in JDBC and many drivers throw for it; the wrapper adds no
	 * fallback and passes that exception on.
	 */
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		return _resultSet.getUnicodeStream(columnIndex);
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		return _resultSet.getBinaryStream(columnIndex);
	}

	/**
	 * Getters by label resolve the name in the wrapped set, so case handling and duplicate labels
	 * follow the driver; with two columns of the same label JDBC uses the first one.
	 */
	public String getString(String columnLabel) throws SQLException {
		return _resultSet.getString(columnLabel);
	}

	public boolean getBoolean(String columnLabel) throws SQLException {
		return _resultSet.getBoolean(columnLabel);
	}

	public byte getByte(String columnLabel) throws SQLException {
		return _resultSet.getByte(columnLabel);
	}

	public short getShort(String columnLabel) throws SQLException {
		return _resultSet.getShort(columnLabel);
	}

	public int getInt(String columnLabel) throws SQLException {
		return _resultSet.getInt(columnLabel);
	}

	public long getLong(String columnLabel) throws SQLException {
		return _resultSet.getLong(columnLabel);
	}

	public float getFloat(String columnLabel) throws SQLException {
		return _resultSet.getFloat(columnLabel);
	}

	public double getDouble(String columnLabel) throws SQLException {
		return _resultSet.getDouble(columnLabel);
	}

	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		return _resultSet.getBigDecimal(columnLabel, scale);
	}

	public byte[] getBytes(String columnLabel) throws SQLException {
		return _resultSet.getBytes(columnLabel);
	}

	public Date getDate(String columnLabel) throws SQLException {
		return _resultSet.getDate(columnLabel);
	}

	public Time getTime(String columnLabel) throws SQLException {
		return _resultSet.getTime(columnLabel);
	}

	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return _resultSet.getTimestamp(columnLabel);
	}

	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		return _resultSet.getAsciiStream(columnLabel);
	}

	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		return _resultSet.getUnicodeStream(columnLabel);
	}

	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		return _resultSet.getBinaryStream(columnLabel);
	}

	/**
	 * Warnings come straight from the wrapped set; this class does not run them through any
	 * translation before returning them.
	 */
	public SQLWarning getWarnings() throws SQLException {
		return _resultSet.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		_resultSet.clearWarnings();
	}

	public String getCursorName() throws SQLException {
		return _resultSet.getCursorName();
	}

	/**
	 * Column metadata describes the wrapped query's columns, so names and types are those the
	 * metadata query returned.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return _resultSet.getMetaData();
	}

	public Object getObject(int columnIndex) throws SQLException {
		return _resultSet.getObject(columnIndex);
	}

	public Object getObject(String columnLabel) throws SQLException {
		return _resultSet.getObject(columnLabel);
	}

	/**
	 * Gives the 1-based index for a label, usable with the index getters here because both act on
	 * the same wrapped set.
	 */
	public int findColumn(String columnLabel) throws SQLException {
		return _resultSet.findColumn(columnLabel);
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException {
		return _resultSet.getCharacterStream(columnIndex);
	}

	public Reader getCharacterStream(String columnLabel) throws SQLException {
		return _resultSet.getCharacterStream(columnLabel);
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return _resultSet.getBigDecimal(columnIndex);
	}

	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return _resultSet.getBigDecimal(columnLabel);
	}

	/**
	 * Position checks and scroll moves depend on the wrapped set's type; for a forward-only set
	 * JDBC lets these throw SQLException, which reaches the caller unchanged.
	 */
	public boolean isBeforeFirst() throws SQLException {
		return _resultSet.isBeforeFirst();
	}

	public boolean isAfterLast() throws SQLException {
		return _resultSet.isAfterLast();
	}

	public boolean isFirst() throws SQLException {
		return _resultSet.isFirst();
	}

	public boolean isLast() throws SQLException {
		return _resultSet.isLast();
	}

	public void beforeFirst() throws SQLException {
		_resultSet.beforeFirst();
	}

	public void afterLast() throws SQLException {
		_resultSet.afterLast();
	}

	public boolean first() throws SQLException {
		return _resultSet.first();
	}

	public boolean last() throws SQLException {
		return _resultSet.last();
	}

	public int getRow() throws SQLException {
		return _resultSet.getRow();
	}

	public boolean absolute(int row) throws SQLException {
		return _resultSet.absolute(row);
	}

	public boolean relative(int rows) throws SQLException {
		return _resultSet.relative(rows);
	}

	public boolean previous() throws SQLException {
		return _resultSet.previous();
	}

	/**
	 * Fetch direction and size are hints to the driver for the wrapped set; the wrapper keeps no
	 * copy of them.
	 */
	public void setFetchDirection(int direction) throws SQLException {
		_resultSet.setFetchDirection(direction);
	}

	public int getFetchDirection() throws SQLException {
		return _resultSet.getFetchDirection();
	}

	public void setFetchSize(int rows) throws SQLException {
		_resultSet.setFetchSize(rows);
	}

	public int getFetchSize() throws SQLException {
		return _resultSet.getFetchSize();
	}

	/**
	 * Type and concurrency report the wrapped set, so callers can check these before calling a
	 * scroll method or an update method.
	 */
	public int getType() throws SQLException {
		return _resultSet.getType();
	}

	public int getConcurrency() throws SQLException {
		return _resultSet.getConcurrency();
	}

	/**
	 * Row change flags reflect updates made through this wrapper, since all update calls go to the
	 * same wrapped set.
	 */
	public boolean rowUpdated() throws SQLException {
		return _resultSet.rowUpdated();
	}

	public boolean rowInserted() throws SQLException {
		return _resultSet.rowInserted();
	}

	public boolean rowDeleted() throws SQLException {
		return _resultSet.rowDeleted();
	}

	/**
	 * Update methods by index reach the wrapped set; on a read-only set JDBC requires them to
	 * throw SQLException, and that exception is passed on as is.
	 */
	public void updateNull(int columnIndex) throws SQLException {
		_resultSet.updateNull(columnIndex);
	}

	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		_resultSet.updateBoolean(columnIndex, x);
	}

	public void updateByte(int columnIndex, byte x) throws SQLException {
		_resultSet.updateByte(columnIndex, x);
	}

	public void updateShort(int columnIndex, short x) throws SQLException {
		_resultSet.updateShort(columnIndex, x);
	}

	public void updateInt(int columnIndex, int x) throws SQLException {
		_resultSet.updateInt(columnIndex, x);
	}

	public void updateLong(int columnIndex, long x) throws SQLException {
		_resultSet.updateLong(columnIndex, x);
	}

	public void updateFloat(int columnIndex, float x) throws SQLException {
		_resultSet.updateFloat(columnIndex, x);
	}

	public void updateDouble(int columnIndex, double x) throws SQLException {
		_resultSet.updateDouble(columnIndex, x);
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		_resultSet.updateBigDecimal(columnIndex, x);
	}

	public void updateString(int columnIndex, String x) throws SQLException {
		_resultSet.updateString(columnIndex, x);
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		_resultSet.updateBytes(columnIndex, x);
	}

	public void updateDate(int columnIndex, Date x) throws SQLException {
		_resultSet.updateDate(columnIndex, x);
	}

	public void updateTime(int columnIndex, Time x) throws SQLException {
		_resultSet.updateTime(columnIndex, x);
	}

	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		_resultSet.updateTimestamp(columnIndex, x);
	}

	/**
	 * These stream variants take an int length; the long-length and no-length forms further down
	 * forward to the matching overloads of the wrapped set.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		_resultSet.updateAsciiStream(columnIndex, x, length);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		_resultSet.updateBinaryStream(columnIndex, x, length);
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		_resultSet.updateCharacterStream(columnIndex, x, length);
	}

	/**
	 * For numeric and decimal values scaleOrLength is the scale, for streams and readers it is the
	 * length, as interpreted by the driver.
	 */
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		_resultSet.updateObject(columnIndex, x, scaleOrLength);
	}

	public void updateObject(int columnIndex, Object x) throws SQLException {
		_resultSet.updateObject(columnIndex, x);
	}

	/**
	 * Update methods by label resolve the column through the same label rules as the label getters
	 * above.
	 */
	public void updateNull(String columnLabel) throws SQLException {
		_resultSet.updateNull(columnLabel);
	}

	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		_resultSet.updateBoolean(columnLabel, x);
	}

	public void updateByte(String columnLabel, byte x) throws SQLException {
		_resultSet.updateByte(columnLabel, x);
	}

	public void updateShort(String columnLabel, short x) throws SQLException {
		_resultSet.updateShort(columnLabel, x);
	}

	public void updateInt(String columnLabel, int x) throws SQLException {
		_resultSet.updateInt(columnLabel, x);
	}

	public void updateLong(String columnLabel, long x) throws SQLException {
		_resultSet.updateLong(columnLabel, x);
	}

	public void updateFloat(String columnLabel, float x) throws SQLException {
		_resultSet.updateFloat(columnLabel, x);
	}

	public void updateDouble(String columnLabel, double x) throws SQLException {
		_resultSet.updateDouble(columnLabel, x);
	}

	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		_resultSet.updateBigDecimal(columnLabel, x);
	}

	public void updateString(String columnLabel, String x) throws SQLException {
		_resultSet.updateString(columnLabel, x);
	}

	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		_resultSet.updateBytes(columnLabel, x);
	}

	public void updateDate(String columnLabel, Date x) throws SQLException {
		_resultSet.updateDate(columnLabel, x);
	}

	public void updateTime(String columnLabel, Time x) throws SQLException {
		_resultSet.updateTime(columnLabel, x);
	}

	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		_resultSet.updateTimestamp(columnLabel, x);
	}

	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		_resultSet.updateAsciiStream(columnLabel, x, length);
	}

	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		_resultSet.updateBinaryStream(columnLabel, x, length);
	}

	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
		_resultSet.updateCharacterStream(columnLabel, reader, length);
	}

	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		_resultSet.updateObject(columnLabel, x, scaleOrLength);
	}

	public void updateObject(String columnLabel, Object x) throws SQLException {
		_resultSet.updateObject(columnLabel, x);
	}

	/**
	 * Row operations act on the wrapped set's current row or insert row; the order JDBC needs,
	 * moveToInsertRow, then updates, then insertRow, applies through the wrapper unchanged.
	 */
	public void insertRow() throws SQLException {
		_resultSet.insertRow();
	}

	public void updateRow() throws SQLException {
		_resultSet.updateRow();
	}

	public void deleteRow() throws SQLException {
		_resultSet.deleteRow();
	}

	public void refreshRow() throws SQLException {
		_resultSet.refreshRow();
	}

	public void cancelRowUpdates() throws SQLException {
		_resultSet.cancelRowUpdates();
	}

	public void moveToInsertRow() throws SQLException {
		_resultSet.moveToInsertRow();
	}

	public void moveToCurrentRow() throws SQLException {
		_resultSet.moveToCurrentRow();
	}

	/**
	 * The type map is handed to the wrapped set, so custom SQL type mapping is done by the driver,
	 * not here.
	 */
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		return _resultSet.getObject(columnIndex, map);
	}

	public Ref getRef(int columnIndex) throws SQLException {
		return _resultSet.getRef(columnIndex);
	}

	/**
	 * Large objects returned here come from the wrapped set; JDBC allows them to become unusable
	 * once that set or its transaction ends, and close above ends the set.
	 */
	public Blob getBlob(int columnIndex) throws SQLException {
		return _resultSet.getBlob(columnIndex);
	}

	public Clob getClob(int columnIndex) throws SQLException {
		return _resultSet.getClob(columnIndex);
	}

	public Array getArray(int columnIndex) throws SQLException {
		return _resultSet.getArray(columnIndex);
	}

	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		return _resultSet.getObject(columnLabel, map);
	}

	public Ref getRef(String columnLabel) throws SQLException {
		return _resultSet.getRef(columnLabel);
	}

	public Blob getBlob(String columnLabel) throws SQLException {
		return _resultSet.getBlob(columnLabel);
	}

	public Clob getClob(String columnLabel) throws SQLException {
		return _resultSet.getClob(columnLabel);
	}

	public Array getArray(String columnLabel) throws SQLException {
		return _resultSet.getArray(columnLabel);
	}

	/**
	 * Calendar variants let the driver build the date, time or timestamp in the calendar's time
	 * zone instead of the default one.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		return _resultSet.getDate(columnIndex, cal);
	}

	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		return _resultSet.getDate(columnLabel, cal);
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		return _resultSet.getTime(columnIndex, cal);
	}

	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		return _resultSet.getTime(columnLabel, cal);
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		return _resultSet.getTimestamp(columnIndex, cal);
	}

	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		return _resultSet.getTimestamp(columnLabel, cal);
	}

	/**
	 * URL getters depend on the driver; one without support for DATALINK values may throw
	 * SQLFeatureNotSupportedException.
	 */
	public URL getURL(int columnIndex) throws SQLException {
		return _resultSet.getURL(columnIndex);
	}

	public URL getURL(String columnLabel) throws SQLException {
		return _resultSet.getURL(columnLabel);
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException {
		_resultSet.updateRef(columnIndex, x);
	}

	public void updateRef(String columnLabel, Ref x) throws SQLException {
		_resultSet.updateRef(columnLabel, x);
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		_resultSet.updateBlob(columnIndex, x);
	}

	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		_resultSet.updateBlob(columnLabel, x);
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException {
		_resultSet.updateClob(columnIndex, x);
	}

	public void updateClob(String columnLabel, Clob x) throws SQLException {
		_resultSet.updateClob(columnLabel, x);
	}

	public void updateArray(int columnIndex, Array x) throws SQLException {
		_resultSet.updateArray(columnIndex, x);
	}

	public void updateArray(String columnLabel, Array x) throws SQLException {
		_resultSet.updateArray(columnLabel, x);
	}

	/**
	 * Row id support and lifetime are those of the wrapped set's driver.
	 */
	public RowId getRowId(int columnIndex) throws SQLException {
		return _resultSet.getRowId(columnIndex);
	}

	public RowId getRowId(String columnLabel) throws SQLException {
		return _resultSet.getRowId(columnLabel);
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		_resultSet.updateRowId(columnIndex, x);
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		_resultSet.updateRowId(columnLabel, x);
	}

	/**
	 * Holdability reports whether the wrapped set stays open across a commit, as set by the
	 * statement that produced it.
	 */
	public int getHoldability() throws SQLException {
		return _resultSet.getHoldability();
	}

	/**
	 * Answers from the wrapped set rather than from _closed; after a successful close both report
	 * closed, since close closes the wrapped set.
	 */
	public boolean isClosed() throws SQLException {
		return _resultSet.isClosed();
	}

	/**
	 * National character variants forward to the wrapped set's N-string, N-clob and
	 * N-character-stream methods with the same arguments.
	 */
	public void updateNString(int columnIndex, String nString) throws SQLException {
		_resultSet.updateNString(columnIndex, nString);
	}

	public void updateNString(String columnLabel, String nString) throws SQLException {
		_resultSet.updateNString(columnLabel, nString);
	}

	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		_resultSet.updateNClob(columnIndex, nClob);
	}

	public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
		_resultSet.updateNClob(columnLabel, nClob);
	}

	public NClob getNClob(int columnIndex) throws SQLException {
		return _resultSet.getNClob(columnIndex);
	}

	public NClob getNClob(String columnLabel) throws SQLException {
		return _resultSet.getNClob(columnLabel);
	}

	/**
	 * XML values are read and written through the wrapped set's SQLXML support.
	 */
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		return _resultSet.getSQLXML(columnIndex);
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		return _resultSet.getSQLXML(columnLabel);
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		_resultSet.updateSQLXML(columnIndex, xmlObject);
	}

	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		_resultSet.updateSQLXML(columnLabel, xmlObject);
	}

	public String getNString(int columnIndex) throws SQLException {
		return _resultSet.getNString(columnIndex);
	}

	public String getNString(String columnLabel) throws SQLException {
		return _resultSet.getNString(columnLabel);
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		return _resultSet.getNCharacterStream(columnIndex);
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		return _resultSet.getNCharacterStream(columnLabel);
	}

	/**
	 * Overloads with a long length handle streams longer than an int allows, forwarding the length
	 * unchanged.
	 */
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		_resultSet.updateNCharacterStream(columnIndex, x, length);
	}

	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		_resultSet.updateNCharacterStream(columnLabel, reader, length);
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		_resultSet.updateAsciiStream(columnIndex, x, length);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		_resultSet.updateBinaryStream(columnIndex, x, length);
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		_resultSet.updateCharacterStream(columnIndex, x, length);
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		_resultSet.updateAsciiStream(columnLabel, x, length);
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		_resultSet.updateBinaryStream(columnLabel, x, length);
	}

	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		_resultSet.updateCharacterStream(columnLabel, reader, length);
	}

	/**
	 * Blob, clob and nclob updates from a stream or reader copy length bytes or characters, as
	 * done by the driver.
	 */
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		_resultSet.updateBlob(columnIndex, inputStream, length);
	}

	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		_resultSet.updateBlob(columnLabel, inputStream, length);
	}

	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		_resultSet.updateClob(columnIndex, reader, length);
	}

	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		_resultSet.updateClob(columnLabel, reader, length);
	}

	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		_resultSet.updateNClob(columnIndex, reader, length);
	}

	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		_resultSet.updateNClob(columnLabel, reader, length);
	}

	/**
	 * Overloads without a length read the stream or reader to its end, as the driver implements
	 * it.
	 */
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		_resultSet.updateNCharacterStream(columnIndex, x);
	}

	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		_resultSet.updateNCharacterStream(columnLabel, reader);
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		_resultSet.updateAsciiStream(columnIndex, x);
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		_resultSet.updateBinaryStream(columnIndex, x);
	}

	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		_resultSet.updateCharacterStream(columnIndex, x);
	}

	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		_resultSet.updateAsciiStream(columnLabel, x);
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		_resultSet.updateBinaryStream(columnLabel, x);
	}

	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		_resultSet.updateCharacterStream(columnLabel, reader);
	}

	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		_resultSet.updateBlob(columnIndex, inputStream);
	}

	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		_resultSet.updateBlob(columnLabel, inputStream);
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		_resultSet.updateClob(columnIndex, reader);
	}

	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		_resultSet.updateClob(columnLabel, reader);
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		_resultSet.updateNClob(columnIndex, reader);
	}

	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		_resultSet.updateNClob(columnLabel, reader);
	}

	/**
	 * Typed getObject asks the driver to convert the value to the requested class; unsupported
	 * conversions fail with the driver's SQLException.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		return _resultSet.getObject(columnIndex, type);
	}

	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		return _resultSet.getObject(columnLabel, type);
	}

	/**
	 * SQLType variants pass the target type to the driver, which decides how to convert the value
	 * before storing it in the row.
	 */
	public void updateObject(int columnIndex, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
		_resultSet.updateObject(columnIndex, x, targetSqlType, scaleOrLength);
	}

	public void updateObject(String columnLabel, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
		_resultSet.updateObject(columnLabel, x, targetSqlType, scaleOrLength);
	}

	public void updateObject(int columnIndex, Object x, SQLType targetSqlType) throws SQLException {
		_resultSet.updateObject(columnIndex, x, targetSqlType);
	}

	public void updateObject(String columnLabel, Object x, SQLType targetSqlType) throws SQLException {
		_resultSet.updateObject(columnLabel, x, targetSqlType);
	}

} // class AdapterMetaDataDelegateResultSet
