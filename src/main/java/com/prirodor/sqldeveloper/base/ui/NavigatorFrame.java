/*
 * Shows one adapter's database objects as a lazily built tree in a desktop window. The root and
 * its first level of children are loaded in the constructor. Deeper levels are loaded when a node
 * is first expanded, or ahead of time when the adapter's object factory returns nested nodes. Tree
 * selection feeds a selection model that is shared with the navigator extensions and drives
 * updateActions(), which enables the context-menu commands. Those commands all go through
 * runCommand(int) and then refresh the affected subtree. Activating the window selects the adapter
 * in the IDE context, and closing it closes the adapter.
 */
package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNode;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectSelectionModel;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenus;
import com.prirodor.sqldeveloper.base.extension.NavigatorExtensionPoint;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.sqldeveloper.base.util.SQLAbortedException;
import com.prirodor.swing.ErrorPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * The navigator of one adapter: a desktop window with the tree of its database objects, built
 * through the adapter's DatabaseObjectFactory as nodes are expanded. The context menu refreshes a
 * node, runs the adapter's object commands, opens DDL in a script editor, shows the adapter
 * information (root node) and holds the navigator extension items. Closing the window closes the
 * adapter.
 */
public class NavigatorFrame extends AbstractInternalFrame {

	// --- Members.

	private final Environment _environment;

	/**
	 * The adapter supplies everything the window shows or runs: object factory, command service,
	 * DDL factory, shared connection and info cards.
	 */
	private final Adapter _adapter;

	/**
	 * Mirrors the tree selection: it holds the object of the selected node, or null when nothing
	 * is selected. Extensions read it through the extension point.
	 */
	private final DefaultDatabaseObjectSelectionModel _selectionModel = new DefaultDatabaseObjectSelectionModel();

	private final DefaultTreeModel _treeModel;

	private final JTree _tree;

	private final JPopupMenu _popupMenu = new JPopupMenu();

	/**
	 * The numbers given to the command actions are the codes that runCommand(int) switches on: 0
	 * refresh, 1–4 create/alter/rename/drop, 5/6 create/drop DDL, 7 information.
	 */
	private final Action _refreshAction = new CommandAction("NavigatorFrame.RefreshAction.name", 0);

	private final Action _createAction = new CommandAction("NavigatorFrame.CreateAction.name", 1);

	private final Action _alterAction = new CommandAction("NavigatorFrame.AlterAction.name", 2);

	private final Action _renameAction = new CommandAction("NavigatorFrame.RenameAction.name", 3);

	private final Action _dropAction = new CommandAction("NavigatorFrame.DropAction.name", 4);

	private final Action _createDDLAction = new CommandAction("NavigatorFrame.CreateDDLAction.name", 5);

	private final Action _dropDDLAction = new CommandAction("NavigatorFrame.DropDDLAction.name", 6);

	private final Action _infoAction = new CommandAction("NavigatorFrame.InfoAction.name", 7);

	// --- Constructors.

	/**
	 * Builds the tree from the adapter's root object and places the window on the desktop.
	 *
	 * @param extensionFactories list of ExtensionFactory contributing navigator menu items
	 */
	public NavigatorFrame(Environment environment, Adapter adapter, List extensionFactories) throws SQLException {

		super(adapter.getAdapterName(), true, true, true, true);
		_environment = environment;
		_adapter = adapter;
		// A null 16-pixel icon leaves the frame icon unchanged.
		if (adapter.getIcon(16) != null)
			setFrameIcon(adapter.getIcon(16));

		// The root's children are loaded before the JTree exists, so the root is already marked
		// loaded when expandRow(0) runs below. An SQLException here aborts the constructor.
		ObjectNode root = new ObjectNode(adapter.getDatabaseObjectFactory().createRoot());
		_treeModel = new DefaultTreeModel(root);
		load(root);
		_tree = new JTree(_treeModel);
		_tree.setCellRenderer(new ObjectRenderer());
		_tree.setShowsRootHandles(true);
		_tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
				ObjectNode node = (ObjectNode) event.getPath().getLastPathComponent();
				// Loaded nodes are not rebuilt on expand; only refresh() clears the flag.
				if (node._loaded)
					return;
				try {
					load(node);
					// After load(), the model has to be told the node's structure changed,
					// otherwise the tree keeps showing the node as childless.
					_treeModel.nodeStructureChanged(node);
				} catch (SQLException e) {
					ErrorPane.showErrorDialog(NavigatorFrame.this, getTitle(), e);
					// Vetoing keeps the node collapsed. Because load() failed before add() could
					// set _loaded, the next expansion tries again.
					throw new ExpandVetoException(event);
				}
			}

