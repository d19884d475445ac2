/*
 * Shows the details of one Oracle Text index in read-only fields and offers four buttons that run
 * maintenance statements against it. setIndex must be called before any button is pressed, because
 * each action reads the owner and name of the current index when clicked. Each action asks for
 * confirmation, builds an ALTER INDEX statement from that owner and name, and passes it to
 * runInWorker. runInWorker executes it on a connection from the adapter inside an abortable worker
 * dialog, commits, and asks the refresher to reload. A failure comes back as an SQLException,
 * which the action shows in an error dialog.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.layout.BarLayout;
import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.swing.ErrorPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class IndexCard extends JPanel
{
/**
 * Source of the IDE frame and the large remote icon that runInWorker passes to the worker dialog.
 */
private final Environment      environment;
/**
 * Hands out the connection each maintenance statement runs on; runInWorker closes every connection
 * it takes.
 */
private final Adapter          adapter;
/**
 * Read only in each action's constructor, so a read-only setting disables all four buttons once,
 * for as long as the card lives.
 */
private final Permissions      permissions;
/**
 * Told to reload with refresh(true) after a statement commits and the worker was not aborted.
 */
private final IndexRefresher   refresher;

/**
 * Index currently displayed; null until the first setIndex call, and every action reads its owner
 * and name when clicked.
 */
private       OracleTextObject.Index index;

/**
 * Every display field is made non-editable below, so only setIndex writes to them.
 */
private final JTextField       ownerField;
private final JTextField       nameField;
private final JTextField       tableOwnerField;
private final JTextField       tableField;
private final JTextField       keyNameField;
private final JTextField       textNameField;
private final JTextField       docidCountField;
private final JTextField       pndDocidCountField;
private final JTextField       statusField;
private final JTextField       lastErrTimestampField;
private final JTextArea        lastErrTextArea;

/**************************************************
 * CONSTRUCTOR SECTION
 **************************************************/
public IndexCard(Environment environment,
                 Adapter adapter,
                 Permissions permissions,
                 IndexRefresher refresher)
  {
  super(new BorderLayout());

  this.environment = environment;
  this.adapter  = adapter;
  this.permissions = permissions;
  this.refresher = refresher;

  index = null;

  JPanel  mainPanel = new JPanel(new BorderLayout());
          // Titled outer border around an empty inner border that pads the content by 4 pixels on
          // the left, bottom and right and 0 on top.
          mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.title")), BorderFactory.createEmptyBorder(0,4,4,4)));

  // Each displayed value is added as a label followed by its component, in the order the values
  // appear on screen.
  JPanel  fieldPanel = new JPanel(new TableLayout());
          ownerField = new JTextField();
          ownerField.setEditable(false);
          fieldPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.field.idxOwner")).append(":").toString()));
          fieldPanel.add(ownerField);
          nameField = new JTextField();
          nameField.setEditable(false);
          fieldPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.field.idxName")).append(":").toString()));
          fieldPanel.add(nameField);
          tableOwnerField = new JTextField();
          tableOwnerField.setEditable(false);
          fieldPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.field.idxTableOwner")).append(":").toString()));
          fieldPanel.add(tableOwnerField);
          tableField = new JTextField();
          tableField.setEditable(false);
          fieldPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.field.idxTable")).append(":").toString()));
          fieldPanel.add(tableField);
          keyNameField = new JTextField();
          keyNameField.setEditable(false);
          fieldPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.field.idxKeyName")).append(":").toString()));
          fieldPanel.add(keyNameField);
          textNameField = new JTextField();
          textNameField.setEditable(false);
          fieldPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.field.idxTextName")).append(":").toString()));
          fieldPanel.add(textNameField);
          docidCountField = new JTextField();
          docidCountField.setEditable(false);
          fieldPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.field.idxDocidCount")).append(":").toString()));
          fieldPanel.add(docidCountField);
          pndDocidCountField = new JTextField();
          pndDocidCountField.setEditable(false);
          fieldPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.field.pndDocidCount")).append(":").toString()));
          fieldPanel.add(pndDocidCountField);
          statusField = new JTextField();
          statusField.setEditable(false);
          fieldPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.field.idxStatus")).append(":").toString()));
          fieldPanel.add(statusField);
          lastErrTimestampField = new JTextField();
          lastErrTimestampField.setEditable(false);
          fieldPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.field.lastErrTimestamp")).append(":").toString()));
          fieldPanel.add(lastErrTimestampField);
          // The error text gets a 4-row, 20-column wrapping area in a scroll pane rather than a
          // single-line field; wrapping keeps words whole, and the text-field font keeps it
          // matching the fields above.
          lastErrTextArea = new JTextArea(4,20);
          lastErrTextArea.setEditable(false);
          lastErrTextArea.setLineWrap(true);
          lastErrTextArea.setWrapStyleWord(true);
          lastErrTextArea.setFont(UIManager.getFont("TextField.font"));
  fieldPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.field.lastErrText")).append(":").toString()));
  fieldPanel.add(new JScrollPane(lastErrTextArea));
  mainPanel.add(fieldPanel, BorderLayout.CENTER);

  JPanel  buttonPanel = new JPanel(new BarLayout(1,
                                                    -1, 0, 8));
          buttonPanel.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
          // Each button takes its text and enabled state from its action, so the read-only check
          // in the action constructors also greys out the button.
          buttonPanel.add(new JButton(new SynchronizeIndexAction()));
          buttonPanel.add(new JButton(new OptimizeFastIndexAction()));
          buttonPanel.add(new JButton(new OptimizeFullIndexAction()));
          buttonPanel.add(new JButton(new RebuildIndexAction()));
  mainPanel.add(buttonPanel, BorderLayout.SOUTH);

  add(mainPanel, BorderLayout.CENTER);
  }

