package com.prirodor.image;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public abstract class ImagePaneMouseInputAdapter extends MouseInputAdapter
{
  /**
   * Creates a new default adapter for an {@link ImagePane}.
   * 
   * @param imagePane
   *          The {@link ImagePane} to associate to the adapter.
   */
  public ImagePaneMouseInputAdapter(ImagePane imagePane)
  {
    super();

    if (imagePane == null) {
      throw new IllegalArgumentException("imagePane must not be null");
    }

    _imagePane = imagePane;
    _anchorPoint = null;
    _dragOffset = new Point(0, 0);
  }

  /**
   * Returns the associated {@link ImagePane}.
   */
  protected final ImagePane getImagePane()
  {
    return _imagePane;
  }

  /**
   * <p>
   * Returns the location in the view coordinate system (like all <code>Mouse...</code>
   * {@link MouseEvent}s), that it occurred on.
   * </p>
   * <p>
   * <b>Note:</b> This method behaves differently to {@link MouseEvent#getPoint()} . The
   * coordinates, returned by this method, are relative to the view's upper-left corner.
   * </p>
   * 
   * @param event
   *          The mouse event whose location is converted.
   * 
   * @return Returns a new {@link Point} representing the location of the {@link MouseEvent} which
   *         occurred on the view. The point is relative to the view's displayed upper-left
   *         corner.
   */
  protected Point getViewPoint(MouseEvent event)
  {
    Point locationPoint = _imagePane.getLocation();
    Point eventPoint = event.getPoint();

    return new Point(eventPoint.x - locationPoint.x, eventPoint.y - locationPoint.y);
  }

  /**
   * Converts a view coordinate to a image coordinate.
   * 
   * @param viewPoint
   *          The view coordinates to convert.
   * 
   * @return Returns a new {@link Point} relative to the upper-left corner of the image,
   *         which represents the given view point.
   */
  protected Point viewToModel(Point viewPoint)
  {
    return _imagePane.viewToModel(viewPoint);
  }

  /**
   * Converts a image coordinate to a view coordinate.
   * 
   * @param modelPoint
   *          The image coordinates to convert.
   * 
   * @return Returns a new {@link Point} relative to the view's upper-left corner, which
   *         represents the given image point.
   */
  protected Point modelToView(Point modelPoint)
  {
    return _imagePane.modelToView(modelPoint);
  }

  /**
   * <p>
   * Returns the rectangular bounds spanned by the two given points.
   * </p>
   * <p>
   * <em>Clamps</em> the two given points to the area of the image and returns the
   * bounds of the rectangle having these two points as two of its corners.
   * </p>
   * 
   * @param one
   *          One of the {@link Rectangle}'s corners in image coordinates.
   * @param two
   *          One of the {@link Rectangle}'s corners in image coordinates.
   * 
   * @return Returns the clamped bounds of the rectangle represented by the two corners in
   *         image coordinates.
   */
  protected Rectangle getBounds(Point one, Point two)
  {
    int ax = one.x;
    int ay = one.y;
    int bx = two.x;
    int by = two.y;

    if (ax > bx) {
      int temp = ax;
      ax = bx;
      bx = temp;
    }
    if (ay > by) {
      int temp = ay;
      ay = by;
      by = temp;
    }

    // Clamp to image bounds
    Dimension modelSize = _imagePane.getModelSize();
    ax = Math.max(Math.min(ax, modelSize.width), 0);
    ay = Math.max(Math.min(ay, modelSize.height), 0);
    bx = Math.max(Math.min(bx, modelSize.width), 0);
    by = Math.max(Math.min(by, modelSize.height), 0);

    return new Rectangle(ax, ay, bx - ax, by - ay);
  }

  /**
   * Returns the anchor point of the recent drag operation or null, if no drag operation
   * is processed. The anchor point is the mouse position in view coordinates, at which
   * the mouse drag operation initially started.
   */
  protected Point getAnchorPoint()
  {
    return _anchorPoint;
  }

  /**
   * Returns the view drag offset. That is the delta between the mouse position of the
   * recent {@link java.awt.event.MouseEvent} and the anchor point.
   */
  protected Point getDragOffset()
  {
    return _dragOffset;
  }

  /**
   * Returns the cursor which is displayed over this {@link ImagePane}.
   */
  protected Cursor getCursor()
  {
    return _imagePane.getCursor();
  }

  /**
   * Sets the new cursor which is displayed over this {@link ImagePane}.
   */
  protected void setCursor(Cursor cursor)
  {
    _imagePane.setCursor(cursor);
  }

  /**
   * Overload of {@link MouseInputAdapter#mousePressed(MouseEvent)} to manage anchor point
   * and call {@link #mousePressedImpl(MouseEvent)}.
   * 
   * @param event
   *          The current {@link MouseEvent} which has been forwarded to the method
   *          {@link #mousePressed(MouseEvent)}.
   */
  public final void mousePressed(MouseEvent event)
  {
    if (_anchorPoint == null) {
      _anchorPoint = this.getViewPoint(event);
      _dragOffset.setLocation(0, 0);
    }
    this.mousePressedImpl(event);
  }

  /**
   * Should be overloaded by subclasses instead of
   * {@link MouseInputAdapter#mousePressed(MouseEvent)} .
   * 
   * @param event
   *          The current {@link MouseEvent} which has been forwarded to the method
   *          {@link #mousePressed(MouseEvent)}.
   */
  protected void mousePressedImpl(MouseEvent event)
  {
    /* EMPTY */;
  }

  /**
   * Overload of {@link MouseInputAdapter#mouseReleased(MouseEvent)} to manage anchor
   * point and call {@link #mouseReleasedImpl(MouseEvent)}.
   * 
   * @param event
   *          The current {@link MouseEvent} which has been forwarded to the method
   *          {@link #mouseReleased(MouseEvent)}.
   */
  public final void mouseReleased(MouseEvent event)
  {
    this.mouseReleasedImpl(event);
    if ((event.getModifiersEx() & (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.BUTTON2_DOWN_MASK
        | MouseEvent.BUTTON3_DOWN_MASK)) == 0) {
      _anchorPoint = null;
      _dragOffset.setLocation(0, 0);
    }
  }

  /**
   * Should be overloaded by subclasses instead of
   * {@link MouseInputAdapter#mouseReleased(MouseEvent)} .
   * 
   * @param event
   *          The current {@link MouseEvent} which has been forwarded to the method
   *          {@link #mouseReleased(MouseEvent)}.
   */
  protected void mouseReleasedImpl(MouseEvent event)
  {
    /* EMPTY */;
  }

  /**
   * Overload of {@link MouseInputAdapter#mouseDragged(MouseEvent)} to manage drag offset
   * and call {@link #mouseDraggedImpl(MouseEvent)}.
   * 
   * @param event
   *          The current {@link MouseEvent} which has been forwarded to the method
   *          {@link #mouseDragged(MouseEvent)}.
   */
  public final void mouseDragged(MouseEvent event)
  {
    Point viewPoint = this.getViewPoint(event);
    _dragOffset.setLocation(viewPoint.x - _anchorPoint.x, viewPoint.y - _anchorPoint.y);
    this.mouseDraggedImpl(event);
  }

  /**
   * Should be overloaded by subclasses instead of
   * {@link MouseInputAdapter#mouseDragged(MouseEvent)} .
   * 
   * @param event
   *          The current {@link MouseEvent} which has been forwarded to the method
   *          {@link #mouseDragged(MouseEvent)}.
   */
  protected void mouseDraggedImpl(MouseEvent event)
  {
    /* EMPTY */;
  }

  private final ImagePane _imagePane;
  private Point _anchorPoint;
  private final Point _dragOffset;
}
