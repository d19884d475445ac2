package com.prirodor.swing.docking;

import java.util.HashMap;
import java.util.Map;

public class DockingPosition {
  public static final DockingPosition CENTER = new DockingPosition("center");
  public static final DockingPosition TOP = new DockingPosition("top");
  public static final DockingPosition LEFT = new DockingPosition("left");
  public static final DockingPosition BOTTOM = new DockingPosition("bottom");
  public static final DockingPosition RIGHT = new DockingPosition("right");
  private static final Map _lookup = new HashMap();

  private final String _id;


  static {
    _lookup.put(CENTER.getId(), CENTER);
    _lookup.put(TOP.getId(), TOP);
    _lookup.put(LEFT.getId(), LEFT);
    _lookup.put(BOTTOM.getId(), BOTTOM);
    _lookup.put(RIGHT.getId(), RIGHT);
  }


  /**
   * Returns a DockingPosition instance that matches the given id.
   *
   * @param id                        id of the docking position to get.
   * @return DockingPosition instance matching the given id.
   * @exception IllegalArgumentException  thrown if <code>id</code> is not defined by a DockingPosition.
   */
  public static DockingPosition valueOf(String id) {
    DockingPosition res = (DockingPosition)_lookup.get(id);

    if (res == null)
      throw new IllegalArgumentException("unknown ID " + id);

    return res;
  }


  private DockingPosition(String id) {
    _id = id;
  }


  public String getId() {
    return _id;
  }


  public String toString() {
    return getClass().getName() + "[id=" + _id + "]";
  }
}
