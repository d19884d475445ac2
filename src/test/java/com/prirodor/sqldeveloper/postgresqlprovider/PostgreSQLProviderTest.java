package com.prirodor.sqldeveloper.postgresqlprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.postgresqlprovider.connector.PostgreSQLConnectorConfiguration;
import com.prirodor.sqldeveloper.postgresqlprovider.connector.PostgreSQLConnectorFactory;

import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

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
 * remembered, and refuses a missing host; the navigator shows schemas, tables with columns, indexes
 * and keys, views, sequences, users with their groups, groups with their users and tablespaces; a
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
		execute(new String[] { "DROP SCHEMA IF EXISTS navigation CASCADE", "CREATE SCHEMA navigation",
				"CREATE TABLE navigation.dept (id INT PRIMARY KEY, name VARCHAR(40) UNIQUE)",
				"CREATE TABLE navigation.emp (id INT PRIMARY KEY, dept_id INT REFERENCES navigation.dept(id))",
				"CREATE INDEX emp_dept ON navigation.emp(dept_id)",
				"CREATE VIEW navigation.emp_view AS SELECT * FROM navigation.emp",
				"CREATE SEQUENCE navigation.emp_seq" });
		NavigatorFrame navigator = connect("PostgreSQL navigation");
		String[] schema = { "Schemas", "navigation" };

		assertEquals("[Schemas (schema), Users, Groups, Tablespaces]",
				labels((DefaultMutableTreeNode) navigator.getTree().getModel().getRoot()));
		assertTrue(labels(TestPrograms.select(navigator, new String[] { "Schemas" })).contains("public (DEFAULT)"));
		assertTrue(labels(TestPrograms.select(navigator, schema)).contains("Sequences"));
		assertEquals("[dept, emp]", labels(TestPrograms.select(navigator, path(schema, "Tables"))));
		assertEquals("[id int4 (10) not null, dept_id int4 (10)]",
				labels(TestPrograms.select(navigator, path(schema, "Tables", "emp", "Columns"))));
		assertTrue(labels(TestPrograms.select(navigator, path(schema, "Tables", "emp", "Indexes")))
				.contains("emp_dept on emp"));
		assertTrue(labels(TestPrograms.select(navigator, path(schema, "Tables", "emp", "Constraints")))
				.contains("emp_dept_id_fkey (foreign key) to dept"));
		assertEquals("[emp_view]", labels(TestPrograms.select(navigator, path(schema, "Views"))));
		assertEquals("[sqldev_group]",
				labels(TestPrograms.select(navigator, new String[] { "Users", "sqldev", "Groups" })));
		assertEquals("[sqldev (DEFAULT)]",
				labels(TestPrograms.select(navigator, new String[] { "Groups", "sqldev_group", "Users" })));
		assertTrue(labels(TestPrograms.select(navigator, new String[] { "Tablespaces" })).contains("pg_default"));

		DefaultIdeContext restarted = TestPrograms.start();
		try {
			List names = new ArrayList();
			for (Iterator it = restarted.getRememberedConnections().getConnectorConfigurations().iterator(); it
					.hasNext();) {
				ConnectorConfiguration configuration = (ConnectorConfiguration) it.next();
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
		execute(new String[] { "DROP SCHEMA IF EXISTS renaming CASCADE", "CREATE SCHEMA renaming",
				"CREATE TABLE renaming.old_name (id INT)" });
		NavigatorFrame navigator = connect("PostgreSQL rename");
		DefaultMutableTreeNode table = TestPrograms.select(navigator,
				new String[] { "Schemas", "renaming", "Tables", "old_name" });
		DefaultMutableTreeNode tables = (DefaultMutableTreeNode) table.getParent();

		Thread answer = answerInputDialog("new_name");
		TestPrograms.clickMenuItem(navigator, "Rename...");
		answer.join();

		assertEquals("[new_name]", labels(tables));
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

	@Test
	void missingHostIsRefusedWithItsMessage() throws Exception {
		final ConnectorPlugin plugin = factory().createConnectorPlugin(_ideContext.getEnvironment());
		String message = TestPrograms.onEdt(new Callable<String>() {
			public String call() {
				plugin.reset();
				try {
					plugin.getConnectorConfiguration();
					return null;
				} catch (InvalidConnectorConfigurationException e) {
					return e.getMessage();
				}
			}
		});
		assertEquals(PostgreSQLResources.getInstance().getText("PostgreSQLConnector.msg.missingHost"), message);
	}

	// --- Helpers.

	private ConnectorFactory factory() {
		for (Iterator it = _ideContext.getConnectorFactories().iterator(); it.hasNext();) {
			Object factory = it.next();
			if (factory instanceof PostgreSQLConnectorFactory)
				return (ConnectorFactory) factory;
		}
		throw new AssertionError("PostgreSQL connector not registered");
	}

	private static Properties info() {
		Properties info = new Properties();
		info.setProperty("user", "sqldev");
		info.setProperty("password", "sqldev");
		return info;
	}

	private Connection open() throws Exception {
		return _ideContext.getEnvironment().getDriverContext().getConnection("org.postgresql.Driver",
				"jdbc:postgresql://localhost:5432/sqldev", info());
	}

	private void execute(String[] statements) throws Exception {
		Connection connection = open();
		try {
			Statement statement = connection.createStatement();
			for (int i = 0; i < statements.length; i++)
				statement.execute(statements[i]);
		} finally {
			connection.close();
		}
	}

	/** Connects through the PostgreSQL connection type and returns the navigator. */
	private NavigatorFrame connect(String name) throws Exception {
		final ConnectorConfiguration configuration = new PostgreSQLConnectorConfiguration(factory(), name,
				"localhost", Integer.valueOf(5432), "sqldev", info());
		Adapter adapter = TestPrograms.onEdt(new Callable<Adapter>() {
			public Adapter call() throws Exception {
				return _ideContext.createAdapter(configuration);
			}
		});
		return TestPrograms.navigator(_ideContext, adapter);
	}

	/** Waits in the background for the input dialog, enters the text and closes it with OK. */
	private static Thread answerInputDialog(final String text) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					Window[] windows = Window.getWindows();
					for (int j = 0; j < windows.length; j++) {
						if (windows[j] instanceof JDialog && windows[j].isShowing()
								&& ((JDialog) windows[j]).getContentPane().getComponent(0) instanceof JOptionPane) {
							final JOptionPane pane = (JOptionPane) ((JDialog) windows[j]).getContentPane().getComponent(0);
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
						return;
					}
				}
			}
		});
		thread.start();
		return thread;
	}

	private static String[] path(String[] start, String... rest) {
		String[] path = new String[start.length + rest.length];
		System.arraycopy(start, 0, path, 0, start.length);
		System.arraycopy(rest, 0, path, start.length, rest.length);
		return path;
	}

	private static String labels(DefaultMutableTreeNode node) {
		List labels = new ArrayList();
		for (int i = 0; i < node.getChildCount(); i++)
			labels.add(node.getChildAt(i).toString());
		return labels.toString();
	}

}