/**************************************************
 * CARD SECTION
 **************************************************/
public String getCardName()
  {
  return "index";
  }

/**************************************************
 * INDEX SECTION
 **************************************************/
public void setIndex(OracleTextObject.Index index)
  {
  // Replaces the shown index and overwrites every field; index must be non-null, and so must its
  // two count values, because toString is called on them directly.
  this.index = index;

  ownerField.setText(this.index.idxOwner);
  nameField.setText(this.index.idxName);
  tableOwnerField.setText(this.index.idxTableOwner);
  tableField.setText(this.index.idxTable);
  keyNameField.setText(this.index.idxKeyName);
  textNameField.setText(this.index.idxTextName);
  docidCountField.setText(this.index.idxDocidCount.toString());
  pndDocidCountField.setText(this.index.pndDocidCount.toString());
  statusField.setText(this.index.idxStatus);
  // A null timestamp shows as empty text; otherwise it is formatted in the default locale's medium
  // date style and medium time style.
  lastErrTimestampField.setText(this.index.lastErrTimestamp != null ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(this.index.lastErrTimestamp) : "");
  // Null error text also shows as empty.
  lastErrTextArea.setText(this.index.lastErrText != null ? this.index.lastErrText : "");
  }

/**
 * Runs one SQL statement through an abortable worker dialog and then refreshes; any failure
 * reaches the caller as an SQLException.
 */
