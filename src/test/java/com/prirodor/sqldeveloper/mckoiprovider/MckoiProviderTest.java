/*
 * Each test starts and stops its own program context. The test builds one connector configuration
 * for the Mckoi server on localhost port 9157 from the factory found in the context. It uses that
 * configuration first for a direct connection that recreates the ITEMS table, and then for the
 * adapter itself. It then walks the navigator's Schemas, Users, Tables and Columns folders.
 */
package com.prirodor.sqldeveloper.mckoiprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.mckoiprovider.adapter.MckoiAdapter;
import com.prirodor.sqldeveloper.mckoiprovider.connector.MckoiConnectorConfiguration;
import com.prirodor.sqldeveloper.mckoiprovider.connector.MckoiConnectorFactory;

import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Mckoi provider against the Mckoi server that .ci/run starts (user "sqldev", password
 * "sqldev" on localhost:9157): its connection type and navigator.
 */
class MckoiProviderTest {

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
	void navigatorShowsSchemasUsersTablesAndColumns() throws Exception {
		Properties info = new Properties();
		info.setProperty("user", "sqldev");
		info.setProperty("password", "sqldev");
		// The same factory and configuration serve both the setup connection and the adapter, so
		// both reach the same server, schema APP and user.
		MckoiConnectorFactory factory = TestPrograms.connectorFactory(_ideContext, MckoiConnectorFactory.class);
		MckoiConnectorConfiguration configuration = new MckoiConnectorConfiguration(factory, "Mckoi", "localhost",
				Integer.valueOf(9157), "APP", info);
		// Running DROP TABLE IF EXISTS first lets the test run again against a server that still
		// holds ITEMS from an earlier run.
		TestPrograms.execute(factory.createConnector(_ideContext.getEnvironment(), configuration).createConnection(),
				new String[] { "DROP TABLE IF EXISTS ITEMS", "CREATE TABLE ITEMS (ID INTEGER NOT NULL, NAME VARCHAR(20))" });
		Adapter adapter = TestPrograms.connect(_ideContext, configuration);
		assertTrue(adapter instanceof MckoiAdapter);
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, adapter);

		List schemas = TestPrograms.childLabels(navigator, new String[] { "Schemas" });
		// contains is used because the server may list schemas besides APP; the list text is
		// passed as the failure message.
		assertTrue(schemas.toString().contains("APP"), schemas.toString());
		List users = TestPrograms.childLabels(navigator, new String[] { "Users" });
		assertEquals("[sqldev (DEFAULT)]", users.toString());
		// The exact list requires APP to hold only ITEMS, so any other table left in that schema
		// fails this line.
		assertEquals("[ITEMS]", TestPrograms.childLabels(navigator, new String[] { "Schemas", "APP", "Tables" }).toString());
		List columns = TestPrograms.childLabels(navigator, new String[] { "Schemas", "APP", "Tables", "ITEMS", "Columns" });
		// Columns are checked by count and prefix only, since their labels may carry more after
		// the type; their order follows the CREATE statement.
		assertEquals(2, columns.size(), columns.toString());
		assertTrue(columns.get(0).toString().startsWith("ID INTEGER"), columns.toString());
		assertTrue(columns.get(1).toString().startsWith("NAME VARCHAR"), columns.toString());
	}

}
