/*
 * Swing action that opens the dependencies dissolver window, and is enabled only while the IDE's
 * adapter model holds at least one adapter. The constructor registers a listener on the adapter
 * model, so every added or removed adapter re-runs refresh, which recomputes the enabled state.
 * actionPerformed builds a new frame each time it runs, and an SQLException from building it is
 * shown in an error dialog titled with the action's name.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.dependencies;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterModel;
import com.prirodor.sqldeveloper.base.adapter.AdapterModelEvent;
import com.prirodor.sqldeveloper.base.adapter.AdapterModelListener;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DependenciesDissolverAction extends AbstractAction {
  private final Environment _environment;
  private final AdapterModel _adapterModel;

  public DependenciesDissolverAction(final Environment environment) {
    super(
        BasicResources.getInstance().getText(
            "DependenciesDissolverAction.name")
            + "..." , BasicIconFactory.getInstance().getIcon(
            "dependenciesDissolver"));

    putValue(Action.SHORT_DESCRIPTION, BasicResources.getInstance().getText(
        "DependenciesDissolverAction.name"));

    _environment = environment;
    _adapterModel = _environment.getIdeContext().getAdapterModel();
    _adapterModel.addAdapterModelListener(new AdapterModelListener() {
      public void adapterAdded(AdapterModelEvent event) {
        refresh();
      }

      public void adapterRemoved(AdapterModelEvent event) {
        refresh();
      }
    });

    // Sets the initial state, because the listener only reacts to later changes in the model.
    refresh();
  }

  private void refresh() {
    boolean enabled = false;
    if (_adapterModel.getSize() > 0) {
      enabled = true;
    }

    if (isEnabled() != enabled) {
      super.setEnabled(enabled);
    }
  }

  public void actionPerformed(ActionEvent event) {
    // Guards against a direct call while disabled, since actionPerformed can be invoked without
    // going through a button.
    if (isEnabled()) {
      try {
        new DependenciesDissolverFrame(_environment);
      } catch (SQLException e) {
        ErrorPane.showErrorDialog(_environment.getIdeContext().getFrame(),
            (String) getValue(AbstractAction.NAME), e);
      }
    }
  }
}
