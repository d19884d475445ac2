/*
 * Each test starts a fresh IDE and stops it afterwards. Test data is prepared over a direct driver
 * connection from open(), and connect() builds a configuration and returns the navigator for it.
 * The first test recreates the navigation schema, checks the navigator's labels, and then starts a
 * second IDE to confirm the configuration was remembered. The second test renames a table through
 * the navigator menu, while a background thread answers the input dialog, and then checks both the
 * tree and the server catalog.
 */
package com.prirodor.sqldeveloper.postgresqlprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.postgresqlprovider.connector.PostgreSQLConnectorConfiguration;
import com.prirodor.sqldeveloper.postgresqlprovider.connector.PostgreSQLConnectorFactory;

import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The PostgreSQL provider against the server that .ci/run starts (localhost:5432, role, password
 * and database "sqldev", the role in the group "sqldev_group"): its connection type connects and is
 * remembered; the navigator shows schemas, tables with columns, indexes
 * and keys, views, functions (procedures among them), sequences, users with their groups, groups with their users and tablespaces; a
 * table is renamed from the navigator's menu.
 */
class PostgreSQLProviderTest {

	private DefaultIdeContext _ideContext;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void connectsShowsTheDatabaseObjectsAndIsRemembered() throws Exception {
		// Dropping the schema with CASCADE first means a rerun against the same server starts from
		// the same objects.
		TestPrograms.execute(open(), new String[] { "DROP SCHEMA IF EXISTS navigation CASCADE", "CREATE SCHEMA navigation",
				"CREATE TABLE navigation.dept (id INT PRIMARY KEY, name VARCHAR(40) UNIQUE)",
				"CREATE TABLE navigation.emp (id INT PRIMARY KEY, dept_id INT REFERENCES navigation.dept(id))",
				"CREATE INDEX emp_dept ON navigation.emp(dept_id)",
				"CREATE VIEW navigation.emp_view AS SELECT * FROM navigation.emp",
				"CREATE SEQUENCE navigation.emp_seq",
				"CREATE FUNCTION navigation.emp_count() RETURNS BIGINT AS 'SELECT count(*) FROM navigation.emp' LANGUAGE SQL",
				"CREATE PROCEDURE navigation.emp_clear() AS 'DELETE FROM navigation.emp' LANGUAGE SQL" });
		NavigatorFrame navigator = connect("PostgreSQL navigation");
		String[] schema = { "Schemas", "navigation" };

		// The root's children are compared exactly, including their order and the "(schema)"
		// suffix on Schemas.
		assertEquals("[Schemas (schema), Users, Groups, Tablespaces]",
				TestPrograms.childLabels((DefaultMutableTreeNode) navigator.getTree().getModel().getRoot()).toString());
		assertTrue(TestPrograms.childLabels(navigator, new String[] { "Schemas" }).toString().contains("public (DEFAULT)"));
		assertTrue(TestPrograms.childLabels(navigator, schema).toString().contains("Sequences"));
		assertEquals("[dept, emp]", TestPrograms.childLabels(navigator, TestPrograms.path(schema, "Tables")).toString());
		// Columns are labelled as name, type and size, with "not null" added for id because it is
		// the primary key.
		assertEquals("[id int4 (10) not null, dept_id int4 (10)]",
				TestPrograms.childLabels(navigator, TestPrograms.path(schema, "Tables", "emp", "Columns")).toString());
		assertTrue(TestPrograms.childLabels(navigator, TestPrograms.path(schema, "Tables", "emp", "Indexes")).toString()
				.contains("emp_dept on emp"));
		// The server names the unnamed REFERENCES constraint table_column_fkey, which gives
		// emp_dept_id_fkey here.
		assertTrue(TestPrograms.childLabels(navigator, TestPrograms.path(schema, "Tables", "emp", "Constraints")).toString()
				.contains("emp_dept_id_fkey (foreign key) to dept"));
		// The procedure emp_clear is listed under Functions together with the function emp_count.
		assertEquals("[emp_clear, emp_count]", TestPrograms.childLabels(navigator, TestPrograms.path(schema, "Functions")).toString());
		assertEquals("[emp_view]", TestPrograms.childLabels(navigator, TestPrograms.path(schema, "Views")).toString());
		assertEquals("[sqldev_group]",
				TestPrograms.childLabels(navigator, new String[] { "Users", "sqldev", "Groups" }).toString());
		assertEquals("[sqldev (DEFAULT)]",
				TestPrograms.childLabels(navigator, new String[] { "Groups", "sqldev_group", "Users" }).toString());
		assertTrue(TestPrograms.childLabels(navigator, new String[] { "Tablespaces" }).toString().contains("pg_default"));

		// A second IDE is started while the first one is still running, and it reads the saved
		// connections.
		DefaultIdeContext restarted = TestPrograms.start();
		try {
			List names = new ArrayList();
			for (Iterator it = restarted.getRememberedConnections().getConnectorConfigurations().iterator(); it
					.hasNext();) {
				ConnectorConfiguration configuration = (ConnectorConfiguration) it.next();
				// Only PostgreSQL configurations are collected, each as "name database". The
				// connection made above should therefore appear as "PostgreSQL navigation sqldev".
				if (configuration instanceof PostgreSQLConnectorConfiguration)
					names.add(configuration.getConnectorConfigurationName() + " "
							+ ((PostgreSQLConnectorConfiguration) configuration).getDatabase());
			}
			assertTrue(names.contains("PostgreSQL navigation sqldev"), names.toString());
		} finally {
			TestPrograms.stop(restarted);
		}
	}

