package com.prirodor.image;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

/**
 * A copy of a shape scaled by a zoom factor about the origin.
 */
public class ZoomedShape extends Path2D.Double
{
  public ZoomedShape(Shape shape, double zoom)
  {
    super(shape, AffineTransform.getScaleInstance(zoom, zoom));
  }
}
