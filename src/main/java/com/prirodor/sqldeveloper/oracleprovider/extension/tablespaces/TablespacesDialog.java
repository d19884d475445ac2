/*
 * Reads every tablespace with its total, used and free bytes in one joined query and turns each
 * row into a TablespaceInfo, mapping the text columns to index constants. The rows live in a list
 * that an anonymous table model reads by row index. Picking a row hands its TablespaceInfo to the
 * allocation pane, and clearing the selection hands it null. refresh builds a new list, swaps it
 * in, redraws the table and clears the pane. The constructor runs refresh only after the table and
 * the pane exist, and before the layout is built and the dialog opened.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.util.ByteFormat;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.sqldeveloper.oracleprovider.extension.ToolDialog;
import com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces.allocation.TablespaceAllocationPane;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The tablespaces (DBA_TABLESPACES with their sizes from DBA_DATA_FILES and DBA_FREE_SPACE) as
 * {@link TablespaceInfo}s in a table, and the allocation of the selected one.
 */

public class TablespacesDialog extends ToolDialog {

	// --- Constants.

	private static final String[] COLUMNS = { "name", "status", "contents", "logging", "extentManagement", "allocationType",
			"segmentSpaceManagement", "blockSize", "total", "used", "free" };

	// --- Members.

	private final OracleAdapter _adapter;

	private final TablespaceAllocationPane _allocationPane;

	private final JTable _table;

	/**
	 * Replaced whole by refresh and never changed in place; the table model and the selection
	 * listener both index into whichever list is current.
	 */
	private List _tablespaces = new ArrayList();

	// --- Constructors.

