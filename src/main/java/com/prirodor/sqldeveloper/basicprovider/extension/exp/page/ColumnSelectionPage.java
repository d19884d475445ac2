/*
 * Wizard page that lists the configuration's source columns with check boxes so the user picks
 * which columns to export. On entry from the previous page the list is rebuilt from the
 * configuration, and on leaving this page the choices are written back by index. Clicks on a check
 * box, or the select-all and deselect-all buttons, toggle flags and recompute page completeness,
 * which holds only while at least one column is checked.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.page;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
import com.prirodor.sqldeveloper.base.generic.GenericDataType;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportConfiguration;
import com.prirodor.swing.wizard.WizardPage;
import com.prirodor.swing.wizard.WizardSwitchPageVetoException;
import com.prirodor.swing.wizard.page.TitledPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class ColumnSelectionPage extends TitledPage
{
	private final ExportConfiguration _configuration;
	private final Environment _environment;
	/**
	 * Created in createCenterComponent; every other member reads it, so that method must run
	 * before the page is switched to.
	 */
	private ProjectionColumnListModel _listModel;

	public ColumnSelectionPage(ExportConfiguration configuration, Environment environment)
	{
		super("ColumnSelectionPage");

		_configuration = configuration;
		_environment = environment;

		setTitle(BasicResources.getInstance().getText("ExportWizard.ColumnSelectionPage.title"));
		setDescription(BasicResources.getInstance().getText("ExportWizard.ColumnSelectionPage.description"));
		setIcon(BasicIconFactory.getInstance().getIcon("export-48"));
	}

	public Component createCenterComponent()
	{
		_listModel = new ProjectionColumnListModel();
		JList list = new JList(_listModel);
		list.setCellRenderer(new CheckListCellRenderer());
		list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addMouseListener(new ProjectionColumnSelectionHandler(list));

		SelectAllAction selectAllAction = new SelectAllAction(true);
		SelectAllAction deselectAllAction = new SelectAllAction(false);

		JPanel panel = new JPanel(new BorderLayout(0, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(200, 200));

		panel.add(scrollPane, BorderLayout.CENTER);

		JPanel btnPanel = new JPanel(new GridLayout(1, 0));
		btnPanel.add(new JButton(selectAllAction));
		btnPanel.add(new JButton(deselectAllAction));

		panel.add(btnPanel, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Stops at the first checked column; an empty list leaves the page incomplete.
	 */
	private void updatePageCompleteState()
	{
		boolean hasSelectedItems = false;

		for (int i = 0; i < _listModel.getSize(); i++)
		{
			ProjectionColumn projectionColumn = _listModel.getProjectionColumn(i);

			if (projectionColumn.isSelected())
			{
				hasSelectedItems = true;

				break;
			}
		}

		setPageComplete(hasSelectedItems);
	}

	public void notifyWillSwitchPage(WizardPage fromPage, WizardPage toPage) throws WizardSwitchPageVetoException
	{
		super.notifyWillSwitchPage(fromPage, toPage);

		// Each new column starts checked in its constructor, but the flag is overwritten here with
		// the configuration's stored choice for the same index.
		if (fromPage == getPreviousPage())
		{
			GenericDataSetColumn[] sourceColumns = _configuration.getSourceColumns();
			ProjectionColumn[] projectionColumns = new ProjectionColumn[sourceColumns.length];

			for (int i = 0; i < projectionColumns.length; i++)
			{
				projectionColumns[i] = new ProjectionColumn(sourceColumns[i]);
				projectionColumns[i].setSelected(_configuration.isSourceColumnIncluded(i));
			}

			_listModel.setProjectionColumns(projectionColumns);

			updatePageCompleteState();
		}
		else if (fromPage == this)
		{
			for (int i = 0; i < _listModel.getSize(); i++)
			{
				ProjectionColumn projectionColumn = _listModel.getProjectionColumn(i);

				_configuration.setSourceColumnIncluded(i, projectionColumn.isSelected());
			}
		}
	}

	private class ProjectionColumnSelectionHandler extends MouseAdapter
	{
		private final JList _list;

		public ProjectionColumnSelectionHandler(JList list)
		{
			_list = list;
		}

		/**
		 * Only a single, non-popup click on an enabled list toggles anything.
		 */
		public void mouseClicked(MouseEvent e)
		{
			if (_list.isEnabled())
			{
				if (!e.isPopupTrigger())
				{
					if (e.getClickCount() == 1)
					{
						int index = _list.locationToIndex(e.getPoint());

						if (index != -1)
						{
							Rectangle cellRect = _list.getCellBounds(index, index);

							// only a click in the square check box area at the left of the cell toggles the column
							if ((e.getX() >= cellRect.x) &&
							    (e.getX() <= (cellRect.x + cellRect.height)))
							{
								ProjectionColumnListModel model = (ProjectionColumnListModel) _list.getModel();

								ProjectionColumn projectionColumn = model.getProjectionColumn(index);
								projectionColumn.setSelected(!projectionColumn.isSelected());

								// Firing a contents change makes the list repaint the row so the
								// check box shows the new state.
								model.indexChanged(index);
								updatePageCompleteState();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * One panel serves every cell: the check box sits at the left and a default label renderer at
	 * the centre, and the same instance is returned each time.
	 */
	private class CheckListCellRenderer extends JPanel implements ListCellRenderer
	{
		private final JCheckBox _checkBox = new JCheckBox();
		private final DefaultListCellRenderer _listCellRenderer = new DefaultListCellRenderer();

		public CheckListCellRenderer()
		{
			super(new BorderLayout(2, 0));
			add(_checkBox, BorderLayout.WEST);
			add(_listCellRenderer, BorderLayout.CENTER);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// The panel and check box always take the list background, so only the label part
			// shows the selection colours set by the default renderer.
			setBackground(list.getBackground());
			_checkBox.setBackground(list.getBackground());
			_checkBox.setEnabled(list.isEnabled());

			_listCellRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			ProjectionColumn projectionColumn = (ProjectionColumn) value;

			_checkBox.setSelected(projectionColumn.isSelected());
			_listCellRenderer.setIcon(_environment.getIdeContext().getIcon("object/tableColumn"));
			_listCellRenderer.setText(projectionColumn.getDisplayName());
			_listCellRenderer.setEnabled(list.isEnabled());

			return this;
		}
	}

	private static class ProjectionColumnListModel extends AbstractListModel
	{
		private ProjectionColumn[] _projectionColumns;

		public ProjectionColumnListModel()
		{
			_projectionColumns = null;
		}

		/**
		 * The array is cleared before the removal event so listeners see a size of 0, then the new
		 * one is added; going from 3 to 5 columns fires removed 0 to 2, then added 0 to 4.
		 */
		public void setProjectionColumns(ProjectionColumn[] projectionColumns)
		{
			int oldSize = getSize();
			_projectionColumns = null;

			if (oldSize > 0)
			{
				fireIntervalRemoved(this, 0, oldSize - 1);
			}

			_projectionColumns = projectionColumns;

			int newSize = getSize();

			if (newSize > 0)
			{
				fireIntervalAdded(this, 0, newSize - 1);
			}
		}

		public int getSize()
		{
			return (_projectionColumns != null) ? _projectionColumns.length : 0;
		}

		/**
		 * Valid only for an index below getSize; with no array set the size is 0 and no index is
		 * valid.
		 */
		public Object getElementAt(int index)
		{
			return _projectionColumns[index];
		}

		public ProjectionColumn getProjectionColumn(int index)
		{
			return _projectionColumns[index];
		}

		public void indexChanged(int index)
		{
			fireContentsChanged(this, index, index);
		}
	}

	private static class ProjectionColumn
	{
		private final GenericDataSetColumn _dataSetColumn;
		private final String _displayName;
		private boolean _selected;

		/**
		 * The label joins name, type name, size with optional scale, and a not-null mark; a
		 * non-nullable NUMBER column ID of size 10 and scale 2 reads "ID NUMBER (10,2) not null".
		 * Scale is shown only when a size is present.
		 */
		private ProjectionColumn(GenericDataSetColumn dataSetColumn)
		{
			_dataSetColumn = dataSetColumn;
			_selected = true;

			String displayName = _dataSetColumn.getDataSetColumnId().getColumnName();

			GenericDataType dataType = _dataSetColumn.getDataType();

			if (dataType.getTypeName() != null)
			{
				displayName = displayName + ' ' + dataType.getTypeName();
			}

			if (dataType.getSize() != null)
			{
				displayName = displayName + " (" + dataType.getSize().toString();

				if (dataType.getScale() != null)
				{
					displayName = displayName + ',' + dataType.getScale().toString();
				}

				displayName = displayName + ')';
			}

			if (!_dataSetColumn.isNullable())
			{
				displayName = displayName + " not null";
			}

			_displayName = displayName;
		}

		public GenericDataSetColumn getDataSetColumn()
		{
			return _dataSetColumn;
		}

		public String getDisplayName()
		{
			return _displayName;
		}

		public boolean isSelected()
		{
			return _selected;
		}

		public void setSelected(boolean selected)
		{
			_selected = selected;
		}
	}

	/**
	 * With true it checks every column and with false it clears them all; deselecting all leaves
	 * the page incomplete until a column is checked again.
	 */
	private class SelectAllAction extends AbstractAction
	{
		private final boolean _selected;

		public SelectAllAction(boolean selected)
		{
			super(selected ? BasicResources.getInstance().getText("ExportWizard.ColumnSelectionPage.SelectAllAction.name") : BasicResources.getInstance().getText("ExportWizard.ColumnSelectionPage.DeselectAllAction.name"));
			_selected = selected;
		}

		public void actionPerformed(ActionEvent event)
		{
			for (int i = 0; i < _listModel.getSize(); i++)
			{
				ProjectionColumn projectionColumn = _listModel.getProjectionColumn(i);

				projectionColumn.setSelected(_selected);

				_listModel.indexChanged(i);

			}

			updatePageCompleteState();
		}
	}
}
