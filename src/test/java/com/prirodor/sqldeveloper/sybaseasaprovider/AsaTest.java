/*
 * Connects to Adaptive Server Anywhere through AsaConnectorConfiguration, runs setup statements on
 * the new connection, and then checks the navigator tree and its menu commands. Each test gets a
 * fresh IDE context from start and gives it up in stop. Each test also passes its own port, which
 * turns up in the configuration name and in the data file label. Paths under the PUBLIC schema are
 * built by putting the PUBLIC prefix in front of the labels given.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropDialog;
import com.prirodor.sqldeveloper.sybaseasaprovider.connector.AsaConnectorConfiguration;
import com.prirodor.sqldeveloper.sybaseasaprovider.connector.AsaConnectorFactory;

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

	/**
	 * The catalog segment is empty, so the tree is addressed with an empty catalog label before
	 * Schemas.
	 */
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
				TestPrograms.childLabels(navigator, new String[] { "Tablespaces", "SYSTEM", "Data Files" }).toString());
		// Users are listed alphabetically, with SA marked as the default user; BOB and STAFF come
		// from the setup statements.
		assertEquals("[BOB, PUBLIC, SA (DEFAULT), STAFF]",
				TestPrograms.childLabels(navigator, new String[] { "Users" }).toString());
		assertEquals("[BOB]", TestPrograms.childLabels(navigator, new String[] { "Users", "STAFF", "Members" }).toString());
		// The library node shows the class part of the alias target, java.lang.Math, not the alias
		// name.
		assertEquals("[java.lang.Math]", TestPrograms.childLabels(navigator, path("Libraries")).toString());
		assertEquals("[TR]", TestPrograms.childLabels(navigator, path("Triggers")).toString());
	}

	@Test
	void createsAltersShowsViewDdlAndDrops() throws Exception {
		NavigatorFrame navigator = connect(2639, new String[] { "CREATE TABLE T (A INT)",
				"CREATE VIEW V AS SELECT A FROM T", "CREATE ALIAS ABS_INT FOR \"java.lang.Math.abs(int)\"" });

		TestPrograms.select(navigator, path("Procedures"));
		TestPrograms.clickMenuItem(navigator, "Create...");
		assertTrue(TestPrograms.editorText(_ideContext).startsWith("CREATE PROCEDURE"), TestPrograms.editorText(_ideContext));
		TestPrograms.select(navigator, path("Views", "V"));
		TestPrograms.clickMenuItem(navigator, "Create DDL");
		assertTrue(TestPrograms.editorText(_ideContext).startsWith("CREATE FORCE VIEW \"PUBLIC\".\"V\""),
				TestPrograms.editorText(_ideContext));
		TestPrograms.select(navigator, path("Functions", "ABS_INT"));
		TestPrograms.clickMenuItem(navigator, "Alter...");
		assertEquals("ALTER ALIAS \"PUBLIC\".\"ABS_INT\" FOR \"java.lang.Math.abs(int)\"", TestPrograms.editorText(_ideContext));
		// The parent Functions node is kept before the drop, because the selected ABS_INT node
		// leaves the tree.
		DefaultMutableTreeNode functions = (DefaultMutableTreeNode) TestPrograms.select(navigator,
				path("Functions", "ABS_INT")).getParent();
		// The presser thread is started before the menu click, so it is already waiting when the
		// drop dialog opens; join holds the assertion until it has pressed the default button.
		Thread presser = TestPrograms.pressDefaultButtonWhenShown(BasicDropDialog.class);
		TestPrograms.clickMenuItem(navigator, "Drop...");
		presser.join();
		assertEquals(0, functions.getChildCount());
	}

	private NavigatorFrame connect(int port, String[] statements) throws Exception {

		Adapter adapter = TestPrograms.connect(_ideContext, new AsaConnectorConfiguration(
				TestPrograms.connectorFactory(_ideContext, AsaConnectorFactory.class), "ASA " + port, "localhost",
				new Integer(port), "com.sybase.jdbc3.jdbc.SybDriver", TestPrograms.h2Info()));
		// The statements run before the navigator is built, so the tree reads the objects they
		// create.
		TestPrograms.execute(adapter.getConnection(), statements);
		return TestPrograms.navigator(_ideContext, adapter);
	}

	private static String[] path(String... labels) {
		return TestPrograms.path(PUBLIC, labels);
	}

}
