/*
 * Shows a driver's DriverPropertyInfo entries in a table and lets the user pick rows. showDialog
 * builds the dialog on the window that contains the given component, shows it, then returns
 * _result, which ok sets to the selected rows and cancel sets to null. The result is therefore
 * meaningful only if setVisible returns after ok or cancel has run.
 */
package com.prirodor.sqldeveloper.basicprovider.connector;

import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.MultilineLabel;
import com.prirodor.swing.table.Tables;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.sql.DriverPropertyInfo;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

class DriverPropertyInfoDialog extends OptionDialog
{
	public static DriverPropertyInfo[] showDialog(Component component, DriverPropertyInfo[] dpia)
	{
		// Any owner that is not a Dialog is cast to Frame; a null owner passes the cast as null.
		Window owner = Windows.getFrameOrDialogForComponent(component);
		DriverPropertyInfoDialog dlg;
		if (owner instanceof Dialog)
			dlg = new DriverPropertyInfoDialog((Dialog)owner, dpia);
		else
			dlg = new DriverPropertyInfoDialog((Frame)owner, dpia);
		dlg.setVisible(true);
		return dlg._result;
	}

	private DriverPropertyInfoTableModel _tableModel;
	private JTable _table;
	private DriverPropertyInfo[] _result;

	public DriverPropertyInfoDialog(Dialog owner, DriverPropertyInfo[] infos)
	{
		super(owner, BasicResources.getInstance().getText("DriverPropertyInfoDialog.title"));
		init(infos);
	}
	
	public DriverPropertyInfoDialog(Frame owner, DriverPropertyInfo[] infos)
	{
		super(owner, BasicResources.getInstance().getText("DriverPropertyInfoDialog.title"));
		init(infos);
	}

	private void init(DriverPropertyInfo[] infos)
	{
		_tableModel = new DriverPropertyInfoTableModel(infos);
		_table = new JTable(_tableModel);
		// Auto-resize is off, so columns keep their own widths and the scroll pane scrolls
		// horizontally instead.
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_table.setPreferredScrollableViewportSize(new Dimension(200, 100));
		
		JPanel contentPanel = new JPanel(new BorderLayout(0, 16));
		contentPanel.add(new MultilineLabel(BasicResources.getInstance().getText("DriverPropertyInfoDialog.note")), BorderLayout.NORTH);
		contentPanel.add(new JScrollPane(_table), BorderLayout.CENTER);
		setResizable(true);
		setComponent(contentPanel);

		// Deferred to a later event-queue pass so that widths are computed after the dialog is
		// built. The value column is left at its default width.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				Tables.setAdjustedTableColumnWidth(_table, DriverPropertyInfoTableModel.NAME_INDEX, 3, true);
				Tables.setAdjustedTableColumnWidth(_table, DriverPropertyInfoTableModel.REQUIRED_INDEX, 3, true);
				Tables.setAdjustedTableColumnWidth(_table, DriverPropertyInfoTableModel.DESCRIPTION_INDEX, 3, true);
			}
		});
	}

	/**
	 * With no row selected it beeps and leaves the dialog open, so a non-null result always has at
	 * least one entry. Row indices come straight from the table and are used as model indices.
	 */
	protected void ok()
	{
		int[] indices = _table.getSelectedRows();
		if (indices == null || indices.length == 0)
		{
			getToolkit().beep();
			return;
		}
		
		_result = new DriverPropertyInfo[indices.length];
		for(int i = 0; i < indices.length; i++)
			_result[i] = _tableModel.getRow(indices[i]);
		
		dispose();
	}
	
	protected void cancel()
	{
		_result = null;
		dispose();
	}
}
