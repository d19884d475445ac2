/*
 * Each test starts the IDE, loads SCHEMA into a database service of its own over a plain driver
 * connection, and connects the IDE to that service with the same host, port and credentials. It
 * then opens one tool from the main window's Tools menu and reads what that tool's table, tree,
 * map or card shows. All Swing work runs in Callables passed to TestPrograms.onEdt. openTool
 * clicks the menu item and finds the window it opened, find walks the component tree depth-first,
 * and button picks a button by its exact text. After each test, every window owned by the main
 * frame is disposed and then the IDE is stopped.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.oracleprovider.connector.OracleConnectorConfiguration;
import com.prirodor.sqldeveloper.oracleprovider.connector.OracleConnectorFactory;
import com.prirodor.sqldeveloper.oracleprovider.extension.explainplan.ExplainPlanDialog;
import com.prirodor.sqldeveloper.oracleprovider.extension.jobs.JobsDialog;
import com.prirodor.sqldeveloper.oracleprovider.extension.monitor.MonitorDialog;
import com.prirodor.sqldeveloper.oracleprovider.extension.recyclebin.RecycleBinDialog;
import com.prirodor.sqldeveloper.oracleprovider.extension.sessions.SessionsDialog;
import com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces.TablespacesDialog;
import com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces.allocation.TablespaceMapView;
import com.prirodor.sqldeveloper.oracleprovider.extension.text.IndexCard;
import com.prirodor.sqldeveloper.oracleprovider.extension.text.OracleTextFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Oracle tools of the main window's Tools menu against the Oracle stand-in: each shows what
 * the database holds (a plan, a job, the test's session, a dropped table, monitor values, the
 * tablespace's map, a text index's card).
 */
class OracleToolsTest {

	/**
	 * The statements run in this order, so DOCS gets one row before the text index is created and
	 * one after it. The DBMS_JOB.SUBMIT arguments are the what-text and interval that the jobs
	 * test reads back. BONUS is dropped last, which leaves it as the single recycle-bin entry the
	 * test expects.
	 */
	private static final String[] SCHEMA = {
			"CREATE TABLE EMP (EMPNO NUMBER PRIMARY KEY, ENAME VARCHAR2(20))", "CREATE TABLE BONUS (ENAME VARCHAR2(20), SAL NUMBER)",
			"CREATE TABLE DOCS (ID INT PRIMARY KEY, TEXT VARCHAR2(200))", "INSERT INTO DOCS VALUES (1, 'hello')",
			"CREATE INDEX DOCS_CTX ON DOCS(TEXT) INDEXTYPE IS CTXSYS.CONTEXT", "INSERT INTO DOCS VALUES (2, 'world')",
			"DECLARE j NUMBER; BEGIN DBMS_JOB.SUBMIT(j, 'emp_pkg.check_all;', SYSDATE, 'SYSDATE + 1'); END;", "DROP TABLE BONUS" };

	/**
	 * JUnit creates a new instance for each test method, so the counter has to be static to give
	 * each test a service name no earlier test used.
	 */
	private static int _databases = 0;

