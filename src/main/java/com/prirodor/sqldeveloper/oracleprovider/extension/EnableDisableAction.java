/*
 * Adds navigator actions that enable or disable the selected constraint or trigger, or unlock or
 * lock a user account. One private base class holds the shared logic, and the boolean enable
 * chooses the direction. The nested Enable and Disable subclasses supply only the label, the icon
 * and that flag. The selection listener, the adapter-close cleanup and the confirm-build-execute
 * flow are the same as in the compile action: one ALTER statement runs on the adapter's shared
 * connection, and SQL errors go to an error dialog.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterAdapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterEvent;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectSelectionModel;
import com.prirodor.sqldeveloper.base.adapter.object.Constraint;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.generic.GenericConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class EnableDisableAction extends AbstractAction {
  private final Environment environment;
  private final Adapter adapter;
  private final DatabaseObjectSelectionModel selectionModel;
  private final PropertyChangeListener selectionListener;
  /**
   * true produces enable/unlock statements and false produces disable/lock; it is fixed at
   * construction, so each direction needs its own instance.
   */
  private final boolean enable;

  /**
   * Private, so the only instances are the Enable and Disable subclasses below.
   */
  private EnableDisableAction(final Environment environment,
                              final Adapter adapter,
                              final DatabaseObjectSelectionModel selectionModel,
                              final String name, final Icon icon,
                              final boolean enable) {
    super(name, icon);
    this.putValue(Action.SHORT_DESCRIPTION, name);

    this.environment = environment;
    this.adapter = adapter;
    // The close handler detaches both itself and the selection listener; it reads the
    // selectionModel field only when the event fires, after construction.
    this.adapter.addAdapterListener(new AdapterAdapter() {
      public void adapterClosed(AdapterEvent adapterEvent) {
        EnableDisableAction.this.adapter.removeAdapterListener(this);

        EnableDisableAction.this.selectionModel.removePropertyChangeListener(EnableDisableAction.this.selectionListener);
      }
    });

    this.selectionModel = selectionModel;
    this.selectionListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        EnableDisableAction.this.updateEnabled();
      }
    };
    this.selectionModel.addPropertyChangeListener(this.selectionListener);

    this.enable = enable;
    // Computes the initial state; updateEnabled does not read enable, so these two lines could be
    // swapped.
    this.updateEnabled();
  }

  /**
   * Enabled only for a non-null constraint, trigger or user that came from this adapter; the same
   * rule applies to both directions, so Enable and Disable are always enabled together.
   */
  private void updateEnabled() {
    boolean flag = false;

    DatabaseObject databaseObject = this.selectionModel.getSelectedDatabaseObject();
    if (databaseObject != null && this.adapter.equals(databaseObject.getAdapter())) {
      if (databaseObject instanceof Constraint) {
        flag = true;
      } else if (databaseObject instanceof Trigger) {
        flag = true;
      } else if (databaseObject instanceof User) {
        flag = true;
      }
    }

    if (this.isEnabled() != flag) {
      super.setEnabled(flag);
    }
  }

  public void actionPerformed(ActionEvent actionEvent) {
    if (this.isEnabled()) {
      DatabaseObject databaseObject = this.selectionModel.getSelectedDatabaseObject();

      // Each direction has its own prompt key, filled in with the selected object's identifier.
      if (Msg.okCancel(this.environment.getIdeContext().getFrame(),
              OracleResources.getInstance().getText(this.enable ? "EnableDisableAction.Enable.msg.enable" : "EnableDisableAction.Disable.msg.disable",
                      databaseObject.getObjectIdentifier()),
              (String) this.getValue(Action.NAME),
              2)) {

        try {

          StringBuffer sql = new StringBuffer();
          // A constraint is changed through its table: constraint EMP_PK on HR.EMPLOYEES gives
          // alter table "HR"."EMPLOYEES" disable constraint "EMP_PK" when enable is false.
          if (databaseObject instanceof Constraint) {
            GenericConstraint constraint = ((Constraint) databaseObject).getConstraint();
            GenericDataSetId dataSetId = constraint.getDataSetId();
            sql.append("alter table \"").
                append(dataSetId.getSchemaId().getSchemaName()).append("\".\"").
                append(dataSetId.getDataSetName()).append("\" ");
            if (this.enable) {
              sql.append("enable");
            } else {
              sql.append("disable");
            }
            sql.append(" constraint \"").
                append(constraint.getConstraintId().getConstraintName()).append("\"");

          } else if (databaseObject instanceof Trigger) {
            // For trigger TRG in schema HR with enable true, this gives alter trigger "HR"."TRG"
            // enable.
            GenericTriggerId triggerId = ((Trigger) databaseObject).getTriggerId();
            sql.append("alter trigger \"").
                append(triggerId.getSchemaId().getSchemaName()).append("\".\"").
                append(triggerId.getTriggerName()).append("\" ");
            if (this.enable) {
              sql.append("enable");
            } else {
              sql.append("disable");
            }

          } else if (databaseObject instanceof User) {
            // Users have no schema prefix, and for them the action locks or unlocks the account;
            // user APP with enable false gives alter user "APP" account lock.
            User user = (User) databaseObject;
            sql.append("alter user \"").
                append(user.getUser().getUserId().getUserName()).append("\" account ");
            if (this.enable) {
              sql.append("unlock");
            } else {
              sql.append("lock");
            }

          } else {
            // Not a SQLException, so it passes the catch below and leaves actionPerformed.
            throw new IllegalStateException("unsupported database object");
          }

          Statement stmt = null;
          try {
            stmt = this.adapter.getSharedConnection().createStatement();
            stmt.execute(sql.toString());
          } finally {
            if (stmt != null) {
              // Closing in finally releases the statement even when execute fails; only the
              // statement is closed, not the shared connection.
              stmt.close();
            }
            stmt = null;
          }

        } catch (SQLException ex) {
          // Any SQLException from creating, executing or closing the statement is shown with the
          // action name as the title.
          ErrorPane.showErrorDialog(this.environment.getIdeContext().getFrame(), (String) this.getValue(Action.NAME), ex);
        }
      }
    }
  }

  /**
   * Passes false, so the statements it builds disable constraints and triggers and lock user
   * accounts.
   */
  public static class Disable extends EnableDisableAction {
    public Disable(final Environment environment,
                   final Adapter adapter,
                   final DatabaseObjectSelectionModel selectionModel) {
      super(environment, adapter, selectionModel,
          OracleResources.getInstance().getText("EnableDisableAction.Disable.name"),
          environment.getIdeContext().getIcon("disable"),
          false);
    }
  }

  /**
   * Passes true, so the statements it builds enable constraints and triggers and unlock user
   * accounts.
   */
  public static class Enable extends EnableDisableAction {
    public Enable(final Environment environment,
                  final Adapter adapter,
                  final DatabaseObjectSelectionModel selectionModel) {
      super(environment, adapter, selectionModel,
          OracleResources.getInstance().getText("EnableDisableAction.Enable.name"),
          environment.getIdeContext().getIcon("enable"),
          true);
    }
  }
}
