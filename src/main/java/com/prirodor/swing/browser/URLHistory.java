package com.prirodor.swing.browser;

import java.net.URL;
import java.util.Vector;

/**
 * Maintains the history of visited URL's.
 * A list of URL's is maintained sequentially with a current URL pointer
 * (counted from 1 - "pointer-1" is the current URL). The Vector-methods
 * are available as well as elementary extensions.
 */
public class URLHistory extends Vector {
  protected int pointer = 0;
  protected int maxSize;

  /** Creates an unlimited history */
  public URLHistory() {
    this(0);
  }

  /** Creates a history limited in size to "maxSize" */
  public URLHistory(int maxSize) {
    super();
    this.maxSize = maxSize;
  }

  /** Removes all URL's and moves the pointer to zero. */
  public void clear() {
    super.clear();
    pointer = 0;
  }

  /** Limits the history to a new size moving the pointer, if necessary. */
  public void setSize(int newSize) {
    if (newSize > size()) {
      throw new IllegalArgumentException("history may not be expanded with null");
    }
    super.setSize(newSize);
    pointer = Math.min(pointer, newSize);
  }

  /** The active URL */
  public URL getURL() {
    if (pointer > 0) {
      return getURL(pointer - 1);
    } else {
      return null;
    }
  }

  /** Retrieves the URL at the specified position */
  public URL getURL(int index) throws ArrayIndexOutOfBoundsException {
    return (URL) elementAt(index);
  }

  /** Moves backward and returns the active URL */
  public URL goBack() {
    if (canGoBack()) {
      pointer--;
      return getURL(pointer - 1);
    } else {
      return null;
    }
  }

  /** Moves forward and returns the active URL */
  public URL goForward() {
    if (canGoForward()) {
      pointer++;
      return getURL(pointer - 1);
    } else {
      return null;
    }
  }

  /** Whether a backward move can be performed */
  public boolean canGoBack() {
    return pointer > 1;
  }

  /** Whether a forward move can be performed */
  public boolean canGoForward() {
    return pointer < size();
  }

  /** Appends the specified URL as the active one.
    * All forward URL's are discarded and if one goes beyond the maximum
    * number of URL's the first is removed. */
  public void addURL(URL url) {
    if (pointer < size()) {
      setSize(pointer);
    }

    addElement(url);
    pointer++;

    if (maxSize > 0) {
      if (pointer > maxSize) {
        remove(0);
        pointer--;
      }
    }
  }

}
