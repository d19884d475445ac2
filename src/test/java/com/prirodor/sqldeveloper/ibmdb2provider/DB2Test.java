package com.prirodor.sqldeveloper.ibmdb2provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.DB2Adapter;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390.DB2OS390Adapter;
import com.prirodor.sqldeveloper.ibmdb2provider.connector.DB2Connector;
import com.prirodor.sqldeveloper.ibmdb2provider.connector.DB2ConnectorConfiguration;
import com.prirodor.sqldeveloper.ibmdb2provider.connector.DB2ConnectorFactory;
import com.prirodor.text.edit.TokenDocument;
import com.prirodor.text.edit.TokenSequence;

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
 * DB2 through its connection type, against the stand-in driver: the LUW adapter shows check and
 * other constraints, the z/OS adapter sequences, triggers and procedure columns, and opens the
 * ALTER text of a view and a trigger in the stored-program editor, which colours its keywords.
 */
class DB2Test {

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
	void luwShowsCheckAndOtherConstraints() throws Exception {
		NavigatorFrame navigator = connect("LUW1", "", DB2Connector.APPLICATION_DRIVER_TYPE, new String[] {
				"CREATE TABLE T (A INT, B INT AS A + 1, CONSTRAINT CK CHECK (A > 0))" });

		assertTrue(navigator.getAdapter() instanceof DB2Adapter && !(navigator.getAdapter() instanceof DB2OS390Adapter));
		assertEquals("[SA (DEFAULT)]", labels(TestPrograms.select(navigator, new String[] { "Users" })).toString());
		assertEquals("[CK (check) (\"A\" > 0), B (other)]", labels(TestPrograms.select(navigator, path("Tables", "T", "Constraints"))).toString());
	}

	@Test
	void zosShowsSequencesTriggersAndProcedureColumns() throws Exception {
		NavigatorFrame navigator = connect("ZOS1:zos=true;", "localhost", DB2Connector.NETWORK_DRIVER_TYPE,
				new String[] { "CREATE TABLE T (A INT, B INT AS A + 1, CONSTRAINT CK CHECK (A > 0))",
						"CREATE SEQUENCE S INCREMENT BY 2 MAXVALUE 1000", "CALL NEXT VALUE FOR S",
						"CREATE FORCE TRIGGER TR BEFORE INSERT ON T FOR EACH ROW CALL \"none.Trigger\"",
						"CREATE ALIAS ABS_INT FOR \"java.lang.Math.abs(int)\"" });

		assertTrue(navigator.getAdapter() instanceof DB2OS390Adapter);
		assertEquals("[CK (check) (\"A\" > 0)]", labels(TestPrograms.select(navigator, path("Tables", "T", "Constraints"))).toString());
		assertEquals("[S (last:1, increment:2, no cycle, order, cache size 32)]", labels(TestPrograms.select(navigator, path("Sequences"))).toString());
		assertEquals("[TR]", labels(TestPrograms.select(navigator, path("Triggers"))).toString());
		assertTrue(labels(TestPrograms.select(navigator, path("Functions", "ABS_INT", "Signature")))
				.contains("P1 in INTEGER(10) not null"));
	}

	@Test
	void zosAltersViewAndTriggerInTheEditorWithItsKeywords() throws Exception {
		NavigatorFrame navigator = connect("ZOS2:zos=true;", "", DB2Connector.NETWORK_DRIVER_TYPE, new String[] {
				"CREATE TABLE T (A INT)", "CREATE VIEW V AS SELECT A FROM T",
				"CREATE FORCE TRIGGER TR BEFORE INSERT ON T FOR EACH ROW CALL \"none.Trigger\"" });

		TestPrograms.select(navigator, path("Views", "V"));
		TestPrograms.clickMenuItem(navigator, "Alter...");
		assertTrue(editorText().startsWith("ALTER FORCE VIEW \"PUBLIC\".\"V\""), editorText());
		TestPrograms.select(navigator, path("Triggers", "TR"));
		TestPrograms.clickMenuItem(navigator, "Alter...");
		assertTrue(editorText().startsWith("ALTER FORCE TRIGGER \"PUBLIC\".\"TR\""), editorText());
		TokenDocument document = (TokenDocument) navigator.getAdapter().createEditorKit().createDefaultDocument();
		document.insertString(0, "stogroup", null);
		TokenSequence tokens = document.getTokenSequence(document.getDefaultRootElement().getElement(0));
		assertEquals("reserved", tokens.getToken(0).type.toString());
	}

	private NavigatorFrame connect(String database, String host, String driverType, String[] statements)
			throws Exception {

		ConnectorFactory factory = null;
		for (Iterator it = _ideContext.getConnectorFactories().iterator(); it.hasNext();) {
			Object next = it.next();
			if (next instanceof DB2ConnectorFactory)
				factory = (ConnectorFactory) next;
		}
		Properties info = new Properties();
		info.setProperty("user", "sa");
		info.setProperty("password", "");
		final DB2ConnectorConfiguration configuration = new DB2ConnectorConfiguration(factory, database, database,
				host, "50000", driverType, info);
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
