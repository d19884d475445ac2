/*
 * A split pane with a 4-pixel divider, extra space shared equally between both sides, and no
 * border.
 */
package com.prirodor.swing.docking;

import javax.swing.JSplitPane;

public class DockingSplitPane extends JSplitPane {
  public DockingSplitPane(int newOrientation) {
    super(newOrientation);
    setDividerSize(4);
    setResizeWeight(0.5);
  }
  

  public void updateUI() {
    // do not use any border
    super.updateUI();
    // Set after super.updateUI, because installing the look and feel puts a border on a pane whose
    // border is null.
    setBorder(null);
  }
}
