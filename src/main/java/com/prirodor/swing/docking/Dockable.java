package com.prirodor.swing.docking;

import java.awt.Component;

public interface Dockable {
  /**
   * Returns the dock key for this dockable.
   *
   * @return the DockKey instance for this dockable.
   */
  public DockKey getDockKey();
  

  /**
   * Returns the wrapped component of this Dockable.
   *
   * @return the Component instance for this dockable.
   */
  public Component getDockableComponent();
}
