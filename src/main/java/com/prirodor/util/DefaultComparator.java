/*
 * Orders two objects for sorting, putting null first and choosing the comparison by the first
 * object's type: numbers by double value, strings with optional case folding, dates by
 * milliseconds, booleans with false before true, and anything else by its toString text. Results
 * are always -1, 0 or 1.
 */
package com.prirodor.util;

import java.util.Comparator;
import java.util.Date;

public class DefaultComparator implements Comparator {
  
  // VARIABLES
  
  protected boolean ignoreCase;
  
  // CONSTRUCTORS
  
  public DefaultComparator() {
    this(false);
  }
  
  public DefaultComparator(boolean pIgnoreCase) {
    ignoreCase = pIgnoreCase;
  }
  
  // METHODS
  
  public int compare(Object o1,Object o2) {
    // Two nulls are equal, and a null sorts before any non-null value.
    if(o1==null&&o2==null)
      return 0;
    if(o1==null)
      return -1;
    if(o2==null)
      return 1;

    int nResult;
    
    // perform comparison
    if(o1 instanceof Number) {
      // The second object is cast to the first one's type, so a Number compared with a String
      // throws ClassCastException; converting both to double lets Integer 3 and Double 3.0 compare
      // equal.
      double f1 = ((Number)o1).doubleValue();
      double f2 = ((Number)o2).doubleValue();
      if(f1<f2)
        nResult = -1;
      else
      if(f1>f2)
        nResult = 1;
      else
        nResult = 0;
    }
    else
    if(o1 instanceof String) {
      int nTemp = ignoreCase ? ((String)o1).compareToIgnoreCase((String)o2) : ((String)o1).compareTo((String)o2);
      if(nTemp<0)
        nResult = -1;
      else
        if(nTemp>0)
          nResult = 1;
        else
          nResult = 0;
    }
    else
    if(o1 instanceof Date) {
      long l1 = ((Date)o1).getTime();
      long l2 = ((Date)o2).getTime();
      if(l1<l2)
        nResult = -1;
      else
        if(l1>l2)
          nResult = 1;
        else
          nResult = 0;
    }
    else
    if(o1 instanceof Boolean) {
      boolean b1 = ((Boolean)o1).booleanValue();
      boolean b2 = ((Boolean)o2).booleanValue();
      if(b1==b2)
        nResult = 0;
      else
      if(b1)
        nResult = 1;
      else
        nResult = -1;
    }
    else {
      // perform a string comparison
      int nTemp = ignoreCase ? o1.toString().compareToIgnoreCase(o2.toString()) : o1.toString().compareTo(o2.toString());
      if(nTemp<0)
        nResult = -1;
      else
      if(nTemp>0)
        nResult = 1;
      else
        nResult = 0;
    }
    
    return nResult;
  }
  
}
