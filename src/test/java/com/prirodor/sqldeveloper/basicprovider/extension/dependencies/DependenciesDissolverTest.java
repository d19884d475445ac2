/*
 * Drives the dependencies dissolver through its window against two new schemas. In schema D the
 * tables form a chain of foreign keys, C to B to A; in schema Y the tables P and Q reference each
 * other. Before each test, start launches the program, creates a newly numbered database and
 * connects to it; after each test, stop shuts it down. The helper next opens the dissolver, picks
 * the adapter and schema and presses Next. One test reads the two result text areas; the other
 * answers, from a separate thread, the message dialog that the cycle raises.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.dependencies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaChooser;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The dependencies dissolver orders the tables of a schema by their foreign keys (dependent
 * tables first in the identifier list and the delete script) and reports a cycle.
 */
class DependenciesDissolverTest {

	/**
	 * Counter appended to the database name so each test gets a new database: the first test uses
	 * "dependencies1", the second "dependencies2".
	 */
	private static int _databases = 0;

	private DefaultIdeContext _ideContext;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
		// D.C is created before D.B, so its key to D.B is added by ALTER afterwards; Y.P likewise
		// gets its key to Y.Q only once Q exists, and that key closes the P-Q cycle.
		String url = TestPrograms.createDatabase(_ideContext, "dependencies" + ++_databases, new String[] {
				"CREATE SCHEMA D", "CREATE SCHEMA Y",
				"CREATE TABLE D.C (ID INT PRIMARY KEY, B_ID INT)",
				"CREATE TABLE D.A (ID INT PRIMARY KEY)",
				"CREATE TABLE D.B (ID INT PRIMARY KEY, A_ID INT REFERENCES D.A(ID))",
				"ALTER TABLE D.C ADD FOREIGN KEY (B_ID) REFERENCES D.B(ID)",
				"CREATE TABLE Y.P (ID INT PRIMARY KEY, Q_ID INT)",
				"CREATE TABLE Y.Q (ID INT PRIMARY KEY, P_ID INT REFERENCES Y.P(ID))",
				"ALTER TABLE Y.P ADD FOREIGN KEY (Q_ID) REFERENCES Y.Q(ID)" });
		TestPrograms.connect(_ideContext, "Dependencies", url);
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void ordersTablesByTheirForeignKeys() throws Exception {
		List texts = TestPrograms.onEdt(new Callable<List>() {
			public List call() {
				JInternalFrame frame = next("D");
				List texts = new ArrayList();
				List areas = TestPrograms.components(frame, JTextArea.class);
				for (int i = 0; i < areas.size(); i++)
					texts.add(((JTextArea) areas.get(i)).getText().replaceAll("DEPENDENCIES\\d+\\.", ""));
				return texts;
			}
		});

		// Area 0 holds the identifier list and area 1 the delete script; C depends on B and B on
		// A, so C comes first and A last in both.
		assertEquals("D.C\nD.B\nD.A\n", texts.get(0));
		assertEquals("DELETE FROM D.C\n/\nDELETE FROM D.B\n/\nDELETE FROM D.A\n/\n", texts.get(1));
	}

	@Test
	void reportsACycle() throws Exception {
		final AtomicReference<Object> message = new AtomicReference<Object>();
		// Polls up to 200 times with 50 ms pauses, about ten seconds, for a showing dialog that
		// holds a JOptionPane; it records the message and queues an OK on the pane so the dialog
		// closes and the call that opened it can finish.
		Thread watcher = new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < 200 && message.get() == null; i++) {
					Window[] windows = Window.getWindows();
					for (int j = 0; j < windows.length; j++) {
						if (windows[j] instanceof JDialog && windows[j].isShowing()) {
							List panes = TestPrograms.components((JDialog) windows[j], JOptionPane.class);
							if (!panes.isEmpty()) {
								final JOptionPane pane = (JOptionPane) panes.get(0);
								message.set(pane.getMessage());
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
									}
								});
							}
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
		watcher.start();
		// The returned frame is not used here; the call only has to run while the watcher is ready
		// to answer the cycle message.
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() {
				return next("Y");
			}
		});
		// Joining makes the message read only after the watcher has recorded it or given up; if no
		// dialog showed, message stays null and the assertions see the text "null".
		watcher.join();

		String text = String.valueOf(message.get());
		assertTrue(text.startsWith("Cyclic dependencies."), text);
		assertTrue(text.contains("P") && text.contains("Q"), text);
	}

	/** Opens the dissolver, chooses the schema and presses Next; returns the window. */
	private JInternalFrame next(String schema) {
		// The action gets a null event; the frame it opens is then found among the desktop's
		// frames by its type.
		new DependenciesDissolverAction(_ideContext.getEnvironment()).actionPerformed(null);
		JInternalFrame[] frames = _ideContext.getDesktopComponent().getAllFrames();
		JInternalFrame frame = null;
		// The last matching frame wins; if none matches, frame stays null and the component lookup
		// below gets null.
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof DependenciesDissolverFrame)
				frame = frames[i];
		}
		AdapterCatalogSchemaChooser chooser = (AdapterCatalogSchemaChooser) TestPrograms.components(frame,
				AdapterCatalogSchemaChooser.class).get(0);
		chooser.setAdapter((com.prirodor.sqldeveloper.base.adapter.Adapter) _ideContext.getAdapterModel().getAdapters()
				.get(0));
		// The third combo box inside the chooser is used as the schema list; its items are
		// GenericSchemaId values, matched on the schema name.
		JComboBox schemas = (JComboBox) TestPrograms.components(chooser, JComboBox.class).get(2);
		for (int i = 0; i < schemas.getItemCount(); i++) {
			if (schema.equals(((GenericSchemaId) schemas.getItemAt(i)).getSchemaName()))
				schemas.setSelectedIndex(i);
		}
		List buttons = TestPrograms.components(frame, AbstractButton.class);
		// Every button whose text is exactly "Next" is clicked.
		for (int i = 0; i < buttons.size(); i++) {
			if ("Next".equals(((AbstractButton) buttons.get(i)).getText()))
				((AbstractButton) buttons.get(i)).doClick();
		}
		return frame;
	}

}
