/*
 * Creates schemas S1 and S2 of one H2 database that differ in a column, a primary key and a view,
 * and connects an adapter to it. A single event-thread task then opens the comparison window
 * through its action, picks S1 and S2 in its two schema choosers, presses Start and reads the text
 * of the report window. The helpers find frames and buttons by class or text in depth-first order
 * and fail with AssertionError when none matches.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaChooser;
import com.prirodor.sqldeveloper.base.ui.ReportFrame;

import java.awt.Container;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The schema comparison, started from its window with two schemas of an H2 database that differ
 * in a column, a primary key and a view, writes these differences into the report window.
 */
class ComparisonTest {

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
	void reportsTheDifferencesOfTwoSchemas() throws Exception {
		// S2.T adds column C, S2.K lacks K_PK, and only S2 has view V; the report lines word these
		// as changes from S1 to S2.
		String url = TestPrograms.createDatabase(_ideContext, "comparison", new String[] {
				"CREATE SCHEMA S1", "CREATE SCHEMA S2",
				"CREATE TABLE S1.T (A INT CONSTRAINT T_PK PRIMARY KEY, B VARCHAR(10))",
				"CREATE TABLE S2.T (A INT CONSTRAINT T_PK PRIMARY KEY, B VARCHAR(10), C INT)",
				"CREATE TABLE S1.K (ID INT CONSTRAINT K_PK PRIMARY KEY)",
				"CREATE TABLE S2.K (ID INT)",
				"CREATE VIEW S2.V AS SELECT A FROM S2.T" });
		TestPrograms.connect(_ideContext, "Comparison", url);

		String report = TestPrograms.onEdt(new Callable<String>() {
			public String call() {
				// The action is run directly; the ComparisonFrame it opens on the desktop is then
				// looked up by its class.
				new ComparisonAction(_ideContext.getEnvironment()).actionPerformed(null);
				ComparisonFrame frame = (ComparisonFrame) frame(ComparisonFrame.class);
				List choosers = TestPrograms.components(frame, AdapterCatalogSchemaChooser.class);
				// The first chooser gets S1 and the second gets S2, which is what makes the report
				// say "added" for C and V and "removed" for K_PK.
				chooseSchema((AdapterCatalogSchemaChooser) choosers.get(0), "S1");
				chooseSchema((AdapterCatalogSchemaChooser) choosers.get(1), "S2");
				button(frame, "Start").doClick();
				JInternalFrame report = frame(ReportFrame.class);
				return ((JTextPane) ((JScrollPane) report.getContentPane()).getViewport().getView()).getText();
			}
		});

		assertTrue(report.contains("Column T.C added"), report);
		assertTrue(report.contains("Primary key K.K_PK removed"), report);
		assertTrue(report.contains("View V added"), report);
	}

	private JInternalFrame frame(Class frameClass) {
		JInternalFrame[] frames = _ideContext.getDesktopComponent().getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frameClass.isInstance(frames[i]))
				return frames[i];
		}
		throw new AssertionError("no " + frameClass.getName());
	}

	private static void chooseSchema(AdapterCatalogSchemaChooser chooser, String schema) {
		// The schema list is taken as the third combo box under the chooser in depth-first order,
		// and its items are GenericSchemaId.
		JComboBox schemas = (JComboBox) TestPrograms.components(chooser, JComboBox.class).get(2);
		for (int i = 0; i < schemas.getItemCount(); i++) {
			// There is no break, so if no item matches, the selection is left unchanged and no
			// error is raised.
			if (schema.equals(((GenericSchemaId) schemas.getItemAt(i)).getSchemaName()))
				schemas.setSelectedIndex(i);
		}
	}

	/**
	 * Returns the first button in depth-first order whose text equals the given text; it is
	 * package-private and static, so other tests can use it.
	 */
	static AbstractButton button(Container container, String text) {
		List buttons = TestPrograms.components(container, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++) {
			if (text.equals(((AbstractButton) buttons.get(i)).getText()))
				return (AbstractButton) buttons.get(i);
		}
		throw new AssertionError("no button " + text);
	}

}
