/*
 * Exercises the generic provider on the sample database: start builds it under a new GENERIC name
 * for each test and connects an adapter. Database objects are reached by expanding the navigator
 * along a label path and taking the node's user object, which goes to the adapter's DDL factory.
 * The generated DDL is then run on the adapter's connection to show that it works. The completion
 * tests fill an editor pane and read the offers from the popup that completion opens, and the
 * remaining tests check the editor's token types and the query's comment stripping.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.text.edit.TextEditorPane;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The generic provider against an in-memory H2 database: the drop DDL of a navigator view, the
 * create DDL of a table whose primary key has two columns, the editor's colouring from the
 * adapter's keywords, completion of tables and of an alias's columns (also of a table named without
 * its schema), and the comment stripping of a query.
 */
class BasicAdapterTest {

	/**
	 * Static counter, since each test gets a new instance but needs a database name that has not
	 * been used yet.
	 */
	private static int _databases = 0;

	private DefaultIdeContext _ideContext;

	private Adapter _adapter;

	private String _catalog;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
		_catalog = "GENERIC" + ++_databases;
		_adapter = TestPrograms.connect(_ideContext, "Generic", TestPrograms.createSampleDatabase(_ideContext, _catalog));
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void dropDdlOfAViewRemovesIt() throws Exception {
		DefaultMutableTreeNode node = TestPrograms.select(TestPrograms.navigator(_ideContext, _adapter),
				new String[] { "Schemas", "PUBLIC", "Views", "EMP_VIEW" });
		// The user object of the navigator node is the View itself, and the expected result is one
		// schema-qualified DROP statement.
		List ddl = _adapter.getDDLFactory().createDDL((View) node.getUserObject(), 2);
		assertEquals(Arrays.asList("DROP VIEW PUBLIC.EMP_VIEW"), ddl);
		Connection connection = _adapter.getConnection();
		try {
			connection.createStatement().execute((String) ddl.get(0));
			// Asks the metadata for any object named EMP_VIEW in PUBLIC, of any type; no row means
			// the drop took effect.
			assertFalse(connection.getMetaData().getTables(null, "PUBLIC", "EMP_VIEW", null).next());
		} finally {
			connection.close();
		}
	}

	@Test
	void createDdlOfATableWithAKeyOfTwoColumnsRecreatesIt() throws Exception {
		Connection connection = _adapter.getConnection();
		try {
			// The key lists its columns as B, A, the reverse of the declaration order; the
			// assertion checks that the generated DDL keeps that order.
			connection.createStatement().execute("CREATE TABLE PAIR (A INT NOT NULL, B INT NOT NULL, PRIMARY KEY (B, A))");
			DefaultMutableTreeNode node = TestPrograms.select(TestPrograms.navigator(_ideContext, _adapter),
					new String[] { "Schemas", "PUBLIC", "Tables", "PAIR" });
			String ddl = (String) _adapter.getDDLFactory().createDDL((Table) node.getUserObject(), 0).get(0);
			assertTrue(ddl.endsWith("PRIMARY KEY (B, A)\n)"), ddl);
			// The table is dropped and rebuilt from the generated text, so the test fails if that
			// DDL does not execute.
			connection.createStatement().execute("DROP TABLE PAIR");
			connection.createStatement().execute(ddl);
		} finally {
			connection.close();
		}
	}

	@Test
	void editorColoursTheKeywordsOfTheAdapterAndItsFiles() throws Exception {
		// Each entry is the token type and the word; blanks are left out, so five words give five
		// entries, each in a different class.
		assertEquals(Arrays.asList("reserved:select", "extension:ilike", "reserved:abs", "operator:and", "text:x"),
				TestPrograms.tokens(_adapter, "select ilike abs and x"));
	}

	@Test
	void completionOffersTheSchemasTablesAndTheColumnsOfAnAlias() throws Exception {
		TextEditorPane pane = TestPrograms.onEdt(
				() -> ((SqlEditor) _ideContext.createStatementSqlEditor(_adapter, "SQL")).getEditorPane());
		List tables = offered(pane, "SELECT * FROM EM|");
		// containsAll, since other names starting with EM may also be offered.
		assertTrue(tables.containsAll(Arrays.asList("EMP", "EMP_VIEW")), tables.toString());
		// After "e." the offers are EMP's columns plus the alias e itself, in this order; the next
		// test expects the same list when EMP is named without PUBLIC.
		assertEquals(Arrays.asList("DEPT_ID", "e", "ID", "NAME"), offered(pane, "SELECT e.| FROM PUBLIC.EMP e"));
	}

	@Test
	void completionOffersTheColumnsOfAnUnqualifiedTable() throws Exception {
		TextEditorPane pane = TestPrograms.onEdt(
				() -> ((SqlEditor) _ideContext.createStatementSqlEditor(_adapter, "SQL")).getEditorPane());
		assertEquals(Arrays.asList("DEPT_ID", "e", "ID", "NAME"), offered(pane, "SELECT e.| FROM EMP e"));
	}

	@Test
	void preparedQueryDropsCommentsButKeepsQuotedText() throws Exception {
		assertEquals("SELECT  1, '--x', \"A/*B\"  FROM T", new BasicQuery(_adapter,
				"SELECT /*/ a */ 1, '--x', \"A/*B\" -- c\nFROM\tT /**/", true, true).getPreparedText());
	}

	/** Sets the text with the caret at the '|', asks for completion and returns the offers. */
	private static List offered(final TextEditorPane pane, final String text) throws Exception {
		return TestPrograms.onEdt(() -> {
			int caret = text.indexOf('|');
			pane.setText(text.substring(0, caret) + text.substring(caret + 1));
			pane.setCaretPosition(caret);
			pane.getTextCompletion().complete(pane);
			// complete must have opened the popup by the time it returns, because the popup is
			// taken from the first element of the menu selection path within the same event-thread
			// task.
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			JList list = (JList) ((JScrollPane) popup.getComponent(0)).getViewport().getView();
			List offers = new ArrayList();
			for (int i = 0; i < list.getModel().getSize(); i++)
				offers.add(list.getModel().getElementAt(i).toString());
			// The popup is hidden so that a later call reads the popup of its own completion
			// rather than this one.
			popup.setVisible(false);
			return offers;
		});
	}

}
