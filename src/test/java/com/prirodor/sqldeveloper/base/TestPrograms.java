package com.prirodor.sqldeveloper.base;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorConfiguration;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorFactory;
import com.prirodor.text.edit.Token;
import com.prirodor.text.edit.TokenDocument;
import com.prirodor.text.edit.TokenSequence;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Shared test helper: starts the program's environment with its main window shown (tests run on
 * a display, Xvfb in CI), builds in-memory H2 databases through the program's own driver context
 * (the H2 jar in the drivers folder) and connects to them through the generic JDBC connector.
 * Everything touching Swing runs on the event thread.
 */
public final class TestPrograms {

	private TestPrograms() {
	}

	/** Builds the environment as Main does and shows the main window. */
	public static DefaultIdeContext start() throws Exception {

		return onEdt(new Callable<DefaultIdeContext>() {
			public DefaultIdeContext call() {
				DefaultIdeContext ideContext = Main.createIdeContext();
				ideContext.getFrame().setVisible(true);
				return ideContext;
			}
		});
	}

	/** Closes the open adapters and the main window. */
	public static void stop(final DefaultIdeContext ideContext) throws Exception {

		onEdt(new Callable<Object>() {
			public Object call() {
				for (Iterator it = ideContext.getAdapterModel().getAdapters().iterator(); it.hasNext();)
					ideContext.closeAdapter((Adapter) it.next());
				ideContext.getFrame().dispose();
				return null;
			}
		});
	}

	/**
	 * Creates the in-memory H2 database of the name (kept until the JVM ends) and runs the
	 * statements in it; returns its URL.
	 */
	public static String createDatabase(DefaultIdeContext ideContext, String name, String[] statements)
			throws Exception {

		String url = "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1";
		execute(ideContext.getEnvironment().getDriverContext().getConnection("org.h2.Driver", url, h2Info()), statements);
		return url;
	}

	/** Runs the statements on the connection and closes it. */
	public static void execute(Connection connection, String[] statements) throws SQLException {

		try {
			Statement statement = connection.createStatement();
			for (int i = 0; i < statements.length; i++)
				statement.execute(statements[i]);
			statement.close();
		} finally {
			connection.close();
		}
	}

	/** A database with two tables, a foreign key, unique and non-unique indexes and a view. */
	public static String createSampleDatabase(DefaultIdeContext ideContext, String name) throws Exception {

		return createDatabase(ideContext, name, new String[] {
				"CREATE TABLE DEPT (ID INT PRIMARY KEY, NAME VARCHAR(40) NOT NULL UNIQUE)",
				"CREATE TABLE EMP (ID INT PRIMARY KEY, NAME VARCHAR(40), DEPT_ID INT REFERENCES DEPT(ID))",
				"CREATE INDEX EMP_NAME ON EMP(NAME)",
				"CREATE VIEW EMP_VIEW AS SELECT E.NAME, D.NAME DNAME FROM EMP E JOIN DEPT D ON E.DEPT_ID = D.ID" });
	}

	/** Returns a generic JDBC connector configuration for H2 (user "sa", empty password). */
	public static ConnectorConfiguration configuration(DefaultIdeContext ideContext, String name, String url)
			throws Exception {

		return new BasicConnectorConfiguration(genericFactory(ideContext), name, "org.h2.Driver", url, h2Info());
	}

	/** Returns the generic JDBC connector factory the program registered. */
	public static ConnectorFactory genericFactory(DefaultIdeContext ideContext) {

		return connectorFactory(ideContext, BasicConnectorFactory.class);
	}

	/** Returns the connector factory of the class that the program registered. */
	public static <T> T connectorFactory(DefaultIdeContext ideContext, Class<T> factoryClass) {

		for (Iterator it = ideContext.getConnectorFactories().iterator(); it.hasNext();) {
			Object factory = it.next();
			if (factoryClass.isInstance(factory))
				return factoryClass.cast(factory);
		}
		throw new IllegalStateException(factoryClass.getName() + " not registered");
	}

	/** Opens an adapter for the database as the program does after the connect dialog. */
	public static Adapter connect(DefaultIdeContext ideContext, String name, String url) throws Exception {

		return connect(ideContext, configuration(ideContext, name, url));
	}

	/** Opens an adapter for the configuration as the program does after the connect dialog. */
	public static Adapter connect(final DefaultIdeContext ideContext, final ConnectorConfiguration configuration)
			throws Exception {

		return onEdt(new Callable<Adapter>() {
			public Adapter call() throws Exception {
				return ideContext.createAdapter(configuration);
			}
		});
	}

	/**
	 * Opens an adapter as the connect dialog does: the configuration goes through the panel of its
	 * connection type, which gives the configuration to connect with.
	 */
	public static Adapter connectThroughPlugin(final DefaultIdeContext ideContext,
			final ConnectorConfiguration configuration) throws Exception {

		return onEdt(new Callable<Adapter>() {
			public Adapter call() throws Exception {
				ConnectorPlugin plugin = configuration.getConnectorFactory().createConnectorPlugin(
						ideContext.getEnvironment());
				plugin.setConnectorConfiguration(configuration);
				return ideContext.createAdapter(plugin.getConnectorConfiguration());
			}
		});
	}