	private DefaultIdeContext _ideContext;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
		// The pre-increment makes the first test use TOOLS1, the second TOOLS2, and so on.
		String service = "TOOLS" + ++_databases;
		Properties info = new Properties();
		info.put("user", "scott");
		info.put("password", "tiger");
		// The schema is filled before the IDE connects, so every object already exists when the
		// tools first query the database.
		TestPrograms.execute(_ideContext.getEnvironment().getDriverContext().getConnection("oracle.jdbc.OracleDriver",
				"jdbc:oracle:thin:@localhost:1521:" + service, info), SCHEMA);
		TestPrograms.connect(_ideContext, new OracleConnectorConfiguration(
				TestPrograms.connectorFactory(_ideContext, OracleConnectorFactory.class), "",
				OracleConnectorConfiguration.HOST_PORT_SID_CIT, "localhost", Integer.valueOf(1521), service, null, null, "thin", info));
	}

	@AfterEach
	void stop() throws Exception {
		// Only windows owned by the IDE frame are closed here, which means dialogs left open by a
		// tool do not carry into the next test.
		for (Window window : Window.getWindows()) {
			if (window.getOwner() == _ideContext.getFrame())
				window.dispose();
		}
		TestPrograms.stop(_ideContext);
	}

	@Test
	void explainPlanShowsThePlan() throws Exception {
		// Each tree row becomes "depth label". getPathCount counts the root, so the top operation
		// has depth 2 and each nested step adds one, for example NESTED LOOPS at 3 and the two
		// table accesses under it at 4.
		String plan = TestPrograms.onEdt(new Callable<String>() {
			public String call() {
				Window dialog = openTool("Explain Plan", ExplainPlanDialog.class);
				find(dialog, JTextArea.class).get(0).setText("SELECT E.ENAME, D.TEXT FROM EMP E JOIN DOCS D ON D.ID = E.EMPNO WHERE E.EMPNO = 7");
				button(dialog, "Explain").doClick();
				JTree tree = find(dialog, JTree.class).get(0);
				StringBuffer rows = new StringBuffer();
				for (int i = 0; i < tree.getRowCount(); i++)
					rows.append(tree.getPathForRow(i).getPathCount()).append(' ').append(tree.getPathForRow(i).getLastPathComponent()).append('\n');
				return rows.toString();
			}
		});
		// Only the prefix of the index name is checked, because SCHEMA gives EMP's primary-key
		// index no name.
		assertTrue(plan.startsWith("2 SELECT STATEMENT\n3 NESTED LOOPS\n4 TABLE ACCESS BY INDEX ROWID SCOTT.EMP\n5 INDEX RANGE SCAN SCOTT."), plan);
		// DOCS is accessed at depth 4, the same level as EMP, so both accesses are children of
		// NESTED LOOPS.
		assertTrue(plan.contains("\n4 TABLE ACCESS BY INDEX ROWID SCOTT.DOCS\n"), plan);
	}

	@Test
	void jobsShowsTheSubmittedJob() throws Exception {
		// Columns 6 and 8 are where the dialog puts the interval and the what-text. The expected
		// strings are the literal DBMS_JOB.SUBMIT arguments from SCHEMA.
		JTable jobs = table(JobsDialog.class, "Jobs");
		assertEquals(1, jobs.getRowCount());
		assertEquals("emp_pkg.check_all;", jobs.getValueAt(0, 8));
		assertEquals("SYSDATE + 1", jobs.getValueAt(0, 6));
	}

	@Test
	void sessionsShowsTheTestsSession() throws Exception {
		JTable sessions = table(SessionsDialog.class, "Sessions");
		// The list may contain other sessions, so only the first row's user is checked.
		assertTrue(sessions.getRowCount() > 0);
		assertEquals("SCOTT", sessions.getValueAt(0, 1));
	}

	@Test
	void recycleBinShowsTheDroppedTable() throws Exception {
		JTable objects = table(RecycleBinDialog.class, "Recycle Bin");
		assertEquals(1, objects.getRowCount());
		assertEquals("BONUS", objects.getValueAt(0, 1));
		// String.valueOf turns a null cell into "null", so a missing name makes the assertion fail
		// instead of throwing a cast error.
		assertTrue(String.valueOf(objects.getValueAt(0, 2)).startsWith("BIN$"));
	}

	@Test
	void monitorShowsTheStatisticsAndTheirChanges() throws Exception {
		JTable statistics = TestPrograms.onEdt(new Callable<JTable>() {
			public JTable call() {
				Window dialog = openTool("Oracle Monitor", MonitorDialog.class);
				button(dialog, "Refresh").doClick();
				// The table is returned out of the EDT, and its cells are read afterwards on the
				// test thread.
				return find(dialog, JTable.class).get(0);
			}
		});
		int row = 0;
		// This loop has no upper bound, so it relies on an "Execute count" row being present.
		while (!"Execute count".equals(statistics.getValueAt(row, 0)))
			row++;
		long value = ((Long) statistics.getValueAt(row, 1)).longValue();
		long change = ((Long) statistics.getValueAt(row, 2)).longValue();
		// The change must be positive and smaller than the total: 12 of 4000 passes, while 0 of
		// 4000 or 4000 of 4000 fails.
		assertTrue(change > 0 && change < value, change + " of " + value);
	}

	@Test
	void tablespacesShowsTheMapOfTheSelectedTablespace() throws Exception {
		TablespaceMapView map = TestPrograms.onEdt(new Callable<TablespaceMapView>() {
			public TablespaceMapView call() {
				Window dialog = openTool("Tablespaces", TablespacesDialog.class);
				JTable tablespaces = find(dialog, JTable.class).get(0);
				assertEquals("SYSTEM", tablespaces.getValueAt(0, 0));
				assertEquals("8192", String.valueOf(tablespaces.getValueAt(0, 7))); // the block size the extents are counted in
				// SYSTEM in row 0 is selected before Analyse, so the map view describes that
				// tablespace.
				tablespaces.setRowSelectionInterval(0, 0);
				button(dialog, "Analyse").doClick();
				return find(dialog, TablespaceMapView.class).get(0);
			}
		});
		assertEquals(1, map.getTablespaceMap().getDataFiles().length);
		boolean emp = false;
		for (int i = 0; i < map.getTablespaceMap().getExtents().length; i++)
			emp |= "EMP".equals(map.getTablespaceMap().getExtents()[i].getSegementName());
		assertTrue(emp);
	}

	@Test
	void oracleTextShowsTheIndexCard() throws Exception {
		List<JTextField> fields = TestPrograms.onEdt(new Callable<List<JTextField>>() {
			public List<JTextField> call() {
				// With a null class, openTool only clicks the menu item and returns null. This
				// tool opens as an internal frame, which is then taken from the desktop's selected
				// frame.
				openTool("Oracle Text", null);
				JInternalFrame frame = _ideContext.getDesktopComponent().getSelectedFrame();
				assertTrue(frame instanceof OracleTextFrame);
				JTree tree = find(frame, JTree.class).get(0);
				DefaultMutableTreeNode schema = TestPrograms.child((DefaultMutableTreeNode) tree.getModel().getRoot(), "SCOTT");
				// The path goes root, then SCOTT, then Indexes, then DOCS_CTX. Selecting that path
				// is what makes the index card visible.
				DefaultMutableTreeNode index = TestPrograms.child(TestPrograms.child(schema, "Indexes"), "DOCS_CTX");
				tree.setSelectionPath(new TreePath(index.getPath()));
				IndexCard card = find(frame, IndexCard.class).get(0);
				assertTrue(card.isVisible());
				return find(card, JTextField.class);
			}
		});
		// Field positions follow find's depth-first order over the card, so adding or reordering
		// fields on the card shifts these indices.
		assertEquals("DOCS_CTX", fields.get(1).getText());
		assertEquals("DOCS", fields.get(3).getText());
		assertEquals("1", fields.get(6).getText());
		assertEquals("1", fields.get(7).getText());
	}

	// --- Helpers.

	/** Opens the tool with the table dialog and returns its table. */
	private JTable table(final Class dialogClass, final String tool) throws Exception {
		return TestPrograms.onEdt(new Callable<JTable>() {
			public JTable call() {
				// The first table in depth-first order is taken as the dialog's table.
				return find(openTool(tool, dialogClass), JTable.class).get(0);
			}
		});
	}

	/** Clicks the tool's item in the main window's Tools menu; returns the dialog of the class it opened. */
	private Window openTool(String tool, Class dialogClass) {
		// find goes into each JMenu through getMenuComponents, so it reaches items of menus that
		// are closed.
		List<JMenuItem> items = find(((javax.swing.JFrame) _ideContext.getFrame()).getJMenuBar(), JMenuItem.class);
		for (int i = 0; i < items.size(); i++) {
			// Every non-menu item whose text starts with the tool name is clicked, not only the
			// first. A JMenu is skipped even when its title shares that prefix.
			if (items.get(i).getText().startsWith(tool) && !(items.get(i) instanceof JMenu))
				items.get(i).doClick();
		}
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			// A dialog of the same class that is no longer showing is skipped, and the first
			// showing match is returned.
			if (dialogClass != null && dialogClass.isInstance(windows[i]) && windows[i].isShowing())
				return windows[i];
		}
		if (dialogClass != null)
			throw new AssertionError("no " + dialogClass.getName());
		return null;
	}

	/**
	 * The first button in depth-first order whose text matches exactly is returned.
	 */
	private static AbstractButton button(Container container, String text) {
		List<AbstractButton> buttons = find(container, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++) {
			if (text.equals(buttons.get(i).getText()))
				return buttons.get(i);
		}
		throw new AssertionError("no button " + text);
	}

	/** The components of the type in the container (and a menu's items), in depth-first order. */
	private static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A JMenu holds its items in its popup rather than as child components, so menus have to
		// be read through getMenuComponents.
		Component[] components = container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (type.isInstance(components[i]))
				found.add(type.cast(components[i]));
			// A matching container is still searched, so its own matches come after it in the
			// list.
			if (components[i] instanceof Container)
				found.addAll(find((Container) components[i], type));
		}
		return found;
	}

}
