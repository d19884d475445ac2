package com.prirodor.sqldeveloper.ibmcloudscapeprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorConfiguration;
import com.prirodor.sqldeveloper.ibmcloudscapeprovider.adapter.CloudscapeAdapter;
import com.prirodor.text.edit.Token;
import com.prirodor.text.edit.TokenDocument;
import com.prirodor.text.edit.TokenSequence;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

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

	private static DefaultIdeContext _ideContext;

	private static Adapter _adapter;

	@BeforeAll
	static void connect() throws Exception {
		_ideContext = TestPrograms.start();
		Properties info = new Properties();
		info.setProperty("user", "app");
		Connection connection = _ideContext.getEnvironment().getDriverContext().getConnection(
				"COM.cloudscape.core.JDBCDriver", "jdbc:cloudscape:checks", info);
		try {
			connection.createStatement().execute(
					"CREATE TABLE ACCOUNTS (ID INT PRIMARY KEY, BALANCE INT CONSTRAINT NOT_NEGATIVE CHECK (BALANCE >= 0))");
		} finally {
			connection.close();
		}
		final BasicConnectorConfiguration configuration = new BasicConnectorConfiguration(
				TestPrograms.genericFactory(_ideContext), "Cloudscape", "COM.cloudscape.core.JDBCDriver",
				"jdbc:cloudscape:checks", info);
		_adapter = TestPrograms.onEdt(new Callable<Adapter>() {
			public Adapter call() throws Exception {
				return _ideContext.createAdapter(configuration);
			}
		});
	}

	@AfterAll
	static void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void navigatorShowsSchemasUsersTablesAndCheckConstraints() throws Exception {
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, _adapter);
		assertTrue(_adapter instanceof CloudscapeAdapter);
		assertEquals("[Schemas (SCHEMA), Users]", labels((DefaultMutableTreeNode) navigator.getTree().getModel().getRoot()));
		assertTrue(labels(TestPrograms.select(navigator, new String[] { "Schemas" })).contains("APP"));
		assertEquals("[app (DEFAULT)]", labels(TestPrograms.select(navigator, new String[] { "Users" })));
		assertTrue(labels(TestPrograms.select(navigator, new String[] { "Schemas", "APP", "Tables", "ACCOUNTS", "Constraints" }))
				.contains("NOT_NEGATIVE (check) (BALANCE >= 0)"));
	}

	@Test
	void editorColoursWithTheCloudscapeKeywordFiles() throws Exception {
		String line = "select xmlexists and x";
		TokenDocument document = (TokenDocument) _adapter.createEditorKit().createDefaultDocument();
		document.insertString(0, line, null);
		TokenSequence sequence = document.getTokenSequence(document.getDefaultRootElement().getElement(0));
		List tokens = new ArrayList();
		int offset = 0;
		for (int i = 0; i < sequence.size(); i++) {
			Token token = sequence.getToken(i);
			String text = (line + "\n").substring(offset, offset += token.count).trim();
			if (text.length() > 0)
				tokens.add(token.type + ":" + text);
		}
		assertEquals("[reserved:select, reserved:xmlexists, operator:and, text:x]", tokens.toString());
	}

	private static String labels(DefaultMutableTreeNode node) {
		List labels = new ArrayList();
		for (int i = 0; i < node.getChildCount(); i++)
			labels.add(node.getChildAt(i).toString());
		return labels.toString();
	}

}
