/*
 * Registers the Microsoft SQL Server provider with the extension framework and supplies its tools
 * menu. The constructor gives the base factory a display name and three icons.
 * createExtensionMenuItems builds a menu only for the global extension point. That menu holds the
 * show-plan action, then the processes and monitor actions, then the command-shell action, with a
 * separator between each group.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.extension.AbstractExtensionFactory;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuAction;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuItem;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuSeparator;
import com.prirodor.sqldeveloper.base.extension.ExtensionPoint;
import com.prirodor.sqldeveloper.base.extension.GlobalExtensionPoint;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerIconFactory;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.commandshell.CommandShellAction;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.monitor.MonitorAction;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.processes.ProcessesAction;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.showplan.ShowPlanAction;

import javax.swing.Icon;

public class SqlServerExtensionFactory extends AbstractExtensionFactory
{
    /** Instance constructor. */
    public SqlServerExtensionFactory()
    {
        // The icons are ordered small, regular, large, following the resource keys passed to the
        // icon factory.
        super("Microsoft SQL Server",
              new Icon[] {
                  SqlServerIconFactory.getInstance().getIcon("sqlServerSmall"),
                  SqlServerIconFactory.getInstance().getIcon("sqlServer"),
                  SqlServerIconFactory.getInstance().getIcon("sqlServerLarge")
              }
             );
    }

    public ExtensionMenuItem[] createExtensionMenuItems(Environment environment, ExtensionPoint extensionPoint)
    {
        // Every other kind of extension point gets nothing from this factory.
        if (extensionPoint instanceof GlobalExtensionPoint)
        {
            // Each call builds new action instances. Each action registers its own listener on the
            // adapter selection model in its constructor, so every item starts with an enabled
            // state that matches the current selection.
            ExtensionMenuItem[] items = new ExtensionMenuItem[]
                                        {
                                            new ExtensionMenuAction(new ShowPlanAction(environment)),
                                            new ExtensionMenuSeparator(),
                                            new ExtensionMenuAction(new ProcessesAction(environment)),
                                            new ExtensionMenuAction(new MonitorAction(environment)),
                                            new ExtensionMenuSeparator(),
                                            new ExtensionMenuAction(new CommandShellAction(environment)),
                                        };
            return items;
        }
        // Returns null rather than an empty array, so callers must check for null before using the
        // result.
        return null;
    }
}
