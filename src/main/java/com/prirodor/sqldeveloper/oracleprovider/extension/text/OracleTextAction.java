/*
 * Opens the Oracle Text frame for the adapter selected in the IDE, and keeps itself enabled only
 * while that selection is an OracleAdapter. A listener on the selection model's selectedAdapter
 * property recomputes the enabled state on every change. The constructor also computes it once, so
 * the starting state matches the current selection.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.oracleprovider.OracleIconFactory;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class OracleTextAction extends AbstractAction
{
private final Environment              environment;
private final AdapterSelectionModel    selectionModel;

public OracleTextAction(Environment environment)
  {
  // The menu label gets a trailing ellipsis, while the tooltip uses the bare name.
  super(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextAction.name")).append("...").toString(),
        OracleIconFactory.getInstance().getIcon("oracleText"));
  putValue(Action.SHORT_DESCRIPTION,
           OracleResources.getInstance().getText("OracleTextAction.name"));

  this.environment = environment;
  
  selectionModel = this.environment.getIdeContext().getAdapterSelectionModel();
  selectionModel.addPropertyChangeListener("selectedAdapter",
                                           new PropertyChangeListener()
                                             {
                                             public void propertyChange(PropertyChangeEvent evt)
                                               {
                                               updateEnabled();
                                               }
                                             });
  // Sets the initial state; the listener only reacts to later changes.
  updateEnabled();
  }

private void updateEnabled()
  {
  boolean enabled = false;

  // A null or non-Oracle selection fails instanceof and leaves the action disabled.
  if (selectionModel.getSelectedAdapter() instanceof OracleAdapter)
    {
    enabled = true;
    }

  if (isEnabled() != enabled)
    {
    super.setEnabled(enabled);
    }
  }

public void actionPerformed(ActionEvent e)
  {
  // Checked again so that a direct call while the action is disabled opens nothing.
  if (isEnabled())
    {
    try
      {
      new OracleTextFrame(environment, selectionModel.getSelectedAdapter());
      }
    catch (SQLException ex)
      {
      // A SQLException from creating the frame is shown over the IDE frame, with the action's name
      // as the title.
      ErrorPane.showErrorDialog(environment.getIdeContext().getFrame(),
                                (String)getValue(NAME),
                                ex);
      }
    }
  }

}
