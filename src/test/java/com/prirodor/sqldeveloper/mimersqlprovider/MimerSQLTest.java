/*
 * Each test gets a new program context. Both tests go through connect, which opens a database
 * named by the test through the Mimer SQL connection type, runs the test's DDL on the adapter's
 * own connection and then opens the navigator. path puts Schemas and PUBLIC in front of each label
 * path. One test checks the folders and labels the navigator builds for the created objects. The
 * other selects a view and then a module and runs the menu commands that write their DDL into an
 * editor.
 */
package com.prirodor.sqldeveloper.mimersqlprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.mimersqlprovider.connector.MimerSQLConnectorConfiguration;
import com.prirodor.sqldeveloper.mimersqlprovider.connector.MimerSQLConnectorFactory;

import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Mimer SQL through its connection type, against the stand-in driver: the navigator shows all
 * indexes, modules, sequences, check constraints, triggers and view dependencies; the DDL of a
 * view and the alter of a module open in editors.
 */
class MimerSQLTest {

	/**
	 * The shared prefix that path places before every label path; it is only passed along and
	 * never changed.
	 */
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
		// Each test passes its own database name, NAVIGATOR or COMMANDS. Because V2 reads from V,
		// V appears as V2's dependency, and the alias to a static Java method appears under
		// Modules by its class name.
		NavigatorFrame navigator = connect("NAVIGATOR", new String[] {
				"CREATE TABLE T (A INT, CONSTRAINT CK CHECK (A > 0))", "CREATE INDEX T_A ON T (A)",
				"CREATE SEQUENCE S INCREMENT BY 2 MAXVALUE 1000", "CREATE VIEW V AS SELECT A FROM T",
				"CREATE VIEW V2 AS SELECT A FROM V",
				"CREATE FORCE TRIGGER TR BEFORE INSERT ON T FOR EACH ROW CALL \"none.Trigger\"",
				"CREATE ALIAS ABS_INT FOR \"java.lang.Math.abs(int)\"" });

		assertEquals("[T_A on T]", TestPrograms.childLabels(navigator, path("Indexes")).toString());
		assertEquals("[java.lang.Math]", TestPrograms.childLabels(navigator, path("Modules")).toString());
		assertEquals("[S (increment:2)]", TestPrograms.childLabels(navigator, path("Sequences")).toString());
		// The check condition comes back with its column quoted, not as written in the CREATE
		// statement.
		assertEquals("[CK (check) (\"A\" > 0)]",
				TestPrograms.childLabels(navigator, path("Tables", "T", "Constraints")).toString());
		assertEquals("[TR]", TestPrograms.childLabels(navigator, path("Triggers")).toString());
		assertEquals("[V]", TestPrograms.childLabels(navigator, path("Views", "V2", "Dependencies")).toString());
	}

	@Test
	void opensViewDdlAndModuleAlter() throws Exception {
		NavigatorFrame navigator = connect("COMMANDS", new String[] { "CREATE TABLE T (A INT)",
				"CREATE VIEW V AS SELECT A FROM T", "CREATE ALIAS ABS_INT FOR \"java.lang.Math.abs(int)\"" });

		TestPrograms.select(navigator, path("Views", "V"));
		TestPrograms.clickMenuItem(navigator, "Create DDL");
		// The view's DDL is regenerated with the schema and a column list added; the full editor
		// text serves as the failure message.
		assertTrue(TestPrograms.editorText(_ideContext).startsWith("CREATE VIEW PUBLIC.V (A) AS SELECT"),
				TestPrograms.editorText(_ideContext));
		TestPrograms.select(navigator, path("Modules", "java.lang.Math"));
		// For a module, Alter opens the alias statement with both the schema and the alias name
		// quoted.
		TestPrograms.clickMenuItem(navigator, "Alter...");
		assertTrue(TestPrograms.editorText(_ideContext)
				.startsWith("CREATE ALIAS \"PUBLIC\".\"ABS_INT\" FOR \"java.lang.Math.abs(int)\""),
				TestPrograms.editorText(_ideContext));
	}

	private NavigatorFrame connect(String database, String[] statements) throws Exception {

		Properties info = new Properties();
		info.setProperty("serverName", "localhost");
		info.setProperty("portNumber", "1360");
		info.setProperty("databaseName", database);
		info.setProperty("user", "sa");
		Adapter adapter = TestPrograms.connect(_ideContext, new MimerSQLConnectorConfiguration(
				TestPrograms.connectorFactory(_ideContext, MimerSQLConnectorFactory.class), database, info));
		// The statements run only after the adapter has connected, on its own connection, and
		// before the navigator is opened on the next line.
		TestPrograms.execute(adapter.getConnection(), statements);
		return TestPrograms.navigator(_ideContext, adapter);
	}

	/**
	 * For example, path("Views", "V") gives the label path Schemas, PUBLIC, Views, V.
	 */
	private static String[] path(String... labels) {
		return TestPrograms.path(PUBLIC, labels);
	}

}
