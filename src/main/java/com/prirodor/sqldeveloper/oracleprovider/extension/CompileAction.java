/*
 * Adds a navigator action that recompiles the selected view, materialized view, function,
 * procedure, package spec, package body or trigger. A listener on the selection model calls
 * updateEnabled on every selection change, so the action is enabled only when the selection is one
 * of those types and belongs to this action's adapter. On invocation, the user confirms, one ALTER
 * ... COMPILE statement is built from the object's schema and name, and it runs on the adapter's
 * shared connection. When the adapter closes, both listeners are unregistered.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterAdapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterEvent;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectSelectionModel;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.MaterializedView;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.generic.GenericFunctionId;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewId;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackage;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageBody;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CompileAction extends AbstractAction {
  private final Environment environment;
  private final Adapter adapter;
  private final DatabaseObjectSelectionModel selectionModel;
  /**
   * Kept in a field so the exact instance added to the selection model can be removed again when
   * the adapter closes.
   */
  private final PropertyChangeListener selectionListener;

  public CompileAction(final Environment environment,
                       final Adapter adapter,
                       final DatabaseObjectSelectionModel selectionModel) {
    // The menu label and the tooltip both come from the same resource key, so they always show the
    // same text.
    super(OracleResources.getInstance().getText("CompileAction.name"),
        environment.getIdeContext().getIcon("compile"));
    this.putValue(Action.SHORT_DESCRIPTION,
        OracleResources.getInstance().getText("CompileAction.name"));

    this.environment = environment;
    this.adapter = adapter;
    // The close handler reads selectionModel and selectionListener only when the event fires,
    // after the constructor has finished, so assigning those fields further down is not a problem
    // here.
    this.adapter.addAdapterListener(new AdapterAdapter() {
      public void adapterClosed(AdapterEvent adapterEvent) {
        // The handler removes itself as well as the selection listener, so one close event
        // detaches the action completely.
        CompileAction.this.adapter.removeAdapterListener(this);

        CompileAction.this.selectionModel.removePropertyChangeListener(CompileAction.this.selectionListener);
      }
    });

    this.selectionModel = selectionModel;
    this.selectionListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        CompileAction.this.updateEnabled();
      }
    };
    this.selectionModel.addPropertyChangeListener(this.selectionListener);

    // Sets the initial state from whatever is already selected, because the listener fires only on
    // later changes.
    this.updateEnabled();
  }

  /**
   * Keeps the enabled state in step with the selection: it is true only for a non-null object of
   * one of the seven types handled in actionPerformed, and only if that object came from this
   * adapter.
   */
  private void updateEnabled() {
    boolean flag = false;

    DatabaseObject databaseObject = this.selectionModel.getSelectedDatabaseObject();
    // The selection model can hold objects from another connection's adapter; such objects leave
    // the action disabled, so the statement never runs against the wrong connection.
    if (databaseObject != null && this.adapter.equals(databaseObject.getAdapter())) {
      if (databaseObject instanceof View) {
        flag = true;
      } else if (databaseObject instanceof MaterializedView) {
        flag = true;
      } else if (databaseObject instanceof Function) {
        flag = true;
      } else if (databaseObject instanceof Procedure) {
        flag = true;
      } else if (databaseObject instanceof OraclePackage) {
        flag = true;
      } else if (databaseObject instanceof OraclePackageBody) {
        flag = true;
      } else if (databaseObject instanceof Trigger) {
        flag = true;
      }
    }

    // The state is changed only when it differs, so repeated selection events with the same
    // outcome change nothing.
    if (this.isEnabled() != flag) {
      super.setEnabled(flag);
    }
  }

  public void actionPerformed(ActionEvent actionEvent) {
    // The selection is checked again here because the action may be invoked directly; that check
    // plus the re-read below rely on updateEnabled having run for the current selection.
    if (this.isEnabled()) {
      DatabaseObject databaseObject = this.selectionModel.getSelectedDatabaseObject();

      // The prompt includes the object's identifier and uses the action name as its title; nothing
      // runs unless okCancel returns true.
      if (Msg.okCancel(this.environment.getIdeContext().getFrame(),
              OracleResources.getInstance().getText("CompileAction.msg.compile", databaseObject.getObjectIdentifier()),
              (String) this.getValue(Action.NAME),
              2)) {

        try {

          // Schema and object names are wrapped in double quotes and appended exactly as stored;
          // for example, view EMP_V in schema HR gives alter view "HR"."EMP_V" compile.
          StringBuffer sql = new StringBuffer();
          if (databaseObject instanceof View) {
            GenericViewId viewId = ((View) databaseObject).getViewId();
            sql.append("alter view \"").
                append(viewId.getSchemaId().getSchemaName()).append("\".\"").
                append(viewId.getViewName()).append("\" compile");

          } else if (databaseObject instanceof MaterializedView) {
            GenericMaterializedViewId materializedViewId = ((MaterializedView) databaseObject).getMaterializedViewId();
            sql.append("alter materialized view \"").
                append(materializedViewId.getSchemaId().getSchemaName()).append("\".\"").
                append(materializedViewId.getMaterializedViewName()).append("\" compile");

          } else if (databaseObject instanceof Function) {
            GenericFunctionId functionId = ((Function) databaseObject).getFunctionId();
            sql.append("alter function \"").
                append(functionId.getSchemaId().getSchemaName()).append("\".\"").
                append(functionId.getFunctionName()).append("\" compile");

          } else if (databaseObject instanceof Procedure) {
            GenericProcedureId procedureId = ((Procedure) databaseObject).getProcedureId();
            sql.append("alter procedure \"").
                append(procedureId.getSchemaId().getSchemaName()).append("\".\"").
                append(procedureId.getProcedureName()).append("\" compile");

          } else if (databaseObject instanceof OraclePackage) {
            // Packages are handled through their own getters, not an id object; package PKG in HR
            // gives alter package "HR"."PKG" compile package, while the body branch below ends in
            // compile body instead.
            OraclePackage oraclePackage = (OraclePackage) databaseObject;
            sql.append("alter package \"").
                append(oraclePackage.getSchemaId().getSchemaName()).append("\".\"").
                append(oraclePackage.getName()).append("\" compile package");

          } else if (databaseObject instanceof OraclePackageBody) {
            OraclePackageBody oraclePackageBody = (OraclePackageBody) databaseObject;
            sql.append("alter package \"").
                append(oraclePackageBody.getSchemaId().getSchemaName()).append("\".\"").
                append(oraclePackageBody.getName()).append("\" compile body");

          } else if (databaseObject instanceof Trigger) {
            GenericTriggerId triggerId = ((Trigger) databaseObject).getTriggerId();
            sql.append("alter trigger \"").
                append(triggerId.getSchemaId().getSchemaName()).append("\".\"").
                append(triggerId.getTriggerName()).append("\" compile");

          } else {
            // This is not a SQLException, so the catch below does not handle it and it propagates
            // out of actionPerformed.
            throw new IllegalStateException("unsupported database object");
          }

          Statement stmt = null;
          try {
            // Only the Statement is created and closed here; the adapter's shared connection stays
            // open.
            stmt = adapter.getSharedConnection().createStatement();
            stmt.execute(sql.toString());
          } finally {
            if (stmt != null) {
              // Closing in finally releases the statement even when execute throws; any
              // SQLException from close reaches the same catch as one from execute.
              stmt.close();
            }
            stmt = null;
          }

        } catch (SQLException ex) {
          // Any failure from creating, executing or closing the statement is shown to the user,
          // with the action name as the dialog title; the enabled state is left as it was.
          ErrorPane.showErrorDialog(this.environment.getIdeContext().getFrame(), (String) this.getValue(Action.NAME), ex);
        }
      }
    }
  }
}
