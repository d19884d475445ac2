package com.prirodor.swing.table;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * This JList is used to display row headers along the left side of a JScrollPane.
 * 
 */
public class RowHeader extends JList
{
	private JTable _table;

	/**
	 * @param table
	 *            The table the RowHeader will listen to.
	 */
	public RowHeader(JTable table)
	{
		this(table, new RowHeaderListModel(table.getModel()));
	}

	/**
	 * @param table
	 *            The table the RowHeader will listen to.
	 * @param model
	 */
	public RowHeader(JTable table, ListModel model)
	{
		_table = table;
		setModel(model);
		setBackground(_table.getTableHeader().getBackground());
		setFixedCellWidth(50);
		setFixedCellHeight(_table.getRowHeight());
		setCellRenderer(new RowHeaderRenderer(_table));

		// Register for events which signify a global change.
		_table.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				if (e.getPropertyName().equals("rowHeight"))
				{
					setFixedCellHeight(_table.getRowHeight());
				}
				else if (e.getPropertyName().equals("background"))
				{
					setBackground(_table.getTableHeader().getBackground());
				}
			}
		});
	}

	public JTable getTable()
	{
		return _table;
	}

	public static JComponent createRowHeaderCorner()
	{
		JLabel rcLabel = new JLabel()
		{
			public void updateUI()
			{
				super.updateUI();
				setForeground(UIManager.getColor("TableHeader.foreground"));
				setBackground(UIManager.getColor("TableHeader.background"));
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			}
		};
		rcLabel.setOpaque(true);
		return rcLabel;
	}

	/**
	 * Renders a row header using the colors and font of the header of the
	 * table that was registered at the RowHeader.
	 * 
	 */
	protected class RowHeaderRenderer extends JLabel implements ListCellRenderer
	{
		private final JTableHeader _header;

		/**
		 * @param table
		 */
		public RowHeaderRenderer(JTable table)
		{
			_header = table.getTableHeader();
		}

		/* (non-Javadoc)
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
		 *      java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			setText(value != null ? value.toString() : "");
			setOpaque(true);
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			setHorizontalAlignment(SwingConstants.CENTER);
			setForeground(_header.getForeground());
			setBackground(_header.getBackground());
			setFont(_header.getFont());
			return this;
		}
	}
}
