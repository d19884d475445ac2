/*
 * Registers the MySQL extension: the constructor gives the base factory the name "MySQL" and three
 * icons from the MySQL icon factory, and the menu method offers the processes action as a menu
 * item at the global extension point.
 */
package com.prirodor.sqldeveloper.mysqlprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.extension.AbstractExtensionFactory;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuAction;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuItem;
import com.prirodor.sqldeveloper.base.extension.ExtensionPoint;
import com.prirodor.sqldeveloper.base.extension.GlobalExtensionPoint;
import com.prirodor.sqldeveloper.mysqlprovider.MySQLIconFactory;
import com.prirodor.sqldeveloper.mysqlprovider.extension.processes.ProcessesAction;

import javax.swing.Icon;

public class MySQLExtensionFactory extends AbstractExtensionFactory
{
    public MySQLExtensionFactory()
    {
        // Icons are passed in the order small, regular, large, following the keys given to the
        // icon factory.
        super("MySQL", new Icon[]
                {
                        MySQLIconFactory.getInstance().getIcon("mySqlSmall"),
                        MySQLIconFactory.getInstance().getIcon("mySql"),
                        MySQLIconFactory.getInstance().getIcon("mySqlLarge"),
                });
    }

    public ExtensionMenuItem[] createExtensionMenuItems(final Environment e, final ExtensionPoint ep)
    {
          if(ep instanceof GlobalExtensionPoint)
          {
              return new ExtensionMenuItem[]{new ExtensionMenuAction(new ProcessesAction(e))};
          }
        // Any other extension point, including null, gets null here rather than an empty array.
        return null;
    }
}
