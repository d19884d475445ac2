/*
 * Before each test, a database with its own catalog name is created, holding KEEP, GONE and an
 * index on GONE. The test connects to it and opens its navigator. Tests select a node by its label
 * path and click a context menu item. For drops, a presser thread confirms the drop dialog.
 * Results are checked in the tree, in the editor and through JDBC on the adapter's connection.
 */
package com.prirodor.sqldeveloper.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropDialog;

import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The navigator's context menu: the adapter's drop command removes a table and an index, the DDL of a table
 * opens in a script editor, and the extension items of the basic provider are in the menus. A failed
 * drop shows its modal error dialog: the default test timeout (pom.xml) ends the test then.
 */
class ObjectCommandsTest {

	/**
	 * Shared by every test in the JVM. The prefix increment gives the first test COMMANDS1, the
	 * next COMMANDS2, and so on, so one test's drops never reach another's database.
	 */
	private static int _databases = 0;

	private DefaultIdeContext _ideContext;

	private NavigatorFrame _navigator;

	private String _catalog;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
		_catalog = "COMMANDS" + ++_databases;
		String url = TestPrograms.createDatabase(_ideContext, _catalog, new String[] {
				"CREATE TABLE KEEP (ID INT PRIMARY KEY, NAME VARCHAR(20) NOT NULL)", "CREATE TABLE GONE (ID INT)",
				"CREATE INDEX GONE_IX ON GONE(ID)" });
		Adapter adapter = TestPrograms.connect(_ideContext, "Commands", url);
		_navigator = TestPrograms.navigator(_ideContext, adapter);
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void dropRemovesTheTable() throws Exception {
		DefaultMutableTreeNode gone = TestPrograms.select(_navigator, path("GONE"));
		// The Tables node is taken before the drop so that its children can be counted afterwards.
		DefaultMutableTreeNode tables = (DefaultMutableTreeNode) gone.getParent();
		// Started before the menu click because the drop dialog would otherwise block. join waits
		// until it has been confirmed.
		Thread presser = TestPrograms.pressDefaultButtonWhenShown(BasicDropDialog.class);
		TestPrograms.clickMenuItem(_navigator, "Drop...");
		presser.join();

		// One child left, and it is KEEP.
		assertEquals(1, tables.getChildCount());
		assertEquals("KEEP", tables.getChildAt(0).toString());
		Connection connection = _navigator.getAdapter().getConnection();
		try {
			// The table-name pattern GONE in schema PUBLIC returns no row once the table is
			// dropped.
			ResultSet tableRows = connection.getMetaData().getTables(null, "PUBLIC", "GONE", null);
			assertFalse(tableRows.next());
		} finally {
			connection.close();
		}
	}

	@Test
	void dropRemovesTheIndex() throws Exception {
		TestPrograms.select(_navigator, new String[] { "Schemas", "PUBLIC", "Tables", "GONE", "Indexes", "GONE_IX" });
		Thread presser = TestPrograms.pressDefaultButtonWhenShown(BasicDropDialog.class);
		TestPrograms.clickMenuItem(_navigator, "Drop...");
		presser.join();

		Connection connection = _navigator.getAdapter().getConnection();
		try {
			// COUNT(*) always yields one row, so the drop shows as a count of 0 rather than as an
			// empty result.
			ResultSet indexRows = connection.createStatement().executeQuery(
					"SELECT COUNT(*) FROM INFORMATION_SCHEMA.INDEXES WHERE INDEX_NAME = 'GONE_IX'");
			assertTrue(indexRows.next());
			assertEquals(0, indexRows.getInt(1));
		} finally {
			connection.close();
		}
	}

	@Test
	void ddlOfATableOpensInAScriptEditor() throws Exception {
		TestPrograms.select(_navigator, path("KEEP"));
		TestPrograms.clickMenuItem(_navigator, "Create DDL");
		String script = TestPrograms.editorText(_ideContext);
		// The DDL names the table with its schema and carries the NOT NULL of the NAME column.
		assertTrue(script.startsWith("CREATE TABLE PUBLIC.KEEP"), script);
		assertTrue(script.contains("NAME"), script);
		assertTrue(script.contains("NOT NULL"), script);
	}

	@Test
	void menusHoldTheExtensionItems() throws Exception {
		List global = new ArrayList();
		// If no menu is titled Tools, the list stays empty and the assertions fail, printing [].
		JMenuBar menuBar = ((JFrame) _ideContext.getFrame()).getJMenuBar();
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			if ("Tools".equals(menuBar.getMenu(i).getText()))
				global = actionClasses(menuBar.getMenu(i).getMenuComponents());
		}
		assertTrue(global.contains("ComparisonAction"), global.toString());
		assertTrue(global.contains("DependenciesDissolverAction"), global.toString());
		List navigator = actionClasses(_navigator.getPopupMenu().getComponents());
		assertTrue(navigator.contains("ExportDataSetAction"), navigator.toString());
	}

	/**
	 * Collects the simple class names of the items' actions. Non-menu components and items without
	 * an action are skipped.
	 */
	private static List actionClasses(Component[] items) {
		List names = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JMenuItem && ((JMenuItem) items[i]).getAction() != null)
				names.add(((JMenuItem) items[i]).getAction().getClass().getSimpleName());
		}
		return names;
	}

	private String[] path(String table) {
		return new String[] { "Schemas", "PUBLIC", "Tables", table };
	}

}
