package com.prirodor.sqldeveloper.base.ui.editor;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.text.edit.TextEditorPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Desktop window shared by the SQL editors: the adapter's editor pane above an output area, a SQL
 * menu with the editor's main action, commit, rollback and the extension items, and an own
 * connection that is opened on first use and closed with the window (after asking whether to
 * commit; closing without commit rolls back).
 */
abstract class AbstractSqlEditorFrame extends AbstractInternalFrame implements SqlEditor {

	// --- Members.

	/** Rows fetched from a result set unless the adapter's query asks for all. */
	static final int MAX_ROWS = 1000;

	private final Environment _environment;
	private final Adapter _adapter;
	private final TextEditorPane _editorPane;
	private Connection _connection;

	// --- Constructors.

	protected AbstractSqlEditorFrame(Environment environment, Adapter adapter, String title) {

		super(title, true, true, true, true);
		_environment = environment;
		_adapter = adapter;
		_editorPane = SqlEditors.createEditorPane(environment, adapter);
		setFrameIcon(adapter.getIcon(16));
	} // AbstractSqlEditorFrame ()

	// --- SqlEditor implementation.

	public Environment getEnvironment() {
		return _environment;
	} // getEnvironment ()

	public Adapter getAdapter() {
		return _adapter;
	} // getAdapter ()

	public TextEditorPane getEditorPane() {
		return _editorPane;
	} // getEditorPane ()

	// --- Operations.

	/**
	 * Returns the editor's own connection, opened on first use and closed with the window.
	 */
	public Connection getConnection() throws SQLException {

		if (_connection == null)
			_connection = _adapter.getConnection();
		return _connection;
	} // getConnection ()

	/**
	 * Shows a line of feedback (commit, rollback) in the output area.
	 */
	protected abstract void showMessage(String message);

	/**
	 * Lays out the editor above the output, builds the SQL menu around the main action (bound to
	 * Ctrl+Enter in the editor) and shows the window on the desktop.
	 */
	protected void open(Component output, Action mainAction) {

		BaseResources resources = BaseResources.getInstance();
		JMenu menu = new JMenu(resources.getText("SqlEditor.menu"));
		menu.add(mainAction);
		menu.addSeparator();
		menu.add(new AbstractAction(resources.getText("SqlEditor.CommitAction.name")) {
			public void actionPerformed(ActionEvent event) {
				commit();
			}
		});
		menu.add(new AbstractAction(resources.getText("SqlEditor.RollbackAction.name")) {
			public void actionPerformed(ActionEvent event) {
				rollback();
			}
		});
		SqlEditors.addExtensionItems(menu, _environment, this);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		setJMenuBar(menuBar);

		// Bound to the pane only: a menu accelerator would fire in every open editor.
		_editorPane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK), "sql-editor-main");
		_editorPane.getActionMap().put("sql-editor-main", mainAction);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(_editorPane), output);
		splitPane.setResizeWeight(0.5);
		setContentPane(splitPane);

		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent event) {
				_editorPane.requestFocusInWindow();
			}

			public void internalFrameClosing(InternalFrameEvent event) {
				closeConnection();
			}
		});

		showOnDesktop(_environment.getIdeContext().getDesktopComponent(), 640, 480);
	} // open ()

	void commit() {

		try {
			getConnection().commit();
			showMessage(BaseResources.getInstance().getText("SqlEditor.committed"));
		} catch (SQLException e) {
			showMessage(e.getMessage());
		}
	} // commit ()

	void rollback() {

		try {
			getConnection().rollback();
			showMessage(BaseResources.getInstance().getText("SqlEditor.rolledBack"));
		} catch (SQLException e) {
			showMessage(e.getMessage());
		}
	} // rollback ()

	private void closeConnection() {

		if (_connection == null)
			return;
		try {
			moveToFront(); // the question concerns this window: ask while it is shown, in front
			if (!_connection.getAutoCommit()) {
				if (JOptionPane.showConfirmDialog(_environment.getIdeContext().getFrame(),
						BaseResources.getInstance().getText("SqlEditor.msg.commitOnClose"), getTitle(),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					_connection.commit();
				else
					_connection.rollback();
			}
		} catch (SQLException e) {
			_environment.getBaseContext().getLogger().log(Level.WARNING, "cannot close the SQL editor connection", e);
		} finally {
			try {
				_connection.close();
			} catch (SQLException e) {
				_environment.getBaseContext().getLogger().log(Level.WARNING, "cannot close the SQL editor connection", e);
			}
		}
		_connection = null;
	} // closeConnection ()

} // class AbstractSqlEditorFrame
