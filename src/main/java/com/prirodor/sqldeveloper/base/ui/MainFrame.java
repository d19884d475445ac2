/*
 * Builds the program's main window: a desktop pane for internal frames plus a menu bar whose
 * actions either call the IDE context directly or come from the diagram, extension and shell
 * classes. The SQL editor actions stay tied to the context's adapter selection through a property
 * listener, so they are enabled only while an adapter is selected. The Window menu is rebuilt from
 * the desktop's current frames each time it opens. The close button and File > Exit both go
 * through exit(), which closes the frames, then the adapters, then ends the JVM.
 */
package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenus;
import com.prirodor.sqldeveloper.base.extension.GlobalExtensionPoint;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.diagram.controller.NewDiagramAction;
import com.prirodor.sqldeveloper.diagram.controller.PrintDiagramAction;
import com.prirodor.sqldeveloper.diagram.io.DiagramIoSupport;
import com.prirodor.sqldeveloper.js.shell.JsShellAction;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The main window: a desktop of internal frames and the menus File (connect, exit), SQL (editors
 * for the selected adapter), Diagram (new, open, save, print), Tools (the global extension items and the JavaScript shell) and Window (the open frames).
 */
public class MainFrame extends JFrame {

	// --- Members.

	private final DefaultIdeContext _ideContext;

	private final DesktopComponent _desktop = new DesktopComponent();

	// --- Constructors.

