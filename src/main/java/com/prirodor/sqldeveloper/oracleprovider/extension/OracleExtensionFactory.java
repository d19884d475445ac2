/*
 * Supplies this provider's menu entries for each extension point it is asked about. For the global
 * point it returns seven standalone tool actions, split into three groups by two separators. For a
 * navigator point whose adapter is an OracleAdapter, it returns the compile, enable and disable
 * actions, all bound to that navigator's adapter and selection model. Any other point, or a
 * navigator over a different adapter, gets null.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectSelectionModel;
import com.prirodor.sqldeveloper.base.extension.AbstractExtensionFactory;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuAction;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuItem;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuSeparator;
import com.prirodor.sqldeveloper.base.extension.ExtensionPoint;
import com.prirodor.sqldeveloper.base.extension.GlobalExtensionPoint;
import com.prirodor.sqldeveloper.base.extension.NavigatorExtensionPoint;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.sqldeveloper.oracleprovider.extension.explainplan.ExplainPlanAction;
import com.prirodor.sqldeveloper.oracleprovider.extension.jobs.JobsAction;
import com.prirodor.sqldeveloper.oracleprovider.extension.monitor.MonitorAction;
import com.prirodor.sqldeveloper.oracleprovider.extension.recyclebin.RecycleBinAction;
import com.prirodor.sqldeveloper.oracleprovider.extension.sessions.SessionsAction;
import com.prirodor.sqldeveloper.oracleprovider.extension.tablespaces.TablespacesAction;
import com.prirodor.sqldeveloper.oracleprovider.extension.text.OracleTextAction;

public class OracleExtensionFactory extends AbstractExtensionFactory {
  public OracleExtensionFactory() {
    super("Oracle", null);
  }

  /**
   * Builds new action instances on every call; the navigator actions register listeners as they
   * are constructed and remove them only when their adapter closes.
   */
  public ExtensionMenuItem[] createExtensionMenuItems(Environment environment,
                                                      ExtensionPoint extensionPoint) {
    if (extensionPoint instanceof GlobalExtensionPoint) {
      // Nine entries in this order: explain plan; a separator; jobs, text and recycle bin; a
      // separator; then sessions, monitor and tablespaces.
      return new ExtensionMenuItem[]{
          new ExtensionMenuAction(new ExplainPlanAction(environment)),
          new ExtensionMenuSeparator(),
          new ExtensionMenuAction(new JobsAction(environment)),
          new ExtensionMenuAction(new OracleTextAction(environment)),
          new ExtensionMenuAction(new RecycleBinAction(environment)),
          new ExtensionMenuSeparator(),
          new ExtensionMenuAction(new SessionsAction(environment)),
          new ExtensionMenuAction(new MonitorAction(environment)),
          new ExtensionMenuAction(new TablespacesAction(environment))
      };

    } else if (extensionPoint instanceof NavigatorExtensionPoint) {
      Adapter adapter = ((NavigatorExtensionPoint) extensionPoint).getAdapter();
      // The three navigator actions build statements only for the object types they check, so they
      // are offered only for an OracleAdapter.
      if (adapter instanceof OracleAdapter) {
        DatabaseObjectSelectionModel selectionModel = ((NavigatorExtensionPoint) extensionPoint).getSelectionModel();
        // All three actions share one selection model, so a single selection change updates the
        // enabled state of each of them.
        return new ExtensionMenuItem[]{
            new ExtensionMenuAction(new CompileAction(environment, adapter, selectionModel)),
            new ExtensionMenuAction(new EnableDisableAction.Enable(environment, adapter, selectionModel)),
            new ExtensionMenuAction(new EnableDisableAction.Disable(environment, adapter, selectionModel))
        };
      }
    }

    // Reached for any extension point that is neither global nor navigator, and for navigators
    // whose adapter is not an OracleAdapter.
    return null;
  }
}
