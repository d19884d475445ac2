/*
 * Runs the MySQL provider against a live server on localhost:3306. Setup drops the objects left by
 * any earlier run and recreates tables, a view, a procedure and a function through a connector
 * built from the same configuration. It then connects and opens a navigator for each test. The
 * tables differ in storage engine, and one name holds a hyphen that needs backquotes in SQL. Tests
 * read navigator labels and icons, drop a table through its dialog, tokenize text with the
 * adapter's keywords, and open the Processes tool from the main menu.
 */
package com.prirodor.sqldeveloper.mysqlprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.IconFactory;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropDialog;
import com.prirodor.sqldeveloper.mysqlprovider.adapter.MySQLAdapter;
import com.prirodor.sqldeveloper.mysqlprovider.connector.MySQLConnectorConfiguration;
import com.prirodor.sqldeveloper.mysqlprovider.connector.MySQLConnectorFactory;
import com.prirodor.sqldeveloper.mysqlprovider.extension.processes.ProcessesAction;
import com.prirodor.sqldeveloper.mysqlprovider.extension.processes.ProcessesDialog;

import java.awt.Component;
import java.awt.Window;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The MySQL provider against the MariaDB server that .ci/run starts (database and user "sqldev",
 * password "sqldev" on localhost:3306): its connection type, navigator, drop of a table, keywords
 * and the Processes tool.
 */
class MySQLProviderTest {

	private DefaultIdeContext _ideContext;

	private Adapter _adapter;

	private NavigatorFrame _navigator;

	private MySQLConnectorFactory _factory;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
		Properties info = new Properties();
		info.setProperty(MySQLConnectorConfiguration.USER_KEY, "sqldev");
		info.setProperty(MySQLConnectorConfiguration.PASSWORD_KEY, "sqldev");
		_factory = TestPrograms.connectorFactory(_ideContext, MySQLConnectorFactory.class);
		MySQLConnectorConfiguration configuration = new MySQLConnectorConfiguration(_factory, "MySQL", "localhost",
				Integer.valueOf(3306), "sqldev", info);
		// The DROP ... IF EXISTS statements come first, so setup works whether or not an earlier
		// run left the objects in the fixed sqldev database.
		TestPrograms.execute(_factory.createConnector(_ideContext.getEnvironment(), configuration).createConnection(),
				new String[] { "DROP VIEW IF EXISTS V_ITEMS", "DROP TABLE IF EXISTS ITEMS, LOGS, `OLD-LOG`",
						"DROP PROCEDURE IF EXISTS P_CLEAN", "DROP FUNCTION IF EXISTS F_TWICE",
						"CREATE TABLE ITEMS (ID INT PRIMARY KEY) ENGINE=InnoDB", "CREATE TABLE LOGS (TXT VARCHAR(20)) ENGINE=MyISAM",
						"CREATE TABLE `OLD-LOG` (ID INT)", "CREATE VIEW V_ITEMS AS SELECT ID FROM ITEMS",
						"CREATE PROCEDURE P_CLEAN() DELETE FROM LOGS", "CREATE FUNCTION F_TWICE(X INT) RETURNS INT RETURN X * 2" });
		// The adapter connects only after the objects exist, so the navigator's first read already
		// sees them.
		_adapter = TestPrograms.connect(_ideContext, configuration);
		_navigator = TestPrograms.navigator(_ideContext, _adapter);
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void navigatorShowsDatabasesObjectsAndUsers() throws Exception {
		assertTrue(_adapter instanceof MySQLAdapter);
		DefaultMutableTreeNode tables = TestPrograms.select(_navigator, path("Tables"));
		// Labels come in this order and show the hyphenated name without backquotes.
		assertEquals("[ITEMS, LOGS, OLD-LOG]", TestPrograms.childLabels(tables).toString());
		// The rendered icons of both tables must carry an overlay.
		assertTrue(icon(TestPrograms.child(tables, "ITEMS")) instanceof IconFactory.OverlayIcon);
		assertTrue(icon(TestPrograms.child(tables, "LOGS")) instanceof IconFactory.OverlayIcon);
		assertEquals("[V_ITEMS]", TestPrograms.childLabels(_navigator, path("Views")).toString());
		assertEquals("[P_CLEAN]", TestPrograms.childLabels(_navigator, path("Procedures")).toString());
		assertEquals("[F_TWICE]", TestPrograms.childLabels(_navigator, path("Functions")).toString());
		List users = TestPrograms.childLabels(_navigator, new String[] { "Users" });
		assertTrue(users.contains("sqldev"), users.toString());
		// The test user has no system privileges of its own, while root's list must include
		// SELECT.
		List privileges = TestPrograms.childLabels(_navigator, new String[] { "Users", "sqldev", "System Privileges" });
		assertTrue(privileges.isEmpty(), privileges.toString());
		List rootPrivileges = TestPrograms.childLabels(_navigator, new String[] { "Users", "root", "System Privileges" });
		assertTrue(rootPrivileges.toString().contains("SELECT"), rootPrivileges.toString());
	}

