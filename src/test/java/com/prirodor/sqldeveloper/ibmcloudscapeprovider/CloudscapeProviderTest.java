/*
 * All tests of the class share one program context and one adapter, set up once before them and
 * stopped once after them. Setup first opens a raw JDBC connection through the environment's
 * driver context and creates a table with a named check constraint. It then connects the same URL
 * through the generic connector factory, so which adapter is chosen depends on the driver class,
 * not on a dedicated connection type. One test walks the navigator tree, and the other tokenizes a
 * string with the adapter's keyword rules.
 */
package com.prirodor.sqldeveloper.ibmcloudscapeprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorConfiguration;
import com.prirodor.sqldeveloper.ibmcloudscapeprovider.adapter.CloudscapeAdapter;

import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Cloudscape adapter, chosen for the stand-in Cloudscape driver (stubs/COM/cloudscape/core/JDBCDriver,
 * embedded Derby) connected through the generic connector: the navigator shows schemas, users,
 * tables and their check constraints, and the SQL editor colours with the Cloudscape keyword files.
 */
class CloudscapeProviderTest {

	/**
	 * Static because the BeforeAll and AfterAll methods that set and stop it are static; both
	 * tests read it, so neither may stop or replace it.
	 */
	private static DefaultIdeContext _ideContext;

	/**
	 * The adapter is shared by both tests, so a test that changed its state would affect the
	 * other.
	 */
	private static Adapter _adapter;

	@BeforeAll
	static void connect() throws Exception {
		_ideContext = TestPrograms.start();
		Properties info = new Properties();
		info.setProperty("user", "app");
		// The table is created before the adapter connects, so it already exists when the
		// navigator is built in the test.
		TestPrograms.execute(_ideContext.getEnvironment().getDriverContext().getConnection(
				"COM.cloudscape.core.JDBCDriver", "jdbc:cloudscape:checks", info), new String[] {
				"CREATE TABLE ACCOUNTS (ID INT PRIMARY KEY, BALANCE INT CONSTRAINT NOT_NEGATIVE CHECK (BALANCE >= 0))" });
		_adapter = TestPrograms.connect(_ideContext, new BasicConnectorConfiguration(
				TestPrograms.genericFactory(_ideContext), "Cloudscape", "COM.cloudscape.core.JDBCDriver",
				"jdbc:cloudscape:checks", info));
	}

	@AfterAll
	static void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void navigatorShowsSchemasUsersTablesAndCheckConstraints() throws Exception {
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, _adapter);
		// Even though the generic factory was used, the adapter must be the Cloudscape-specific
		// one chosen for this driver class.
		assertTrue(_adapter instanceof CloudscapeAdapter);
		assertEquals("[Schemas (SCHEMA), Users]",
				TestPrograms.childLabels((DefaultMutableTreeNode) navigator.getTree().getModel().getRoot()).toString());
		assertTrue(TestPrograms.childLabels(navigator, new String[] { "Schemas" }).toString().contains("APP"));
		// The user label keeps the connection user as given, lower-case app, followed by DEFAULT
		// in parentheses, while the schema above is listed as APP.
		assertEquals("[app (DEFAULT)]", TestPrograms.childLabels(navigator, new String[] { "Users" }).toString());
		// The constraint label joins the constraint name, its kind in parentheses and the check
		// condition text.
		assertTrue(TestPrograms.childLabels(navigator, new String[] { "Schemas", "APP", "Tables", "ACCOUNTS", "Constraints" })
				.toString().contains("NOT_NEGATIVE (check) (BALANCE >= 0)"));
	}

	@Test
	void editorColoursWithTheCloudscapeKeywordFiles() throws Exception {
		// tokens yields kind:text pairs in input order: select and xmlexists as reserved words,
		// and as an operator, and x as plain text.
		assertEquals("[reserved:select, reserved:xmlexists, operator:and, text:x]",
				TestPrograms.tokens(_adapter, "select xmlexists and x").toString());
	}

}
