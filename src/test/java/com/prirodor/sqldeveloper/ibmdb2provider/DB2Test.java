package com.prirodor.sqldeveloper.ibmdb2provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.DB2Adapter;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390.DB2OS390Adapter;
import com.prirodor.sqldeveloper.ibmdb2provider.connector.DB2Connector;
import com.prirodor.sqldeveloper.ibmdb2provider.connector.DB2ConnectorConfiguration;
import com.prirodor.sqldeveloper.ibmdb2provider.connector.DB2ConnectorFactory;
import com.prirodor.text.edit.TokenDocument;
import com.prirodor.text.edit.TokenSequence;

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
		assertEquals("[SA (DEFAULT)]", TestPrograms.childLabels(navigator, new String[] { "Users" }).toString());
		assertEquals("[CK (check) (\"A\" > 0), B (other)]", TestPrograms.childLabels(navigator, path("Tables", "T", "Constraints")).toString());
	}

	@Test
	void zosShowsSequencesTriggersAndProcedureColumns() throws Exception {
		NavigatorFrame navigator = connect("ZOS1:zos=true;", "localhost", DB2Connector.NETWORK_DRIVER_TYPE,
				new String[] { "CREATE TABLE T (A INT, B INT AS A + 1, CONSTRAINT CK CHECK (A > 0))",
						"CREATE SEQUENCE S INCREMENT BY 2 MAXVALUE 1000", "CALL NEXT VALUE FOR S",
						"CREATE FORCE TRIGGER TR BEFORE INSERT ON T FOR EACH ROW CALL \"none.Trigger\"",
						"CREATE ALIAS ABS_INT FOR \"java.lang.Math.abs(int)\"" });

		assertTrue(navigator.getAdapter() instanceof DB2OS390Adapter);
		assertEquals("[CK (check) (\"A\" > 0)]", TestPrograms.childLabels(navigator, path("Tables", "T", "Constraints")).toString());
		assertEquals("[S (last:1, increment:2, no cycle, order, cache size 32)]", TestPrograms.childLabels(navigator, path("Sequences")).toString());
		assertEquals("[TR]", TestPrograms.childLabels(navigator, path("Triggers")).toString());
		assertTrue(TestPrograms.childLabels(navigator, path("Functions", "ABS_INT", "Signature"))
				.contains("P1 in INTEGER(10) not null"));
	}

	@Test
	void zosAltersViewAndTriggerInTheEditorWithItsKeywords() throws Exception {
		NavigatorFrame navigator = connect("ZOS2:zos=true;", "", DB2Connector.NETWORK_DRIVER_TYPE, new String[] {
				"CREATE TABLE T (A INT)", "CREATE VIEW V AS SELECT A FROM T",
				"CREATE FORCE TRIGGER TR BEFORE INSERT ON T FOR EACH ROW CALL \"none.Trigger\"" });

		TestPrograms.select(navigator, path("Views", "V"));
		TestPrograms.clickMenuItem(navigator, "Alter...");
		assertTrue(TestPrograms.editorText(_ideContext).startsWith("ALTER FORCE VIEW \"PUBLIC\".\"V\""),
				TestPrograms.editorText(_ideContext));
		TestPrograms.select(navigator, path("Triggers", "TR"));
		TestPrograms.clickMenuItem(navigator, "Alter...");
		assertTrue(TestPrograms.editorText(_ideContext).startsWith("ALTER FORCE TRIGGER \"PUBLIC\".\"TR\""),
				TestPrograms.editorText(_ideContext));
		TokenDocument document = (TokenDocument) navigator.getAdapter().createEditorKit().createDefaultDocument();
		document.insertString(0, "stogroup", null);
		TokenSequence tokens = document.getTokenSequence(document.getDefaultRootElement().getElement(0));
		assertEquals("reserved", tokens.getToken(0).type.toString());
	}

	private NavigatorFrame connect(String database, String host, String driverType, String[] statements)
			throws Exception {

		Adapter adapter = TestPrograms.connect(_ideContext, new DB2ConnectorConfiguration(
				TestPrograms.connectorFactory(_ideContext, DB2ConnectorFactory.class), database, database, host, "50000",
				driverType, TestPrograms.h2Info()));
		TestPrograms.execute(adapter.getConnection(), statements);
		return TestPrograms.navigator(_ideContext, adapter);
	}

	private static String[] path(String... labels) {
		return TestPrograms.path(PUBLIC, labels);
	}

}
