package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.base.ui.Card;
import com.prirodor.text.edit.completion.TextCompletion;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.text.EditorKit;

/**
 * One open database session of a provider. The adapter opens the shared connection of its
 * {@link Connector} (used for navigation and metadata) and hands out new work connections. Its
 * metadata, services and factories are created on first use through the create* methods that the
 * provider implements, then kept. Connections are switched to manual commit where the database
 * supports transactions; callers commit or roll back themselves.
 */

public abstract class Adapter {

	// --- Members.

	private static int _lastId = 0;

	private final int _id;
	private final Environment _environment;
	private final Connector _connector;
	private final Icon[] _icons;
	private final List _listeners;

	private boolean _closed;

	private AdapterMetaData _adapterMetaData;
	private LowLevelService _lowLevelService;
	private LowLevelRenderService _lowLevelRenderService;
	private DatabaseObjectFactory _databaseObjectFactory;
	private CommandService _commandService;
	private DDLFactory _ddlFactory;
	private TextCompletion _textCompletion;

	// --- Constructors.

	/**
	 * Opens the shared connection of the connector.
	 *
	 * @param icons the provider's icons in increasing sizes, or null
	 */
	public Adapter(Environment environment, Connector connector, Icon[] icons) throws SQLException {

		_environment = environment;
		_connector = connector;
		_icons = icons;
		_listeners = new ArrayList();
		_closed = false;

		setManualCommit(connector.getSharedConnection());

		_id = nextId();

	} // Adapter ()

	private static synchronized int nextId() {
		return ++_lastId;
	} // nextId ()

	// --- Identity.

	public Environment getEnvironment() {
		return _environment;
	} // getEnvironment ()

	/** Returns the number of this adapter, unique while the program runs. */
	public int getId() {
		return _id;
	} // getId ()

	/** Returns the name of the connection configuration. */
	public String getAdapterName() {
		return _connector.getConnectorConfiguration().getConnectorConfigurationName();
	} // getAdapterName ()

	/**
	 * Returns the provider's icon whose width matches the size best (the smallest one not smaller
	 * than the size, else the largest one), or null if the provider has none.
	 */
	public Icon getIcon(int size) {

		if (_icons == null) {
			return null;
		}
		Icon best = null;
		for (int i = 0; i < _icons.length; i++) {
			Icon icon = _icons[i];
			if (icon == null) {
				continue;
			}
			if (best == null) {
				best = icon;
			} else if (best.getIconWidth() < size) {
				if (icon.getIconWidth() > best.getIconWidth()) {
					best = icon;
				}
			} else if (icon.getIconWidth() >= size && icon.getIconWidth() < best.getIconWidth()) {
				best = icon;
			}
		}
		return best;

	} // getIcon ()

	/** Returns the adapter name. */
	public String toString() {
		return getAdapterName();
	} // toString ()

	// --- Connections.

	/** Returns the shared connection used for navigation and metadata; do not close it. */
	public Connection getSharedConnection() throws SQLException {
		return _connector.getSharedConnection();
	} // getSharedConnection ()

	/** Opens a new work connection; the caller commits or rolls back and closes it. */
	public Connection getConnection() throws SQLException {

		Connection connection = _connector.createConnection();
		try {
			setManualCommit(connection);
		} catch (SQLException exception) {
			connection.close();
			throw exception;
		}
		return connection;

	} // getConnection ()

	private static void setManualCommit(Connection connection) throws SQLException {

		if (connection.getAutoCommit() && connection.getMetaData().supportsTransactions()) {
			connection.setAutoCommit(false);
		}

	} // setManualCommit ()

	/**
	 * Rolls back and closes the shared connection and tells the listeners. A failure to close is
	 * logged. Closing a closed adapter does nothing.
	 */
	public void close() {

		synchronized (this) {
			if (_closed) {
				return;
			}
			_closed = true;
		}
		try {
			Connection connection = _connector.getSharedConnection();
			try {
				if (!connection.getAutoCommit()) {
					connection.rollback();
				}
			} finally {
				connection.close();
			}
		} catch (SQLException exception) {
			_environment.getBaseContext().getLogger().log(Level.WARNING,
					"closing adapter " + getAdapterName() + ": " + exception.getMessage(), exception);
		}
		fireAdapterClosed();

	} // close ()

