/*
 * Action that opens a RecycleBinDialog, enabled only when the selected adapter is an OracleAdapter
 * whose major database version is at least 10. It watches the shared AdapterSelectionModel's
 * "selectedAdapter" property through a listener that calls onAdapterChanged and then
 * updateEnabled, and it sets the initial state at the end of the constructor. Building the dialog
 * can throw SQLException, which is shown in an error dialog titled with the action name.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.recyclebin;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;

import javax.swing.AbstractAction;

public class RecycleBinAction extends AbstractAction
{
    private final Environment environment;
    private final AdapterSelectionModel adapterSelectionModel;

    public RecycleBinAction(Environment environment)
    {
        // The label is the resource text plus "...". The icon key is "recycleBin".
        super(new StringBuffer()
                .append(OracleResources.getInstance().getText("RecycleBinAction.name"))
                .append("...")
                .toString(),
                environment.getIdeContext().getIcon("recycleBin"));

        putValue(SHORT_DESCRIPTION, OracleResources.getInstance().getText("RecycleBinAction.name"));

        this.environment = environment;

        adapterSelectionModel =
                this.environment.getIdeContext().getAdapterSelectionModel();

        adapterSelectionModel.addPropertyChangeListener(
                "selectedAdapter",
                new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent evt)
                    {
                        onAdapterChanged(RecycleBinAction.this);
                    }
                });

        // Evaluates the version rule once for the adapter already selected when the action is
        // created.
        updateEnabled();
    }

    private void updateEnabled()
    {
        boolean enabled = false;

        // the recycle bin exists from Oracle 10 on
        if (adapterSelectionModel.getSelectedAdapter() instanceof OracleAdapter &&
                ((OracleAdapter)adapterSelectionModel.getSelectedAdapter())
                    .getOracleUserInfo().getMajorDatabaseVersion() >= 10)
        {
            enabled = true;
        }

        // Calls setEnabled only on a real change of state.
        if (isEnabled() != enabled)
        {
            super.setEnabled(enabled);
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        // No dialog is built while the version or adapter rule fails.
        if (isEnabled())
        {
            try
            {
                new RecycleBinDialog(
                        environment,
                        adapterSelectionModel.getSelectedAdapter());
            }
            catch (SQLException e)
            {
                // Parented to the IDE frame, so the error dialog appears over the main window.
                ErrorPane.showErrorDialog(
                        environment.getIdeContext().getFrame(),
                        (String)getValue(NAME),
                        e);
            }
        }
    }

    static void onAdapterChanged(RecycleBinAction action)
    {
        action.updateEnabled();
    }
}
