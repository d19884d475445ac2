/*
 * Exercises the diagram features of the running program on a database in which table EMP
 * references DEPT and itself, plus a view over EMP. start creates a new diagram, reads the PUBLIC
 * schema's tables and views through the adapter's low-level service and imports them with
 * ImportWorker under a WorkerDialog. The tests then check the import, an aborted re-import, save
 * and open, SVG and PNG export, and layout. describe turns a diagram's roots into a sorted list of
 * strings so two diagrams can be compared; perform runs an action while a helper thread answers
 * file choosers and messages and records error dialogs in _errors.
 */
package com.prirodor.sqldeveloper.diagram.imp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.diagram.DiagramFrame;
import com.prirodor.sqldeveloper.diagram.DiagramModel;
import com.prirodor.sqldeveloper.diagram.DiagramPane;
import com.prirodor.sqldeveloper.diagram.controller.LayoutAction;
import com.prirodor.sqldeveloper.diagram.controller.NewDiagramAction;
import com.prirodor.sqldeveloper.diagram.controller.ToggleGridVisibilityAction;
import com.prirodor.sqldeveloper.diagram.data.object.DdmDataSet;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReference;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTable;
import com.prirodor.sqldeveloper.diagram.data.object.DdmView;
import com.prirodor.sqldeveloper.diagram.exp.PngExportAction;
import com.prirodor.sqldeveloper.diagram.exp.SvgExportAction;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmReferenceEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewCell;
import com.prirodor.sqldeveloper.diagram.io.DiagramIoSupport;
import com.prirodor.swing.ErrorPane;

import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.GraphCell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The diagram jobs in the running program: a new diagram imports two tables (one referencing the
 * other and itself) and a view from H2 through the generic connector, saves and opens, exports
 * and lays out; the file choosers and confirmations are answered as a user would.
 */
@Timeout(120)
class DiagramTest {

	/**
	 * Incremented after use, so the first database is "diagram0".
	 */
	private static int _databases = 0;

	private DefaultIdeContext _ideContext;
	private DiagramPane _pane;
	private Adapter _adapter;
	private GenericObject[] _objects;
	/**
	 * Synchronized because the answering thread adds error titles while the test thread reads the
	 * list.
	 */
	private final List<String> _errors = Collections.synchronizedList(new ArrayList<String>());

	@TempDir
	File _folder;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
		// EMP_BOSS points from EMP back to EMP, which gives the diagram a self-referencing edge.
		String url = TestPrograms.createDatabase(_ideContext, "diagram" + _databases++, new String[] {
				"CREATE TABLE DEPT (ID INT PRIMARY KEY, NAME VARCHAR(40) NOT NULL)",
				"CREATE TABLE EMP (ID INT PRIMARY KEY, NAME VARCHAR(40), DEPT_ID INT, BOSS_ID INT, "
						+ "CONSTRAINT EMP_DEPT FOREIGN KEY (DEPT_ID) REFERENCES DEPT(ID), "
						+ "CONSTRAINT EMP_BOSS FOREIGN KEY (BOSS_ID) REFERENCES EMP(ID))",
				"CREATE VIEW EMP_VIEW AS SELECT NAME FROM EMP" });
		final Adapter adapter = TestPrograms.connect(_ideContext, "Diagram", url);
		_pane = TestPrograms.onEdt(new Callable<DiagramPane>() {
			public DiagramPane call() throws Exception {
				new NewDiagramAction(_ideContext.getEnvironment()).actionPerformed(null);
				// The pane is taken from the desktop's selected frame right after the action,
				// which is expected to be the new diagram's frame.
				DiagramPane pane = ((DiagramFrame) _ideContext.getDesktopComponent().getSelectedFrame()).getDiagramPane();
				LowLevelService service = adapter.getLowLevelService();
				GenericCatalogId catalog = service.getDefaultCatalog();
				GenericSchemaId schema = null;
				// Keeps the last schema named PUBLIC; if there is none, schema stays null and is
				// passed on as null.
				for (GenericSchemaId id : service.getSchemas(catalog))
					schema = "PUBLIC".equals(id.getSchemaName()) ? id : schema;
				List<GenericObject> objects = new ArrayList<GenericObject>();
				Collections.addAll(objects, service.getTables(catalog, schema));
				Collections.addAll(objects, service.getViews(catalog, schema));
				// The adapter and object list are kept so a test can run the same import again.
				_adapter = adapter;
				_objects = objects.toArray(new GenericObject[objects.size()]);
				// Tables come before views in the array given to the worker.
				WorkerDialog.invokeAbortable(_ideContext.getFrame(), "import", null, new ImportWorker(pane, adapter, _objects));
				return pane;
			}
		});
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void importsTablesViewsAndReferences() throws Exception {
		// Sorted strings: the two references, then both tables with their columns in declared
		// order, then the view.
		assertEquals("[reference EMP_BOSS EMP->EMP, reference EMP_DEPT EMP->DEPT, table DEPT(ID,NAME), "
				+ "table EMP(ID,NAME,DEPT_ID,BOSS_ID), view EMP_VIEW(NAME)]", describe(_pane).toString());
	}

