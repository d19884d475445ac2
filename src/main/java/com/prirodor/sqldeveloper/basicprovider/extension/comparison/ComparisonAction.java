/*
 * A menu action that opens a new comparison window and is enabled only while the IDE's adapter
 * model holds at least one adapter. A listener on that model re-evaluates the enabled state
 * whenever an adapter is added or removed. The constructor also calls refresh once so the starting
 * state matches the model.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterModel;
import com.prirodor.sqldeveloper.base.adapter.AdapterModelEvent;
import com.prirodor.sqldeveloper.base.adapter.AdapterModelListener;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ComparisonAction extends AbstractAction {
  private final Environment _environment;
  private final AdapterModel _adapterModel;

  public ComparisonAction(Environment environment) {
    super(
        BasicResources.getInstance().getText("ComparisonAction.name") + "...",
        BasicIconFactory.getInstance().getIcon("comparison")
    );

    // The tooltip is the plain name, without the ellipsis that the menu label carries.
    putValue(Action.SHORT_DESCRIPTION, BasicResources.getInstance().getText("ComparisonAction.name"));

    _environment = environment;

    _adapterModel = _environment.getIdeContext().getAdapterModel();
    // Both callbacks ignore the event and recompute from the model's current size, so the enabled
    // state only depends on how many adapters exist at that moment.
    _adapterModel.addAdapterModelListener(new AdapterModelListener() {
      public void adapterAdded(AdapterModelEvent adapterModelEvent) {
        refresh();
      }

      public void adapterRemoved(AdapterModelEvent adapterModelEvent) {
        refresh();
      }
    });

    // The listener only fires on later changes, and AbstractAction starts out enabled; without
    // this call the action would stay enabled even when no adapter exists.
    refresh();
  }

  /**
   * Enabled exactly when the model size is above zero, e.g. size 0 disables and size 2 enables.
   */
  private void refresh() {
    boolean enabled = false;
    if (_adapterModel.getSize() > 0) {
      enabled = true;
    }

    if (isEnabled() != enabled) {
      super.setEnabled(enabled);
    }
  }

  public void actionPerformed(ActionEvent actionEvent) {
    // Guards against direct invocation while disabled, in which case nothing opens.
    if (isEnabled()) {
      // No reference is kept because the frame adds itself to the desktop and shows itself from
      // its constructor.
      new ComparisonFrame(_environment);
    }
  }
}
