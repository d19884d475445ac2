/*
 * A component that hosts dockables, has a type string, and is attached to or detached from a
 * DockingDesktop.
 */
package com.prirodor.swing.docking;

import javax.swing.JComponent;

public interface DockableContainer {
  public String getDockableContainerType();
  public JComponent getDockableContainerComponent();

  
  public void installDockingDesktop(DockingDesktop desktop);
  public void uninstallDockingDesktop(DockingDesktop desktop);
}