	@Test
	void anAbortedImportKeepsTheObjectsAlreadyThere() throws Exception {
		List<String> before = describe(_pane);
		TestPrograms.onEdt(new Callable<Object>() {
			public Object call() throws Exception { // the same objects again, aborted before the first one
				// abort is called before run, so the worker stops before adding anything and the
				// diagram must match its earlier description exactly.
				ImportWorker worker = new ImportWorker(_pane, _adapter, _objects);
				worker.abort();
				worker.run();
				return null;
			}
		});
		assertEquals(before, describe(_pane));
	}

	@Test
	void savesAndOpens() throws Exception {
		final DiagramIoSupport io = new DiagramIoSupport(_ideContext.getEnvironment());
		File file = new File(_folder, "schema.sqlddm");
		// The answering thread supplies the file; a length above zero shows something was written
		// before the same file is opened into a new pane.
		perform(io.createSaveAsAction(), file);
		assertTrue(file.length() > 0);
		perform(io.createOpenAction(), file);

		DiagramPane opened = ((DiagramFrame) _ideContext.getDesktopComponent().getSelectedFrame()).getDiagramPane();
		// The opened diagram must sit in a different pane that remembers the file, yet describe
		// exactly like the original.
		assertNotEquals(_pane, opened);
		assertEquals(file, opened.getDiagramIoManager().getFile());
		assertEquals(describe(_pane), describe(opened));
	}

	@Test
	void exportsSvgAndPng() throws Exception {
		File svg = new File(_folder, "schema.svg");
		File png = new File(_folder, "schema.png");
		perform(new ToggleGridVisibilityAction(_pane.getDiagramGraph()), null); // the grid is exported too
		perform(new SvgExportAction(_ideContext.getEnvironment(), _pane), svg);
		perform(new PngExportAction(_ideContext.getEnvironment(), _pane), png);
		String text = new String(Files.readAllBytes(svg.toPath()), "UTF-8");
		assertTrue(text.contains("<svg") && text.contains("EMP_VIEW"), text);
		// The PNG must decode through ImageIO and be wider than 100 pixels.
		assertTrue(javax.imageio.ImageIO.read(png).getWidth() > 100);
	}

	@Test
	void layoutMovesTheCellsApart() throws Exception {
		final List<Object> cells = cells(_pane);
		TestPrograms.onEdt(new Callable<Object>() {
			// Every cell gets the same 100 by 60 bounds at (10, 10) in one edit of the layout
			// cache, so all cells overlap before the layout runs.
			public Object call() { // pile the cells up
				Map<Object, Object> nested = new HashMap<Object, Object>();
				for (int i = 0; i < cells.size(); i++) {
					AttributeMap attributes = new AttributeMap();
					GraphConstants.setBounds(attributes, new Rectangle2D.Double(10, 10, 100, 60));
					nested.put(cells.get(i), attributes);
				}
				_pane.getDiagramGraph().getGraphLayoutCache().edit(nested, null, null, null);
				return null;
			}
		});
		perform(new LayoutAction(_ideContext.getEnvironment(), _pane.getDiagramGraph()), null);
		// Each pair is checked once, i before j; any overlap fails and names both rectangles.
		for (int i = 0; i < cells.size(); i++) {
			for (int j = i + 1; j < cells.size(); j++) {
				Rectangle2D a = GraphConstants.getBounds(((GraphCell) cells.get(i)).getAttributes());
				Rectangle2D b = GraphConstants.getBounds(((GraphCell) cells.get(j)).getAttributes());
				assertTrue(!a.intersects(b), a + " overlaps " + b);
			}
		}
	}

