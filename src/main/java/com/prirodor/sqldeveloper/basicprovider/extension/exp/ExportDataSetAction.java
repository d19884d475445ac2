/*
 * Exports the data set currently selected in a database object selection model. The action turns
 * itself on only when the selection is a DataSet on its own adapter, and it follows the selection
 * through a listener that is removed when the adapter closes. When invoked, it runs a select-all
 * query in an abortable worker just to read the column metadata, then opens ExportWizard with that
 * SQL, the data set id and the columns.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterAdapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterEvent;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectSelectionModel;
import com.prirodor.sqldeveloper.base.adapter.object.DataSet;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericResultSetSourceColumn;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.wizard.WizardPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ExportDataSetAction extends AbstractAction {

	private final Environment _environment;
	private final Adapter _adapter;
	private final DatabaseObjectSelectionModel _selectionModel;
	private final PropertyChangeListener _selectionModelListener;

	public ExportDataSetAction(Environment environment, Adapter adapter, DatabaseObjectSelectionModel selectionModel) {
		super(BasicResources.getInstance().getText("ExportDataSetAction.name") + "...", BasicIconFactory.getInstance().getIcon("export"));
		putValue(Action.SHORT_DESCRIPTION, BasicResources.getInstance().getText("ExportDataSetAction.name"));

		_environment = environment;
		_adapter = adapter;
		// Once the adapter closes, the action stops listening to both the adapter and the
		// selection model and so is no longer notified.
		_adapter.addAdapterListener(new AdapterAdapter() {
			public void adapterClosed(AdapterEvent event) {
				_adapter.removeAdapterListener(this);
				_selectionModel.removePropertyChangeListener(_selectionModelListener);
			}
		});
		_selectionModel = selectionModel;
		_selectionModelListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				refresh();
			}
		};
		_selectionModel.addPropertyChangeListener(_selectionModelListener);

		// Sets the starting enabled state from the current selection.
		refresh();
	}

	private void refresh() {

		boolean isEnabled = false;

		DatabaseObject selectedObject = _selectionModel.getSelectedDatabaseObject();
		// The selected object must belong to this action's adapter; objects from any other adapter
		// leave the action disabled.
		if (selectedObject != null && _adapter.equals(selectedObject.getAdapter())) {
			if (selectedObject instanceof DataSet) {
				isEnabled = true;
			}
		}

		// setEnabled is skipped when the state is already correct.
		if (isEnabled() != isEnabled) {
			super.setEnabled(isEnabled);
		}

	}

	public void actionPerformed(ActionEvent event) {

		// Stops invocation through other routes while disabled, since the cast below expects a
		// DataSet selection.
		if (!isEnabled()) {
			return;
		}

		GenericDataSetId dataSetId = ((DataSet)_selectionModel.getSelectedDatabaseObject()).getDataSetId();

		// Slot 0 receives the SQL and slot 1 the columns. They are written by the worker and read
		// after the dialog returns.
		final Object[] result = new Object[2];

		Worker worker = new Worker() {
			public void run() throws Exception {
				try {
					// The query is run only for its result set metadata; no rows are read.
					String sql = "select * from " + _adapter.getLowLevelService().getIdentifier(dataSetId);
					Connection connection = null;
					GenericResultSetSourceColumn[] resultSetSourceColumns;
					try {
						connection = _adapter.getConnection();
						Statement statement = null;
						try {
							statement = connection.createStatement();
							ResultSet resultSet = null;
							try {
								resultSet = statement.executeQuery(sql);
								resultSetSourceColumns = _adapter.getLowLevelService().getResultSetSourceColumns(resultSet.getMetaData());
							} finally {
								// The nested finally blocks close the result set, statement and
								// connection in reverse order, each one even when an inner step
								// throws.
								if (resultSet != null) {resultSet.close(); resultSet = null;}
							}
						} finally {
							if (statement != null) {statement.close(); statement = null;}
						}
					} finally {
						if (connection != null) {connection.close(); connection = null;}
					}
					result[0] = sql;
					result[1] = resultSetSourceColumns;
				} catch (SQLException exception) {
					// An SQLException that arrives after the user aborts is dropped; otherwise it
					// is rethrown to the dialog.
					if (!isAborted()) {
						throw exception;
					}
				}
			}
		};
		try {
			WorkerDialog.invokeAbortable(
					_environment.getIdeContext().getFrame(),
					BasicResources.getInstance().getText("ExportDataSetAction.msg.worker"),
					_environment.getIdeContext().getIcon("remoteLarge"),
					worker);
			// After an abort the result slots may be unset, so the wizard is opened only for a run
			// that completed.
			if (!worker.isAborted()) {
				WizardPane.showWizardDialog(
						_environment.getIdeContext().getFrame(),
						new ExportWizard(
								_environment,
								_adapter,
								(String)result[0],
								new GenericDataSetId[] {dataSetId},
								(GenericDataSetColumn[])result[1]));
			}
		} catch (Exception exception) {
			// Errors from the worker or the wizard are shown with the action's name as the title.
			ErrorPane.showErrorDialog(_environment.getIdeContext().getFrame(), (String)getValue(NAME), exception);
		}
	}

}
