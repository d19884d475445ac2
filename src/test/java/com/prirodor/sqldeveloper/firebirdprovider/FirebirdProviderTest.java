/*
 * Tests the Firebird provider against a server set up outside these tests. start connects directly
 * through the provider's connector, drops the test objects if they exist and recreates a table
 * with an index, a view, a generator set to 41, a trigger using it and a procedure; it then
 * connects the program and opens its navigator. The tests read folder labels from the navigator
 * and the text that "Create DDL" or "Alter..." puts into an editor, while execute adds extra
 * objects for single tests.
 */
package com.prirodor.sqldeveloper.firebirdprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.base.ui.editor.StoredProgramSqlEditor;
import com.prirodor.sqldeveloper.firebirdprovider.adapter.FirebirdAdapter;
import com.prirodor.sqldeveloper.firebirdprovider.connector.FirebirdConnectorConfiguration;
import com.prirodor.sqldeveloper.firebirdprovider.connector.FirebirdConnectorFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Firebird provider against the Firebird server that .ci/run starts (user "sqldev", password
 * "sqldev", database /var/lib/firebird/3.0/data/sqldev.fdb on localhost:3050): its connection
 * type, the navigator's root, the DDL of its objects and alter view.
 */
class FirebirdProviderTest {

	static final String DATABASE = "/var/lib/firebird/3.0/data/sqldev.fdb";

	private DefaultIdeContext _ideContext;

	private NavigatorFrame _navigator;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
		Properties info = new Properties();
		// The character set and credentials go into a Properties object that the configuration
		// receives along with host, port and database path.
		info.setProperty(FirebirdConnectorConfiguration.LC_CTYPE_KEY, "UTF8");
		info.setProperty(FirebirdConnectorConfiguration.USER_KEY, "sqldev");
		info.setProperty(FirebirdConnectorConfiguration.PASSWORD_KEY, "sqldev");
		FirebirdConnectorFactory factory = TestPrograms.connectorFactory(_ideContext, FirebirdConnectorFactory.class);
		FirebirdConnectorConfiguration configuration = new FirebirdConnectorConfiguration(factory, "Firebird",
				"localhost", Integer.valueOf(3050), DATABASE, info);
		Connection connection = factory.createConnector(_ideContext.getEnvironment(), configuration).createConnection();
		try {
			Statement statement = connection.createStatement();
			// Objects are dropped before the objects they use: triggers and procedures first, then
			// the view, table and generator. A failed drop is ignored, so a run on a database
			// without them still passes; TR_BOTH and PXCOUNT come from single tests and are
			// dropped here so each run starts clean.
			String[] drops = { "DROP TRIGGER TR_ITEMS", "DROP TRIGGER TR_BOTH", "DROP PROCEDURE P_COUNT", "DROP PROCEDURE PXCOUNT", "DROP VIEW V_ITEMS",
					"DROP TABLE ITEMS", "DROP GENERATOR G_ITEMS" };
			for (int i = 0; i < drops.length; i++) {
				try {
					statement.execute(drops[i]);
				} catch (SQLException e) {
					// not there yet
				}
			}
			// The generator is set to 41, which the generator DDL must show again; the trigger
			// draws new IDs from it.
			String[] creates = { "CREATE TABLE ITEMS (ID INTEGER NOT NULL PRIMARY KEY, NAME VARCHAR(20))",
					"CREATE INDEX ITEMS_NAME ON ITEMS (NAME)", "CREATE VIEW V_ITEMS AS SELECT ID, NAME FROM ITEMS",
					"CREATE GENERATOR G_ITEMS", "SET GENERATOR G_ITEMS TO 41",
					"CREATE TRIGGER TR_ITEMS FOR ITEMS BEFORE INSERT POSITION 0 AS BEGIN NEW.ID = GEN_ID(G_ITEMS, 1); END",
					"CREATE PROCEDURE P_COUNT (LIMIT_ID INTEGER) RETURNS (N INTEGER) AS BEGIN "
							+ "SELECT COUNT(*) FROM ITEMS WHERE ID < :LIMIT_ID INTO :N; SUSPEND; END" };
			for (int i = 0; i < creates.length; i++)
				statement.execute(creates[i]);
			statement.close();
		} finally {
			// The setup connection is closed in finally even when a create fails.
			connection.close();
		}
		Adapter adapter = TestPrograms.connect(_ideContext, configuration);
		// Connecting must yield a FirebirdAdapter, or the provider was not chosen for this
		// configuration.
		assertTrue(adapter instanceof FirebirdAdapter);
		_navigator = TestPrograms.navigator(_ideContext, adapter);
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void rootListsTheDatabaseObjects() throws Exception {
		// The root folders must appear in exactly this order.
		assertEquals("[Tables, Views, Indexes, Procedures, Triggers, Generators, Users]",
				TestPrograms.childLabels((DefaultMutableTreeNode) _navigator.getTree().getModel().getRoot()).toString());
		// Tables, indexes and users need only contain the expected name, while views, procedures
		// and triggers must list exactly one entry.
		assertTrue(TestPrograms.childLabels(_navigator, new String[] { "Tables" }).contains("ITEMS"));
		assertEquals("[V_ITEMS]", TestPrograms.childLabels(_navigator, new String[] { "Views" }).toString());
		List indexes = TestPrograms.childLabels(_navigator, new String[] { "Indexes" });
		assertTrue(indexes.toString().contains("ITEMS_NAME"), indexes.toString());
		assertEquals("[P_COUNT]", TestPrograms.childLabels(_navigator, new String[] { "Procedures" }).toString());
		assertEquals("[TR_ITEMS]", TestPrograms.childLabels(_navigator, new String[] { "Triggers" }).toString());
		List generators = TestPrograms.childLabels(_navigator, new String[] { "Generators" });
		assertEquals(1, generators.size(), generators.toString());
		// The generator label carries an id after the name; only the text up to "(id: " is
		// compared.
		assertTrue(generators.get(0).toString().startsWith("G_ITEMS (id: "), generators.toString());
		List users = TestPrograms.childLabels(_navigator, new String[] { "Users" });
		assertTrue(users.contains("SQLDEV"), users.toString());
	}