private void runInWorker(String sql, String caption)
     throws SQLException
  {
  Worker worker = new Worker(2)
    {
    public void run()
         throws Exception
      {
      // A new connection is taken for each statement; the finally blocks below close it on both
      // the success path and the failure path.
      Connection connection = adapter.getConnection();
      try
        {
        Statement statement = connection.createStatement();
        try
          {
          statement.execute(sql);
          }
        finally
          {
          // Closed in finally, so a failing execute still releases the statement before its
          // exception leaves run.
          statement.close();
          statement = null;
          }
        // Commit happens only after execute has returned; clearing connection after close marks
        // success, so the outer finally does not roll back.
        connection.commit();
        connection.close();
        connection = null;
        }
      finally
        {
        // A non-null connection here means execute, commit or close threw: the work is rolled
        // back, and the inner finally closes the connection even if rollback itself fails.
        if (connection != null)
          {
          try
            {
            connection.rollback();
            }
          finally
            {
            connection.close();
            connection = null;
            }
          }
        }
      // Reached only after the statement committed, since any exception leaves run before this
      // point; an aborted worker skips the refresh.
      if (!isAborted())
        {
        refresher.refresh(true);
        }
      }
    };
  try
    {
    // Runs the worker under a dialog titled with the caption, over the IDE frame; exceptions it
    // raises are sorted by the two catch blocks below.
    WorkerDialog.invokeAbortable(environment.getIdeContext().getFrame(),
                                 caption,
                                 environment.getIdeContext().getIcon("remoteLarge"),
                                 worker);
    }
  catch (SQLException ex)
    {
    // Database errors pass through unchanged.
    throw ex;
    }
  catch (Exception ex)
    {
    // Any other exception is wrapped so callers only have to handle SQLException; only its message
    // is carried over.
    throw new SQLException(ex.getMessage());
    }
  }

/**************************************************
 * ACTION SECTION
 **************************************************/