	@Test
	void dropRemovesTheTable() throws Exception {
		// Keeps the Tables node so its children can be checked after the selected table is
		// dropped.
		DefaultMutableTreeNode tables = (DefaultMutableTreeNode) TestPrograms.select(_navigator, path("Tables", "OLD-LOG")).getParent();
		Thread presser = TestPrograms.pressDefaultButtonWhenShown(BasicDropDialog.class);
		TestPrograms.clickMenuItem(_navigator, "Drop...");
		presser.join();
		assertEquals("[ITEMS, LOGS]", TestPrograms.childLabels(tables).toString());
		// Also checks the server: getTables in the sqldev catalog must no longer find OLD-LOG.
		ResultSet rs = _adapter.getSharedConnection().getMetaData().getTables("sqldev", null, "OLD-LOG", null);
		assertFalse(rs.next());
		rs.close();
	}

	@Test
	void editorColoursTheMySQLKeywords() throws Exception {
		// Each token comes back as kind:text; engine must count as reserved, xor as an operator,
		// and x as plain text.
		assertEquals(Arrays.asList("reserved:select", "reserved:engine", "operator:xor", "text:x"),
				TestPrograms.tokens(_adapter, "select engine xor x"));
	}

	@Test
	void processesDialogListsTheOwnConnection() throws Exception {
		// CONNECTION_ID() gives the shared connection's id, which must appear in the first column
		// of the Processes table.
		Statement statement = _adapter.getSharedConnection().createStatement();
		ResultSet rs = statement.executeQuery("SELECT CONNECTION_ID()");
		rs.next();
		final String id = rs.getString(1);
		statement.close();
		// Searches only one level into each top menu for an item whose action is a
		// ProcessesAction; returns null if there is none.
		final JMenuItem item = TestPrograms.onEdt(() -> {
			JMenuBar menuBar = ((JFrame) _ideContext.getFrame()).getJMenuBar();
			for (int i = 0; i < menuBar.getMenuCount(); i++) {
				Component[] items = menuBar.getMenu(i).getMenuComponents();
				for (int j = 0; j < items.length; j++) {
					if (items[j] instanceof JMenuItem && ((JMenuItem) items[j]).getAction() instanceof ProcessesAction)
						return (JMenuItem) items[j];
				}
			}
			return null;
		});
		assertTrue(TestPrograms.onEdt(() -> item.isEnabled()));
		// The click is queued without waiting for it, and the dialog is then found by polling the
		// windows.
		SwingUtilities.invokeLater(() -> item.doClick());
		ProcessesDialog dialog = null;
		// Polls every 50 ms for up to 200 tries, about 10 seconds; if nothing shows, dialog stays
		// null and the next step fails.
		for (int i = 0; i < 200 && dialog == null; i++) {
			Thread.sleep(50);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				if (windows[j] instanceof ProcessesDialog && windows[j].isShowing())
					dialog = (ProcessesDialog) windows[j];
			}
		}
		final ProcessesDialog shown = dialog;
		// Reads column 0 of every row, then presses the dialog's default button, all in one
		// event-thread task.
		List ids = TestPrograms.onEdt(() -> {
			JTable table = TestPrograms.component(shown, JTable.class);
			List values = new ArrayList();
			for (int row = 0; row < table.getRowCount(); row++)
				values.add(String.valueOf(table.getModel().getValueAt(row, 0)));
			shown.getRootPane().getDefaultButton().doClick();
			return values;
		});
		assertTrue(ids.contains(id), ids + " lacks " + id);
	}

	/**
	 * Asks the tree's renderer for the node's component as an unselected, collapsed leaf at row 0
	 * without focus, and returns the icon of the JLabel it gives back.
	 */
	private Object icon(final DefaultMutableTreeNode node) throws Exception {
		return TestPrograms.onEdt(() -> {
			JTree tree = _navigator.getTree();
			Component renderer = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, true, 0, false);
			return ((JLabel) renderer).getIcon();
		});
	}

	/**
	 * Paths start at Catalogs and sqldev, the database that setup fills.
	 */
	private static String[] path(String... rest) {
		return TestPrograms.path(new String[] { "Catalogs", "sqldev" }, rest);
	}

}