	public MainFrame(Environment environment, DefaultIdeContext ideContext) {

		// The window title is the program name from the resource bundle.
		super(BaseResources.getInstance().getText("Program.name"));
		_ideContext = ideContext;
		getContentPane().add(_desktop);
		BaseResources resources = BaseResources.getInstance();

		JMenu fileMenu = new JMenu(resources.getText("MainFrame.fileMenu"));
		fileMenu.add(new AbstractAction(resources.getText("MainFrame.ConnectAction.name")) {
			public void actionPerformed(ActionEvent event) {
				connect();
			}
		});
		fileMenu.addSeparator();
		fileMenu.add(new AbstractAction(resources.getText("MainFrame.ExitAction.name")) {
			public void actionPerformed(ActionEvent event) {
				exit();
			}
		});

		JMenu sqlMenu = new JMenu(resources.getText("MainFrame.sqlMenu"));
		// Both editor actions read the selected adapter when they fire and call getAdapterName()
		// on it without a null check, so they depend on being enabled only while an adapter is
		// selected.
		final Action statementAction = new AbstractAction(resources.getText("MainFrame.StatementEditorAction.name")) {
			public void actionPerformed(ActionEvent event) {
				Adapter adapter = _ideContext.getAdapterSelectionModel().getSelectedAdapter();
				_ideContext.createStatementSqlEditor(adapter, adapter.getAdapterName());
			}
		};
		final Action scriptAction = new AbstractAction(resources.getText("MainFrame.ScriptEditorAction.name")) {
			public void actionPerformed(ActionEvent event) {
				Adapter adapter = _ideContext.getAdapterSelectionModel().getSelectedAdapter();
				_ideContext.createScriptSqlEditor(adapter, adapter.getAdapterName());
			}
		};
		// The actions start disabled and change only when the selection model fires
		// "selectedAdapter". An adapter already selected before this frame is built therefore
		// leaves them disabled until the next change.
		statementAction.setEnabled(false);
		scriptAction.setEnabled(false);
		sqlMenu.add(statementAction);
		sqlMenu.add(scriptAction);
		ideContext.getAdapterSelectionModel().addPropertyChangeListener("selectedAdapter",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent event) {
						statementAction.setEnabled(event.getNewValue() != null);
						scriptAction.setEnabled(event.getNewValue() != null);
					}
				});

		JMenu diagramMenu = new JMenu(resources.getText("MainFrame.diagramMenu"));
		DiagramIoSupport diagramIoSupport = new DiagramIoSupport(environment);
		diagramMenu.add(new NewDiagramAction(environment));
		diagramMenu.add(diagramIoSupport.createOpenAction());
		diagramMenu.add(diagramIoSupport.createSaveAction());
		diagramMenu.add(diagramIoSupport.createSaveAsAction());
		diagramMenu.addSeparator();
		diagramMenu.add(new PrintDiagramAction(environment));

		JMenu toolsMenu = new JMenu(resources.getText("MainFrame.toolsMenu"));
		// An empty anonymous GlobalExtensionPoint is passed, so global extensions get no adapter
		// or selection from this menu.
		ExtensionMenus.addItems(toolsMenu, environment, ideContext.getExtensionFactories(),
				new GlobalExtensionPoint() {
				});
		toolsMenu.add(new JsShellAction(environment));

		final JMenu windowMenu = new JMenu(resources.getText("MainFrame.windowMenu"));
		// The item list is rebuilt on every menuSelected, so it always shows the frames open at
		// that moment and needs no bookkeeping when frames open or close.
		windowMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent event) {
				fillWindowMenu(windowMenu);
			}

			public void menuDeselected(MenuEvent event) {
			}

			public void menuCanceled(MenuEvent event) {
			}
		});

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(sqlMenu);
		menuBar.add(diagramMenu);
		menuBar.add(toolsMenu);
		menuBar.add(windowMenu);
		setJMenuBar(menuBar);

		// With DO_NOTHING_ON_CLOSE the close button does not end the program by itself; the
		// listener below sends it through exit() so frames and adapters are closed first.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				exit();
			}
		});
		setSize(1024, 768);
		// Passing null centres the window on the screen.
		setLocationRelativeTo(null);
	} // MainFrame ()

	// --- Methods.

	public DesktopComponent getDesktopComponent() {

		return _desktop;
	} // getDesktopComponent ()

	/** Asks for a connection and opens its adapter. */
	private void connect() {

		ConnectorConfiguration configuration = _ideContext.getConnectorConfiguration();
		// A null configuration means nothing is connected and no error is shown.
		if (configuration == null)
			return;
		try {
			_ideContext.createAdapter(configuration);
		} catch (InvalidConnectorConfigurationException e) {
			// An invalid configuration is reported in an error dialog titled with the
			// configuration's name; no adapter is created.
			ErrorPane.showErrorDialog(this, configuration.getConnectorConfigurationName(), e);
		}
	} // connect ()

	/** Closes the open windows and all adapters, and ends the program. */
	private void exit() {

		// Frames are closed first so each runs its own close handling, for example a navigator
		// closing its adapter. Adapters still open afterwards are closed through the context
		// before the window is disposed and System.exit(0) ends the JVM.
		JInternalFrame[] frames = _desktop.getAllFrames();
		for (int i = 0; i < frames.length; i++)
			frames[i].doDefaultCloseAction();
		for (Iterator it = _ideContext.getAdapterModel().getAdapters().iterator(); it.hasNext();)
			_ideContext.closeAdapter((Adapter) it.next());
		dispose();
		System.exit(0);
	} // exit ()

	/** Lists the open frames; choosing one brings it to the front. */
	private void fillWindowMenu(JMenu windowMenu) {

		// Earlier items are removed so that repeated openings do not pile up duplicates.
		windowMenu.removeAll();
		JInternalFrame[] frames = _desktop.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			final JInternalFrame frame = frames[i];
			// The radio button is checked for the frame that is currently selected.
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(frame.getTitle(), frame.getFrameIcon(),
					frame.isSelected());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					try {
						// An iconified frame is restored before it is selected. If either step is
						// vetoed, the frame is left as it is.
						frame.setIcon(false);
						frame.setSelected(true);
					} catch (PropertyVetoException e) {
						// stays where it is
					}
				}
			});
			windowMenu.add(item);
		}
	} // fillWindowMenu ()

} // class MainFrame
