/*
 * Before each test a fresh program context is started, and after it that context is stopped, so
 * tests share no IDE state. The test creates an in-memory H2 database named h2provider with one
 * sequence that it advances once. It connects to that database through a configuration built on
 * the H2 connector factory taken from the running context. It then opens the navigator on the
 * resulting adapter and checks the tree's labels level by level, following label paths from the
 * root.
 */
package com.prirodor.sqldeveloper.h2provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.h2provider.connector.H2ConnectorConfiguration;
import com.prirodor.sqldeveloper.h2provider.connector.H2ConnectorFactory;

import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The H2 provider: its connection type opens an in-memory database, whose navigator shows the
 * schemas, the users and, in each schema but INFORMATION_SCHEMA, the sequences with increment and
 * current value.
 */
class H2ProviderTest {

	/**
	 * Replaced before every test and stopped after it, so each test works in its own context.
	 */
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
		// The CALL advances the sequence once from its start of 5, which is why the Sequences
		// label below expects last:5 with increment:3.
		TestPrograms.createDatabase(_ideContext, "h2provider",
				new String[] { "CREATE SEQUENCE COUNTER START WITH 5 INCREMENT BY 3", "CALL NEXT VALUE FOR COUNTER" });
		Properties info = new Properties();
		info.setProperty("user", "sa");
		// Only the user property is set in the connection info; the factory is looked up in the
		// running context by its class rather than constructed here.
		Adapter adapter = TestPrograms.connect(_ideContext, new H2ConnectorConfiguration(
				TestPrograms.connectorFactory(_ideContext, H2ConnectorFactory.class), "H2 memory", "mem", "h2provider",
				false, null, null, null, info));
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, adapter);

		// The root's direct children are the two top-level folders; toString of the returned label
		// list gives the bracketed, comma-separated form compared here.
		assertEquals("[Schemas (schema), Users]",
				TestPrograms.childLabels((DefaultMutableTreeNode) navigator.getTree().getModel().getRoot()).toString());
		assertEquals("[INFORMATION_SCHEMA, PUBLIC]", TestPrograms.childLabels(navigator, new String[] { "Schemas" }).toString());
		// INFORMATION_SCHEMA must have no Sequences folder at all, so the check is for absence
		// anywhere in its label list rather than for an exact list.
		assertFalse(TestPrograms.childLabels(navigator, new String[] { "Schemas", "INFORMATION_SCHEMA" }).toString()
				.contains("Sequences"));
		assertEquals("[COUNTER (last:5, increment:3)]",
				TestPrograms.childLabels(navigator, new String[] { "Schemas", "PUBLIC", "Sequences" }).toString());
		// The check is contains rather than an exact list, so users other than SA may also be
		// present; the user given as sa shows as SA.
		assertTrue(TestPrograms.childLabels(navigator, new String[] { "Users" }).toString().contains("SA"));
	}

}
