/*
 * Exercises the Oracle provider. Each test starts a fresh context and runs the SCHEMA script into
 * a new service name, then connects through OracleConnectorConfiguration in one of its connect
 * modes and drives the navigator's menu items. Helpers find Swing components by type and button
 * text, including inside an internal frame's menu bar, and a background thread answers input
 * dialogs by polling the open windows. Tests that change shared settings, the tnsnames preference
 * and the settings system property, save the old value and restore it in finally blocks.
 */
package com.prirodor.sqldeveloper.oracleprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLKeyword;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropDialog;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.sqldeveloper.oracleprovider.connector.OracleConnectorConfiguration;
import com.prirodor.sqldeveloper.oracleprovider.connector.OracleConnectorFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Oracle provider against the Oracle stand-in (stubs/oracle/jdbc): connecting by each mode,
 * the navigator, altering and compiling a procedure, rename and drop, and a DDL.
 */
class OracleProviderTest {

	/**
	 * Every test's database starts with these objects. BROKEN deletes from a table that does not
	 * exist, so it must show under Invalid objects, and DNAME_CK is the constraint the disable
	 * test toggles.
	 */
	private static final String[] SCHEMA = {
			"CREATE TABLE DEPT (DEPTNO INT PRIMARY KEY, DNAME VARCHAR2(20), CONSTRAINT DNAME_CK CHECK (DNAME <> 'x'))",
			"CREATE TABLE EMP (EMPNO NUMBER PRIMARY KEY, ENAME VARCHAR2(20), DEPTNO INT REFERENCES DEPT(DEPTNO))",
			"CREATE TABLE BONUS (ENAME VARCHAR2(20), SAL NUMBER)", "CREATE SEQUENCE EMP_SEQ",
			"CREATE OR REPLACE PROCEDURE RAISE_SAL(P_EMPNO IN NUMBER) AS\nBEGIN\n  UPDATE EMP SET ENAME = ENAME WHERE EMPNO = P_EMPNO;\nEND;",
			"CREATE OR REPLACE PROCEDURE BROKEN AS\nBEGIN\n  DELETE FROM MISSING;\nEND;",
			"CREATE OR REPLACE PACKAGE EMP_PKG AS\n  PROCEDURE HIRE(P_NAME VARCHAR2);\nEND EMP_PKG;",
			"CREATE OR REPLACE PACKAGE BODY EMP_PKG AS\n  PROCEDURE HIRE(P_NAME VARCHAR2) IS\n  BEGIN\n    INSERT INTO EMP (ENAME) VALUES (P_NAME);\n  END;\nEND EMP_PKG;",
			"CREATE OR REPLACE TRIGGER EMP_BI BEFORE INSERT ON EMP FOR EACH ROW\nBEGIN\n  :NEW.ENAME := UPPER(:NEW.ENAME);\nEND;",
			"CREATE PUBLIC SYNONYM EMPS FOR EMP", "CREATE ROLE CLERK", "GRANT CLERK TO SCOTT", "GRANT CREATE SESSION TO SCOTT",
			"CREATE USER adams IDENTIFIED BY adams1" };

	/**
	 * Static counter that gives each setup a new service name: ORCL1, then ORCL2, and so on.
	 */
	private static int _databases = 0;

	private DefaultIdeContext _ideContext;

