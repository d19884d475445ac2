/*
 * A menu action that opens the SQL Server monitor dialog for the selected adapter. A listener on
 * the IDE's adapter selection model keeps it enabled only while a SqlServerAdapter is selected.
 * Running it constructs a MonitorDialog with the environment and the current adapter. A
 * SQLException from that constructor is caught and shown in an error dialog over the IDE frame.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.monitor;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.SqlServerAdapter;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;

import javax.swing.AbstractAction;

public class MonitorAction extends AbstractAction
{
    /** Reference to the environment. */
    private final Environment environment;

    /** Reference for the adapter selection model. */
    private final AdapterSelectionModel adapterSelectionModel;

    public MonitorAction(Environment environment)
    {
        // The label is the resource text plus "...", while the tooltip below omits the ellipsis.
        super(SqlServerResources.getInstance().getText("MonitorAction.name") + "...",
              environment.getIdeContext().getIcon("monitor"));
        putValue(SHORT_DESCRIPTION, SqlServerResources.getInstance().getText("MonitorAction.name"));

        this.environment = environment;
        this.adapterSelectionModel = this.environment.getIdeContext().getAdapterSelectionModel();
        // The listener reacts only to "selectedAdapter" changes and goes through the static
        // onAdapterChanged to refresh the enabled state.
        this.adapterSelectionModel.addPropertyChangeListener("selectedAdapter",
                                                             new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                onAdapterChanged(MonitorAction.this);
            }
        }
                                                            );
        // Sets the starting state from whatever adapter is already selected, since the listener
        // fires only on later changes.
        updateEnabled();
    }

    /** Enables or disables this action based on the current adapter selection. */
    private void updateEnabled()
    {
        boolean enabled = false;
        // Both null and non-SQL Server adapters leave enabled false.
        if (this.adapterSelectionModel.getSelectedAdapter() instanceof SqlServerAdapter)
        {
            enabled = true;
        }
        // Skips setEnabled when the state already matches.
        if (isEnabled() != enabled)
        {
            super.setEnabled(enabled);
        }
    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e)
    {
        // Guards against direct invocation while disabled, for example from code calling
        // actionPerformed.
        if (isEnabled())
        {
            try
            {
                // The selection is fetched fresh, not cached, so it matches the adapter that
                // enabled the action.
                new MonitorDialog(this.environment,
                                  this.adapterSelectionModel.getSelectedAdapter());
            }
            catch (SQLException ex)
            {
                // The dialog title comes from NAME, so it shows the label including "...".
                ErrorPane.showErrorDialog(environment.getIdeContext().getFrame(),
                                          (String)getValue(NAME), ex);
            }
        }
    }

    /**
     * Informs this action that the adapter has changed.
     *
     * @param o action
     */
    static void onAdapterChanged(MonitorAction o)
    {
        o.updateEnabled();
    }
}
