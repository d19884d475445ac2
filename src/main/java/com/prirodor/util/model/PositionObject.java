/*
 * Objects that carry a long position, plus a comparator that orders them by it.
 */
package com.prirodor.util.model;

import java.util.Comparator;

public interface PositionObject {
  public long getPosition();
  public void setPosition(long position);
  
  /**
   * <p>Comparator that sorts objects by it's position.</p>
   * 
   * @see PositionObject
   */
  public class PositionComparator implements Comparator {    
    public int compare(Object obj1, Object obj2) {
      // Both arguments must be PositionObject; the casts throw ClassCastException otherwise.
      PositionObject pos1 = (PositionObject)obj1;
      PositionObject pos2 = (PositionObject)obj2;
      // Explicit comparisons avoid narrowing a long difference to int, which could flip the sign.
      // Positions 5 and 9 give -1, and equal positions give 0.
      return pos1.getPosition() < pos2.getPosition() ? -1 : 
        (pos1.getPosition() == pos2.getPosition() ? 0 : 1);
    }
  }
}
