package com.prirodor.sqldeveloper.h2provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.h2provider.connector.H2ConnectorConfiguration;
import com.prirodor.sqldeveloper.h2provider.connector.H2ConnectorFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The H2 provider: its connection type opens an in-memory database, whose navigator shows the
 * schemas, the users and, in each schema but INFORMATION_SCHEMA, the sequences with increment and
 * current value; a missing database is refused with its message.
 */
class H2ProviderTest {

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
	void connectsAndShowsSchemasUsersAndSequences() throws Exception {
		TestPrograms.createDatabase(_ideContext, "h2provider",
				new String[] { "CREATE SEQUENCE COUNTER START WITH 5 INCREMENT BY 3", "CALL NEXT VALUE FOR COUNTER" });
		Properties info = new Properties();
		info.setProperty("user", "sa");
		final H2ConnectorConfiguration configuration = new H2ConnectorConfiguration(factory(), "H2 memory", "mem",
				"h2provider", false, null, null, null, info);
		Adapter adapter = TestPrograms.onEdt(new Callable<Adapter>() {
			public Adapter call() throws Exception {
				return _ideContext.createAdapter(configuration);
			}
		});
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, adapter);

		assertEquals("[Schemas (schema), Users]", labels((DefaultMutableTreeNode) navigator.getTree().getModel().getRoot()));
		assertEquals("[INFORMATION_SCHEMA, PUBLIC]", labels(TestPrograms.select(navigator, new String[] { "Schemas" })));
		assertFalse(labels(TestPrograms.select(navigator, new String[] { "Schemas", "INFORMATION_SCHEMA" }))
				.contains("Sequences"));
		assertEquals("[COUNTER (last:5, increment:3)]",
				labels(TestPrograms.select(navigator, new String[] { "Schemas", "PUBLIC", "Sequences" })));
		assertTrue(labels(TestPrograms.select(navigator, new String[] { "Users" })).contains("SA"));
	}

	@Test
	void missingDatabaseIsRefusedWithItsMessage() throws Exception {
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
		assertEquals(H2Resources.getInstance().getText("H2Connector.msg.missingDatabase"), message);
	}

	private ConnectorFactory factory() {
		for (Iterator it = _ideContext.getConnectorFactories().iterator(); it.hasNext();) {
			Object factory = it.next();
			if (factory instanceof H2ConnectorFactory)
				return (ConnectorFactory) factory;
		}
		throw new AssertionError("H2 connector not registered");
	}

	private static String labels(DefaultMutableTreeNode node) {
		List labels = new ArrayList();
		for (int i = 0; i < node.getChildCount(); i++)
			labels.add(node.getChildAt(i).toString());
		return labels.toString();
	}

}
