/*
 * Reads the Oracle Text objects from the CTXSYS views into a tree whose hidden root holds one node
 * per owning schema, each with folders per kind of object. The whole tree is built by load, which
 * is called once in the constructor and again by refresh. Selecting a node fills the card for its
 * object and flips a CardLayout to it. A preference's attribute values are read only when it is
 * selected. refresh, the IndexRefresher callback, rebuilds the model later on the event thread and
 * can reselect the previously chosen node by its path text. Each database read takes a connection
 * from the adapter and releases it in finally.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.oracleprovider.OracleIconFactory;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.extension.ToolDialog;
import com.prirodor.swing.ErrorPane;

import java.awt.CardLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The Oracle Text browser: a tree of the schemas owning text objects, each with its indexes,
 * preferences, section groups (with their sections) and stoplists read from the CTXSYS views,
 * and the card of the selected object.
 */

public class OracleTextFrame extends AbstractInternalFrame implements IndexRefresher {

	// --- Members.

	private final Adapter _adapter;

	/**
	 * Its model is replaced whole by refresh rather than edited.
	 */
	private final JTree _tree;

	private final CardLayout _cardLayout;

	private final JPanel _cardPanel;

	private final SchemaCard _schemaCard;

	private final IndexCard _indexCard;

	private final PreferenceCard _preferenceCard;

	private final SectionGroupCard _sectionGroupCard;

	private final SectionCard _sectionCard;

	private final StoplistCard _stoplistCard;

	// --- Constructors.

