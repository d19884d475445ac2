/*
 * Samples Oracle performance statistics into a MonitorInfo and lists each value with its change
 * from the previous sample. refresh calls sample, which runs one query per V$ view, folds the rows
 * into MonitorInfo fields, and then rolls back and closes the connection through release. refresh
 * rebuilds the table by reading each field named in FIELDS by reflection and subtracting the same
 * field of _last, then keeps the new sample as _last. The constructor takes the first sample
 * before the dialog opens, so the change column stays empty until the second refresh.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.monitor;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.extension.ToolDialog;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Samples the database's statistics into a {@link MonitorInfo} (sessions from V$SESSION, wait
 * times from V$SYSTEM_EVENT, the SQL area from V$LIBRARYCACHE, counters from V$SYSSTAT, latches
 * from V$LATCH, memory from V$SGASTAT) and shows each value and its change since the previous
 * sample; Refresh takes the next sample.
 */

public class MonitorDialog extends ToolDialog {

	// --- Constants.

	/** The statistics shown: the fields of MonitorInfo. */
	private static final String[] FIELDS = { "backgroundSessions", "activeSessions", "inactiveSessions", "controlFileIo",
			"singleBlockRead", "multiBlockRead", "directPathRead", "sqlNet", "fileIo", "logWrite", "other", "sqlAreaGets",
			"sqlAreaGetHits", "nonIndexedSql", "indexedSql", "latchGets", "latchMisses", "sgaLpool", "sgaBufcache", "sgaLbuffer",
			"sgaFixed", "sgaJpool", "poolSqlArea", "poolFreeMem", "poolLibCache", "poolDictCache", "poolMisc", "sgaPool",
			"dbBlockChanges", "dbBlockGets", "consistentGets", "physicalReads", "physicalWrites", "redoWrites", "parseCountTotal",
			"executeCount", "userCommits", "userRollbacks" };

	// --- Members.

	private final Adapter _adapter;

	/**
	 * Three read-only columns: statistic, value and change; it is emptied and refilled by each
	 * refresh.
	 */
	private final DefaultTableModel _model;

	/**
	 * Shows the database's time for the latest sample, read from the server rather than the local
	 * clock.
	 */
	private final JLabel _timeLabel;

	/**
	 * The previous sample; it is null until the first refresh completes, which leaves the change
	 * cells empty.
	 */
	private MonitorInfo _last;

	// --- Constructors.

