/*
 * Drives the SQL editors that the program creates against a fresh in-memory H2 table of two rows,
 * which start builds for each test and to which it connects an adapter. Each editor is created,
 * filled, run and read inside one TestPrograms.onEdt task, and the assertions run afterwards on
 * the test thread. The commit question asked when closing a statement editor is answered by a
 * background thread that waits for the modal dialog, so it has to be started before the close call
 * that blocks the event thread.
 */
package com.prirodor.sqldeveloper.base.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;

import java.awt.Component;
import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The SQL editors as the program opens them, against an in-memory H2 database: a statement's
 * result grid and update count (committed when closing the editor, asked while it is in front), a script with a failing statement, a stored program's compile
 * error; the extension item in the editor's menu; and the script splitter's rules.
 */
class SqlEditorsTest {

	/**
	 * Static because JUnit makes a new instance for each test; the in-memory databases stay alive,
	 * so each test needs a new name: EDITORS1, EDITORS2 and so on.
	 */
	private static int _databases = 0;

	private DefaultIdeContext _ideContext;

	private Adapter _adapter;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
		// The two rows are what later counts depend on: two rows fetched, two rows affected, and a
		// count of 3 once the script adds one.
		String url = TestPrograms.createDatabase(_ideContext, "EDITORS" + ++_databases, new String[] {
				"CREATE TABLE T (ID INT PRIMARY KEY, NAME VARCHAR(20))", "INSERT INTO T VALUES (1, 'one'), (2, 'two')" });
		_adapter = TestPrograms.connect(_ideContext, "Editors", url);
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void statementEditorShowsTheGridAndTheUpdateCount() throws Exception {
		final StatementSqlEditorFrame editor = TestPrograms.onEdt(new Callable<StatementSqlEditorFrame>() {
			public StatementSqlEditorFrame call() {
				return (StatementSqlEditorFrame) _ideContext.createStatementSqlEditor(_adapter, "SQL");
			}
		});
		// Setting the text, executing and fetching the table happen in one event-thread task, so
		// the table is read only after execute has returned.
		JTable grid = TestPrograms.onEdt(new Callable<JTable>() {
			public JTable call() {
				editor.getEditorPane().setText("SELECT ID, NAME FROM T ORDER BY ID");
				editor.execute();
				return editor.getResultTable();
			}
		});
		assertEquals(2, grid.getRowCount());
		assertEquals("NAME", grid.getColumnName(1));
		assertEquals("two", grid.getValueAt(1, 1));
		// Checks that the INT column ID reaches the grid with the column class Number.
		assertEquals(Number.class, grid.getColumnClass(0));
		assertEquals("2 row(s) fetched.", editor.getMessage());

		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				editor.getEditorPane().setText("UPDATE T SET NAME = 'x' WHERE ID > 0");
				editor.execute();
				return null;
			}
		});
		assertEquals("2 row(s) affected.", editor.getMessage());

		// closing asks whether to commit while the editor is shown in front of another one; Yes keeps the update
		final AtomicBoolean inFront = new AtomicBoolean();
		// Opening a second editor gives the desktop another frame, so the position check made when
		// the dialog shows can tell whether the closing editor is the front one.
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				_ideContext.createStatementSqlEditor(_adapter, "Other");
				return null;
			}
		});
		// Must start before doDefaultCloseAction: the close call blocks the event thread on the
		// modal dialog, and the watcher's invokeLater runs inside that dialog's event loop.
		pressDefaultButtonWhenShown(editor, inFront);
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				editor.doDefaultCloseAction();
				return null;
			}
		});
		// The watcher sets this just before clicking. If no dialog shows within its polling time,
		// the value stays false and this check fails.
		assertTrue(inFront.get());
		// The value is read back through the adapter's connection, which is closed in the finally
		// block; finding 'x' is what shows that the Yes answer kept the update.
		Connection connection = _adapter.getConnection();
		try {
			ResultSet resultSet = connection.createStatement().executeQuery("SELECT NAME FROM T WHERE ID = 1");
			assertTrue(resultSet.next());
			assertEquals("x", resultSet.getString(1));
		} finally {
			connection.close();
		}
	}

	@Test
	void scriptEditorRunsEveryStatementAndReportsTheFailingOne() throws Exception {
		String output = TestPrograms.onEdt(new Callable<String>() {
			public String call() {
				ScriptSqlEditorFrame editor = (ScriptSqlEditorFrame) _ideContext.createScriptSqlEditor(_adapter, "Script");
				// The semicolon inside 'a;b' must not split the first insert. The second insert
				// fails on the missing table, and the comment line belongs to the SELECT, so the
				// script holds three statements.
				editor.getEditorPane().setText("INSERT INTO T VALUES (3, 'a;b');\n"
						+ "INSERT INTO MISSING VALUES (4);\n-- counts the rows\nSELECT COUNT(*) FROM T;");
				editor.execute();
				return editor.getOutput();
			}
		});
		assertTrue(output.contains("1 row(s) affected."), output);
		assertTrue(output.contains("MISSING"), output);
		// The count is 3: the two starting rows plus the one inserted row, since the failed insert
		// added nothing.
		assertTrue(output.contains("\n3\n1 row(s) fetched."), output);
		assertTrue(output.endsWith("Finished: 3 statement(s), 1 error(s).\n"), output);
	}

	@Test
	void storedProgramCompileErrorIsListed() throws Exception {
		DefaultTableModel errors = TestPrograms.onEdt(new Callable<DefaultTableModel>() {
			public DefaultTableModel call() {
				StoredProgramSqlEditorFrame editor = (StoredProgramSqlEditorFrame) _ideContext
						.createStoredProgramSqlEditor(_adapter, "Program");
				// The alias body uses the undeclared name two, so compiling fails; the check looks
				// for that name in column 2 of the error table's only row.
				editor.getEditorPane().setText("CREATE ALIAS TWICE AS $$ int twice(int i) { return i * two; } $$");
				editor.compile();
				return editor.getErrors();
			}
		});
		assertEquals(1, errors.getRowCount());
		assertTrue(String.valueOf(errors.getValueAt(0, 2)).contains("two"), String.valueOf(errors.getValueAt(0, 2)));
	}

	@Test
	void statementEditorMenuHoldsTheExportItem() throws Exception {
		Component[] items = TestPrograms.onEdt(new Callable<Component[]>() {
			public Component[] call() {
				StatementSqlEditorFrame editor = (StatementSqlEditorFrame) _ideContext.createStatementSqlEditor(_adapter, "SQL");
				// Only the first menu of the editor's menu bar is searched; its items are compared
				// by the simple class name of their action.
				return editor.getJMenuBar().getMenu(0).getMenuComponents();
			}
		});
		List actions = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			// Separators and items without an action are skipped.
			if (items[i] instanceof JMenuItem && ((JMenuItem) items[i]).getAction() != null)
				actions.add(((JMenuItem) items[i]).getAction().getClass().getSimpleName());
		}
		assertTrue(actions.contains("ExportStatementAction"), actions.toString());
	}

	/** Presses the default button of the dialog shown next, noting whether the frame is then shown in front. */
	private static void pressDefaultButtonWhenShown(final JInternalFrame frame, final AtomicBoolean inFront) {
		// Takes the first showing JDialog of any class, polling every 50 ms up to 200 times (about
		// 10 seconds), and returns after scheduling one click, so the button is pressed only once.
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					Window[] windows = Window.getWindows();
					for (int j = 0; j < windows.length; j++) {
						final JDialog dialog = windows[j] instanceof JDialog && windows[j].isShowing() ? (JDialog) windows[j] : null;
						if (dialog != null) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// Position 0 is the frontmost place in the frame's layer of
									// the desktop pane; it is recorded on the event thread just
									// before the dialog closes.
									inFront.set(frame.isShowing() && frame.getDesktopPane().getPosition(frame) == 0);
									dialog.getRootPane().getDefaultButton().doClick();
								}
							});
							return;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}).start();
	}

	@Test
	void splitterIgnoresSemicolonsInQuotesAndCommentsAndEndsAtSlashLines() {
		assertEquals(Arrays.asList(new String[] { "SELECT ';' FROM \"A;B\"", "-- x;\nSELECT 2 /* ; */", "-- end\nSELECT 6 / 2" }),
				ScriptSplitter.split(" SELECT ';' FROM \"A;B\";\n-- x;\nSELECT 2 /* ; */ ; -- end\nSELECT 6 / 2\n /\n"));
	}

}
