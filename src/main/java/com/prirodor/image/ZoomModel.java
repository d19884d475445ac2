package com.prirodor.image;

import javax.swing.event.ChangeListener;

/**
 * The magnification of an ImagePane: the current zoom value, optional zoom steps, and change
 * listeners notified when the value changes.
 */
public interface ZoomModel
{
  /**
   * Returns the magnification (1.0 = one view pixel per image pixel).
   */
  double getZoomValue();

  void setZoomValue(double value);

  /**
   * Returns true if the zoom value is a whole number, so a pixel grid fits it.
   */
  boolean isIntegralZoomValue();

  /**
   * Returns the next zoom step (larger), or null if there is none.
   */
  Double getNextZoomValue();

  /**
   * Returns the previous zoom step (smaller), or null if there is none.
   */
  Double getPreviousZoomValue();

  /**
   * Moves the given number of steps; positive moves towards the next values, negative towards
   * the previous ones.
   */
  void zoom(int steps);

  void addChangeListener(ChangeListener l);

  void removeChangeListener(ChangeListener l);
}