	/** The tables and views with their columns, then the references, of the pane's diagram. */
	private static List<String> describe(DiagramPane pane) {
		// References show their name and the names of their source and target data sets, looked up
		// in the model by reference id, as in "reference EMP_BOSS EMP->EMP"; other roots fall back
		// to String.valueOf. Sorting makes the result independent of root order.
		DiagramModel model = pane.getDiagramModel();
		List<String> result = new ArrayList<String>();
		Object[] roots = pane.getDiagramGraph().getRoots();
		for (int i = 0; i < roots.length; i++) {
			if (roots[i] instanceof DgmTableCell) {
				DdmTable table = ((DgmTableCell) roots[i]).getTable();
				StringBuilder columns = new StringBuilder();
				for (int j = 0; j < table.getTableColumnModel().getTableColumnCount(); j++)
					columns.append(j > 0 ? "," : "").append(table.getTableColumnModel().getTableColumn(j).getName());
				result.add("table " + table.getName() + "(" + columns + ")");
			} else if (roots[i] instanceof DgmViewCell) {
				DdmView view = ((DgmViewCell) roots[i]).getView();
				StringBuilder columns = new StringBuilder();
				for (int j = 0; j < view.getViewColumnModel().getViewColumnCount(); j++)
					columns.append(j > 0 ? "," : "").append(view.getViewColumnModel().getViewColumn(j).getName());
				result.add("view " + view.getName() + "(" + columns + ")");
			} else if (roots[i] instanceof DgmReferenceEdge) {
				DdmReference reference = ((DgmReferenceEdge) roots[i]).getReference();
				result.add("reference " + reference.getName() + " "
						+ ((DdmDataSet) model.getObject(reference.getSourceRefId())).getName() + "->"
						+ ((DdmDataSet) model.getObject(reference.getTargetRefId())).getName());
			} else {
				result.add(String.valueOf(roots[i]));
			}
		}
		Collections.sort(result);
		return result;
	}

	private static List<Object> cells(DiagramPane pane) {
		List<Object> cells = new ArrayList<Object>();
		Object[] roots = pane.getDiagramGraph().getRoots();
		for (int i = 0; i < roots.length; i++) {
			// Only table and view cells are kept; reference edges are left out.
			if (roots[i] instanceof DgmTableCell || roots[i] instanceof DgmViewCell)
				cells.add(roots[i]);
		}
		return cells;
	}

	/**
	 * Performs the action on the event thread while a user answers its dialogs: a file chooser
	 * gets the file, a message is confirmed with OK.
	 */
	private void perform(final Action action, final File file) throws Exception {
		Thread user = new Thread(new Runnable() {
			public void run() {
				// Checks every 50 ms for showing dialogs until interrupted; an interrupt that
				// arrives during sleep also ends the loop.
				while (!Thread.currentThread().isInterrupted()) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] instanceof JDialog && windows[i].isShowing())
							answer((JDialog) windows[i], file);
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		user.start();
		try {
			TestPrograms.onEdt(new Callable<Object>() {
				public Object call() {
					action.actionPerformed(null);
					return null;
				}
			});
		} finally {
			// Interrupted in finally so the answering thread stops even when the action throws.
			user.interrupt();
		}
		// Any error dialog seen during the action fails the test and lists the dialog titles.
		assertEquals("[]", _errors.toString(), "error dialogs");
	}

	private void answer(final JDialog dialog, final File file) {
		// Error dialogs are not answered; their title is recorded and the dialog is disposed.
		if (TestPrograms.component(dialog, ErrorPane.class) != null) {
			_errors.add(dialog.getTitle());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dialog.dispose();
				}
			});
			return;
		}
		final JFileChooser chooser = TestPrograms.component(dialog, JFileChooser.class);
		final JOptionPane optionPane = TestPrograms.component(dialog, JOptionPane.class);
		if (chooser != null || optionPane != null) {
			// The answer is queued on the event queue and checks isShowing again, since the poller
			// may find the same dialog once more before a queued answer runs; a later answer to a
			// closed dialog does nothing. A file chooser receives the file and is approved, while
			// a message pane receives OK.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (chooser != null && dialog.isShowing()) {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					} else if (optionPane != null && dialog.isShowing()) {
						optionPane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
					}
				}
			});
		}
	}

}