	public OracleTextFrame(Environment environment, Adapter adapter) throws SQLException {

		super(OracleResources.getInstance().getText("OracleTextFrame.title", adapter.getAdapterName()), true, true, true, true);
		setFrameIcon(OracleIconFactory.getInstance().getIcon("oracleText"));
		_adapter = adapter;
		// The tree is loaded before any card exists; a SQLException here aborts construction of
		// the frame.
		_tree = new JTree(new DefaultTreeModel(load()));
		_tree.setRootVisible(false);
		_tree.setShowsRootHandles(true);
		_cardLayout = new CardLayout();
		_cardPanel = new JPanel(_cardLayout);
		DefaultCard defaultCard = new DefaultCard();
		_cardPanel.add(defaultCard, defaultCard.getCardName());
		_schemaCard = new SchemaCard();
		_cardPanel.add(_schemaCard, _schemaCard.getCardName());
		// The index card gets this frame as its IndexRefresher, so statements it runs can trigger
		// a reload, and its Permissions come from the adapter's read-only flag.
		_indexCard = new IndexCard(environment, adapter, new Permissions(adapter.getAdapterMetaData().isReadOnly()), this);
		_cardPanel.add(_indexCard, _indexCard.getCardName());
		_preferenceCard = new PreferenceCard();
		_cardPanel.add(_preferenceCard, _preferenceCard.getCardName());
		_sectionGroupCard = new SectionGroupCard();
		_cardPanel.add(_sectionGroupCard, _sectionGroupCard.getCardName());
		_sectionCard = new SectionCard();
		_cardPanel.add(_sectionCard, _sectionCard.getCardName());
		_stoplistCard = new StoplistCard();
		_cardPanel.add(_stoplistCard, _stoplistCard.getCardName());
		// Added after every card is in place, since showCard uses all of them.
		_tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent event) {
				showCard();
			}
		});

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(_tree), _cardPanel);
		splitPane.setDividerLocation(220);
		setContentPane(splitPane);
		showOnDesktop(environment.getIdeContext().getDesktopComponent(), 760, 520);
	} // OracleTextFrame ()

	// --- Methods.

	/** Shows the card of the selected object, or the default card. */
	private void showCard() {

		TreePath path = _tree.getSelectionPath();
		// Folder nodes carry a String label and match none of the branches below, so selecting a
		// folder, or nothing, shows the default card.
		Object object = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		String card = "default";
		try {
			if (object instanceof OracleTextObject.Schema) {
				_schemaCard.setSchema((OracleTextObject.Schema) object);
				card = _schemaCard.getCardName();
			} else if (object instanceof OracleTextObject.Index) {
				_indexCard.setIndex((OracleTextObject.Index) object);
				card = _indexCard.getCardName();
			} else if (object instanceof OracleTextObject.Preference) {
				// The preference's values are queried from the database on every selection, not
				// cached.
				_preferenceCard.setPreference((OracleTextObject.Preference) object, loadValues((OracleTextObject.Preference) object));
				card = _preferenceCard.getCardName();
			} else if (object instanceof OracleTextObject.SectionGroup) {
				_sectionGroupCard.setSectionGroup((OracleTextObject.SectionGroup) object);
				card = _sectionGroupCard.getCardName();
			} else if (object instanceof OracleTextObject.Section) {
				_sectionCard.setSection((OracleTextObject.Section) object);
				card = _sectionCard.getCardName();
			} else if (object instanceof OracleTextObject.Stoplist) {
				_stoplistCard.setStoplist((OracleTextObject.Stoplist) object);
				card = _stoplistCard.getCardName();
			}
		} catch (SQLException e) {
			// Each branch sets card only after its setter returns, so a setter that throws leaves
			// card at "default" and the error dialog is shown over it.
			ErrorPane.showErrorDialog(this, getTitle(), e);
		}
		_cardLayout.show(_cardPanel, card);
	} // showCard ()

	/** Reloads the tree on the event thread, selecting the same object again if asked. */
	public void refresh(final boolean reselect) {

		// The interface says refresh is called from a statement's worker, so the tree work is
		// posted to the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TreePath path = _tree.getSelectionPath();
				// The path's text, built from each node's toString, is the only key kept for
				// reselection; two objects whose nodes have the same names along their paths
				// cannot be told apart.
				String selected = path == null ? null : path.toString();
				try {
					_tree.setModel(new DefaultTreeModel(load()));
				} catch (SQLException e) {
					ErrorPane.showErrorDialog(OracleTextFrame.this, getTitle(), e);
					// When load fails, the old model stays and reselection is skipped.
					return;
				}
				if (reselect && selected != null) {
					// The search has no break, so when several nodes match, the last one in
					// depth-first order stays selected.
					Enumeration nodes = ((DefaultMutableTreeNode) _tree.getModel().getRoot()).depthFirstEnumeration();
					while (nodes.hasMoreElements()) {
						TreePath nodePath = new TreePath(((DefaultMutableTreeNode) nodes.nextElement()).getPath());
						if (nodePath.toString().equals(selected))
							_tree.setSelectionPath(nodePath);
					}
				}
			}
		});
	} // refresh ()

	/** Reads the text objects into a tree: schema, kind of object, object (and a section group's sections). */
	private DefaultMutableTreeNode load() throws SQLException {

		// schemas maps owner to a TreeMap of folder nodes, with the schema node under the key "";
		// as a TreeMap it orders schemas by name. groups maps "owner.name" to each section group
		// node, so sections can be attached to it later.
		Map schemas = new TreeMap();
		Map groups = new TreeMap();
		Connection connection = _adapter.getConnection();
		try {
			Statement statement = connection.createStatement();
			// Prepared once and rebound for each index in the loop below.
			PreparedStatement errors = connection.prepareStatement("select err_timestamp, err_text from ctxsys.ctx_index_errors"
					+ " where err_index_owner = ? and err_index_name = ? order by err_timestamp desc");
			try {
				// The correlated subquery counts each index's rows in CTX_PENDING.
				ResultSet resultSet = statement.executeQuery("select idx_owner, idx_name, idx_table_owner, idx_table, idx_key_name,"
						+ " idx_text_name, idx_docid_count, idx_status, (select count(*) from ctxsys.ctx_pending p"
						+ " where p.pnd_index_owner = i.idx_owner and p.pnd_index_name = i.idx_name)"
						+ " from ctxsys.ctx_indexes i order by idx_owner, idx_name");
				List indexes = new ArrayList();
				while (resultSet.next()) {
					OracleTextObject.Index index = new OracleTextObject.Index();
					index.idxOwner = resultSet.getString(1);
					index.idxName = resultSet.getString(2);
					index.idxTableOwner = resultSet.getString(3);
					index.idxTable = resultSet.getString(4);
					index.idxKeyName = resultSet.getString(5);
					index.idxTextName = resultSet.getString(6);
					index.idxDocidCount = resultSet.getBigDecimal(7);
					index.idxStatus = resultSet.getString(8);
					index.pndDocidCount = resultSet.getBigDecimal(9);
					indexes.add(index);
				}
				resultSet.close();
				// The indexes are collected first and their errors looked up after the first
				// cursor is closed.
				for (int i = 0; i < indexes.size(); i++) {
					OracleTextObject.Index index = (OracleTextObject.Index) indexes.get(i);
					errors.setString(1, index.idxOwner);
					errors.setString(2, index.idxName);
					resultSet = errors.executeQuery();
					// Errors come newest first, so only the latest is kept; an index with no
					// errors keeps null in both fields.
					if (resultSet.next()) {
						index.lastErrTimestamp = resultSet.getTimestamp(1);
						index.lastErrText = resultSet.getString(2);
					}
					resultSet.close();
					// allowsChildren is false, so index, preference, section and stoplist nodes
					// are leaves; section group nodes are created without that flag so sections
					// can hang below them.
					folder(schemas, index.idxOwner, "indexes").add(new DefaultMutableTreeNode(index, false));
				}

				resultSet = statement.executeQuery("select pre_owner, pre_name, pre_class, pre_object from ctxsys.ctx_preferences"
						+ " order by pre_owner, pre_name");
				while (resultSet.next()) {
					OracleTextObject.Preference preference = new OracleTextObject.Preference();
					preference.preOwner = resultSet.getString(1);
					preference.preName = resultSet.getString(2);
					preference.preClass = resultSet.getString(3);
					preference.preObject = resultSet.getString(4);
					folder(schemas, preference.preOwner, "preferences").add(new DefaultMutableTreeNode(preference, false));
				}
				resultSet.close();

				resultSet = statement.executeQuery("select sgp_owner, sgp_name, sgp_type from ctxsys.ctx_section_groups"
						+ " order by sgp_owner, sgp_name");
				while (resultSet.next()) {
					OracleTextObject.SectionGroup group = new OracleTextObject.SectionGroup();
					group.sgpOwner = resultSet.getString(1);
					group.sgpName = resultSet.getString(2);
					group.sgpType = resultSet.getString(3);
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(group);
					folder(schemas, group.sgpOwner, "sectionGroups").add(node);
					groups.put(group.sgpOwner + "." + group.sgpName, node);
				}
				resultSet.close();

				resultSet = statement.executeQuery("select sec_owner, sec_name, sec_section_group, sec_type, sec_tag, sec_visible"
						+ " from ctxsys.ctx_sections order by sec_owner, sec_section_group, sec_name");
				while (resultSet.next()) {
					OracleTextObject.Section section = new OracleTextObject.Section();
					section.secOwner = resultSet.getString(1);
					section.secName = resultSet.getString(2);
					section.secSectionGroup = resultSet.getString(3);
					section.secType = resultSet.getString(4);
					section.secTag = resultSet.getString(5);
					section.secVisible = resultSet.getString(6);
					// A section whose group was not read has no node in groups and is dropped.
					DefaultMutableTreeNode group = (DefaultMutableTreeNode) groups.get(section.secOwner + "." + section.secSectionGroup);
					if (group != null)
						group.add(new DefaultMutableTreeNode(section, false));
				}
				resultSet.close();

				resultSet = statement.executeQuery("select spl_owner, spl_name, spl_count from ctxsys.ctx_stoplists"
						+ " order by spl_owner, spl_name");
				while (resultSet.next()) {
					OracleTextObject.Stoplist stoplist = new OracleTextObject.Stoplist();
					stoplist.splOwner = resultSet.getString(1);
					stoplist.splName = resultSet.getString(2);
					stoplist.splCount = resultSet.getBigDecimal(3);
					folder(schemas, stoplist.splOwner, "stoplists").add(new DefaultMutableTreeNode(stoplist, false));
				}
				resultSet.close();
			} finally {
				errors.close();
				statement.close();
			}
		} finally {
			ToolDialog.release(connection);
		}

		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		for (Iterator it = schemas.values().iterator(); it.hasNext();) {
			Map folders = (Map) it.next();
			// The schema node is taken out of the map so that only folder nodes remain. folder
			// always puts it in when creating the map, so it is never null here.
			DefaultMutableTreeNode schemaNode = (DefaultMutableTreeNode) folders.remove("");
			// This fixed list sets the display order of the folders, independent of the TreeMap's
			// alphabetical key order; a kind with no objects has no folder and is skipped.
			String[] kinds = { "indexes", "preferences", "sectionGroups", "stoplists" };
			for (int i = 0; i < kinds.length; i++) {
				if (folders.containsKey(kinds[i]))
					schemaNode.add((DefaultMutableTreeNode) folders.get(kinds[i]));
			}
			root.add(schemaNode);
		}
		return root;
	} // load ()

	/** The folder node of the kind in the schema's node, made when first asked for. */
	private static DefaultMutableTreeNode folder(Map schemas, String owner, String kind) {

		// On the first call for an owner, the schema node and its map are made. For example,
		// folder(schemas, "SCOTT", "indexes") then adds an "indexes" folder, and later calls with
		// the same arguments return that same node.
		Map folders = (Map) schemas.get(owner);
		if (folders == null) {
			OracleTextObject.Schema schema = new OracleTextObject.Schema();
			schema.name = owner;
			folders = new TreeMap();
			folders.put("", new DefaultMutableTreeNode(schema));
			schemas.put(owner, folders);
		}
		DefaultMutableTreeNode folder = (DefaultMutableTreeNode) folders.get(kind);
		if (folder == null) {
			// The folder's label is read from resources as "OracleTextFrame." plus the kind, for
			// example "OracleTextFrame.stoplists".
			folder = new DefaultMutableTreeNode(OracleResources.getInstance().getText("OracleTextFrame." + kind));
			folders.put(kind, folder);
		}
		return folder;
	} // folder ()

	/** The attribute values of the preference (CTX_PREFERENCE_VALUES). */
	private OracleTextObject.PreferenceValue[] loadValues(OracleTextObject.Preference preference) throws SQLException {

		List values = new ArrayList();
		// Each call takes and releases its own connection, separate from load's.
		Connection connection = _adapter.getConnection();
		try {
			PreparedStatement statement = connection.prepareStatement("select prv_attribute, prv_value from ctxsys.ctx_preference_values"
					+ " where prv_owner = ? and prv_preference = ? order by prv_attribute");
			try {
				statement.setString(1, preference.preOwner);
				statement.setString(2, preference.preName);
				ResultSet resultSet = statement.executeQuery();
				while (resultSet.next()) {
					OracleTextObject.PreferenceValue value = new OracleTextObject.PreferenceValue();
					value.prvAttribute = resultSet.getString(1);
					value.prvValue = resultSet.getString(2);
					values.add(value);
				}
				resultSet.close();
			} finally {
				statement.close();
			}
		} finally {
			ToolDialog.release(connection);
		}
		// A preference with no rows in CTX_PREFERENCE_VALUES yields an empty array, never null.
		return (OracleTextObject.PreferenceValue[]) values.toArray(new OracleTextObject.PreferenceValue[values.size()]);
	} // loadValues ()

} // class OracleTextFrame
