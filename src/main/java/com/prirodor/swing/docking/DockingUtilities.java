package com.prirodor.swing.docking;

import java.awt.Point;
import java.awt.Rectangle;

public class DockingUtilities {
  private static final int DOCKING_BORDER_SIZE = 32;


  private DockingUtilities() {
  }


  // General: The first param should be the bounds rectangle of the drop
  // component. The second parameter should be a location of the mouse event relative
  // to the drop component.
  // Returns 0 for center, 1 for top, 2 for left, 3 for bottom and 4 for right.
  public static int getDockingPosition(Rectangle r, Point p, boolean allowCenter) {
    if (allowCenter
        && p.x > r.x+DOCKING_BORDER_SIZE && p.x < (r.x+r.width-1)-DOCKING_BORDER_SIZE
        && p.y > r.y+DOCKING_BORDER_SIZE && p.y < (r.y+r.height-1)-DOCKING_BORDER_SIZE) {
      return 0; // center
    } else {
      // get the small rectangle distances
      // top, left, bottom, right
      int[] dist = new int[4];
      dist[0] = p.y - r.y; // top
      dist[1] = p.x - r.x; // left
      dist[2] = (r.y + r.height-1) - p.y; // bottom
      dist[3] = (r.x + r.width-1) - p.x; // right

      int nearest = dist[0];

      for (int i = 1; i < 4; i++) {
        if (dist[i] < nearest)
          nearest = dist[i];
      }

      if (nearest == dist[0])
        return 1; // top
      else if (nearest == dist[1])
        return 2; // left
      else if (nearest == dist[2])
        return 3; // bottom
      else
        return 4; // right
    }
  }
}