	private String _service;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
		_service = "ORCL" + ++_databases;
		// Builds the schema as the default user from info(), over a thin URL ending in this test's
		// service.
		TestPrograms.execute(_ideContext.getEnvironment().getDriverContext().getConnection("oracle.jdbc.OracleDriver",
				"jdbc:oracle:thin:@localhost:1521:" + _service, info()), SCHEMA);
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void connectsByEachMode() throws Exception {
		// The file defines OTHER and one entry with two names, ORCL_TEST and ORCL_ALIAS, that
		// points at this test's service. The net service connect below uses the second name.
		File tnsNames = File.createTempFile("tnsnames", ".ora");
		FileWriter writer = new FileWriter(tnsNames);
		writer.write("# the test's net services\nOTHER = (DESCRIPTION = (CONNECT_DATA = (SID = NONE)))\n\nORCL_TEST, ORCL_ALIAS =\n"
				+ "  (DESCRIPTION =\n    (ADDRESS = (PROTOCOL = TCP)(HOST = localhost)(PORT = 1521))\n"
				+ "    (CONNECT_DATA = (SERVICE_NAME = " + _service + "))\n  )\n");
		writer.close();
		Preferences preferences = _ideContext.getEnvironment().getBaseContext()
				.getPreferences("com.prirodor.sqldeveloper.oracleprovider.connector.NetServiceListModel");
		String before = preferences.get("tnsNames", null);
		// The tnsnames path goes into the preferences node named after NetServiceListModel; the
		// earlier value is kept so finally can restore it.
		preferences.put("tnsNames", tnsNames.getPath());
		try {
			String definition = "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=localhost)(PORT=1521))(CONNECT_DATA=(SERVICE_NAME="
					+ _service + ")))";
			// One adapter per connect mode. The SID and service name modes take host, port and
			// service from the helper, the service definition mode takes the full description
			// string, and the net service mode takes the alias.
			Adapter[] adapters = { connect(OracleConnectorConfiguration.HOST_PORT_SID_CIT, null, null),
					connect(OracleConnectorConfiguration.HOST_PORT_SERVICE_NAME_CIT, null, null),
					connect(OracleConnectorConfiguration.SERVICE_DEFINITION_CIT, definition, null),
					connect(OracleConnectorConfiguration.NET_SERVICE_CIT, null, "ORCL_ALIAS") };
			for (int i = 0; i < adapters.length; i++) {
				assertTrue(adapters[i] instanceof OracleAdapter, String.valueOf(adapters[i]));
				// Reaching DEPT in each adapter's navigator shows that every mode connected to the
				// same schema.
				TestPrograms.select(TestPrograms.navigator(_ideContext, adapters[i]), new String[] { "Schemas", "SCOTT", "Tables", "DEPT" });
			}
			List keywords = new ArrayList();
			for (Iterator it = adapters[0].getSQLMetaData().getSQLKeywords().iterator(); it.hasNext();)
				keywords.add(((SQLKeyword) it.next()).getName());
			assertTrue(keywords.containsAll(Arrays.asList(new String[] { "PRAGMA", "VARCHAR2", "MINUS" })), keywords.toString());
			// a second user logs in with the password as it was typed at CREATE USER
			Properties adams = new Properties();
			adams.put("user", "adams");
			adams.put("password", "adams1");
			TestPrograms.select(TestPrograms.navigator(_ideContext, connect(OracleConnectorConfiguration.HOST_PORT_SID_CIT, null, null, adams)),
					new String[] { "Users", "ADAMS" });
		} finally {
			// Removes the preference if it was unset before the test, otherwise puts the old path
			// back.
			if (before == null)
				preferences.remove("tnsNames");
			else
				preferences.put("tnsNames", before);
			tnsNames.delete();
		}
	}

	@Test
	void connectionIsRememberedAfterRestart(@TempDir File settings) throws Exception {
		String previous = System.getProperty("prirodor.settings");
		System.setProperty("prirodor.settings", settings.getPath());
		try {
			TestPrograms.stop(_ideContext);
			_ideContext = TestPrograms.start();
			connect(OracleConnectorConfiguration.HOST_PORT_SERVICE_NAME_CIT, null, null);
			TestPrograms.stop(_ideContext);
			_ideContext = TestPrograms.start();
			List configurations = _ideContext.getRememberedConnections().getConnectorConfigurations();
			assertEquals(1, configurations.size());
			OracleConnectorConfiguration remembered = (OracleConnectorConfiguration) configurations.get(0);
			assertEquals("tiger", remembered.getInfoProperty("password"));
			Adapter adapter = TestPrograms.connect(_ideContext, remembered);
			TestPrograms.select(TestPrograms.navigator(_ideContext, adapter), new String[] { "Schemas", "SCOTT", "Tables", "DEPT" });
		} finally {
			// Clears or restores the settings property, so later tests use their usual settings.
			if (previous == null)
				System.clearProperty("prirodor.settings");
			else
				System.setProperty("prirodor.settings", previous);
		}
	}

