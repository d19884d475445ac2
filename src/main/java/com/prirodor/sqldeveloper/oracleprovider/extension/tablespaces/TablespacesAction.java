/*
 * Action that opens a TablespacesDialog, enabled only while the IDE's selected adapter is an
 * OracleAdapter. The constructor reads the label, subscribes to "selectedAdapter" changes on the
 * shared AdapterSelectionModel, and calls updateEnabled once. After that, each change passes
 * through onAdapterChanged. Unlike the dialogs built with an untyped adapter, this dialog receives
 * the adapter already cast to OracleAdapter. An SQLException from the dialog is reported over the
 * IDE frame.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces;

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

public class TablespacesAction extends AbstractAction
{
    private final Environment environment;
    private final AdapterSelectionModel adapterSelectionModel;

    public TablespacesAction(Environment environment)
    {
        // The label gets "..." appended. The icon key is "object/tablespace".
        super(new StringBuffer()
                .append(OracleResources.getInstance().getText("TablespacesAction.name"))
                .append("...")
                .toString(),
                environment.getIdeContext().getIcon("object/tablespace"));

        putValue(SHORT_DESCRIPTION, OracleResources.getInstance().getText("TablespacesAction.name"));

        this.environment = environment;

        adapterSelectionModel =
                this.environment.getIdeContext().getAdapterSelectionModel();

        adapterSelectionModel.addPropertyChangeListener(
                "selectedAdapter",
                new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent evt)
                    {
                        onAdapterChanged(TablespacesAction.this);
                    }
                });

        // Without this call, the action would start out enabled even when no Oracle adapter is
        // selected.
        updateEnabled();
    }

    private void updateEnabled()
    {
        boolean enabled = false;

        // A null selection fails instanceof, so it disables the action.
        if (adapterSelectionModel.getSelectedAdapter() instanceof OracleAdapter)
        {
            enabled = true;
        }

        if (isEnabled() != enabled)
        {
            super.setEnabled(enabled);
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        // The cast below relies on this check, because updateEnabled sets the action to enabled
        // only after finding an OracleAdapter selected.
        if (isEnabled())
        {
            try
            {
                new TablespacesDialog(
                        environment,
                        (OracleAdapter)adapterSelectionModel.getSelectedAdapter());
            }
            catch (SQLException e)
            {
                // The error dialog is titled with the action's dotted name.
                ErrorPane.showErrorDialog(
                        environment.getIdeContext().getFrame(),
                        (String)getValue(NAME),
                        e);
            }
        }
    }

    static void onAdapterChanged(TablespacesAction action)
    {
        action.updateEnabled();
    }
}
