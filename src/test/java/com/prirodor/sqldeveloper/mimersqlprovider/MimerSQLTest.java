package com.prirodor.sqldeveloper.mimersqlprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.sqldeveloper.mimersqlprovider.connector.MimerSQLConnectorConfiguration;
import com.prirodor.sqldeveloper.mimersqlprovider.connector.MimerSQLConnectorFactory;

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
 * Mimer SQL through its connection type, against the stand-in driver: the navigator shows all
 * indexes, modules, sequences, check constraints, triggers and view dependencies; the DDL of a
 * view and the alter of a module open in editors.
 */
class MimerSQLTest {

	private static final String[] PUBLIC = { "Schemas", "PUBLIC" };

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
	void showsIndexesModulesSequencesConstraintsTriggersAndDependencies() throws Exception {
		NavigatorFrame navigator = connect("NAVIGATOR", new String[] {
				"CREATE TABLE T (A INT, CONSTRAINT CK CHECK (A > 0))", "CREATE INDEX T_A ON T (A)",
				"CREATE SEQUENCE S INCREMENT BY 2 MAXVALUE 1000", "CREATE VIEW V AS SELECT A FROM T",
				"CREATE VIEW V2 AS SELECT A FROM V",
				"CREATE FORCE TRIGGER TR BEFORE INSERT ON T FOR EACH ROW CALL \"none.Trigger\"",
				"CREATE ALIAS ABS_INT FOR \"java.lang.Math.abs(int)\"" });

		assertEquals("[T_A on T]", labels(TestPrograms.select(navigator, path("Indexes"))).toString());
		assertEquals("[java.lang.Math]", labels(TestPrograms.select(navigator, path("Modules"))).toString());
		assertEquals("[S (increment:2)]", labels(TestPrograms.select(navigator, path("Sequences"))).toString());
		assertEquals("[CK (check) (\"A\" > 0)]",
				labels(TestPrograms.select(navigator, path("Tables", "T", "Constraints"))).toString());
		assertEquals("[TR]", labels(TestPrograms.select(navigator, path("Triggers"))).toString());
		assertEquals("[V]", labels(TestPrograms.select(navigator, path("Views", "V2", "Dependencies"))).toString());
	}

	@Test
	void opensViewDdlAndModuleAlter() throws Exception {
		NavigatorFrame navigator = connect("COMMANDS", new String[] { "CREATE TABLE T (A INT)",
				"CREATE VIEW V AS SELECT A FROM T", "CREATE ALIAS ABS_INT FOR \"java.lang.Math.abs(int)\"" });

		TestPrograms.select(navigator, path("Views", "V"));
		TestPrograms.clickMenuItem(navigator, "Create DDL");
		assertTrue(editorText().startsWith("CREATE VIEW PUBLIC.V (A) AS SELECT"), editorText());
		TestPrograms.select(navigator, path("Modules", "java.lang.Math"));
		TestPrograms.clickMenuItem(navigator, "Alter...");
		assertTrue(editorText().startsWith("CREATE ALIAS \"PUBLIC\".\"ABS_INT\" FOR \"java.lang.Math.abs(int)\""),
				editorText());
	}

	private NavigatorFrame connect(String database, String[] statements) throws Exception {

		ConnectorFactory factory = null;
		for (Iterator it = _ideContext.getConnectorFactories().iterator(); it.hasNext();) {
			Object next = it.next();
			if (next instanceof MimerSQLConnectorFactory)
				factory = (ConnectorFactory) next;
		}
		Properties info = new Properties();
		info.setProperty("serverName", "localhost");
		info.setProperty("portNumber", "1360");
		info.setProperty("databaseName", database);
		info.setProperty("user", "sa");
		final MimerSQLConnectorConfiguration configuration = new MimerSQLConnectorConfiguration(factory, database,
				info);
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
