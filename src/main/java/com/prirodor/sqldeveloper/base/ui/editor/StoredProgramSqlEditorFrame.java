package com.prirodor.sqldeveloper.base.ui.editor;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.CompileException;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Element;

/**
 * SQL editor window for the source of a stored program: compiles the text through the adapter's
 * database object factory on its own connection and lists the compile errors with line and
 * position; selecting an error moves the caret there.
 */
public class StoredProgramSqlEditorFrame extends AbstractSqlEditorFrame implements StoredProgramSqlEditor {

	// --- Members.

	private final DefaultTableModel _errors;
	private final JLabel _messageLabel;

	// --- Constructors.

	public StoredProgramSqlEditorFrame(Environment environment, Adapter adapter, String title) {

		super(environment, adapter, title);
		BaseResources resources = BaseResources.getInstance();
		_errors = new DefaultTableModel(new Object[] {
				resources.getText("StoredProgramSqlEditor.column.line"),
				resources.getText("StoredProgramSqlEditor.column.position"),
				resources.getText("StoredProgramSqlEditor.column.message") }, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		final JTable errorTable = new JTable(_errors);
		errorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		errorTable.getColumnModel().getColumn(0).setMaxWidth(60);
		errorTable.getColumnModel().getColumn(1).setMaxWidth(60);
		errorTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				if (!event.getValueIsAdjusting() && errorTable.getSelectedRow() >= 0)
					showError(errorTable.getSelectedRow());
			}
		});
		_messageLabel = new JLabel(" ");
		JPanel output = new JPanel(new BorderLayout(0, 2));
		output.add(new JScrollPane(errorTable), BorderLayout.CENTER);
		output.add(_messageLabel, BorderLayout.SOUTH);

		Action compileAction = new AbstractAction(resources.getText("SqlEditor.CompileAction.name"),
				environment.getIdeContext().getIcon("compile")) {
			public void actionPerformed(ActionEvent event) {
				compile();
			}
		};
		compileAction.putValue(Action.SHORT_DESCRIPTION, resources.getText("SqlEditor.CompileAction.description"));
		open(output, compileAction);
	} // StoredProgramSqlEditorFrame ()

	// --- StoredProgramSqlEditor implementation.

	/**
	 * Lists the errors the database reports for the text as it stands, without compiling it.
	 */
	public void checkErrors() {

		try {
			getAdapter().getDatabaseObjectFactory().checkErrors(getConnection(), getEditorPane().getText(), null);
			listErrors(null, "StoredProgramSqlEditor.noErrors");
		} catch (CompileException e) {
			listErrors(e, null);
		} catch (SQLException e) {
			listErrors(e, null);
		}
	} // checkErrors ()

	// --- Operations.

	/**
	 * Compiles the text; a failed compile is checked for the database's compile errors.
	 */
	void compile() {

		String sql = getEditorPane().getText();
		try {
			DatabaseObjectFactory factory = getAdapter().getDatabaseObjectFactory();
			Connection connection = getConnection();
			try {
				factory.compile(connection, sql);
			} catch (SQLException e) {
				factory.checkErrors(connection, sql, e);
			}
			listErrors(null, "StoredProgramSqlEditor.compiled");
		} catch (CompileException e) {
			listErrors(e, null);
		} catch (SQLException e) {
			listErrors(e, null);
		}
	} // compile ()

	/** The listed errors (line, position, message), for tests. */
	DefaultTableModel getErrors() {
		return _errors;
	} // getErrors ()

	protected void showMessage(String message) {
		_messageLabel.setText(message);
	} // showMessage ()

	/**
	 * Lists the chain of compile errors or SQL errors, or shows the given message when there is
	 * no error.
	 */
	private void listErrors(Exception error, String messageKey) {

		_errors.setRowCount(0);
		for (Exception e = error; e != null;) {
			if (e instanceof CompileException) {
				CompileException compileException = (CompileException) e;
				_errors.addRow(new Object[] { position(compileException.getLine()),
						position(compileException.getPosition()), compileException.getMessage() });
				e = compileException.getNextException();
			} else {
				_errors.addRow(new Object[] { null, null, e.getMessage() });
				e = ((SQLException) e).getNextException();
			}
		}
		showMessage(messageKey != null ? BaseResources.getInstance().getText(messageKey)
				: BaseResources.getInstance().getText("StoredProgramSqlEditor.errors",
						Integer.valueOf(_errors.getRowCount())));
	} // listErrors ()

	private static Integer position(int value) {
		return value > 0 ? Integer.valueOf(value) : null;
	} // position ()

	/**
	 * Moves the caret to the line (1-based) and position (1-based) of the listed error.
	 */
	private void showError(int row) {

		Integer line = (Integer) _errors.getValueAt(row, 0);
		if (line == null)
			return;
		Element root = getEditorPane().getDocument().getDefaultRootElement();
		Element element = root.getElement(Math.min(line.intValue(), root.getElementCount()) - 1);
		Integer position = (Integer) _errors.getValueAt(row, 1);
		int offset = element.getStartOffset() + (position != null ? position.intValue() - 1 : 0);
		getEditorPane().setCaretPosition(Math.min(offset, element.getEndOffset() - 1));
		getEditorPane().requestFocusInWindow();
	} // showError ()

} // class StoredProgramSqlEditorFrame