	/** Returns the navigator window of the adapter. */
	public static NavigatorFrame navigator(DefaultIdeContext ideContext, Adapter adapter) {

		JInternalFrame[] frames = ideContext.getDesktopComponent().getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof NavigatorFrame && ((NavigatorFrame) frames[i]).getAdapter() == adapter)
				return (NavigatorFrame) frames[i];
		}
		return null;
	}

	/**
	 * Expands the navigator along the labels (each the start of a node label below the previous
	 * node, the first below the root), selects and expands the node found and returns it.
	 */
	public static DefaultMutableTreeNode select(final NavigatorFrame navigator, final String[] labels)
			throws Exception {

		return onEdt(new Callable<DefaultMutableTreeNode>() {
			public DefaultMutableTreeNode call() {
				JTree tree = navigator.getTree();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
				for (int i = 0; i < labels.length; i++) {
					tree.expandPath(new TreePath(node.getPath()));
					node = child(node, labels[i]);
					if (node == null)
						throw new AssertionError("no node " + labels[i]);
				}
				tree.setSelectionPath(new TreePath(node.getPath()));
				tree.expandPath(new TreePath(node.getPath()));
				return node;
			}
		});
	}

	/** Returns the path of the start followed by the rest of the labels. */
	public static String[] path(String[] start, String... rest) {

		String[] path = new String[start.length + rest.length];
		System.arraycopy(start, 0, path, 0, start.length);
		System.arraycopy(rest, 0, path, start.length, rest.length);
		return path;
	}

	/** Returns the labels of the node's children. */
	public static List childLabels(DefaultMutableTreeNode node) {

		List labels = new ArrayList();
		for (int i = 0; i < node.getChildCount(); i++)
			labels.add(node.getChildAt(i).toString());
		return labels;
	}

	/** Selects the node of the path in the navigator (see select) and returns its children's labels. */
	public static List childLabels(NavigatorFrame navigator, String[] labels) throws Exception {

		return childLabels(select(navigator, labels));
	}

	/** Returns the child whose label starts with the text, or null. */
	public static DefaultMutableTreeNode child(DefaultMutableTreeNode node, String label) {

		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			if (child.toString().startsWith(label))
				return child;
		}
		return null;
	}

	/**
	 * Waits in the background until a modal dialog of the class shows and presses its default
	 * button, as a user pressing Enter; call before the action that opens the dialog.
	 */
	public static Thread pressDefaultButtonWhenShown(final Class dialogClass) {

		Thread thread = new Thread(new Runnable() {
			public void run() {
				final AtomicReference<JDialog> found = new AtomicReference<JDialog>();
				for (int i = 0; i < 200 && found.get() == null; i++) {
					Window[] windows = Window.getWindows();
					for (int j = 0; j < windows.length; j++) {
						if (dialogClass.isInstance(windows[j]) && windows[j].isShowing())
							found.set((JDialog) windows[j]);
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
				if (found.get() != null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							found.get().getRootPane().getDefaultButton().doClick();
						}
					});
				}
			}
		});
		thread.start();
		return thread;
	}

	/** Clicks the item of the navigator's context menu with the text; fails if it is disabled. */
	public static void clickMenuItem(final NavigatorFrame navigator, final String text) throws Exception {

		onEdt(new Callable<Object>() {
			public Object call() {
				Component[] items = navigator.getPopupMenu().getComponents();
				for (int i = 0; i < items.length; i++) {
					if (items[i] instanceof JMenuItem && text.equals(((JMenuItem) items[i]).getText())) {
						if (!items[i].isEnabled())
							throw new AssertionError(text + " is disabled");
						((JMenuItem) items[i]).doClick();
						return null;
					}
				}
				throw new AssertionError("no menu item " + text);
			}
		});
	}

	/** Returns the text of the SQL editor selected on the desktop. */
	public static String editorText(DefaultIdeContext ideContext) {

		return ((SqlEditor) ideContext.getDesktopComponent().getSelectedFrame()).getEditorPane().getText();
	}

	/**
	 * Colours the line in a document of the adapter's editor kit and returns its tokens as
	 * "type:text", blank ones left out.
	 */
	public static List tokens(Adapter adapter, String line) throws Exception {

		TokenDocument document = (TokenDocument) adapter.createEditorKit().createDefaultDocument();
		document.insertString(0, line, null);
		TokenSequence sequence = document.getTokenSequence(document.getDefaultRootElement().getElement(0));
		List tokens = new ArrayList();
		int offset = 0;
		for (int i = 0; i < sequence.size(); i++) {
			Token token = sequence.getToken(i);
			String text = (line + "\n").substring(offset, offset += token.count).trim();
			if (text.length() > 0)
				tokens.add(token.type + ":" + text);
		}
		return tokens;
	}

	/** Returns the components of the type below the root (the root left out), depth first. */
	public static List components(Component root, Class type) {

		List found = new ArrayList();
		if (root instanceof Container) {
			Component[] components = ((Container) root).getComponents();
			for (int i = 0; i < components.length; i++) {
				if (type.isInstance(components[i]))
					found.add(components[i]);
				found.addAll(components(components[i], type));
			}
		}
		return found;
	}

	/** Returns the first of the components of the type below the root (see components), or null. */
	public static <T> T component(Component root, Class<T> type) {

		List found = components(root, type);
		return found.isEmpty() ? null : type.cast(found.get(0));
	}

	/** Runs the task on the event thread and returns its result; its exception is rethrown. */
	public static <T> T onEdt(final Callable<T> task) throws Exception {

		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(task.call());
				} catch (Exception e) {
					failure.set(e);
				}
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** Returns the login of the H2 databases (also behind the stand-in drivers): "sa", empty password. */
	public static Properties h2Info() {

		Properties info = new Properties();
		info.setProperty("user", "sa");
		info.setProperty("password", "");
		return info;
	}

}