private class SynchronizeIndexAction extends AbstractAction
{
/**
 * Keeps the outer card for use as the dialog parent, since this inside the action refers to the
 * action itself.
 */
private final IndexCard indexCard;

public SynchronizeIndexAction()
  {
  super(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.SynchronizeIndexAction.name"));
  indexCard = IndexCard.this;
  // Disabled for read-only permissions; the check is made once here and not repeated when clicked.
  if (permissions.isReadOnly())
    {
    setEnabled(false);
    }
  }

public void actionPerformed(ActionEvent e)
  {
  // The confirmation text receives the owner and name joined by a dot; for example, SCOTT and
  // DOCS_IDX give SCOTT.DOCS_IDX. The statement runs only if the user confirms.
  if (Msg.okCancel(indexCard,
                   OracleResources.getInstance().getText("OracleTextFrame.IndexCard.SynchronizeIndexAction.msg.synchronize",
                                                         new StringBuffer().append(index.idxOwner).append(".").append(index.idxName).toString()),
                   (String)getValue(Action.NAME), 2))
    {
    try
      {
      // Owner and name are wrapped in double quotes, so they are taken in exact case: for SCOTT
      // and DOCS_IDX this yields alter index "SCOTT"."DOCS_IDX" rebuild online parameters('SYNC').
      String sql = new StringBuffer().append("alter index \"").append(index.idxOwner).append("\".\"").append(index.idxName).append("\" ").append("rebuild online parameters('SYNC')").toString();
      runInWorker(sql, OracleResources.getInstance().getText("OracleTextFrame.IndexCard.SynchronizeIndexAction.msg.worker"));
      }
    catch (SQLException ex)
      {
      // The failure is reported over this card with the action's name as the title; the fields
      // keep their old values because no refresh ran.
      ErrorPane.showErrorDialog(indexCard,
                                (String)getValue(Action.NAME),
                                ex);
      }
    }
  }
}

private class OptimizeFastIndexAction extends AbstractAction
{
private final IndexCard indexCard;

public OptimizeFastIndexAction()
  {
  super(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.OptimizeFastIndexAction.name"));
  indexCard = IndexCard.this;
  // Same one-time read-only check as the synchronize action.
  if (permissions.isReadOnly())
    {
    setEnabled(false);
    }
  }

public void actionPerformed(ActionEvent e)
  {
  if (Msg.okCancel(indexCard,
                   OracleResources.getInstance().getText("OracleTextFrame.IndexCard.OptimizeFastIndexAction.msg.optimize",
                                                         new StringBuffer().append(index.idxOwner).append(".").append(index.idxName).toString()),
                   (String)getValue(Action.NAME), 2))
    {
    try
      {
      // Differs from synchronize only in the parameter string, giving alter index
      // "SCOTT"."DOCS_IDX" rebuild online parameters('OPTIMIZE FAST').
      String sql = new StringBuffer().append("alter index \"").append(index.idxOwner).append("\".\"").append(index.idxName).append("\" ").append("rebuild online parameters('OPTIMIZE FAST')").toString();
      runInWorker(sql, OracleResources.getInstance().getText("OracleTextFrame.IndexCard.OptimizeFastIndexAction.msg.worker"));
      }
    catch (SQLException ex)
      {
      ErrorPane.showErrorDialog(indexCard,
                                (String)getValue(Action.NAME),
                                ex);
      }
    }
  }
}

private class OptimizeFullIndexAction extends AbstractAction
{
private final IndexCard indexCard;

public OptimizeFullIndexAction()
  {
  super(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.OptimizeFullIndexAction.name"));
  indexCard = IndexCard.this;
  // Disabled under read-only permissions, like the other buttons.
  if (permissions.isReadOnly())
    {
    setEnabled(false);
    }
  }

public void actionPerformed(ActionEvent e)
  {
  if (Msg.okCancel(indexCard,
                   OracleResources.getInstance().getText("OracleTextFrame.IndexCard.OptimizeFullIndexAction.msg.optimize",
                                                         new StringBuffer().append(index.idxOwner).append(".").append(index.idxName).toString()),
                   (String)getValue(Action.NAME), 2))
    {
    try
      {
      // Same statement shape with the full optimize parameter: alter index "SCOTT"."DOCS_IDX"
      // rebuild online parameters('OPTIMIZE FULL').
      String sql = new StringBuffer().append("alter index \"").append(index.idxOwner).append("\".\"").append(index.idxName).append("\" ").append("rebuild online parameters('OPTIMIZE FULL')").toString();
      runInWorker(sql, OracleResources.getInstance().getText("OracleTextFrame.IndexCard.OptimizeFullIndexAction.msg.worker"));
      }
    catch (SQLException ex)
      {
      ErrorPane.showErrorDialog(indexCard,
                                (String)getValue(Action.NAME),
                                ex);
      }
    }
  }
}

private class RebuildIndexAction extends AbstractAction
{
private final IndexCard indexCard;

public RebuildIndexAction()
  {
  super(OracleResources.getInstance().getText("OracleTextFrame.IndexCard.RebuildIndexAction.name"));
  indexCard = IndexCard.this;
  // Read-only permissions disable this button as well.
  if (permissions.isReadOnly())
    {
    setEnabled(false);
    }
  }

public void actionPerformed(ActionEvent e)
  {
  if (Msg.okCancel(indexCard,
                   OracleResources.getInstance().getText("OracleTextFrame.IndexCard.RebuildIndexAction.msg.rebuild",
                                                         new StringBuffer().append(index.idxOwner).append(".").append(index.idxName).toString()),
                   (String)getValue(Action.NAME), 2))
    {
    try
      {
      // Unlike the other three actions, this builds a plain rebuild with no online keyword and no
      // parameters clause: alter index "SCOTT"."DOCS_IDX" rebuild.
      String sql = new StringBuffer().append("alter index \"").append(index.idxOwner).append("\".\"").append(index.idxName).append("\" rebuild").toString();
      runInWorker(sql, OracleResources.getInstance().getText("OracleTextFrame.IndexCard.RebuildIndexAction.msg.worker"));
      }
    catch (SQLException ex)
      {
      // Reported in the same way as the other actions' failures, with no refresh having run.
      ErrorPane.showErrorDialog(indexCard,
                                (String)getValue(Action.NAME),
                                ex);
      }
    }
  }
}

}
