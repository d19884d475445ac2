/*
 * Connects the user interface side of the program to its environment. The constructor registers
 * this object with the DefaultEnvironment, keeps the three factory lists, loads remembered
 * connections from the settings folder and, last, builds the main frame. Providers reach windows,
 * editors, icons and the shared models only through these methods. createAdapter runs the connect
 * path: connector from its factory, best adapter factory, adapter model and selection, navigator
 * window, then remembering the configuration. closeAdapter takes back the model and selection part
 * of that path.
 */
package com.prirodor.sqldeveloper.base;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.adapter.AdapterModel;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.ui.ConnectDialog;
import com.prirodor.sqldeveloper.base.ui.DefaultAdapterModel;
import com.prirodor.sqldeveloper.base.ui.DefaultAdapterSelectionModel;
import com.prirodor.sqldeveloper.base.ui.DefaultSelectedComponentModel;
import com.prirodor.sqldeveloper.base.ui.MainFrame;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.base.ui.RememberedConnections;
import com.prirodor.sqldeveloper.base.ui.ReportFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.base.ui.editor.DefaultSqlEditorHost;
import com.prirodor.sqldeveloper.base.ui.editor.ScriptSqlEditorFrame;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditorHost;
import com.prirodor.sqldeveloper.base.ui.editor.StatementSqlEditor;
import com.prirodor.sqldeveloper.base.ui.editor.StatementSqlEditorFrame;
import com.prirodor.sqldeveloper.base.ui.editor.StoredProgramSqlEditor;
import com.prirodor.sqldeveloper.base.ui.editor.StoredProgramSqlEditorFrame;
import com.prirodor.swing.ErrorPane;
import com.prirodor.text.edit.TextEditorDefaults;
import com.prirodor.text.edit.TokenContext;
import com.prirodor.text.edit.syntax.sql.SqlTokenContext;

import java.awt.Frame;
import java.io.File;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.text.Document;

/**
 * The user interface side of the running program: owns the main window, the open adapters and
 * the selection models, the registered factories and the remembered connections, and opens the
 * connect dialog, navigators, SQL editors and report windows.
 */
public class DefaultIdeContext implements IdeContext {

	// --- Members.

	private final Environment _environment;

	/**
	 * Stored as given, not copied; getConnectorFactories hands out this same list, and
	 * RememberedConnections receives it too.
	 */
	private final List _connectorFactories;

	/**
	 * Scanned in list order on every createAdapter call; the order decides ties between factories
	 * that report the same support level.
	 */
	private final List _adapterFactories;

	/**
	 * Handed to each NavigatorFrame that createAdapter opens, and returned by
	 * getExtensionFactories.
	 */
	private final List _extensionFactories;

	/**
	 * The one adapter model of the program: createAdapter adds to it and closeAdapter removes from
	 * it.
	 */
	private final DefaultAdapterModel _adapterModel = new DefaultAdapterModel();

	/**
	 * Holds at most one selected adapter; createAdapter and selectAdapter replace it, and
	 * closeAdapter clears it only if the closed adapter is the selected one.
	 */
	private final DefaultAdapterSelectionModel _adapterSelectionModel = new DefaultAdapterSelectionModel();

	private final DefaultSelectedComponentModel _selectedComponentModel = new DefaultSelectedComponentModel();

	/**
	 * Created once, so every caller of getSqlTokenContext shares the same instance.
	 */
	private final TokenContext _sqlTokenContext = new SqlTokenContext();

	/**
	 * Backed by connections.dat in the settings folder; createAdapter adds to it only after a
	 * connection has fully opened.
	 */
	private final RememberedConnections _rememberedConnections;

	/**
	 * Assigned last in the constructor, because MainFrame receives this context and the
	 * environment.
	 */
	private final MainFrame _mainFrame;

	// --- Constructors.