	// --- Listeners.

	public void addAdapterListener(AdapterListener listener) {

		synchronized (_listeners) {
			_listeners.add(listener);
		}

	} // addAdapterListener ()

	public void removeAdapterListener(AdapterListener listener) {

		synchronized (_listeners) {
			_listeners.remove(listener);
		}

	} // removeAdapterListener ()

	private void fireAdapterClosed() {

		Object[] listeners;
		synchronized (_listeners) {
			listeners = _listeners.toArray();
		}
		AdapterEvent event = new AdapterEvent(this);
		for (int i = 0; i < listeners.length; i++) {
			((AdapterListener) listeners[i]).adapterClosed(event);
		}

	} // fireAdapterClosed ()

	// --- Services (created on first use).

	/** Returns the provider metadata over the shared connection's DatabaseMetaData. */
	public synchronized AdapterMetaData getAdapterMetaData() throws SQLException {

		if (_adapterMetaData == null) {
			_adapterMetaData = createAdapterMetaData(getSharedConnection().getMetaData());
		}
		return _adapterMetaData;

	} // getAdapterMetaData ()

	public synchronized LowLevelService getLowLevelService() throws SQLException {

		if (_lowLevelService == null) {
			_lowLevelService = createLowLevelService();
		}
		return _lowLevelService;

	} // getLowLevelService ()

	public synchronized LowLevelRenderService getLowLevelRenderService() {

		if (_lowLevelRenderService == null) {
			_lowLevelRenderService = createLowLevelRenderService();
		}
		return _lowLevelRenderService;

	} // getLowLevelRenderService ()

	public synchronized DatabaseObjectFactory getDatabaseObjectFactory() throws SQLException {

		if (_databaseObjectFactory == null) {
			_databaseObjectFactory = createDatabaseObjectFactory();
		}
		return _databaseObjectFactory;

	} // getDatabaseObjectFactory ()

	public synchronized CommandService getCommandService() throws SQLException {

		if (_commandService == null) {
			_commandService = createCommandService();
		}
		return _commandService;

	} // getCommandService ()

	public synchronized DDLFactory getDDLFactory() throws SQLException {

		if (_ddlFactory == null) {
			_ddlFactory = createDDLFactory();
		}
		return _ddlFactory;

	} // getDDLFactory ()

	/** Returns the code completion of the SQL editors (it takes the text component per call). */
	public synchronized TextCompletion getTextCompletion() throws SQLException {

		if (_textCompletion == null) {
			_textCompletion = createTextCompletion();
		}
		return _textCompletion;

	} // getTextCompletion ()

	/** Returns the cards of the adapter information dialog that the provider adds; none by default. */
	public Card[] createAdapterInfoCards() {
		return new Card[0];
	} // createAdapterInfoCards ()

	// --- Provider implementation.

	protected abstract AdapterMetaData createAdapterMetaData(DatabaseMetaData databaseMetaData)
			throws SQLException;

	protected abstract LowLevelService createLowLevelService() throws SQLException;

	protected abstract LowLevelRenderService createLowLevelRenderService();

	protected abstract DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException;

	protected abstract CommandService createCommandService() throws SQLException;

	protected abstract DDLFactory createDDLFactory() throws SQLException;

	protected abstract TextCompletion createTextCompletion() throws SQLException;

	/** Creates a query for the SQL text. */
	public abstract Query createQuery(String sql);

	/** Creates the editor kit (syntax highlighting) of the SQL editors. */
	public abstract EditorKit createEditorKit() throws SQLException;

	public abstract SQLMetaData getSQLMetaData() throws SQLException;

} // class Adapter