	public MonitorDialog(Environment environment, Adapter adapter) throws SQLException {

		super(environment, "MonitorDialog");
		_adapter = adapter;
		_model = new DefaultTableModel(new Object[] { OracleResources.getInstance().getText("MonitorDialog.column.statistic"),
				OracleResources.getInstance().getText("MonitorDialog.column.value"),
				OracleResources.getInstance().getText("MonitorDialog.column.change") }, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		_timeLabel = new JLabel();
		// The first sample is taken before open, so the table has rows when the dialog first
		// appears; an SQLException here escapes the constructor.
		refresh();

		// The time label goes to the top before open puts the table in the center and the buttons
		// at the bottom.
		getContentPane().add(_timeLabel, BorderLayout.NORTH);
		open(new JScrollPane(new JTable(_model)), 480, 560);
	} // MonitorDialog ()

	// --- Methods.

	/** Takes a sample and shows it with the changes since the last one. */
	protected void refresh() throws SQLException {

		MonitorInfo info = sample();
		_timeLabel.setText(OracleResources.getInstance().getText("MonitorDialog.serverTime",
				DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(info.serverTime)));
		// Emptying the rows first makes each sample replace the table rather than extend it.
		_model.setRowCount(0);
		try {
			for (int i = 0; i < FIELDS.length; i++) {
				// getField finds only public fields, and getLong reads any field that widens to
				// long. A name in FIELDS without such a field fails here and is rethrown below.
				long value = MonitorInfo.class.getField(FIELDS[i]).getLong(info);
				// The change is the value minus the same field of the previous sample. For
				// example, executeCount 5200 now against 5000 before shows 200. For running totals
				// this is the activity between refreshes; for session counts and SGA sizes it is
				// their difference.
				_model.addRow(new Object[] { OracleResources.getInstance().getText("MonitorDialog.field." + FIELDS[i]),
						Long.valueOf(value),
						_last == null ? null : Long.valueOf(value - MonitorInfo.class.getField(FIELDS[i]).getLong(_last)) });
			}
		} catch (Exception e) {
			// Reflection errors become an unchecked exception carrying only their text, and _last
			// keeps the older sample.
			throw new IllegalStateException(e.toString());
		}
		// Updated only after every row is built, so the next change is measured against the sample
		// just shown.
		_last = info;
	} // refresh ()

	/** Reads the statistics into a new MonitorInfo. */
	private MonitorInfo sample() throws SQLException {

		MonitorInfo info = new MonitorInfo();
		Connection connection = _adapter.getConnection();
		try {
			Statement statement = connection.createStatement();
			try {
				// The server's own clock supplies the sample time shown in the label.
				ResultSet resultSet = statement.executeQuery("select sysdate from dual");
				resultSet.next();
				info.serverTime = resultSet.getTimestamp(1);
				resultSet.close();

				// Each type/status group adds its count to one bucket. Any BACKGROUND group counts
				// as background whatever its status; other types count as active when ACTIVE and
				// as inactive for any other status.
				resultSet = statement.executeQuery("select type, status, count(*) from v$session group by type, status");
				while (resultSet.next()) {
					if ("BACKGROUND".equals(resultSet.getString(1)))
						info.backgroundSessions += resultSet.getLong(3);
					else if ("ACTIVE".equals(resultSet.getString(2)))
						info.activeSessions += resultSet.getLong(3);
					else
						info.inactiveSessions += resultSet.getLong(3);
				}
				resultSet.close();

				resultSet = statement.executeQuery("select event, time_waited from v$system_event");
				while (resultSet.next()) {
					String event = resultSet.getString(1);
					long time = resultSet.getLong(2);
					// The tests run in order and the first match wins, so each event's waited time
					// lands in exactly one bucket, with other taking the rest. For example,
					// 'control file sequential read' goes to controlFileIo before any later prefix
					// is tried.
					if (event.startsWith("control file"))
						info.controlFileIo += time;
					else if (event.equals("db file sequential read"))
						info.singleBlockRead += time;
					else if (event.equals("db file scattered read"))
						info.multiBlockRead += time;
					else if (event.startsWith("direct path read"))
						info.directPathRead += time;
					else if (event.startsWith("SQL*Net"))
						info.sqlNet += time;
					else if (event.startsWith("file "))
						info.fileIo += time;
					else if (event.startsWith("log file"))
						info.logWrite += time;
					else
						info.other += time;
				}
				resultSet.close();

				// Gets and hits of the SQL AREA namespace are summed over its rows.
				resultSet = statement.executeQuery("select gets, gethits from v$librarycache where namespace = 'SQL AREA'");
				while (resultSet.next()) {
					info.sqlAreaGets += resultSet.getLong(1);
					info.sqlAreaGetHits += resultSet.getLong(2);
				}
				resultSet.close();

				// An aggregate without GROUP BY returns one row; if v$latch has no rows the sums
				// are SQL NULL, which getLong reads as 0.
				resultSet = statement.executeQuery("select sum(gets), sum(misses) from v$latch");
				while (resultSet.next()) {
					info.latchGets += resultSet.getLong(1);
					info.latchMisses += resultSet.getLong(2);
				}
				resultSet.close();

				resultSet = statement.executeQuery("select name, value from v$sysstat");
				while (resultSet.next()) {
					String name = resultSet.getString(1);
					long value = resultSet.getLong(2);
					// Every 'table scans (...)' statistic is added to nonIndexedSql and 'table
					// fetch by rowid' to indexedSql. The other names match a single statistic each
					// and are assigned rather than added.
					if (name.startsWith("table scans ("))
						info.nonIndexedSql += value;
					else if (name.equals("table fetch by rowid"))
						info.indexedSql += value;
					else if (name.equals("db block changes"))
						info.dbBlockChanges = value;
					else if (name.equals("db block gets"))
						info.dbBlockGets = value;
					else if (name.equals("consistent gets"))
						info.consistentGets = value;
					else if (name.equals("physical reads"))
						info.physicalReads = value;
					else if (name.equals("physical writes"))
						info.physicalWrites = value;
					else if (name.equals("redo writes"))
						info.redoWrites = value;
					else if (name.equals("parse count (total)"))
						info.parseCountTotal = value;
					else if (name.equals("execute count"))
						info.executeCount = value;
					else if (name.equals("user commits"))
						info.userCommits = value;
					else if (name.equals("user rollbacks"))
						info.userRollbacks = value;
				}
				resultSet.close();

				resultSet = statement.executeQuery("select pool, name, bytes from v$sgastat");
				while (resultSet.next()) {
					String pool = resultSet.getString(1);
					String name = resultSet.getString(2);
					long bytes = resultSet.getLong(3);
					// A null pool marks SGA areas outside the pools: buffer cache, log buffer and
					// fixed SGA, while other names there are ignored. Every shared pool row adds
					// to sgaPool and to exactly one of its parts, with poolMisc taking the rest,
					// so the parts add up to sgaPool.
					if (pool == null) {
						if (name.equals("buffer_cache"))
							info.sgaBufcache += bytes;
						else if (name.equals("log_buffer"))
							info.sgaLbuffer += bytes;
						else if (name.equals("fixed_sga"))
							info.sgaFixed += bytes;
					} else if (pool.equals("large pool")) {
						info.sgaLpool += bytes;
					} else if (pool.equals("java pool")) {
						info.sgaJpool += bytes;
					} else if (pool.equals("shared pool")) {
						info.sgaPool += bytes;
						if (name.equals("sql area"))
							info.poolSqlArea += bytes;
						else if (name.equals("free memory"))
							info.poolFreeMem += bytes;
						else if (name.equals("library cache"))
							info.poolLibCache += bytes;
						else if (name.equals("dictionary cache"))
							info.poolDictCache += bytes;
						else
							info.poolMisc += bytes;
					}
				}
				resultSet.close();
			} finally {
				statement.close();
			}
		} finally {
			// release rolls back and closes the connection whether the reads succeeded or failed;
			// the sample only reads, so nothing needs to be kept.
			release(connection);
		}
		return info;
	} // sample ()

} // class MonitorDialog
