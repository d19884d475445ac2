/*
 * A container holding dockables by index; an index refers to the same dockable in getDockable,
 * getDockableIndex, addDockable and removeDockable.
 */
package com.prirodor.swing.docking;

public interface MultiDockableContainer extends DockableContainer {
  public int getDockableCount();
  public Dockable getDockable(int index);
  public int getDockableIndex(Dockable dockable);
  
  public void addDockable(Dockable dockable);
  public void addDockable(Dockable dockable, int index);
  public void removeDockable(Dockable dockable);
  public void removeDockable(int index);
}
