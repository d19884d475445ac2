/*
 * Runs the SQL Server provider end to end. Each test starts a fresh IDE context and fills a new
 * database through the jTDS driver URL. It then connects through the connection type's plug-in and
 * checks what the navigator, editor and tool dialogs show. The connect helpers store the adapter
 * and navigator in fields that the later helpers such as labels read, so a test must connect
 * before using them. Tool dialogs are opened by finding the main menu item whose action has a
 * given class, then picking the showing dialog; stop disposes such dialogs before stopping the
 * context.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropDialog;
import com.prirodor.sqldeveloper.mssqlserverprovider.connector.SqlServerConnector;
import com.prirodor.sqldeveloper.mssqlserverprovider.connector.SqlServerConnectorConfiguration;
import com.prirodor.sqldeveloper.mssqlserverprovider.connector.SqlServerConnectorFactory;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.SqlServerToolDialog;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.commandshell.CommandShellAction;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.monitor.MonitorAction;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.processes.ProcessesAction;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.showplan.ShowPlanAction;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The SQL Server provider against the jTDS-named stand-in (embedded H2): the connection type and
 * its remembered files, the navigator's catalog objects, file groups and drives, view DDL,
 * view and alias alter, and the four tools of the main window's menu.
 */
class SqlServerTest {

	/**
	 * Static, so it keeps counting across tests and each setup gets a database name no earlier
	 * test used: sales1, then sales2, and so on.
	 */
	private static int _databases = 0;

	private DefaultIdeContext _ideContext;

	/**
	 * Name of this test's database; path puts it under Catalogs in every navigator path.
	 */
	private String _database;

	/**
	 * Set by connect and null until a test connects; a second connect replaces it.
	 */
	private Adapter _adapter;

