/*
 * Static helpers that size table columns to fit their content. Each overload ends in the
 * TableColumn version. It measures the minimum width of the header renderer component, the cell
 * renderer components, or both, as the adjustment bit flags choose. The widest value is clamped to
 * the column's limits and set as both preferred and current width. Cells are measured only for the
 * rows visible in an enclosing viewport unless forceDataAdjustment is true.
 */
package com.prirodor.swing.table;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class Tables {

	/**
	 * Bit flags for the adjustment argument; HEADER_DATA_ADJUSTMENT, value 3, measures both header
	 * and cells.
	 */
	public static final int HEADER_ADJUSTMENT = 1;
	public static final int DATA_ADJUSTMENT = 2;
	public static final int HEADER_DATA_ADJUSTMENT = HEADER_ADJUSTMENT | DATA_ADJUSTMENT;

	private Tables() {
	}

	public static void setAdjustedTableColumnWidth(JTable table, int adjustment, boolean forceDataAdjustment) {
		Enumeration e = table.getColumnModel().getColumns();
		while (e.hasMoreElements()) {
			TableColumn column = (TableColumn) e.nextElement();
			// Columns that are not resizable keep their width.
			if (column.getResizable()) {
				setAdjustedTableColumnWidth(table, column, adjustment, forceDataAdjustment);
			}
		}
	}

	public static void setAdjustedTableColumnWidth(JTable table, int column_index, int adjustment, boolean forceDataAdjustment) {
		TableColumnModel columnModel = table.getColumnModel();
		// column_index is a position in the column model, that is, a view index.
		setAdjustedTableColumnWidth(table, columnModel.getColumn(column_index), adjustment, forceDataAdjustment);
	}

	public static void setAdjustedTableColumnWidth(JTable table, TableColumn column, int adjustment, boolean forceDataAdjustment) {
		int modelIndex = column.getModelIndex();
		// Renderers are called with the view index, while cell values are read from the model with
		// the model index.
		int viewIndex = table.convertColumnIndexToView(modelIndex);
		int min_width = column.getMinWidth();
		int max_width = column.getMaxWidth();
		int width = 0;
			
		if ((adjustment & HEADER_ADJUSTMENT) != 0) {
			JTableHeader tableHeader = table.getTableHeader();
			if (tableHeader != null) {
				TableCellRenderer headerRenderer = column.getHeaderRenderer();
				if (headerRenderer == null) {
					headerRenderer = tableHeader.getDefaultRenderer();
				}
				Component component = headerRenderer.getTableCellRendererComponent(
					table, column.getHeaderValue(), false, false, -1, viewIndex);
				width = Math.max(width, component.getMinimumSize().width);
			}
		}
		
		if ((adjustment & DATA_ADJUSTMENT) != 0) {
			int rowCount = table.getRowCount();
			// With no rows the cell pass is skipped, and the width comes from the header or stays
			// 0.
			if (rowCount > 0) {
				int rowOffset = 0;
				if (!forceDataAdjustment && table.getParent() instanceof JViewport) {
					// only measure the rows currently visible in the viewport
					Rectangle rect = ((JViewport) table.getParent()).getViewRect();
					int eff_y = rect.y;
					int eff_height = rect.height;
					// The row height is at least 1 so the divisions below cannot divide by zero;
					// the rounded-up count includes a partly visible last row. Example: view y 45,
					// height 100, row height 16 plus margin 1 gives 17, so rc is 116/17 = 6 and
					// rowOffset is 45/17 = 2, and rows 2 to 7 are measured when the table has at
					// least 8 rows.
					int row_height = Math.max(table.getRowHeight() + table.getRowMargin(), 1);
					int rc = Math.max((eff_height + row_height - 1) / row_height, 0);
					rowOffset = Math.min(rowCount - 1, eff_y / row_height);
					rowCount = Math.min(rowCount - rowOffset, rc);

					if (rowCount < 0) {
						System.out.println("warning: rowOffset=" + rowOffset);
						rowOffset = 0;
					}
					if (rowCount < 0) {
						System.out.println("warning: rowCount=" + rowCount);
						rowCount = 0;
					}
				}
				
				TableModel tableModel = table.getModel();
				for (int i = 0; i < rowCount; i++) {
					int row = rowOffset + i;
					Object dataValue = tableModel.getValueAt(row, modelIndex);
					Component component = table.getCellRenderer(row, viewIndex).
						getTableCellRendererComponent(table, dataValue, false, false, row, viewIndex);
					// A renderer that returns null only causes a logged message, and that row is
					// skipped.
					if (component != null) {
						width = Math.max(width, component.getMinimumSize().width);
					}
					else {
						System.err.println(Tables.class.getName() + ".setAdjustedTableColumnWidth() - table cell renderer returned null");
					}
				}
			}
		}

		// The width is clamped to the column's min and max, then 4 pixels are added. Example: a
		// measured 60 within limits 15 to 75 gives 64, and nothing measured with a min of 15 gives
		// 19.
		width= Math.min(Math.max(width, min_width), max_width) + 4;
		column.setPreferredWidth(width);
		column.setWidth(width);
	}
}
