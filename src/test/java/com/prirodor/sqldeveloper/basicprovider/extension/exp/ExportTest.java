/*
 * Drives the export wizard end to end against a new database with one table T of two rows: one
 * holds a value containing a semicolon, the other a null. The data-set export opens from the
 * navigator's popup menu and the statement export from a statement editor's menu bar. clickLater
 * fires the menu item without waiting, wizard polls until the dialog appears, and press, choose,
 * csvOptions and finishToFile step through the pages. Each finished export is read back from a
 * temporary folder and compared as text; one test closes the dialog instead and checks the cancel
 * code.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.base.ui.editor.StatementSqlEditor;
import com.prirodor.swing.wizard.WizardPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The export wizard, opened from the navigator on a table and from a statement editor, writes the
 * rows to a file as CSV (also without quotes), SQL inserts and XML (a statement's columns under
 * their labels); closing its window cancels it.
 */
class ExportTest {

	/**
	 * Counter for unique database names, so the first test in a run uses EXPORT1 and the next
	 * EXPORT2.
	 */
	private static int _databases = 0;

	/**
	 * JUnit fills this with a new temporary folder for each test, where the export files are
	 * written.
	 */
	@TempDir
	File _folder;

	private DefaultIdeContext _ideContext;

	private Adapter _adapter;

	private String _database;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
		_database = "EXPORT" + ++_databases;
		// The semicolon in row 1 tests how each format handles a value containing a separator, and
		// the null in row 2 shows how each format writes a missing value.
		String url = TestPrograms.createDatabase(_ideContext, _database, new String[] {
				"CREATE TABLE T (ID INT PRIMARY KEY, NAME VARCHAR(20))",
				"INSERT INTO T VALUES (1, 'a;b'), (2, NULL)" });
		_adapter = TestPrograms.connect(_ideContext, "Export", url);
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void exportsATableAsCsvAndAsSql() throws Exception {
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, _adapter);
		TestPrograms.select(navigator, new String[] { "Schemas", "PUBLIC", "Tables", "T" });

		File csv = new File(_folder, "t.csv");
		// The click is queued rather than made directly because the item opens a modal dialog,
		// which would block the caller until the wizard closed.
		clickLater(navigator.getPopupMenu(), "Export Data Set...");
		final WizardPane csvWizard = wizard();
		press(csvWizard, "Next >"); // columns
		choose(csvWizard, "CSV");
		press(csvWizard, "Next >");
		csvOptions(csvWizard, 0, 0, true); // ; " with the column names
		press(csvWizard, "Next >");
		finishToFile(csvWizard, csv);
		// Every field is quoted, so "a;b" stays one field despite the ; separator, and the null
		// becomes an empty quoted field.
		assertEquals("\"ID\";\"NAME\"\n\"1\";\"a;b\"\n\"2\";\"\"\n", read(csv));

