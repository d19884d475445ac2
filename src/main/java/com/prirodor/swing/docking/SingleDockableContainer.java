package com.prirodor.swing.docking;

public interface SingleDockableContainer extends DockableContainer {
  /**
   * Returns the Dockable stored by this container, or <code>null</code> if no Dockable stored.
   *
   * @return Dockable instance.
   */
  public Dockable getDockable();


  /**
   * Sets the Dockable to hold. Previous dockable gets removed.
   *
   * @param dockable  new Dockable instance.
   */
  public void setDockable(Dockable dockable);
}
