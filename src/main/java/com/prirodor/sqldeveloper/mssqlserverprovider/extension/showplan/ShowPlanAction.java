/*
 * A menu action that opens the SQL Server show-plan dialog for the currently selected adapter.
 * Through a listener on the IDE's adapter selection model, it stays enabled only while a
 * SqlServerAdapter is selected. When performed, it constructs a ShowPlanDialog with the
 * environment and the current adapter. Any SQLException from that construction is displayed in an
 * error dialog over the IDE frame.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.showplan;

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

public class ShowPlanAction extends AbstractAction
{
    /** Reference to the environment. */
    private final Environment environment;

    /** Reference for the adapter selection model. */
    private final AdapterSelectionModel adapterSelectionModel;

    public ShowPlanAction(Environment environment)
    {
        // The ellipsis is added only to the label; the tooltip set below repeats the plain
        // resource name.
        super(SqlServerResources.getInstance().getText("ShowPlanAction.name") + "...",
              environment.getIdeContext().getIcon("optimizer/optimizer"));
        putValue(SHORT_DESCRIPTION, SqlServerResources.getInstance().getText("ShowPlanAction.name"));

        this.environment = environment;
        this.adapterSelectionModel = this.environment.getIdeContext().getAdapterSelectionModel();
        // Only "selectedAdapter" changes trigger this listener, which refreshes the enabled state
        // through the static onAdapterChanged.
        this.adapterSelectionModel.addPropertyChangeListener("selectedAdapter",
                                                             new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                onAdapterChanged(ShowPlanAction.this);
            }
        }
                                                            );
        // Aligns the starting state with the selection present before any change event arrives.
        updateEnabled();
    }

    /** Enables or disables this action based on the current adapter selection. */
    private void updateEnabled()
    {
        boolean enabled = false;
        // instanceof is false for null, so having no adapter selected disables the action.
        if (this.adapterSelectionModel.getSelectedAdapter() instanceof SqlServerAdapter)
        {
            enabled = true;
        }
        // Avoids calling setEnabled when nothing has changed.
        if (isEnabled() != enabled)
        {
            super.setEnabled(enabled);
        }
    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e)
    {
        // The enabled check also covers code that calls actionPerformed directly while the action
        // is disabled.
        if (isEnabled())
        {
            try
            {
                // Reads the selection again at run time rather than using a value captured
                // earlier.
                new ShowPlanDialog(this.environment,
                                   this.adapterSelectionModel.getSelectedAdapter());
            }
            catch (SQLException ex)
            {
                // NAME, including "...", becomes the error dialog's title.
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
    static void onAdapterChanged(ShowPlanAction o)
    {
        o.updateEnabled();
    }
}