	@Test
	void navigatorShowsTheDatabaseObjects() throws Exception {
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, connect(OracleConnectorConfiguration.HOST_PORT_SID_CIT, null, null));
		// Each path leads to one object the SCHEMA script made. Examples are the trigger under its
		// table, a package body routine labelled with its parameter mode and type, and the broken
		// procedure under Invalid objects.
		String[][] paths = { { "Schemas", "PUBLIC", "Synonyms", "EMPS" }, { "Schemas", "SCOTT", "Tables", "EMP", "Triggers", "EMP_BI" },
				{ "Schemas", "SCOTT", "Tables", "DEPT", "Constraints", "DNAME_CK" }, { "Schemas", "SCOTT", "Views" },
				{ "Schemas", "SCOTT", "Procedures", "RAISE_SAL", "Dependencies", "EMP" },
				{ "Schemas", "SCOTT", "Package bodies", "EMP_PKG", "Routines", "HIRE (in varchar2)" },
				{ "Schemas", "SCOTT", "Sequences", "EMP_SEQ" }, { "Schemas", "SCOTT", "Invalid objects", "BROKEN" },
				{ "Users", "SCOTT", "System Privileges", "CREATE SESSION" }, { "Users", "SCOTT", "Roles", "CLERK" },
				{ "Tablespaces", "SYSTEM" } };
		for (int i = 0; i < paths.length; i++)
			TestPrograms.select(navigator, paths[i]);
	}

	@Test
	void alteringAProcedureCompilesAndListsTheError() throws Exception {
		// Alter opens the procedure's source in a SQL editor. Removing the semicolon after P_EMPNO
		// makes the source fail to compile, so Compile must list one error, with 4 in its first
		// column and a message starting PLS-00103.
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, connect(OracleConnectorConfiguration.HOST_PORT_SID_CIT, null, null));
		TestPrograms.select(navigator, new String[] { "Schemas", "SCOTT", "Procedures", "RAISE_SAL" });
		TestPrograms.clickMenuItem(navigator, "Alter...");
		// The selected internal frame is taken to be the editor that Alter opened.
		final JInternalFrame editor = _ideContext.getDesktopComponent().getSelectedFrame();
		// Reading and editing the text, clicking Compile and finding the errors table all run in
		// one event-thread task.
		JTable errors = TestPrograms.onEdt(new Callable<JTable>() {
			public JTable call() {
				String text = ((SqlEditor) editor).getEditorPane().getText();
				assertTrue(text.startsWith("CREATE OR REPLACE\nPROCEDURE SCOTT.RAISE_SAL"), text);
				((SqlEditor) editor).getEditorPane().setText(text.replace("P_EMPNO;", "P_EMPNO"));
				// Compile is found by its button text, so it may sit in the frame's menu bar or in
				// its content.
				find(editor, AbstractButton.class, "Compile").doClick();
				return find(editor, JTable.class, null);
			}
		});
		assertEquals(1, errors.getRowCount());
		assertEquals(Integer.valueOf(4), errors.getValueAt(0, 0));
		assertTrue(String.valueOf(errors.getValueAt(0, 2)).startsWith("PLS-00103"), String.valueOf(errors.getValueAt(0, 2)));
	}

	@Test
	void renameAndDropOfATable() throws Exception {
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, connect(OracleConnectorConfiguration.HOST_PORT_SID_CIT, null, null));
		DefaultMutableTreeNode tables = (DefaultMutableTreeNode) TestPrograms.select(navigator,
				new String[] { "Schemas", "SCOTT", "Tables", "BONUS" }).getParent();
		// The answering thread is started before the click so it is already polling when the
		// rename dialog shows. It types the lowercase name, and the table then shows as BONUS_OLD.
		Thread answer = answerWhenShown("bonus_old");
		TestPrograms.clickMenuItem(navigator, "Rename...");
		answer.join();
		TestPrograms.select(navigator, new String[] { "Schemas", "SCOTT", "Tables", "BONUS_OLD" });
		Thread presser = TestPrograms.pressDefaultButtonWhenShown(BasicDropDialog.class);
		TestPrograms.clickMenuItem(navigator, "Drop...");
		presser.join();
		// The old name is gone, and the sibling DEPT was not dropped with it.
		assertNull(TestPrograms.child(tables, "BONUS"));
		assertNotNull(TestPrograms.child(tables, "DEPT"));
	}

	@Test
	void ddlOfASequence() throws Exception {
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, connect(OracleConnectorConfiguration.HOST_PORT_SID_CIT, null, null));
		TestPrograms.select(navigator, new String[] { "Schemas", "SCOTT", "Sequences", "EMP_SEQ" });
		TestPrograms.clickMenuItem(navigator, "Create DDL");
		String script = TestPrograms.editorText(_ideContext);
		// The sequence DDL must name the sequence and state START WITH 1.
		assertTrue(script.contains("CREATE SEQUENCE") && script.contains("EMP_SEQ") && script.contains("START WITH 1"), script);
	}

	@Test
	void ddlOfAUserNamesThePasswordRightAfterTheUser() throws Exception {
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, connect(OracleConnectorConfiguration.HOST_PORT_SID_CIT, null, null));
		TestPrograms.select(navigator, new String[] { "Users", "ADAMS" });
		TestPrograms.clickMenuItem(navigator, "Create DDL");
		String script = TestPrograms.editorText(_ideContext);
		// (?s) lets .* cross newlines. IDENTIFIED BY must begin the line right after CREATE USER
		// and its single-token name, and some later line must begin with PROFILE.
		assertTrue(script.matches("(?s).*CREATE USER \\S+\nIDENTIFIED BY .*\nPROFILE .*"), script);
	}

	@Test
	void disableAndEnableOfAConstraint() throws Exception {
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, connect(OracleConnectorConfiguration.HOST_PORT_SID_CIT, null, null));
		TestPrograms.select(navigator, new String[] { "Schemas", "SCOTT", "Tables", "DEPT", "Constraints", "DNAME_CK" });
		String[] actions = { "Disable", "Enable" };
		// Each action is confirmed through whichever JDialog shows, then checked in
		// all_constraints. For example, "Disable".toUpperCase() + "D" gives DISABLED, and Enable
		// gives ENABLED.
		for (int i = 0; i < actions.length; i++) {
			Thread presser = TestPrograms.pressDefaultButtonWhenShown(JDialog.class);
			TestPrograms.clickMenuItem(navigator, actions[i]);
			presser.join();
			// This connection belongs to the test and is closed after each check.
			Connection connection = navigator.getAdapter().getConnection();
			try {
				ResultSet status = connection.createStatement().executeQuery("SELECT status FROM all_constraints WHERE constraint_name = 'DNAME_CK'");
				assertTrue(status.next());
				assertEquals(actions[i].toUpperCase() + "D", status.getString(1));
			} finally {
				connection.close();
			}
		}
	}

	// --- Helpers.

	/** Connects through the Oracle connector with a configuration as its connect dialog page makes. */
	private Adapter connect(int cit, String definition, String netService) throws Exception {
		return connect(cit, definition, netService, info());
	}

	/**
	 * Uses host localhost, port 1521, this test's service and the thin driver. Definition and
	 * netService are null except in the modes that use them.
	 */
	private Adapter connect(int cit, String definition, String netService, Properties info) throws Exception {
		return TestPrograms.connect(_ideContext, new OracleConnectorConfiguration(
				TestPrograms.connectorFactory(_ideContext, OracleConnectorFactory.class), "", cit, "localhost",
				Integer.valueOf(1521), _service, definition, netService, "thin", info));
	}

	private static Properties info() {
		Properties info = new Properties();
		info.put("user", "scott");
		info.put("password", "tiger");
		return info;
	}

	/** The first component of the type (with the text, for buttons) in the container. */
	private static <T> T find(Container container, Class<T> type, String text) {
		// A JMenu keeps its items in its popup, so getMenuComponents is used instead of
		// getComponents.
		Component[] components = container instanceof javax.swing.JMenu ? ((javax.swing.JMenu) container).getMenuComponents()
				: container.getComponents();
		// An internal frame's menu bar is searched before its content.
		if (container instanceof JInternalFrame && ((JInternalFrame) container).getJMenuBar() != null) {
			T found = find(((JInternalFrame) container).getJMenuBar(), type, text);
			if (found != null)
				return found;
		}
		for (int i = 0; i < components.length; i++) {
			// With a text given, the match is cast to AbstractButton, so text must be null unless
			// type is a button class.
			if (type.isInstance(components[i]) && (text == null || text.equals(((AbstractButton) components[i]).getText())))
				return type.cast(components[i]);
			// Depth-first: the first match found under a child is returned before the next child
			// is tried.
			if (components[i] instanceof Container) {
				T found = find((Container) components[i], type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Waits until an input dialog shows, types the text and presses OK. */
	private static Thread answerWhenShown(final String text) {
		// Polls up to 200 times at 50 ms, about 10 seconds, for a showing JDialog that holds a
		// text field. The typing and OK click are queued on the event thread and not waited for,
		// so join only waits until they are queued. If no dialog shows in time, the thread just
		// ends.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					Window[] windows = Window.getWindows();
					for (int j = 0; j < windows.length; j++) {
						final Window window = windows[j];
						if (window instanceof JDialog && window.isShowing() && find(window, JTextField.class, null) != null) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									find(window, JTextField.class, null).setText(text);
									((JDialog) window).getRootPane().getDefaultButton().doClick();
								}
							});
							return;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		thread.start();
		return thread;
	}

}