	private NavigatorFrame _navigator;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
		_database = "sales" + ++_databases;
		// Builds the schema with the jTDS driver class and a URL naming this test's database, so
		// the objects exist before the provider reads its catalog. The domain, role and alias feed
		// the User-Defined Data Types, Roles and Functions nodes checked later.
		TestPrograms.execute(_ideContext.getEnvironment().getDriverContext().getConnection(
				"net.sourceforge.jtds.jdbc.Driver", "jdbc:jtds:sqlserver://localhost/" + _database, TestPrograms.h2Info()),
				new String[] { "CREATE TABLE dept (id INT PRIMARY KEY, name VARCHAR(40))",
						"CREATE TABLE emp (id INT PRIMARY KEY, name VARCHAR(40), dept_id INT)",
						"CREATE INDEX emp_name ON emp(name)",
						"CREATE VIEW emp_view AS SELECT e.name, d.name AS dname FROM emp e JOIN dept d ON e.dept_id = d.id",
						"CREATE DOMAIN phone AS VARCHAR(20) NOT NULL", "CREATE ROLE clerks",
						"CREATE ALIAS va_abs FOR \"java.lang.Math.abs(int)\"" });
	}

	@AfterEach
	void stop() throws Exception {
		// Disposes any tool dialog a test left open before stopping the context. This way
		// openTool, which takes the first showing tool dialog, cannot pick one from an earlier
		// test.
		for (Window window : Window.getWindows()) {
			if (window instanceof SqlServerToolDialog)
				window.dispose();
		}
		TestPrograms.stop(_ideContext);
	}

	/**
	 * Round-trips a current configuration through write and read. It then reads a record written
	 * by hand in the version-one layout, which carries no driver type, and expects the ODBC bridge
	 * type in its place.
	 */
	@Test
	void readsVersionOneAndTwoConfigurations() throws Exception {
		Properties info = TestPrograms.h2Info();
		// The password is put in the info properties so the round trip shows that getInfoProperty
		// survives write and read.
		info.setProperty("password", "secret");
		SqlServerConnectorConfiguration written = new SqlServerConnectorConfiguration(factory(), "Sales",
				SqlServerConnector.J_TDS_DRIVER_TYPE, "localhost", Integer.valueOf(1433), "sales", info);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		written.write(new DataOutputStream(bytes));
		SqlServerConnectorConfiguration read = read(bytes.toByteArray());
		// Joins all fields into one string, so a single assertion shows every field that differs;
		// the driver type reads back as jTds.
		assertEquals("Sales jTds localhost 1433 sales secret", read.getName() + " " + read.getDriverType() + " "
				+ read.getHost() + " " + read.getPort() + " " + read.getDatabase() + " " + read.getInfoProperty("password"));

		bytes = new ByteArrayOutputStream();
		DataOutputStream version1 = new DataOutputStream(bytes);
		// Writes a version-one record field by field: a leading int, the version 1, then the name,
		// host, port as text rather than an Integer, the database, and a final int 0.
		version1.writeInt(894440939);
		version1.writeInt(1);
		version1.writeUTF("Old");
		version1.writeUTF("localhost");
		version1.writeUTF("1433");
		version1.writeUTF("sales");
		version1.writeInt(0);
		read = read(bytes.toByteArray());
		// Only the name, the filled-in driver type and the database are compared for the old
		// record.
		assertEquals("Old " + SqlServerConnector.ODBC_JDBC_BRIDGE_DRIVER_TYPE + " sales",
				read.getName() + " " + read.getDriverType() + " " + read.getDatabase());
	}

	/**
	 * Sets up an H2 full-text index on emp before connecting. This adds the FT_INIT procedure and
	 * the FT_emp trigger, which the Procedures and Triggers nodes must then list.
	 */
	@Test
	void connectsAndShowsTheCatalog() throws Exception {
		// H2's full-text index of a table is kept up by a trigger on it
		TestPrograms.execute(_ideContext.getEnvironment().getDriverContext().getConnection(
				"net.sourceforge.jtds.jdbc.Driver", "jdbc:jtds:sqlserver://localhost/" + _database, TestPrograms.h2Info()),
				new String[] { "CREATE ALIAS FT_INIT FOR \"org.h2.fulltext.FullText.init\"", "CALL FT_INIT()",
						"CALL FT_CREATE_INDEX('dbo', 'emp', NULL)" });
		connect();
		List tables = labels(path("Tables"));
		assertTrue(tables.containsAll(list("dept", "emp")), tables.toString());
		List indexes = labels(path("Indexes"));
		// Index labels name their table, in the form "index on table".
		assertTrue(indexes.contains("emp_name on emp"), indexes.toString());
		assertTrue(labels(path("Procedures")).contains("FT_INIT"));
		List functions = labels(path("Functions"));
		assertTrue(functions.contains("xp_cmdshell"), functions.toString());
		assertEquals(list("FT_emp"), labels(path("Triggers")));
		assertEquals(list("SA (DEFAULT)"), labels(path("Users")));
		assertEquals(list("CLERKS", "PUBLIC"), labels(path("Roles")));
		assertEquals(list("[PUBLIC].phone VARCHAR (20) not null"), labels(path("User-Defined Data Types")));
		// File Groups lists PRIMARY then Log; PRIMARY's single file shows 0 bytes and the
		// in-memory H2 file named after the database.
		assertEquals(list("PRIMARY", "Log"), labels(path("File Groups")));
		assertEquals(list(_database + " (size=0 bytes,file=mem:" + _database + ")"),
				labels(path("File Groups", "PRIMARY", "Files")));
		// The drives depend on the machine, so only a non-empty list is required.
		assertTrue(labels(new String[] { "Drives" }).size() > 0);
		// A view's Dependencies node lists the tables its query reads, here dept then emp.
		assertEquals(list("dept", "emp"), labels(path("Views", "emp_view", "Dependencies")));
	}

	/**
	 * The same catalog check, reached through the ODBC bridge driver type instead of jTDS.
	 */
	@Test
	void connectsThroughTheOdbcBridge() throws Exception {
		connect(SqlServerConnector.ODBC_JDBC_BRIDGE_DRIVER_TYPE);
		assertTrue(labels(path("Tables")).containsAll(list("dept", "emp")));
	}

	@Test
	void showsTheDdlOfAView() throws Exception {
		connect();
		TestPrograms.select(_navigator, path("Views", "emp_view"));
		TestPrograms.clickMenuItem(_navigator, "Create DDL");
		String ddl = TestPrograms.editorText(_ideContext);
		assertTrue(ddl.startsWith("SELECT e.name, d.name AS dname FROM emp e JOIN dept d ON e.dept_id = d.id"), ddl);
	}

	/**
	 * The view's name contains the letters "as"; its DDL must still start with the query text and
	 * not with a piece of the name.
	 */
	@Test
	void showsTheDdlOfAViewWhoseNameHoldsAs() throws Exception {
		TestPrograms.execute(_ideContext.getEnvironment().getDriverContext().getConnection(
				"net.sourceforge.jtds.jdbc.Driver", "jdbc:jtds:sqlserver://localhost/" + _database, TestPrograms.h2Info()),
				new String[] { "CREATE VIEW past_emp AS SELECT name FROM emp" });
		connect();
		TestPrograms.select(_navigator, path("Views", "past_emp"));
		TestPrograms.clickMenuItem(_navigator, "Create DDL");
		String ddl = TestPrograms.editorText(_ideContext);
		assertTrue(ddl.startsWith("SELECT name FROM emp"), ddl);
	}

	/**
	 * Alter opens the editor with the statement that redefines the object. For the view that is
	 * ALTER VIEW with its stored query; for the alias it is ALTER ALIAS with its Java method.
	 */
	@Test
	void altersAViewAndAnAliasInTheEditor() throws Exception {
		connect();
		TestPrograms.select(_navigator, path("Views", "emp_view"));
		TestPrograms.clickMenuItem(_navigator, "Alter...");
		assertEquals("ALTER VIEW emp_view AS SELECT e.name, d.name AS dname FROM emp e JOIN dept d ON e.dept_id = d.id",
				TestPrograms.editorText(_ideContext));
		TestPrograms.select(_navigator, path("Functions", "va_abs"));
		TestPrograms.clickMenuItem(_navigator, "Alter...");
		assertEquals("ALTER ALIAS va_abs FOR \"java.lang.Math.abs(int)\"", TestPrograms.editorText(_ideContext));
	}

	@Test
	void dropsAView() throws Exception {
		connect();
		DefaultMutableTreeNode views = (DefaultMutableTreeNode) TestPrograms.select(_navigator,
				path("Views", "emp_view")).getParent();
		// The presser is started before the click so it is already watching when the drop dialog
		// shows; join waits until it has finished.
		Thread presser = TestPrograms.pressDefaultButtonWhenShown(BasicDropDialog.class);
		TestPrograms.clickMenuItem(_navigator, "Drop...");
		presser.join();
		// The view must be gone both from the tree and from the database metadata.
		assertEquals(null, TestPrograms.child(views, "emp_view"));
		ResultSet rows = _adapter.getSharedConnection().getMetaData().getTables(null, "dbo", "emp_view", null);
		assertFalse(rows.next());
	}

	@Test
	void showPlanShowsThePlanOfAStatement() throws Exception {
		connect();
		final SqlServerToolDialog dialog = openTool(ShowPlanAction.class);
		// Filling the text, clicking the default button and reading the table all happen in one
		// event-thread task, so the rows are read after the click has run.
		List rows = TestPrograms.onEdt(new Callable<List>() {
			public List call() {
				TestPrograms.component(dialog, JTextComponent.class).setText("select name from emp where id = 1");
				dialog.getRootPane().getDefaultButton().doClick();
				return rows(dialog);
			}
		});
		// The plan rows must name the table in quotes and show the "= 1" condition.
		assertTrue(rows.toString().contains("\"emp\"") && rows.toString().contains("= 1"), rows.toString());
	}

	@Test
	void processesShowTheOwnProcess() throws Exception {
		// The Processes item is disabled until there is a connection.
		assertFalse(menuItem(ProcessesAction.class).isEnabled());
		connect();
		// @@spid gives the shared connection's process id, which must appear in the tool's first
		// column.
		ResultSet spid = _adapter.getSharedConnection().createStatement().executeQuery("select @@spid");
		spid.next();
		List rows = rows(openTool(ProcessesAction.class));
		List spids = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
			spids.add(String.valueOf(((List) rows.get(i)).get(0)));
		assertTrue(spids.contains(spid.getString(1)), spids + " " + spid.getString(1));
	}

	@Test
	void monitorShowsTheServerValues() throws Exception {
		connect();
		List rows = rows(openTool(MonitorAction.class));
		// Rows are checked by position. Row 12 must be the connections row, a positive number
		// followed by a second number in parentheses. Row 15 must be the runnable row, exactly 1.
		assertEquals("connections", ((List) rows.get(12)).get(0));
		assertTrue(((String) ((List) rows.get(12)).get(1)).matches("[1-9][0-9]* \\([0-9]+\\)"), rows.toString());
		assertEquals("runnable", ((List) rows.get(15)).get(0));
		assertEquals(Integer.valueOf(1), ((List) rows.get(15)).get(1));
	}

	@Test
	void commandShellShowsTheOutputOfACommand() throws Exception {
		connect();
		final SqlServerToolDialog dialog = openTool(CommandShellAction.class);
		List rows = TestPrograms.onEdt(new Callable<List>() {
			public List call() {
				// Two commands separated by a semicolon must give one output row each.
				TestPrograms.component(dialog, JTextComponent.class).setText("echo one; echo two");
				dialog.getRootPane().getDefaultButton().doClick();
				return rows(dialog);
			}
		});
		assertEquals("[[one], [two]]", rows.toString());
	}

	/** Clicks the main window's menu item of the action (it must be enabled) and returns its dialog. */
	private SqlServerToolDialog openTool(final Class actionClass) throws Exception {
		// The click runs on the event thread and fails there if the item is disabled. Afterwards
		// the first showing tool dialog is returned, which relies on stop having disposed older
		// ones.
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				JMenuItem item = menuItem(actionClass);
				assertTrue(item.isEnabled());
				item.doClick();
				return null;
			}
		});
		for (Window window : Window.getWindows()) {
			if (window instanceof SqlServerToolDialog && window.isShowing())
				return (SqlServerToolDialog) window;
		}
		throw new AssertionError("no dialog of " + actionClass.getName());
	}

	/**
	 * Searches the top menus in order and returns the first item whose action is an instance of
	 * actionClass; fails the test if no menu has one.
	 */
	private JMenuItem menuItem(Class actionClass) {
		JMenuBar menuBar = ((JFrame) _ideContext.getFrame()).getJMenuBar();
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			JMenuItem item = item(menuBar.getMenu(i), actionClass);
			if (item != null)
				return item;
		}
		throw new AssertionError("no menu item of " + actionClass.getName());
	}

	/**
	 * Depth-first search: a submenu is searched before the item itself is matched on its action.
	 * Null entries, which JMenu.getItem returns for separators, are skipped.
	 */
	private static JMenuItem item(JMenu menu, Class actionClass) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			// When a submenu holds a match it is searched twice, once to test and once to return
			// the result.
			if (item instanceof JMenu && item(((JMenu) item), actionClass) != null)
				return item(((JMenu) item), actionClass);
			if (item != null && actionClass.isInstance(item.getAction()))
				return item;
		}
		return null;
	}

	/**
	 * Copies the model's data vector, a list of row vectors, so callers index rows and cells as
	 * lists; this needs the table model to be a DefaultTableModel.
	 */
	private static List rows(SqlServerToolDialog dialog) {
		return new ArrayList(((javax.swing.table.DefaultTableModel) TestPrograms.component(dialog, JTable.class).getModel())
				.getDataVector());
	}

	/** Connects through the connection type's plug-in, as the connect dialog does. */
	private void connect() throws Exception {
		// jTDS is the default driver type.
		connect(SqlServerConnector.J_TDS_DRIVER_TYPE);
	}

	private void connect(String driverType) throws Exception {
		// Uses port 1433 and this test's database; the adapter and navigator fields are replaced
		// on each call.
		_adapter = TestPrograms.connectThroughPlugin(_ideContext, new SqlServerConnectorConfiguration(factory(), "Sales",
				driverType, "localhost", Integer.valueOf(1433), _database, TestPrograms.h2Info()));
		_navigator = TestPrograms.navigator(_ideContext, _adapter);
	}

	/**
	 * Builds a path whose nodes sit under Catalogs and this test's database.
	 */
	private String[] path(String... nodes) {
		return TestPrograms.path(new String[] { "Catalogs", _database }, nodes);
	}

	private List labels(String[] path) throws Exception {
		return TestPrograms.childLabels(_navigator, path);
	}

	private SqlServerConnectorConfiguration read(byte[] bytes) throws Exception {
		SqlServerConnectorConfiguration configuration = (SqlServerConnectorConfiguration) factory()
				.createConnectorConfiguration();
		configuration.read(new DataInputStream(new ByteArrayInputStream(bytes)));
		return configuration;
	}

	/**
	 * Returns a mutable ArrayList, so assertEquals compares it with the navigator labels element
	 * by element.
	 */
	private static List list(String... labels) {
		List list = new ArrayList();
		for (int i = 0; i < labels.length; i++)
			list.add(labels[i]);
		return list;
	}

	private SqlServerConnectorFactory factory() {
		return TestPrograms.connectorFactory(_ideContext, SqlServerConnectorFactory.class);
	}

}
