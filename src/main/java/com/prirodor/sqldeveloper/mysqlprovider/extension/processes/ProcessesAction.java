/*
 * Menu action that opens the MySQL processes dialog for the adapter currently selected in the IDE.
 * The constructor listens to the selection model's "selectedAdapter" property, so each selection
 * change re-runs refreshEnabled, which keeps the action enabled only while the selection is a
 * MySQLAdapter. When triggered, it builds a ProcessesDialog for that adapter and shows any
 * SQLException in an error dialog over the IDE frame.
 */
package com.prirodor.sqldeveloper.mysqlprovider.extension.processes;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.mysqlprovider.MySQLResources;
import com.prirodor.sqldeveloper.mysqlprovider.adapter.MySQLAdapter;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;

import javax.swing.AbstractAction;

public class ProcessesAction extends AbstractAction
{
    private final Environment environment;
    /**
     * Taken from the IDE context once, so the enabled check and the dialog both read the same
     * selection.
     */
    private final AdapterSelectionModel adapterSelectionModel;

    public ProcessesAction(final Environment environment)
    {
        super(MySQLResources.getInstance().getText("ProcessesAction.name") + "..." , environment.getIdeContext().getIcon("sessions"));
        putValue(SHORT_DESCRIPTION, MySQLResources.getInstance().getText("ProcessesAction.name"));
        this.environment = environment;

        this.adapterSelectionModel = this.environment.getIdeContext().getAdapterSelectionModel();
        adapterSelectionModel.addPropertyChangeListener("selectedAdapter", new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                onSelectionChanged();
            }
        });
        // The listener reacts only to later changes, so the starting state is set here from
        // whatever is already selected.
        refreshEnabled();
    }

    /** Enables the action only while a MySQL adapter is selected. */
    private void refreshEnabled()
    {
        boolean enabled = false;
        if(adapterSelectionModel.getSelectedAdapter() instanceof MySQLAdapter)
        {
            enabled = true;
        }
        // Skips setEnabled when the state already matches. For example, switching between two
        // MySQL adapters leaves the action enabled and makes no call.
        if(this.isEnabled() != enabled)
        {
            super.setEnabled(enabled);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        // actionPerformed can still be called directly on a disabled action, so the check is
        // repeated here.
        if(isEnabled())
        {
            try
            {
                new ProcessesDialog(environment, adapterSelectionModel.getSelectedAdapter());
            }
            catch (SQLException e1)
            {
                // The dialog title is the action's NAME value, which is the localized name with
                // the "..." suffix.
                ErrorPane.showErrorDialog(environment.getIdeContext().getFrame(), (String) getValue(NAME), e1);
            }
        }
    }

    private void onSelectionChanged()
    {
        refreshEnabled();
    }
}
