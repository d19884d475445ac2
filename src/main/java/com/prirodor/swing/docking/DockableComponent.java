/*
 * A JPanel with a BorderLayout that is itself the Dockable: it returns itself as the component and
 * reports the DockKey given to its constructor.
 */
package com.prirodor.swing.docking;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class DockableComponent extends JPanel
  implements Dockable {
  private final DockKey _key;


  public DockableComponent(DockKey key) {
    super(new BorderLayout(0, 0));

    _key = key;
  }


  public DockKey getDockKey() {
    return _key;
  }


  public Component getDockableComponent() {
    return this;
  }


  public String toString() {
    return getClass().getName() + "[dockKey=" + _key + "]";
  }
}