	@Test
	void createDdlOfViewProcedureTriggerAndGenerator() throws Exception {
		String view = ddl("Views", "V_ITEMS");
		// The view DDL is compared whole, with a semicolon and a blank line after the statement.
		assertEquals("CREATE VIEW V_ITEMS\nAS\nSELECT ID, NAME FROM ITEMS;\n\n", view);
		String procedure = ddl("Procedures", "P_COUNT");
		assertTrue(procedure.contains("LIMIT_ID INTEGER"), procedure);
		assertTrue(procedure.contains("RETURNS\n(N INTEGER"), procedure);
		assertTrue(procedure.contains(")\nAS\nBEGIN SELECT COUNT(*)"), procedure);
		String trigger = ddl("Triggers", "TR_ITEMS");
		assertTrue(trigger.startsWith("CREATE TRIGGER TR_ITEMS FOR ITEMS"), trigger);
		assertTrue(trigger.contains("\nACTIVE\nBEFORE INSERT\nPOSITION 0\nAS BEGIN NEW.ID = GEN_ID(G_ITEMS, 1); END"), trigger);
		String generator = ddl("Generators", "G_ITEMS");
		assertEquals("CREATE GENERATOR G_ITEMS;\n\nSET GENERATOR G_ITEMS TO 41;\n\n", generator);
	}

	@Test
	void createDdlOfAProcedureLeavesOutTheParametersOfALikeNamedOne() throws Exception {
		// PXCOUNT matches P_COUNT when "_" is read as a LIKE wildcard; the DDL of P_COUNT must
		// still list only its own parameter.
		execute("CREATE PROCEDURE PXCOUNT (OTHER_ID INTEGER) AS BEGIN END");
		String procedure = ddl("Procedures", "P_COUNT");
		assertTrue(procedure.contains("LIMIT_ID INTEGER") && !procedure.contains("OTHER_ID"), procedure);
	}

	@Test
	void createDdlOfATriggerOfSeveralEventsNamesThemAll() throws Exception {
		execute("CREATE TRIGGER TR_BOTH FOR ITEMS AFTER INSERT OR DELETE POSITION 1 AS BEGIN END");
		String trigger = ddl("Triggers", "TR_BOTH");
		// A trigger on two events must name both of them, joined by OR, between ACTIVE and
		// POSITION.
		assertTrue(trigger.contains("\nACTIVE\nAFTER INSERT OR DELETE\nPOSITION 1\n"), trigger);
	}

	@Test
	void alterViewOpensItsTextInTheStoredProgramEditor() throws Exception {
		TestPrograms.select(_navigator, new String[] { "Views", "V_ITEMS" });
		TestPrograms.clickMenuItem(_navigator, "Alter...");
		// After Alter... the selected frame must be a stored program editor holding the view text,
		// with no trailing semicolon.
		Object frame = _ideContext.getDesktopComponent().getSelectedFrame();
		assertTrue(frame instanceof StoredProgramSqlEditor, String.valueOf(frame));
		assertEquals("CREATE VIEW V_ITEMS\nAS\nSELECT ID, NAME FROM ITEMS", TestPrograms.editorText(_ideContext));
	}

	/** Runs a statement on a connection of the navigator's adapter and commits it. */
	private void execute(String sql) throws Exception {
		// Takes a connection from the navigator's adapter and commits before closing it.
		Connection connection = _navigator.getAdapter().getConnection();
		connection.createStatement().execute(sql);
		connection.commit();
		connection.close();
	}

	/**
	 * Selects the object under its folder, clicks "Create DDL" and returns the text of the editor
	 * it opens.
	 */
	private String ddl(String folder, String name) throws Exception {
		TestPrograms.select(_navigator, new String[] { folder, name });
		TestPrograms.clickMenuItem(_navigator, "Create DDL");
		return TestPrograms.editorText(_ideContext);
	}

}