	/**
	 * Joins the environment and builds the (hidden) main window.
	 *
	 * @param connectorFactories list of ConnectorFactory
	 * @param adapterFactories   list of AdapterFactory
	 * @param extensionFactories list of ExtensionFactory
	 */
	public DefaultIdeContext(DefaultEnvironment environment, List connectorFactories, List adapterFactories,
			List extensionFactories) {

		_environment = environment;
		// The environment's IdeContext stays null until this call. Doing it first means the
		// objects built later in this constructor, which receive the environment, already find
		// this context in it.
		environment.setIdeContext(this);
		_connectorFactories = connectorFactories;
		_adapterFactories = adapterFactories;
		_extensionFactories = extensionFactories;
		// The settings folder comes from the system property prirodor.settings if it is set, else
		// .prirodor-sqldeveloper in user.home. For example, with home H and no property, the file
		// becomes H/.prirodor-sqldeveloper/connections.dat.
		File settings = new File(System.getProperty("prirodor.settings",
				new File(System.getProperty("user.home"), ".prirodor-sqldeveloper").getPath()));
		_rememberedConnections = new RememberedConnections(new File(settings, "connections.dat"),
				connectorFactories, environment.getBaseContext().getLogger());
		// The frame is only built here; Main makes it visible later on the event thread.
		_mainFrame = new MainFrame(environment, this);
	} // DefaultIdeContext ()

	// --- Methods.

	public Environment getEnvironment() {

		return _environment;
	} // getEnvironment ()

	/** Returns the registered connector factories. */
	public List getConnectorFactories() {

		return _connectorFactories;
	} // getConnectorFactories ()

	/** Returns the registered extension factories. */
	public List getExtensionFactories() {

		return _extensionFactories;
	} // getExtensionFactories ()

	public RememberedConnections getRememberedConnections() {

		return _rememberedConnections;
	} // getRememberedConnections ()

	public Icon getIcon(String name) {

		return BaseIconFactory.getInstance().getIcon(name);
	} // getIcon ()

	public Frame getFrame() {

		return _mainFrame;
	} // getFrame ()

	public AdapterModel getAdapterModel() {

		return _adapterModel;
	} // getAdapterModel ()

	public AdapterSelectionModel getAdapterSelectionModel() {

		return _adapterSelectionModel;
	} // getAdapterSelectionModel ()

	public SelectedComponentModel getSelectedComponentModel() {

		return _selectedComponentModel;
	} // getSelectedComponentModel ()

	public TextEditorDefaults getEditorDefaults() {

		// Returns the library's shared defaults, not state held by this context.
		return TextEditorDefaults.getDefaults();
	} // getEditorDefaults ()

	public TokenContext getSqlTokenContext() {

		return _sqlTokenContext;
	} // getSqlTokenContext ()

	public DesktopComponent getDesktopComponent() {

		return _mainFrame.getDesktopComponent();
	} // getDesktopComponent ()

	public ConnectorConfiguration getConnectorConfiguration() {

		// Builds a new dialog on each call and returns showDialog's result unchanged; by the
		// IdeContext contract this is null on cancel.
		return new ConnectDialog(_environment, this).showDialog();
	} // getConnectorConfiguration ()

