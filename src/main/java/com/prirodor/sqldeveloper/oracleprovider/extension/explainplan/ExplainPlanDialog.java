/*
 * Explains an Oracle statement typed by the user and shows the plan as a tree. The Explain button,
 * which is also the root pane's default button, calls explain. explain runs EXPLAIN PLAN into
 * plan_table under a fixed statement id, reads those rows back ordered by id, and hangs each step
 * under the node of its parent_id. The connection then goes to ToolDialog.release. Only after that
 * is the tree model replaced and every row expanded, so an SQLException leaves the old tree and
 * shows an error pane instead.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.explainplan;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.extension.ToolDialog;
import com.prirodor.swing.ErrorPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The execution plan of a statement the user types: EXPLAIN PLAN puts it into PLAN_TABLE, from
 * where it is read back as a tree (each step below its parent step) and removed again.
 */

public class ExplainPlanDialog extends JDialog {

	// --- Constants.

	/** The statement id of the plan rows. */
	private static final String STATEMENT_ID = "SQLDEVELOPER";

	// --- Members.

	private final Adapter _adapter;

	/**
	 * The typed statement; explain receives its whole text on each click.
	 */
	private final JTextArea _statementArea;

	/**
	 * Its model is replaced by each successful explain; the root stays hidden, so the top plan
	 * steps appear as the first level.
	 */
	private final JTree _planTree;

	// --- Constructors.

	public ExplainPlanDialog(Environment environment, Adapter adapter) throws SQLException {

		super(environment.getIdeContext().getFrame(), OracleResources.getInstance().getText("ExplainPlanDialog.title"), false);
		_adapter = adapter;
		_statementArea = new JTextArea(8, 60);
		_planTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
		_planTree.setRootVisible(false);

		JScrollPane statementPane = new JScrollPane(_statementArea);
		statementPane.setBorder(BorderFactory.createTitledBorder(OracleResources.getInstance().getText("ExplainPlanDialog.statement")));
		JScrollPane planPane = new JScrollPane(_planTree);
		planPane.setBorder(BorderFactory.createTitledBorder(OracleResources.getInstance().getText("ExplainPlanDialog.plan")));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton explainButton = new JButton(new AbstractAction(OracleResources.getInstance().getText("ExplainPlanDialog.ExplainAction.name")) {
			public void actionPerformed(ActionEvent event) {
				try {
					explain(_statementArea.getText());
				} catch (SQLException e) {
					ErrorPane.showErrorDialog(ExplainPlanDialog.this, getTitle(), e);
				}
			}
		});
		buttonPanel.add(explainButton);
		buttonPanel.add(new JButton(new AbstractAction(OracleResources.getInstance().getText("ExplainPlanDialog.CloseAction.name")) {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		}));
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, statementPane, planPane);
		// 160 pixels gives the statement area roughly the top third of the 640x480 dialog.
		splitPane.setDividerLocation(160);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(explainButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(640, 480);
		setLocationRelativeTo(getOwner());
		setVisible(true);
	} // ExplainPlanDialog ()

	// --- Methods.

	/** Explains the statement and shows its plan as a tree. */
	private void explain(String sql) throws SQLException {

		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		Connection connection = _adapter.getConnection();
		try {
			Statement statement = connection.createStatement();
			try {
				// The typed text is trimmed and appended after the fixed prefix that tags the rows
				// with STATEMENT_ID.
				statement.execute("explain plan set statement_id = '" + STATEMENT_ID + "' into plan_table for " + sql.trim());
			} finally {
				statement.close();
			}
			PreparedStatement select = connection.prepareStatement("select id, parent_id, operation, options, object_owner, object_name"
					+ " from plan_table where statement_id = ? order by id");
			try {
				// Only rows carrying the same fixed id are read.
				select.setString(1, STATEMENT_ID);
				ResultSet resultSet = select.executeQuery();
				// nodes maps each step id, as a Long, to its node so that later rows can find
				// their parent.
				Map nodes = new HashMap();
				while (resultSet.next()) {
					// The text is the operation, then the options if present, then owner.object if
					// an object name is present. For example, TABLE ACCESS, FULL, APP, ORDERS
					// gives 'TABLE ACCESS FULL APP.ORDERS'.
					StringBuffer text = new StringBuffer(resultSet.getString(3));
					if (resultSet.getString(4) != null)
						text.append(' ').append(resultSet.getString(4));
					if (resultSet.getString(6) != null)
						text.append(' ').append(resultSet.getString(5)).append('.').append(resultSet.getString(6));
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(text.toString());
					// A null parent_id looks up a null key, which is never stored, so that step
					// goes under the root. Because rows come ordered by id, a parent is found only
					// if its id is lower; a parent not yet seen also sends the step to the root.
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode) nodes.get(resultSet.getObject(2) == null ? null
							: Long.valueOf(resultSet.getLong(2)));
					(parent == null ? root : parent).add(node);
					nodes.put(Long.valueOf(resultSet.getLong(1)), node);
				}
				resultSet.close();
			} finally {
				select.close();
			}
		} finally {
			// the plan rows are not kept
			ToolDialog.release(connection);
		}
		// Reached only if the explain, the read and release all succeeded.
		_planTree.setModel(new DefaultTreeModel(root));
		// getRowCount grows as rows expand, so the loop also reaches and expands the deeper
		// levels.
		for (int i = 0; i < _planTree.getRowCount(); i++)
			_planTree.expandRow(i);
	} // explain ()

} // class ExplainPlanDialog
