/*
 * An empty JPanel with a zero-gap BorderLayout.
 */
package com.prirodor.swing.docking;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DockingPane extends JPanel {
  public DockingPane() {
    super(new BorderLayout(0, 0));
  }
}
