package com.prirodor.swing.docking;

public interface DockableFactory {
  /**
   * Creates a Dockable instance for the given dockKeyId.
   *
   * @param dockKeyId ID of DockKey instance.
   * @return the Dockable instance created.
   */
  public Dockable createDockable(String dockKeyId);
}
