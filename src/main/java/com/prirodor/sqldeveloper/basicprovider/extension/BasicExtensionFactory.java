/*
 * Supplies the menu items for the "Basic" provider, choosing them by the kind of extension point
 * the host passes in. A global point gets the schema comparison and dependency actions. A
 * navigator point gets a data set export bound to that navigator's adapter and selection. An SQL
 * editor point gets a statement export, but only when the editor is a StatementSqlEditor. Any
 * other point, or an editor of another kind, yields null instead of an array.
 */
package com.prirodor.sqldeveloper.basicprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectSelectionModel;
import com.prirodor.sqldeveloper.base.extension.AbstractExtensionFactory;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuAction;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuItem;
import com.prirodor.sqldeveloper.base.extension.ExtensionPoint;
import com.prirodor.sqldeveloper.base.extension.GlobalExtensionPoint;
import com.prirodor.sqldeveloper.base.extension.NavigatorExtensionPoint;
import com.prirodor.sqldeveloper.base.extension.SqlEditorExtensionPoint;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.sqldeveloper.base.ui.editor.StatementSqlEditor;
import com.prirodor.sqldeveloper.basicprovider.extension.comparison.ComparisonAction;
import com.prirodor.sqldeveloper.basicprovider.extension.dependencies.DependenciesDissolverAction;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportDataSetAction;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportStatementAction;

public class BasicExtensionFactory extends AbstractExtensionFactory {
  public BasicExtensionFactory() {
    super("Basic", null);
  }

  /**
   * Builds a new array and new action objects on every call, so actions handed out for one
   * extension point are never shared with another; the instanceof checks are tested in order and
   * the first match wins.
   */
  public ExtensionMenuItem[] createExtensionMenuItems(Environment environment, ExtensionPoint extensionPoint) {
    if (extensionPoint instanceof GlobalExtensionPoint) {
      return new ExtensionMenuItem[]{
          new ExtensionMenuAction(new ComparisonAction(environment)),
          new ExtensionMenuAction(new DependenciesDissolverAction(environment))
      };
    } else if (extensionPoint instanceof NavigatorExtensionPoint) {
      // The adapter and selection model come from this navigator point, so the export action works
      // on whatever that navigator has selected rather than on a global selection.
      Adapter adapter = ((NavigatorExtensionPoint) extensionPoint).getAdapter();
      DatabaseObjectSelectionModel databaseObjectSelectionModel = ((NavigatorExtensionPoint) extensionPoint).getSelectionModel();
      return new ExtensionMenuItem[] { new ExtensionMenuAction(new ExportDataSetAction(environment, adapter, databaseObjectSelectionModel)) };
    } else if (extensionPoint instanceof SqlEditorExtensionPoint) {
      SqlEditor sqlEditor = ((SqlEditorExtensionPoint) extensionPoint).getSqlEditor();
      // Only statement editors get an export item; for any other editor this branch returns
      // nothing and control falls through to the null below.
      if (sqlEditor instanceof StatementSqlEditor) {
        return new ExtensionMenuItem[] {
          new ExtensionMenuAction(new ExportStatementAction(sqlEditor))
        };
      }
    }

    // Null, not an empty array, means "no items here", so callers must check for null before
    // iterating.
    return null;
  }
}
