/*
 * Builds a dockable container for the given id string.
 */
package com.prirodor.swing.docking;

public interface DockableContainerFactory {
  public DockableContainer createDockableContainer(String id);
}
