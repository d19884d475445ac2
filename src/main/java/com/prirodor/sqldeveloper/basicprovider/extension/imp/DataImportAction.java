/*
 * Provides a Swing action that opens the data import dialog, and keeps the action enabled only
 * while the IDE's adapter selection model holds a selected adapter. The constructor subscribes to
 * changes of the "selectedAdapter" property and then calls refresh once. Each refresh recomputes
 * the enabled state. actionPerformed checks that state again before it builds the dialog on the
 * IDE frame.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.imp;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DataImportAction extends AbstractAction
{
    private final Environment _environment;
    private final AdapterSelectionModel _adapterSelectionModel;

    public DataImportAction(Environment environment)
    {
        // The menu name gets a trailing "..." added, while the tooltip set below uses the bare
        // resource text.
        super(BasicResources.getInstance().getText("DataImportAction.name") + "...",
            environment.getIdeContext().getIcon("import"));

        putValue(Action.SHORT_DESCRIPTION, BasicResources.getInstance().getText("DataImportAction.name"));

        _environment = environment;
        // The same selection model is read by every refresh, so it is cached here rather than
        // looked up on each event.
        _adapterSelectionModel = _environment.getIdeContext().getAdapterSelectionModel();

        _adapterSelectionModel.addPropertyChangeListener("selectedAdapter", new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    refresh();
                }
            }
        );

        // Sets the initial state, because the listener only reacts to later selection changes.
        refresh();
    }

    private void refresh()
    {
        boolean enabled = false;
        if (_adapterSelectionModel.getSelectedAdapter() != null)
        {
            enabled = true;
        }

        // Eats event if state doesn't change.
        if (isEnabled() != enabled)
        {
            super.setEnabled(enabled);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        // Rechecks the state so that a direct invocation while no adapter is selected opens
        // nothing.
        if (isEnabled())
        {
            DataImportDialog dialog = new DataImportDialog(_environment.getIdeContext().getFrame(), _environment);
            if (dialog.showDialog())
            {
                // TODO: Do something.
            }
        }
    }
}
