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

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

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
		MckoiConnectorFactory factory = null;
		for (Iterator it = _ideContext.getConnectorFactories().iterator(); it.hasNext();) {
			Object next = it.next();
			if (next instanceof MckoiConnectorFactory)
				factory = (MckoiConnectorFactory) next;
		}
		final MckoiConnectorConfiguration configuration = new MckoiConnectorConfiguration(factory, "Mckoi",
				"localhost", Integer.valueOf(9157), "APP", info);
		Connection connection = factory.createConnector(_ideContext.getEnvironment(), configuration).createConnection();
		try {
			Statement statement = connection.createStatement();
			statement.execute("DROP TABLE IF EXISTS ITEMS");
			statement.execute("CREATE TABLE ITEMS (ID INTEGER NOT NULL, NAME VARCHAR(20))");
			statement.close();
		} finally {
			connection.close();
		}
		Adapter adapter = TestPrograms.onEdt(() -> _ideContext.createAdapter(configuration));
		assertTrue(adapter instanceof MckoiAdapter);
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, adapter);

		List schemas = labels(TestPrograms.select(navigator, new String[] { "Schemas" }));
		assertTrue(schemas.toString().contains("APP"), schemas.toString());
		List users = labels(TestPrograms.select(navigator, new String[] { "Users" }));
		assertEquals("[sqldev (DEFAULT)]", users.toString());
		assertEquals("[ITEMS]", labels(TestPrograms.select(navigator, new String[] { "Schemas", "APP", "Tables" })).toString());
		List columns = labels(TestPrograms.select(navigator, new String[] { "Schemas", "APP", "Tables", "ITEMS", "Columns" }));
		assertEquals(2, columns.size(), columns.toString());
		assertTrue(columns.get(0).toString().startsWith("ID INTEGER"), columns.toString());
		assertTrue(columns.get(1).toString().startsWith("NAME VARCHAR"), columns.toString());
	}

	private static List labels(DefaultMutableTreeNode node) {
		List labels = new ArrayList();
		for (int i = 0; i < node.getChildCount(); i++)
			labels.add(node.getChildAt(i).toString());
		return labels;
	}

}
