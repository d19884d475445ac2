package com.prirodor.image;

import javax.swing.event.ChangeListener;

public class FixedZoomModel implements ZoomModel
{
  /**
   * Creates a new {@link FixedZoomModel} at 1:1 magnification.
   */
  public FixedZoomModel()
  {
    this(1.0);
  }

  /**
   * Creates a new {@link FixedZoomModel} at the given magnification.
   */
  public FixedZoomModel(double value)
  {
    _value = value;
  }

  /**
   * @see ZoomModel#getZoomValue()
   */
  public double getZoomValue()
  {
    return _value;
  }

  /**
   * @see ZoomModel#setZoomValue(double)
   */
  public void setZoomValue(double value)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * @see ZoomModel#isIntegralZoomValue()
   */
  public boolean isIntegralZoomValue()
  {
    return false;
  }

  /**
   * @see ZoomModel#getNextZoomValue()
   */
  public Double getNextZoomValue()
  {
    return null;
  }

  /**
   * @see ZoomModel#getPreviousZoomValue()
   */
  public Double getPreviousZoomValue()
  {
    return null;
  }

  /**
   * @see ZoomModel#zoom(int)
   */
  public void zoom(int steps)
  {
    /* EMPTY */;
  }

  /**
   * @see ZoomModel#addChangeListener(ChangeListener)
   */
  public void addChangeListener(ChangeListener l)
  {
    /* EMPTY */;
  }

  /**
   * @see ZoomModel#removeChangeListener(ChangeListener)
   */
  public void removeChangeListener(ChangeListener l)
  {
    /* EMPTY */;
  }

  private final double _value;
}