	/**
	 * Creates the connector, lets the adapter factory with the highest support level create the
	 * adapter, remembers the connection, adds and selects the adapter and opens its navigator.
	 * Errors while connecting are shown and give null.
	 */
	public Adapter createAdapter(ConnectorConfiguration connectorConfiguration)
			throws InvalidConnectorConfigurationException {

		try {
			// From here on, ClassNotFoundException and SQLException end in an error dialog and a
			// null result. InvalidConnectorConfigurationException is not caught and reaches the
			// caller.
			Connector connector = connectorConfiguration.getConnectorFactory().createConnector(_environment,
					connectorConfiguration);
			AdapterFactory best = null;
			// Starting at 0 means a factory must report a level above 0 to be chosen. Because the
			// test is strict, the earlier factory wins a tie; for example, levels 0, 2, 2 choose
			// the second factory.
			int bestLevel = 0;
			for (Iterator it = _adapterFactories.iterator(); it.hasNext();) {
				AdapterFactory factory = (AdapterFactory) it.next();
				int level = factory.getAdapterSupportLevel(_environment, connector);
				if (level > bestLevel) {
					best = factory;
					bestLevel = level;
				}
			}
			Adapter adapter = null;
			try {
				// When no factory qualifies, an SQLException with the localized message is thrown
				// so that it takes the same error-dialog path as driver errors.
				if (best == null)
					throw new SQLException(BaseResources.getInstance().getText("DefaultIdeContext.msg.noAdapter",
							connectorConfiguration.getConnectorConfigurationName()));
				adapter = best.createAdapter(_environment, connector);
			} finally {
				// adapter is still null if no factory was found or if best.createAdapter threw, so
				// the connector's shared connection is closed before the exception leaves. When an
				// adapter was created, the connection is left open.
				if (adapter == null)
					connector.getSharedConnection().close();
			}
			// The adapter is already in the model and selected before the navigator is built; if
			// the navigator fails, closeAdapter below takes back both steps and the SQLException
			// is rethrown to the dialog path.
			_adapterModel.addAdapter(adapter);
			_adapterSelectionModel.setSelectedAdapter(adapter);
			try {
				// Constructed only for its effect; the reference is not kept.
				new NavigatorFrame(_environment, adapter, _extensionFactories);
			} catch (SQLException e) {
				closeAdapter(adapter);
				throw e;
			}
			// Reached only after both the adapter and its navigator have succeeded, so a failed
			// connection is not remembered.
			_rememberedConnections.remember(connectorConfiguration);
			return adapter;
		} catch (ClassNotFoundException e) {
			ErrorPane.showErrorDialog(_mainFrame, connectorConfiguration.getConnectorConfigurationName(), e);
		} catch (SQLException e) {
			ErrorPane.showErrorDialog(_mainFrame, connectorConfiguration.getConnectorConfigurationName(), e);
		}
		// Reached only after an error dialog has been shown.
		return null;
	} // createAdapter ()

	/** Closes the adapter, removes it from the model and clears its selection. */
	public void closeAdapter(Adapter adapter) {

		// The adapter is closed before it is removed. The selection is cleared only if it still
		// points at this adapter, so a different selected adapter stays selected.
		adapter.close();
		_adapterModel.removeAdapter(adapter);
		if (_adapterSelectionModel.getSelectedAdapter() == adapter)
			_adapterSelectionModel.setSelectedAdapter(null);
	} // closeAdapter ()

	/** Makes the adapter the selected one (its navigator became active). */
	public void selectAdapter(Adapter adapter) {

		// Replaces any earlier selection; the adapter is not checked against the adapter model.
		_adapterSelectionModel.setSelectedAdapter(adapter);
	} // selectAdapter ()

	public StatementSqlEditor createStatementSqlEditor(Adapter adapter, String title) {

		// Each of the three editor methods builds a new frame per call; nothing is cached or
		// reused.
		return new StatementSqlEditorFrame(_environment, adapter, title);
	} // createStatementSqlEditor ()

	public SqlEditor createScriptSqlEditor(Adapter adapter, String title) {

		return new ScriptSqlEditorFrame(_environment, adapter, title);
	} // createScriptSqlEditor ()

	public StoredProgramSqlEditor createStoredProgramSqlEditor(Adapter adapter, String title) {

		return new StoredProgramSqlEditorFrame(_environment, adapter, title);
	} // createStoredProgramSqlEditor ()

	public SqlEditorHost createSqlEditorHost(Adapter adapter) {

		// Unlike the three editor methods above, this opens no window; the caller embeds the host.
		return new DefaultSqlEditorHost(_environment, adapter);
	} // createSqlEditorHost ()

	public Document createReportDocument(String title, Icon icon) {

		// ReportFrame receives the environment, not this context, and reaches the user interface
		// side through getIdeContext.
		return ReportFrame.createReportDocument(_environment, title, icon);
	} // createReportDocument ()

} // class DefaultIdeContext
