package com.prirodor.sqldeveloper.sybaseasaprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropDialog;
import com.prirodor.sqldeveloper.sybaseasaprovider.connector.AsaConnectorConfiguration;
import com.prirodor.sqldeveloper.sybaseasaprovider.connector.AsaConnectorFactory;

import java.sql.Connection;
import java.sql.Statement;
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
 * Sybase Adaptive Server Anywhere through its connection type, against the stand-in driver: the
 * navigator shows dbspaces and their files, groups and their members, libraries and triggers;
 * create, alter, view DDL and drop work from the navigator's menu.
 */
class AsaTest {

	private static final String[] PUBLIC = { "Catalogs", "", "Schemas", "PUBLIC" };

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
	void showsDbspacesGroupsLibrariesAndTriggers() throws Exception {
		NavigatorFrame navigator = connect(2638, new String[] { "CREATE TABLE T (A INT)",
				"CREATE FORCE TRIGGER TR BEFORE INSERT ON T FOR EACH ROW CALL \"none.Trigger\"",
				"CREATE ALIAS ABS_INT FOR \"java.lang.Math.abs(int)\"", "CREATE ROLE STAFF",
				"CREATE USER BOB PASSWORD 'bob'", "GRANT STAFF TO BOB" });

		assertEquals("[mem:ASA_LOCALHOST_2638]",
				labels(TestPrograms.select(navigator, new String[] { "Tablespaces", "SYSTEM", "Data Files" })).toString());
		assertEquals("[BOB, PUBLIC, SA (DEFAULT), STAFF]",
				labels(TestPrograms.select(navigator, new String[] { "Users" })).toString());
		assertEquals("[BOB]", labels(TestPrograms.select(navigator, new String[] { "Users", "STAFF", "Members" })).toString());
		assertEquals("[java.lang.Math]", labels(TestPrograms.select(navigator, path("Libraries"))).toString());
		assertEquals("[TR]", labels(TestPrograms.select(navigator, path("Triggers"))).toString());
	}

	@Test
	void createsAltersShowsViewDdlAndDrops() throws Exception {
		NavigatorFrame navigator = connect(2639, new String[] { "CREATE TABLE T (A INT)",
				"CREATE VIEW V AS SELECT A FROM T", "CREATE ALIAS ABS_INT FOR \"java.lang.Math.abs(int)\"" });

		TestPrograms.select(navigator, path("Procedures"));
		TestPrograms.clickMenuItem(navigator, "Create...");
		assertTrue(editorText().startsWith("CREATE PROCEDURE"), editorText());
		TestPrograms.select(navigator, path("Views", "V"));
		TestPrograms.clickMenuItem(navigator, "Create DDL");
		assertTrue(editorText().startsWith("CREATE FORCE VIEW \"PUBLIC\".\"V\""), editorText());
		TestPrograms.select(navigator, path("Functions", "ABS_INT"));
		TestPrograms.clickMenuItem(navigator, "Alter...");
		assertEquals("ALTER ALIAS \"PUBLIC\".\"ABS_INT\" FOR \"java.lang.Math.abs(int)\"", editorText());
		DefaultMutableTreeNode functions = (DefaultMutableTreeNode) TestPrograms.select(navigator,
				path("Functions", "ABS_INT")).getParent();
		Thread presser = TestPrograms.pressDefaultButtonWhenShown(BasicDropDialog.class);
		TestPrograms.clickMenuItem(navigator, "Drop...");
		presser.join();
		assertEquals(0, functions.getChildCount());
	}

	private NavigatorFrame connect(int port, String[] statements) throws Exception {

		ConnectorFactory factory = null;
		for (Iterator it = _ideContext.getConnectorFactories().iterator(); it.hasNext();) {
			Object next = it.next();
			if (next instanceof AsaConnectorFactory)
				factory = (ConnectorFactory) next;
		}
		Properties info = new Properties();
		info.setProperty("user", "sa");
		info.setProperty("password", "");
		final AsaConnectorConfiguration configuration = new AsaConnectorConfiguration(factory, "ASA " + port,
				"localhost", new Integer(port), "com.sybase.jdbc3.jdbc.SybDriver", info);
		Adapter adapter = TestPrograms.onEdt(new Callable<Adapter>() {
			public Adapter call() throws Exception {
				return _ideContext.createAdapter(configuration);
			}
		});
		Connection connection = adapter.getConnection();
		Statement statement = connection.createStatement();
		for (int i = 0; i < statements.length; i++)
			statement.execute(statements[i]);
		connection.close();
		return TestPrograms.navigator(_ideContext, adapter);
	}

	private String editorText() {
		return ((SqlEditor) _ideContext.getDesktopComponent().getSelectedFrame()).getEditorPane().getText();
	}

	private static String[] path(String... labels) {

		String[] path = new String[PUBLIC.length + labels.length];
		System.arraycopy(PUBLIC, 0, path, 0, PUBLIC.length);
		System.arraycopy(labels, 0, path, PUBLIC.length, labels.length);
		return path;
	}

	private static List labels(DefaultMutableTreeNode node) {

		List labels = new ArrayList();
		for (int i = 0; i < node.getChildCount(); i++)
			labels.add(node.getChildAt(i).toString());
		return labels;
	}

}