		File sql = new File(_folder, "t.sql");
		clickLater(navigator.getPopupMenu(), "Export Data Set...");
		final WizardPane sqlWizard = wizard();
		press(sqlWizard, "Next >");
		choose(sqlWizard, "SQL");
		press(sqlWizard, "Next >");
		// The second combo box of the SQL options page is set to its second entry, which the
		// expected script shows ending each insert.
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				((JComboBox) TestPrograms.components(page(sqlWizard), JComboBox.class).get(1)).setSelectedIndex(1); // ;
				return null;
			}
		});
		press(sqlWizard, "Next >");
		finishToFile(sqlWizard, sql);
		// Text values are written in single quotes and the null as the bare word null, under a
		// comment line naming the table.
		assertEquals("-- insert script for table T\n"
				+ "insert into T (ID, NAME) values (1, 'a;b');\n"
				+ "insert into T (ID, NAME) values (2, null);\n", read(sql));
	}

	@Test
	void exportsATableAsCsvWithoutQuotes() throws Exception {
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, _adapter);
		TestPrograms.select(navigator, new String[] { "Schemas", "PUBLIC", "Tables", "T" });
		File csv = new File(_folder, "t.csv");
		clickLater(navigator.getPopupMenu(), "Export Data Set...");
		final WizardPane wizard = wizard();
		press(wizard, "Next >");
		choose(wizard, "CSV");
		press(wizard, "Next >");
		csvOptions(wizard, 1, 2, false); // , no quotes, no column names
		press(wizard, "Next >");
		finishToFile(wizard, csv);
		// With a comma as separator, the semicolon needs no quoting; the null leaves an empty
		// field after the comma.
		assertEquals("1,a;b\n2,\n", read(csv));
	}

	@Test
	void closingTheWizardWindowCancelsIt() throws Exception {
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, _adapter);
		TestPrograms.select(navigator, new String[] { "Schemas", "PUBLIC", "Tables", "T" });
		clickLater(navigator.getPopupMenu(), "Export Data Set...");
		final WizardPane wizard = wizard();
		// The dialog is taken before it is closed so that its state can still be checked
		// afterwards.
		final Window dialog = SwingUtilities.getWindowAncestor(wizard);
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				// A WINDOW_CLOSING event acts like the window's close box, not like any wizard
				// button.
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
				return null;
			}
		});
		// Closing must both set the CANCEL return code and dispose the dialog, which makes it no
		// longer displayable.
		assertEquals(WizardPane.CANCEL, wizard.getReturnCode());
		assertFalse(dialog.isDisplayable());
	}

	@Test
	void exportsAStatementResultAsXml() throws Exception {
		final StatementSqlEditor editor = TestPrograms.onEdt(new Callable<StatementSqlEditor>() {
			public StatementSqlEditor call() {
				// The editor is returned from the callable and cast to JInternalFrame below to
				// reach its menu bar.
				StatementSqlEditor editor = _ideContext.createStatementSqlEditor(_adapter, "Export");
				editor.getEditorPane().setText("SELECT NAME AS LABEL FROM T ORDER BY ID");
				return editor;
			}
		});
		clickLater(((JInternalFrame) editor).getJMenuBar(), "Export Statement Results...");

		File xml = new File(_folder, "t.xml");
		final WizardPane wizard = wizard();
		press(wizard, "Next >"); // statement
		press(wizard, "Next >"); // columns
		choose(wizard, "XML");
		press(wizard, "Next >");
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				List boxes = TestPrograms.components(page(wizard), JCheckBox.class);
				((JCheckBox) boxes.get(0)).setSelected(false); // no column name per value
				((JCheckBox) boxes.get(1)).setSelected(false); // no XSL
				return null;
			}
		});
		press(wizard, "Next >");
		finishToFile(wizard, xml);
		// Whitespace around line breaks is removed so indentation and line ends do not affect the
		// comparison.
		String text = read(xml).replaceAll("\\s*\n\\s*", "");
		// The column is listed under its label LABEL rather than NAME; type 12 is the
		// java.sql.Types code for VARCHAR, and the null row is written as an empty element marked
		// nil.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><export><columns>"
				+ "<column name=\"LABEL\" type=\"12\" typeName=\"VARCHAR\" size=\"20\"/></columns>"
				+ "<row><column>a;b</column></row><row><column nil=\"true\"/></row></export>", text);
	}

	/** Sets the CSV page: separator and quote by their index in the lists, and whether the column names come first. */
	private static void csvOptions(final WizardPane wizard, final int separator, final int quote, final boolean names) throws Exception {
		// An index past the end of a list makes JComboBox.setSelectedIndex throw
		// IllegalArgumentException, failing the test.
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				List boxes = TestPrograms.components(page(wizard), JComboBox.class);
				((JComboBox) boxes.get(0)).setSelectedIndex(separator);
				((JComboBox) boxes.get(1)).setSelectedIndex(quote);
				((JCheckBox) TestPrograms.components(page(wizard), JCheckBox.class).get(0)).setSelected(names);
				return null;
			}
		});
	}

	/** Chooses the file target, enters the file and presses Finish. */
	private static void finishToFile(final WizardPane wizard, final File file) throws Exception {
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				// Only a radio button whose text is exactly "File" is selected; the page's first
				// text field then receives the path.
				List options = TestPrograms.components(page(wizard), JRadioButton.class);
				for (int i = 0; i < options.size(); i++) {
					if ("File".equals(((JRadioButton) options.get(i)).getText()))
						((JRadioButton) options.get(i)).setSelected(true);
				}
				((JTextField) TestPrograms.components(page(wizard), JTextField.class).get(0)).setText(file.getPath());
				return null;
			}
		});
		// Finish is pressed in a separate call, after the target and path are set.
		press(wizard, "Finish");
	}

	private static String read(File file) throws Exception {
		// The export is decoded as UTF-8, and the expected texts use "\n" line ends.
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** Clicks the menu item of the text once the current event is done (it opens a modal dialog). */
	private static void clickLater(final MenuElement menu, final String text) throws Exception {
		// The item is looked up inside onEdt and clicked later; if no item has the text,
		// assertNotNull fails with that text in its message.
		final JMenuItem item = TestPrograms.onEdt(new Callable<JMenuItem>() {
			public JMenuItem call() {
				return item(menu, text);
			}
		});
		assertNotNull(item, "no menu item " + text);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	/**
	 * Searches depth first: each element is checked, then its sub-elements, before the next
	 * element; the first JMenuItem with exactly this text is returned, or null if none matches.
	 */
	private static JMenuItem item(MenuElement menu, String text) {
		MenuElement[] elements = menu.getSubElements();
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] instanceof JMenuItem && text.equals(((JMenuItem) elements[i]).getText()))
				return (JMenuItem) elements[i];
			JMenuItem item = item(elements[i], text);
			if (item != null)
				return item;
		}
		return null;
	}

	/** Waits for the wizard dialog to show and returns its pane. */
	private static WizardPane wizard() throws Exception {
		// Polls up to 200 times, 50 ms apart (about ten seconds), and returns the first WizardPane
		// found in any showing dialog; otherwise it fails with "no wizard".
		for (int i = 0; i < 200; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				if (windows[j] instanceof JDialog && windows[j].isShowing()) {
					List panes = TestPrograms.components((JDialog) windows[j], WizardPane.class);
					if (!panes.isEmpty())
						return (WizardPane) panes.get(0);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no wizard");
	}

	private static Component page(WizardPane wizard) {
		// Read again on every call, since each Next moves the wizard to another page.
		return wizard.getCurrentPage().getComponent();
	}

	private static void choose(final WizardPane wizard, final String format) throws Exception {
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				// Each radio button whose text equals the format is selected; if none matches,
				// nothing is selected and no error is raised.
				List options = TestPrograms.components((Container) page(wizard), JRadioButton.class);
				for (int i = 0; i < options.size(); i++) {
					if (format.equals(((JRadioButton) options.get(i)).getText()))
						((JRadioButton) options.get(i)).setSelected(true);
				}
				return null;
			}
		});
	}

	private static void press(final WizardPane wizard, final String text) throws Exception {
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				// Only a showing button with exactly this text counts, so a same-named button on
				// another page is skipped; a disabled one fails the test instead of being ignored,
				// and no match throws "no button".
				List buttons = TestPrograms.components(wizard, AbstractButton.class);
				for (int i = 0; i < buttons.size(); i++) {
					AbstractButton button = (AbstractButton) buttons.get(i);
					if (text.equals(button.getText()) && button.isShowing()) {
						if (!button.isEnabled())
							throw new AssertionError(text + " is disabled");
						button.doClick();
						return null;
					}
				}
				throw new AssertionError("no button " + text);
			}
		});
	}

}