			public void treeWillCollapse(TreeExpansionEvent event) {
			}
		});
		_tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent event) {
				ObjectNode node = getSelectedNode();
				// A cleared selection sets the model to null, and updateActions() then disables
				// the object commands.
				_selectionModel.setSelectedDatabaseObject(node == null ? null : node.getDatabaseObject());
				updateActions();
			}
		});
		_tree.addMouseListener(new MouseAdapter() {
			// The popup is checked on both press and release because platforms differ in which
			// mouse event is the popup trigger.
			public void mousePressed(MouseEvent event) {
				showPopup(event);
			}

			public void mouseReleased(MouseEvent event) {
				showPopup(event);
			}
		});
		_tree.expandRow(0);

		_popupMenu.add(_refreshAction);
		_popupMenu.addSeparator();
		_popupMenu.add(_createAction);
		_popupMenu.add(_alterAction);
		_popupMenu.add(_renameAction);
		_popupMenu.add(_dropAction);
		_popupMenu.addSeparator();
		_popupMenu.add(_createDDLAction);
		_popupMenu.add(_dropDDLAction);
		_popupMenu.addSeparator();
		_popupMenu.add(_infoAction);
		ExtensionMenus.addItems(_popupMenu, environment, extensionFactories, new NavigatorExtensionPoint() {
			public Adapter getAdapter() {
				return _adapter;
			}

			public DatabaseObjectSelectionModel getSelectionModel() {
				return _selectionModel;
			}
		});
		// At this point nothing is selected, so every command starts disabled.
		updateActions();

		setContentPane(new JScrollPane(_tree));
		addInternalFrameListener(new InternalFrameAdapter() {
			// Activating this window makes its adapter the selected one in the IDE context, which
			// enables the main window's SQL editor actions.
			public void internalFrameActivated(InternalFrameEvent event) {
				((DefaultIdeContext) _environment.getIdeContext()).selectAdapter(_adapter);
			}

			// Closing the window closes the adapter, so the adapter lives exactly as long as its
			// navigator.
			public void internalFrameClosed(InternalFrameEvent event) {
				((DefaultIdeContext) _environment.getIdeContext()).closeAdapter(_adapter);
			}
		});

		showOnDesktop(environment.getIdeContext().getDesktopComponent(), 360, 520);
	} // NavigatorFrame ()

	// --- Methods.

	public Adapter getAdapter() {

		return _adapter;
	} // getAdapter ()

	public JTree getTree() {

		return _tree;
	} // getTree ()

	public JPopupMenu getPopupMenu() {

		return _popupMenu;
	} // getPopupMenu ()

	public DatabaseObjectSelectionModel getSelectionModel() {

		return _selectionModel;
	} // getSelectionModel ()

	/** Drops the children of the node and builds them anew (at once if the node is expanded). */
	private void refresh(ObjectNode node) {

		// The expanded state is read before the children are removed. A collapsed node is only
		// marked unloaded, which defers the reload to its next expansion; an expanded node is
		// reloaded at once so its visible children come back.
		boolean expanded = _tree.isExpanded(new TreePath(node.getPath()));
		node.removeAllChildren();
		node._loaded = false;
		try {
			if (expanded)
				load(node);
		} catch (SQLException e) {
			ErrorPane.showErrorDialog(this, getTitle(), e);
		}
		// This runs even when reloading failed, so the tree drops the removed children and the
		// node is left unloaded, ready to retry.
		_treeModel.nodeStructureChanged(node);
		updateActions();
	} // refresh ()

	private void load(ObjectNode node) throws SQLException {

		// createChildren returns a node list that may already contain deeper levels; add() copies
		// all of them.
		add(node, _adapter.getDatabaseObjectFactory().createChildren(node.getDatabaseObject()));
	} // load ()

	/** Adds tree nodes for the list; nodes with children built in advance count as loaded. */
	private static void add(ObjectNode parent, DatabaseObjectNodeList list) {

		// Recursive: a returned node that carries children of its own is passed back in as the
		// list for its tree node. Such a subtree is marked loaded, whereas a childless entry stays
		// unloaded and is filled on first expansion. For example, a schema returned with its three
		// tables is expandable at once with no further query.
		for (int i = 0; i < list.size(); i++) {
			DatabaseObjectNode node = list.getNode(i);
			ObjectNode child = new ObjectNode(node.getDatabaseObject());
			parent.add(child);
			if (!node.isEmpty())
				add(child, node);
		}
		// The flag is set even for an empty list, so a container with no children is not queried
		// again until refreshed.
		parent._loaded = true;
	} // add ()

	private ObjectNode getSelectedNode() {

		TreePath path = _tree.getSelectionPath();
		return path == null ? null : (ObjectNode) path.getLastPathComponent();
	} // getSelectedNode ()

	private void showPopup(MouseEvent event) {

		if (!event.isPopupTrigger())
			return;
		TreePath path = _tree.getPathForLocation(event.getX(), event.getY());
		// Right-clicking a row selects it first, which fires the selection listener, so the menu's
		// enabled state matches that row. A click on empty space keeps the previous selection.
		if (path != null)
			_tree.setSelectionPath(path);
		_popupMenu.show(_tree, event.getX(), event.getY());
	} // showPopup ()

	/** Enables the menu actions for the selected object. */
	private void updateActions() {

		ObjectNode node = getSelectedNode();
		DatabaseObject object = node == null ? null : node.getDatabaseObject();
		// A non-null node always has an object here, so object is not dereferenced when null.
		// Leaves have no children to rebuild.
		_refreshAction.setEnabled(node != null && !object.isObjectLeaf());
		// Adapter information belongs to the connection, so it is offered only on the root.
		_infoAction.setEnabled(node != null && node.isRoot());
		// Every flag defaults to false. If the command service throws, the flags set before the
		// failure keep their values and the rest stay false. The error is only logged so that
		// selecting a node never raises a dialog.
		boolean create = false, alter = false, rename = false, drop = false, createDDL = false, dropDDL = false;
		if (object != null) {
			try {
				CommandService commandService = _adapter.getCommandService();
				create = commandService.supportsCreate(object);
				alter = commandService.supportsAlter(object);
				rename = commandService.supportsRename(object);
				drop = commandService.supportsDrop(object);
				DDLFactory ddlFactory = _adapter.getDDLFactory();
				// DDL type 0 means create and 2 means drop, the same codes showDDL() receives.
				createDDL = ddlFactory.isDDLSupported(object, 0);
				dropDDL = ddlFactory.isDDLSupported(object, 2);
			} catch (SQLException e) {
				_environment.getBaseContext().getLogger().log(Level.WARNING, "cannot query the object commands", e);
			}
		}
		_createAction.setEnabled(create);
		_alterAction.setEnabled(alter);
		_renameAction.setEnabled(rename);
		_dropAction.setEnabled(drop);
		_createDDLAction.setEnabled(createDDL);
		_dropDDLAction.setEnabled(dropDDL);
	} // updateActions ()

	/**
	 * Runs a command on the selected node: 0 refresh, 1-4 create/alter/rename/drop through the
	 * CommandService (the node, or for rename and drop its parent, is refreshed when the command
	 * reports a change), 5/6 create/drop DDL into a script editor, 7 adapter information.
	 */
	private void runCommand(int command) {

		ObjectNode node = getSelectedNode();
		// A command with no selected node does nothing.
		if (node == null)
			return;
		DatabaseObject object = node.getDatabaseObject();
		try {
			CommandService commandService = _adapter.getCommandService();
			boolean changed = false;
			switch (command) {
			case 0:
				refresh(node);
				return;
			case 1:
				changed = commandService.create(object);
				break;
			case 2:
				changed = commandService.alter(object);
				break;
			case 3:
				changed = commandService.rename(object);
				break;
			case 4:
				changed = commandService.drop(object);
				break;
			case 5:
			case 6:
				showDDL(object, command == 5 ? 0 : 2);
				return;
			case 7:
				showInformation();
				return;
			}
			// The refresh target is chosen by command code. Codes 1 and 2 (create, alter) refresh
			// the node itself. Codes 3 and 4 (rename, drop) refresh its parent, because the node's
			// own entry changes or disappears; for example, dropping a table refreshes the node
			// above it. The root has no parent, so it refreshes itself.
			if (changed)
				refresh(command >= 3 && node.getParent() != null ? (ObjectNode) node.getParent() : node);
		} catch (SQLAbortedException e) {
			// the user aborted
		} catch (SQLException e) {
			// Failed commands are reported in a dialog titled with the window title, and no
			// refresh happens.
			ErrorPane.showErrorDialog(this, getTitle(), e);
		}
	} // runCommand ()

	/** Opens the statements of the object's DDL of the type (0 create, 2 drop) in a script editor. */
	private void showDDL(DatabaseObject object, int type) throws SQLException {

		StringBuffer script = new StringBuffer();
		// Each statement is followed by ";" and a blank line; statements "A" and "B" produce
		// "A;\n\nB;\n\n".
		for (Iterator it = _adapter.getDDLFactory().createDDL(object, type).iterator(); it.hasNext();)
			script.append(it.next()).append(";\n\n");
		// The editor's title comes from a resource chosen by the DDL type, with the object as its
		// argument. The script replaces any text the new editor had.
		SqlEditor editor = _environment.getIdeContext().createScriptSqlEditor(_adapter, BaseResources.getInstance()
				.getText(type == 0 ? "NavigatorFrame.createDDLTitle" : "NavigatorFrame.dropDDLTitle", object));
		editor.getEditorPane().setText(script.toString());
	} // showDDL ()

	/** Shows the connection data and the adapter's own information cards. */
	private void showInformation() throws SQLException {

		BaseResources resources = BaseResources.getInstance();
		// The connection facts come from the adapter's shared connection metadata.
		DatabaseMetaData metaData = _adapter.getSharedConnection().getMetaData();
		Object[][] rows = new Object[][] {
				{ resources.getText("NavigatorFrame.info.database"),
						metaData.getDatabaseProductName() + " " + metaData.getDatabaseProductVersion() },
				{ resources.getText("NavigatorFrame.info.driver"),
						metaData.getDriverName() + " " + metaData.getDriverVersion() },
				{ resources.getText("NavigatorFrame.info.url"), metaData.getURL() },
				{ resources.getText("NavigatorFrame.info.user"), metaData.getUserName() } };
		JTabbedPane tabs = new JTabbedPane();
		JTable table = new JTable(rows, new Object[] { resources.getText("NavigatorFrame.info.property"),
				resources.getText("NavigatorFrame.info.value") });
		// Disabling the table stops editing and selection, so it only displays values.
		table.setEnabled(false);
		// The viewport is sized to the table, so the dialog fits the four rows without extra
		// space.
		table.setPreferredScrollableViewportSize(table.getPreferredSize());
		tabs.addTab(resources.getText("NavigatorFrame.info.connection"), new JScrollPane(table));
		Card[] cards = _adapter.createAdapterInfoCards();
		// A null card array leaves only the connection tab.
		for (int i = 0; cards != null && i < cards.length; i++)
			tabs.addTab(cards[i].getTitle(), cards[i].getComponent());
		JOptionPane.showMessageDialog(this, tabs,
				resources.getText("NavigatorFrame.info.title", _adapter.getAdapterName()),
				JOptionPane.PLAIN_MESSAGE);
	} // showInformation ()

	// --- Inner classes.

	/** Tree node of a database object; its children are built on first expansion. */
	private static class ObjectNode extends DefaultMutableTreeNode {

		/**
		 * False until add() has created this node's children; refresh() resets it.
		 */
		private boolean _loaded;

		ObjectNode(DatabaseObject databaseObject) {
			super(databaseObject);
		}

		DatabaseObject getDatabaseObject() {
			return (DatabaseObject) getUserObject();
		}

		/**
		 * Leafness comes from the object and not from the child count, so nodes not yet loaded
		 * still show an expand handle and trigger treeWillExpand.
		 */
		public boolean isLeaf() {
			return getDatabaseObject().isObjectLeaf();
		}

	} // class ObjectNode

	/** Shows an object's icon and label; emphasized bold, invalid red, disabled greyed. */
	private static class ObjectRenderer extends DefaultTreeCellRenderer {

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {

			// The default renderer sets text, selection colours and default icons first; the lines
			// below override only what the object decides.
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			DatabaseObject object = ((ObjectNode) value).getDatabaseObject();
			Icon icon = object.getIcon();
			if (icon != null) {
				setIcon(icon);
				// With the disabled icon cleared, the label derives a greyed version from the
				// object's icon, not from the default icon.
				setDisabledIcon(null);
			}
			setFont(object.isEmphasized() ? tree.getFont().deriveFont(Font.BOLD) : tree.getFont());
			// Invalid objects are red only when unselected, so selected rows keep the selection
			// colours.
			if (!object.isObjectValid() && !selected)
				setForeground(Color.RED);
			// The row is greyed if either the tree or the object is disabled.
			setEnabled(tree.isEnabled() && object.isObjectEnabled());
			return this;
		}

	} // class ObjectRenderer

	/** A menu action running one of the commands of {@link #runCommand(int)}. */
	private class CommandAction extends AbstractAction {

		private final int _command;

		CommandAction(String nameKey, int command) {
			// The menu text is looked up by resource key when the action is created.
			super(BaseResources.getInstance().getText(nameKey));
			_command = command;
		}

		public void actionPerformed(ActionEvent event) {
			runCommand(_command);
		}

	} // class CommandAction

} // class NavigatorFrame
