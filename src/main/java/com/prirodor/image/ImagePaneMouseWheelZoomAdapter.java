package com.prirodor.image;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Adapter for {@link ImagePane} implementing zooming with the mouse wheel.
 */
public class ImagePaneMouseWheelZoomAdapter implements MouseWheelListener
{
  /**
   * Creates a new listener for listening to mouse wheel events on an {@link ImagePane}.
   * 
   * @param imagePane
   *          The source of events.
   */
  public ImagePaneMouseWheelZoomAdapter(ImagePane imagePane)
  {
    _imagePane = imagePane;
  }

  /**
   * Zooms into the image pane, if the (inverted) mouse wheel rotation is positive and
   * zooms out, if the (inverted) mouse wheel rotation is negative.
   */
  public void mouseWheelMoved(MouseWheelEvent e)
  {
    int wheelRotation = -e.getWheelRotation();
    if (((wheelRotation < 0) && (_imagePane.getZoomModel().getPreviousZoomValue() != null))
        || ((wheelRotation > 0) && (_imagePane.getZoomModel().getNextZoomValue() != null))) {
      Point mousePointInView = e.getPoint();
      Point imagePaneUpperLeft = _imagePane.getLocation();
      Point mousePointInModel = _imagePane.viewToModel(new Point(
          mousePointInView.x - imagePaneUpperLeft.x, mousePointInView.y - imagePaneUpperLeft.y));

      _imagePane.getZoomModel().zoom(wheelRotation);

      Point viewPointToScrollTo = _imagePane.modelToView(mousePointInModel);
      Rectangle rectangleToScrollTo = new Rectangle(_imagePane.getVisibleRect());
      rectangleToScrollTo.x = viewPointToScrollTo.x - rectangleToScrollTo.width / 2;
      rectangleToScrollTo.y = viewPointToScrollTo.y - rectangleToScrollTo.height / 2;
      _imagePane.scrollRectToVisible(rectangleToScrollTo);
    }
  }

  private ImagePane _imagePane;
}
