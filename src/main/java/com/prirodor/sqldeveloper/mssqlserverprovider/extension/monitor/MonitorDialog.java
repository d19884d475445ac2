/*
 * Collects SQL Server statistics by running sp_monitor, whose values arrive spread over several
 * result sets. The first row of each result set is merged into one map keyed by lower-case column
 * label. Then sp_who rows are counted by status, using the same Statement for both reads, and the
 * connection commits after that statement is closed. The map values and the three counts are
 * packed into a MonitorInfo, which show turns back into label/value rows for the inherited
 * showRows. The keys used in run must match the column labels sp_monitor returns.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.monitor;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.SqlServerToolDialog;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The server's statistics (sp_monitor) with the counts of its background, sleeping and runnable
 * processes (sp_who), shown through a MonitorInfo and refreshed on request.
 */
public class MonitorDialog extends SqlServerToolDialog {

	// --- Constructors.

	public MonitorDialog(Environment environment, Adapter adapter) throws SQLException {

		super(environment, adapter, SqlServerResources.getInstance().getText("MonitorAction.name"),
				SqlServerResources.getInstance().getText("SqlServerToolDialog.refresh"), null);
		open(true);

	} // MonitorDialog ()

	// --- Methods.

	protected void run() throws SQLException {

		// values maps each lower-cased sp_monitor column label to its value; processes holds the
		// background, sleeping and runnable counts, in that order.
		Map values = new HashMap();
		int[] processes = new int[3];
		Statement statement = getConnection().createStatement();
		try {
			// sp_monitor gives its values in several result sets
			for (boolean resultSet = statement.execute("exec sp_monitor");; resultSet = statement.getMoreResults()) {
				// JDBC signals the end of results with false from execute/getMoreResults together
				// with an update count of -1. Update counts that appear in between are skipped,
				// not read.
				if (!resultSet && statement.getUpdateCount() == -1)
					break;
				if (resultSet)
					readColumns(statement.getResultSet(), values);
			}
			ResultSet rs = statement.executeQuery("exec sp_who");
			try {
				while (rs.next()) {
					// The position of the status in the fixed list picks the counter. For example,
					// ' Sleeping ' trims and lower-cases to 'sleeping', index 1. Any other status
					// gives -1 and is not counted.
					int index = Arrays.asList(new String[] { "background", "sleeping", "runnable" }).indexOf(
							rs.getString("status").trim().toLowerCase());
					if (index >= 0)
						processes[index]++;
				}
			} finally {
				rs.close();
			}
		} finally {
			statement.close();
		}
		getConnection().commit();
		// 'seconds' goes through Number so that whatever integer type the driver returns converts.
		// The other values are cast to Timestamp or String as they were read.
		show(new MonitorInfo((Timestamp) values.get("last_run"), (Timestamp) values.get("current_run"),
				((Number) values.get("seconds")).intValue(), (String) values.get("cpu_busy"),
				(String) values.get("io_busy"), (String) values.get("idle"), (String) values.get("packets_received"),
				(String) values.get("packets_sent"), (String) values.get("packet_errors"),
				(String) values.get("total_read"), (String) values.get("total_write"),
				(String) values.get("total_errors"), (String) values.get("connections"), processes[0], processes[1],
				processes[2]));
	} // run ()

	/** Puts the values of the result set's row under their lower-case column names. */
	private static void readColumns(ResultSet rs, Map values) throws SQLException {

		// Only the first row is read. A label seen in an earlier result set is overwritten by a
		// later one, and the result set is closed even when reading fails.
		try {
			ResultSetMetaData metaData = rs.getMetaData();
			if (rs.next()) {
				for (int i = 1; i <= metaData.getColumnCount(); i++)
					values.put(metaData.getColumnLabel(i).toLowerCase(), rs.getObject(i));
			}
		} finally {
			rs.close();
		}
	} // readColumns ()

	private void show(MonitorInfo info) {

		// Each row pairs a label with its display value; the counter values go through text to
		// combine their parts.
		Object[][] rows = new Object[][] { { "last_run", info.getLastRun() }, { "current_run", info.getCurrentRun() },
				{ "seconds", Integer.valueOf(info.getSeconds()) }, { "cpu_busy", text(info.getCpuBusy()) },
				{ "io_busy", text(info.getIoBusy()) }, { "idle", text(info.getIdle()) },
				{ "packets_received", text(info.getPacketsReceived()) }, { "packets_sent", text(info.getPacketsSent()) },
				{ "packet_errors", text(info.getPacketErrors()) }, { "total_read", text(info.getTotalRead()) },
				{ "total_write", text(info.getTotalWrite()) }, { "total_errors", text(info.getTotalErrors()) },
				{ "connections", text(info.getConnections()) },
				{ "background", Integer.valueOf(info.getBackgroundProcessCount()) },
				{ "sleeping", Integer.valueOf(info.getSleepingProcessCount()) },
				{ "runnable", Integer.valueOf(info.getRunnableProcessCount()) } };
		// Each row array is copied into its own Vector, so data becomes a Vector of two-element
		// row Vectors.
		Vector data = new Vector();
		for (int i = 0; i < rows.length; i++)
			data.add(new Vector(Arrays.asList(rows[i])));
		SqlServerResources resources = SqlServerResources.getInstance();
		showRows(new Vector(Arrays.asList(new String[] { resources.getText("MonitorDialog.value"),
				resources.getText("MonitorDialog.current") })), data);
	} // show ()

	private static String text(MonitorInfo.CLPValue value) {

		// For example, current 120, last 100 and percentage 2 give '120 (100) 2%'.
		return value.current + " (" + value.last + ") " + value.percentage + "%";
	} // text ()

	private static String text(MonitorInfo.CLValue value) {

		return value.current + " (" + value.last + ")";
	} // text ()

} // class MonitorDialog