	public TablespacesDialog(Environment environment, OracleAdapter adapter) throws SQLException {

		super(environment, "TablespacesDialog");
		_adapter = adapter;
		_allocationPane = new TablespaceAllocationPane(adapter);
		_table = new JTable(new AbstractTableModel() {
			public int getRowCount() {
				return _tablespaces.size();
			}

			public int getColumnCount() {
				return COLUMNS.length;
			}

			// Header text comes from resources under "TablespacesDialog.column." plus the COLUMNS
			// entry, so a column's key and its position in getValue must stay in step.
			public String getColumnName(int column) {
				return OracleResources.getInstance().getText("TablespacesDialog.column." + COLUMNS[column]);
			}

			public Object getValueAt(int row, int column) {
				return getValue((TablespaceInfo) _tablespaces.get(row), column);
			}
		});
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				// getSelectedRow gives -1 when nothing is selected, which becomes null for the
				// pane.
				int row = _table.getSelectedRow();
				_allocationPane.refresh(row < 0 ? null : (TablespaceInfo) _tablespaces.get(row));
			}
		});
		// refresh uses both _table and _allocationPane, so it must come after them; its
		// SQLException aborts the constructor.
		refresh();

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(_allocationPane.getTitle(), _allocationPane);
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(_table), tabbedPane);
		splitPane.setDividerLocation(160);
		open(splitPane, 760, 640);
	} // TablespacesDialog ()

	// --- Methods.

	/** Reads the tablespaces again; none is selected afterwards. */
	protected void refresh() throws SQLException {

		// Filled into a local list and only assigned to _tablespaces after the query succeeds, so
		// a failing query leaves the old rows shown.
		List tablespaces = new ArrayList();
		Connection connection = _adapter.getConnection();
		try {
			Statement statement = connection.createStatement();
			try {
				// Both joins are left joins on per-tablespace sums, so a tablespace with no
				// DBA_DATA_FILES rows still appears with a null d.bytes, and one with no
				// DBA_FREE_SPACE rows gets a null f.bytes.
				ResultSet resultSet = statement.executeQuery("select t.tablespace_name, t.block_size, t.initial_extent,"
						+ " t.next_extent, t.min_extents, t.max_extents, t.pct_increase, t.min_extlen, t.status, t.contents,"
						+ " t.logging, t.force_logging, t.extent_management, t.allocation_type, t.segment_space_management,"
						+ " d.bytes, f.bytes from sys.dba_tablespaces t"
						+ " left join (select tablespace_name, sum(bytes) bytes from sys.dba_data_files group by tablespace_name) d"
						+ " on d.tablespace_name = t.tablespace_name"
						+ " left join (select tablespace_name, sum(bytes) bytes from sys.dba_free_space group by tablespace_name) f"
						+ " on f.tablespace_name = t.tablespace_name order by t.tablespace_name");
				while (resultSet.next()) {
					BigDecimal total = resultSet.getBigDecimal(16);
					// Missing free space counts as zero. For example, a total of 100 MB with no
					// free rows gives used 100 MB and free 0. When the total itself is null, used
					// and free are both passed as null.
					BigDecimal free = resultSet.getBigDecimal(17) == null ? BigDecimal.valueOf(0) : resultSet.getBigDecimal(17);
					// Each array's position is the constant stored. For example, status "READ
					// ONLY" becomes 2, and any text not listed becomes -1.
					tablespaces.add(new TablespaceInfo(resultSet.getString(1), resultSet.getBigDecimal(2), resultSet.getBigDecimal(3),
							resultSet.getBigDecimal(4), resultSet.getBigDecimal(5), resultSet.getBigDecimal(6),
							resultSet.getBigDecimal(7), resultSet.getBigDecimal(8),
							indexOf(resultSet.getString(9), new String[] { "ONLINE", "OFFLINE", "READ ONLY" }),
							indexOf(resultSet.getString(10), new String[] { "UNDO", "PERMANENT", "TEMPORARY" }),
							"LOGGING".equals(resultSet.getString(11)), "YES".equals(resultSet.getString(12)),
							indexOf(resultSet.getString(13), new String[] { "DICTIONARY", "LOCAL" }),
							indexOf(resultSet.getString(14), new String[] { "SYSTEM", "UNIFORM", "USER" }),
							indexOf(resultSet.getString(15), new String[] { "MANUAL", "AUTO" }), total,
							total == null ? null : total.subtract(free), total == null ? null : free));
				}
				resultSet.close();
			} finally {
				statement.close();
			}
		} finally {
			// The connection is released in finally, so it goes back even when the query or the
			// row mapping throws.
			release(connection);
		}
		_tablespaces = tablespaces;
		((AbstractTableModel) _table.getModel()).fireTableDataChanged();
		// The pane is cleared to match the doc comment's promise that no tablespace is selected
		// after a refresh.
		_allocationPane.refresh(null);
	} // refresh ()

	/** The index of the value in the values (the constant of TablespaceInfo), -1 (unknown) if absent. */
	private static int indexOf(String value, String[] values) {

		// values[i].equals(value) is false for a null value, so a null column yields -1 rather
		// than an exception.
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value))
				return i;
		}
		return -1;
	} // indexOf ()

	/** The text of the tablespace's value in the column. */
	private static Object getValue(TablespaceInfo tablespace, int column) {

		// The cases follow the order of COLUMNS. Integer constants become resource keys, so status
		// 2 reads "TablespacesDialog.status.2", and an unknown -1 reads
		// "TablespacesDialog.status.-1".
		switch (column) {
		case 0:
			return tablespace.getTablespaceName();
		case 1:
			return OracleResources.getInstance().getText("TablespacesDialog.status." + tablespace.getStatus());
		case 2:
			return OracleResources.getInstance().getText("TablespacesDialog.contents." + tablespace.getContents());
		case 3:
			return Boolean.valueOf(tablespace.isLogging());
		case 4:
			return OracleResources.getInstance().getText("TablespacesDialog.extentManagement." + tablespace.getExtentManagement());
		case 5:
			return OracleResources.getInstance().getText("TablespacesDialog.allocationType." + tablespace.getAllocationType());
		case 6:
			return OracleResources.getInstance().getText("TablespacesDialog.segmentSpaceManagement." + tablespace.getSegmentSpaceManagement());
		case 7:
			return tablespace.getBlockSize();
		case 8:
			// A null size, as with a tablespace that has no data files, shows as an empty cell
			// rather than formatted bytes.
			return tablespace.getTotalBytes() == null ? null : ByteFormat.format(tablespace.getTotalBytes());
		case 9:
			return tablespace.getUsedBytes() == null ? null : ByteFormat.format(tablespace.getUsedBytes());
		// The default case serves the last column, "free".
		default:
			return tablespace.getFreeBytes() == null ? null : ByteFormat.format(tablespace.getFreeBytes());
		}
	} // getValue ()

} // class TablespacesDialog