	@Test
	void renamesATableFromTheNavigatorMenu() throws Exception {
		TestPrograms.execute(open(), new String[] { "DROP SCHEMA IF EXISTS renaming CASCADE", "CREATE SCHEMA renaming",
				"CREATE TABLE renaming.old_name (id INT)" });
		NavigatorFrame navigator = connect("PostgreSQL rename");
		DefaultMutableTreeNode table = TestPrograms.select(navigator,
				new String[] { "Schemas", "renaming", "Tables", "old_name" });
		// The parent is kept so that its children can be read after the rename, whatever happens
		// to the table node itself.
		DefaultMutableTreeNode tables = (DefaultMutableTreeNode) table.getParent();

		// The answering thread starts before the menu click, so it is already polling when the
		// input dialog appears. The join then waits until it has answered or given up.
		Thread answer = answerInputDialog("new_name");
		TestPrograms.clickMenuItem(navigator, "Rename...");
		answer.join();

		assertEquals("[new_name]", TestPrograms.childLabels(tables).toString());
		// The catalog is checked as well, which shows the rename reached the server and not only
		// the tree.
		Connection connection = open();
		try {
			ResultSet rows = connection.createStatement().executeQuery(
					"SELECT tablename FROM pg_tables WHERE schemaname = 'renaming'");
			assertTrue(rows.next());
			assertEquals("new_name", rows.getString(1));
		} finally {
			connection.close();
		}
	}

	// --- Helpers.

	private static Properties info() {
		Properties info = new Properties();
		info.setProperty("user", "sqldev");
		info.setProperty("password", "sqldev");
		return info;
	}

	private Connection open() throws Exception {
		// This connection bypasses the IDE's connection types and is used to set up and check
		// data.
		return _ideContext.getEnvironment().getDriverContext().getConnection("org.postgresql.Driver",
				"jdbc:postgresql://localhost:5432/sqldev", info());
	}

	/** Connects through the PostgreSQL connection type and returns the navigator. */
	private NavigatorFrame connect(String name) throws Exception {
		return TestPrograms.navigator(_ideContext, TestPrograms.connect(_ideContext, new PostgreSQLConnectorConfiguration(
				TestPrograms.connectorFactory(_ideContext, PostgreSQLConnectorFactory.class), name, "localhost",
				Integer.valueOf(5432), "sqldev", info())));
	}

	/** Waits in the background for the input dialog, enters the text and closes it with OK. */
	private static Thread answerInputDialog(final String text) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// It polls 200 times, 50 ms apart, which is about ten seconds. If no dialog shows
				// up in that time, the thread ends without answering.
				for (int i = 0; i < 200; i++) {
					Window[] windows = Window.getWindows();
					for (int j = 0; j < windows.length; j++) {
						// The input dialog is recognised by a JOptionPane as the first child of
						// its content pane.
						if (windows[j] instanceof JDialog && windows[j].isShowing()
								&& ((JDialog) windows[j]).getContentPane().getComponent(0) instanceof JOptionPane) {
							final JOptionPane pane = (JOptionPane) ((JDialog) windows[j]).getContentPane().getComponent(0);
							// The pane is changed on the EDT. Setting its value to OK_OPTION
							// closes the dialog, and the input value becomes the entered text.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									pane.setInputValue(text);
									pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
								}
							});
							return;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						// If the thread is interrupted, it stops waiting without answering.
						return;
					}
				}
			}
		});
		thread.start();
		return thread;
	}

}
