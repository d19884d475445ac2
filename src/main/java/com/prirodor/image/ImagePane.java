package com.prirodor.image;

import com.prirodor.awt.datatransfer.ObjectSelection;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ImagePane extends JComponent implements Scrollable
{
  /**
   * The name for the "image" property.
   */
  public static final String IMAGE_PROPERTY = "image";

  /**
   * The name for the "selection" property.
   */
  public static final String SELECTION_PROPERTY = "selection";

  /**
   * The name for the "zoomModel" property.
   */
  public static final String ZOOM_MODEL_PROPERTY = "zoomModel";

  /**
   * The name for the "gridVisible" property.
   */
  public static final String GRID_VISIBLE_PROPERTY = "gridVisible";

  /**
   * The name for the "gridColor" property.
   */
  public static final String GRID_COLOR_PROPERTY = "gridColor";

  /**
   * The name for the "minimumGridSize" property.
   */
  public static final String MINIMUM_GRID_SIZE_PROPERTY = "minimumGridSize";

  /**
   * Creates a new default instance.
   */
  public ImagePane()
  {
    this(new FixedZoomModel(), null);
  }

  /**
   * Creates a new default instance with the given zoom model.
   */
  public ImagePane(ZoomModel zoomModel)
  {
    this(zoomModel, null);
  }

  /**
   * Creates a new default instance with the given image.
   */
  public ImagePane(ZoomModel zoomModel, Image image)
  {
    super();

    this.setOpaque(false);

    _zoomModelListener = new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        zoomChanged();
      }
    };

    _zoomModel = zoomModel;
    _zoomModel.addChangeListener(_zoomModelListener);
    _selection = null;
    _zoomedSelection = null;
    _gridVisible = false;
    _gridColor = new Color(128, 128, 128, 128);
    _minimumGridSize = 3;
    _gridSize = 0;
    _gridPaint = null;

    this.setImage(image);
  }

  /**
   * Returns the displayed image.
   */
  public Image getImage()
  {
    return _image;
  }

  /**
   * Sets the image to display into the image pane.
   */
  public void setImage(Image image)
  {
    Dimension imageSize = null;
    if (image != null) {
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(image, 0);

      try {
        tracker.waitForAll();
      } catch (InterruptedException ex) {
        Thread.currentThread().interrupt();
        ex.printStackTrace();
      }

      tracker.removeImage(image);
      imageSize = new Dimension(image.getWidth(this), image.getHeight(this));
    }

    synchronized (_semaphore) {
      Image oldImage = _image;

      _image = image;
      _imageSize = imageSize;

      if (oldImage != _image) {
        firePropertyChange(IMAGE_PROPERTY, oldImage, _image);

        if (_selection != null) {
          setSelection(null);
        }

        revalidate();
        repaint();
      }
    }
  }

  /**
   * Sets the image to display into the image pane.
   */
  public void setImage(String fileName)
  {
    if (fileName == null) {
      setImage((Image) null);
    } else {
      setImage(getToolkit().createImage(fileName));
    }
  }

  /**
   * Sets the image to display into the image pane.
   */
  public void setImage(URL location)
  {
    if (location == null) {
      setImage((Image) null);
    } else {
      setImage(getToolkit().createImage(location));
    }
  }

  /**
   * Returns the zoom model which controls the zoom value of this image pane.
   */
  public ZoomModel getZoomModel()
  {
    return _zoomModel;
  }

  /**
   * Sets the zoom model which controls the zoom value of this image pane.
   */
  public void setZoomModel(ZoomModel zoomModel)
  {
    if (zoomModel != _zoomModel) {
      _zoomModel.removeChangeListener(_zoomModelListener);
      ZoomModel oldZoomModel = _zoomModel;
      _zoomModel = zoomModel;
      _zoomModel.addChangeListener(_zoomModelListener);

      firePropertyChange(ZOOM_MODEL_PROPERTY, oldZoomModel, _zoomModel);
      revalidate();
      repaint();
    }
  }

  /**
   * Called whenever the zoom model for this {@link ImagePane} changes its zoom value.
   */
  private void zoomChanged()
  {
    updateZoomSelection();
    this.revalidate();
  }

  /**
   * Returns the image selection or null.
   * 
   * @return The selection shape, or null if no selection is currently set.
   */
  public Shape getSelection()
  {
    return _selection;
  }

  /**
   * Sets the image selection.
   * 
   * @param selection
   *          The image selection, or null to remove the selection.
   */
  public void setSelection(Shape selection)
  {
    Shape oldSelection = _selection;
    _selection = selection;
    updateZoomSelection();

    firePropertyChange(SELECTION_PROPERTY, oldSelection, _selection);

    if (isShowing()) {
      repaint();
    }
  }

  /**
   * Updates the zoomed selection outline.
   */
  private void updateZoomSelection()
  {
    if (_selection != null) {
      _zoomedSelection = new ZoomedShape(_selection, _zoomModel.getZoomValue());
    } else {
      _zoomedSelection = null;
    }
  }

  /**
   * Returns the dimensions of the image in model coordinates.
   * 
   * @return A new Dimension containing the size of the model.
   */
  public Dimension getModelSize()
  {
    if (_image != null) {
      return new Dimension(_imageSize);
    }
    return new Dimension(0, 0);
  }

  /**
   * Converts a View coordinate to a Model coordinate.
   */
  public Point viewToModel(Point viewPoint)
  {
    return new Point(this.viewToModel(viewPoint.x), this.viewToModel(viewPoint.y));
  }

  /**
   * Converts a View coordinate to a Model coordinate.
   */
  public Point2D viewToModel(Point2D viewPoint)
  {
    return new Point2D.Double(this.viewToModel(viewPoint.getX()), this.viewToModel(viewPoint
        .getY()));
  }

  /**
   * Converts a View coordinate to a Model coordinate.
   */
  private int viewToModel(int viewCoordinate)
  {
    return (int) ((double) viewCoordinate / _zoomModel.getZoomValue());
  }

  /**
   * Converts a View coordinate to a Model coordinate.
   */
  private double viewToModel(double viewCoordinate)
  {
    return viewCoordinate / _zoomModel.getZoomValue();
  }

  /**
   * Converts a Model coordinate to a View coordinate.
   */
  public Point modelToView(Point modelPoint)
  {
    return new Point(this.modelToView(modelPoint.x), this.modelToView(modelPoint.y));
  }

  /**
   * Converts a Model coordinate to a View coordinate.
   */
  public Point2D modelToView(Point2D modelPoint)
  {
    return new Point2D.Double(this.modelToView(modelPoint.getX()), this.modelToView(modelPoint
        .getY()));
  }

  /**
   * Converts a Model coordinate to a View coordinate.
   */
  private int modelToView(int modelCoordinate)
  {
    return (int) ((double) modelCoordinate * _zoomModel.getZoomValue());
  }

  /**
   * Converts a Model coordinate to a View coordinate.
   */
  private double modelToView(double modelCoordinate)
  {
    return (double) modelCoordinate * _zoomModel.getZoomValue();
  }

  /**
   * Returns the zoom factor
   * 
   * @return The current zoom factor
   */
  public double getZoom()
  {
    return _zoomModel.getZoomValue();
  }

  /**
   * Sets the zoom factor.
   * 
   * @param zoom
   *          The new zoom factor
   */
  public void setZoom(double zoom)
  {
    _zoomModel.setZoomValue(zoom);
  }

  /**
   * Returns the visibility of the pixel grid.
   */
  public boolean isGridVisible()
  {
    return _gridVisible;
  }

  /**
   * <p>
   * Enables or disables the visibility of the pixel grid.
   * </p>
   * <p>
   * <b>Note:</b> Even though the pixel grid is active, but it is not visible, if the zoom
   * value of this {@link ImagePane} is not an integral value, which can be obtained by
   * {@link ZoomModel#isIntegralZoomValue()}.
   * </p>
   */
  public void setGridVisible(boolean gridVisible)
  {
    if (gridVisible != _gridVisible) {
      boolean oldGridVisible = _gridVisible;
      _gridVisible = gridVisible;
      firePropertyChange(GRID_VISIBLE_PROPERTY, oldGridVisible, _gridVisible);

      if (this.isShowing()) {
        this.repaint();
      }
    }
  }

  /**
   * Returns the medium color of the grid.
   */
  public Color getGridColor()
  {
    return _gridColor;
  }

  /**
   * Sets the medium color of the grid.
   */
  public void setGridColor(Color gridColor)
  {
    if (gridColor == null) {
      throw new IllegalArgumentException("color must not be null");
    }

    if (!gridColor.equals(_gridColor)) {
      Color oldGridColor = _gridColor;
      _gridColor = gridColor;
      _gridPaint = null;
      firePropertyChange(GRID_COLOR_PROPERTY, oldGridColor, _gridColor);

      if (this.isShowing()) {
        this.repaint();
      }
    }
  }

  /**
   * Returns the minimum pixel size, at which the grid is still visible.
   */
  public int getMinimumGridSize()
  {
    return _minimumGridSize;
  }

  /**
   * Sets the minimum pixel size, at which the grid is still visible.
   */
  public void setMinimumGridSize(int minimumGridSize)
  {
    if (minimumGridSize < 0) {
      throw new IllegalArgumentException("size must be positive");
    }

    if (minimumGridSize != _minimumGridSize) {
      int oldMinimumGridSize = _minimumGridSize;
      _minimumGridSize = minimumGridSize;
      firePropertyChange(MINIMUM_GRID_SIZE_PROPERTY, oldMinimumGridSize, _minimumGridSize);

      if (this.isShowing()) {
        this.repaint();
      }
    }
  }

  /**
   * @see JComponent#getPreferredSize()
   */
  public Dimension getPreferredSize()
  {
    Insets inset = getInsets();
    if (_image != null) {
      int width = _imageSize.width;
      int height = _imageSize.height;
      if ((width > 0) && (height > 0)) {
        return new Dimension(this.modelToView(width) + inset.left + inset.right, this
            .modelToView(height)
            + inset.top + inset.bottom);
      }
    }
    return new Dimension(inset.left + inset.right, inset.top + inset.bottom);
  }

  /**
   * @see JComponent#paint(Graphics)
   */
  public void paint(Graphics g)
  {
    super.paint(g);

    /* Draw image and selection. */
    Image image;
    Dimension imageSize;
    synchronized (_semaphore) {
      image = _image;
      imageSize = _imageSize;
    }
    if (image != null) {
      int width = imageSize.width;
      int height = imageSize.height;

      if ((width > 0) && (height > 0)) {
        Graphics2D g2d = (Graphics2D) g;

        /* Calculate area of interest. */
        Rectangle rect = getVisibleRect();
        int x1 = Math.max(0, Math.min(width, this.viewToModel(rect.x)));
        int y1 = Math.max(0, Math.min(height, this.viewToModel(rect.y)));
        int x2 = Math.max(0, Math.min(width, this.viewToModel(rect.x + rect.width) + 1));
        int y2 = Math.max(0, Math.min(height, this.viewToModel(rect.y + rect.height) + 1));
        int mx1 = this.modelToView(x1);
        int my1 = this.modelToView(y1);
        int mx2 = this.modelToView(x2);
        int my2 = this.modelToView(y2);
        Insets inset = getInsets();

        /* Draw image, translated by the insets. */
        g.translate(inset.left, inset.top);
        g.drawImage(image, mx1, my1, mx2, my2, x1, y1, x2, y2, this);

        /* Draw selection. */
        if (_selection != null) {
          Stroke prevStroke = g2d.getStroke();
          Color prevColor = g2d.getColor();
          g2d.setStroke(_solidStroke);
          g2d.setColor(Color.white);
          g2d.draw(_zoomedSelection);
          g2d.setStroke(_dashedStroke);
          g2d.setColor(Color.black);
          g2d.draw(_zoomedSelection);
          g2d.setStroke(prevStroke);
          g2d.setColor(prevColor);
        }

        if (_gridVisible) {
          if (_zoomModel.isIntegralZoomValue()) {
            int gridSize = (int) Math.round(_zoomModel.getZoomValue());
            if (gridSize >= _minimumGridSize) {
              // Modify TexturePaint, if grid settings have changed.
              if ((_gridPaint == null) || (_gridSize != gridSize)) {
                _gridSize = gridSize;
                _gridPaint = PaintFactory.createGridTexturePaint(null, _gridColor, 3, _gridSize,
                    _gridSize);
              }

              // Draw grid over the image. (Preserve existing Paint).
              Paint prevPaint = g2d.getPaint();
              g2d.setPaint(_gridPaint);
              g2d.fillRect(0, 0, this.modelToView(width), this.modelToView(height));
              g2d.setPaint(prevPaint);
            }
          }
        }

        /* Undo the translation. */
        g2d.translate(-inset.left, -inset.top);
      } // if ((width > 0) && (height > 0))
    } // if (_image != null)
  }

  /**
   * Copies the image to the system clipboard.
   */
  public void copy()
  {
    Image image = this.getImage();
    if (image != null) {
      ObjectSelection selection = new ObjectSelection(Images.createBufferedImage(image),
          new DataFlavor[] {DataFlavor.imageFlavor});
      this.getToolkit().getSystemClipboard().setContents(selection, selection);
    } else {
      this.getToolkit().beep();
    }
  }

  /**
   * Replaces the displayed image with an image from the system clipboard.
   */
  public void paste()
  {
    Transferable transferable = this.getToolkit().getSystemClipboard().getContents(null);
    if ((transferable != null)
        && (transferable.isDataFlavorSupported(DataFlavor.imageFlavor))) {
      try {
        this.setImage((Image) transferable.getTransferData(DataFlavor.imageFlavor));
      } catch (UnsupportedFlavorException ex) {
        ex.printStackTrace();
        this.getToolkit().beep();
      } catch (IOException ex) {
        ex.printStackTrace();
        this.getToolkit().beep();
      }
    } else {
      this.getToolkit().beep();
    }
  }

  /**
   * @see Scrollable#getPreferredScrollableViewportSize
   */
  public Dimension getPreferredScrollableViewportSize()
  {
    return getPreferredSize();
  }

  /**
   * @see Scrollable#getScrollableBlockIncrement(Rectangle, int, int)
   */
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    return ((orientation == SwingConstants.HORIZONTAL) ? visibleRect.width : visibleRect.height);
  }

  /**
   * @see Scrollable#getScrollableTracksViewportHeight
   */
  public boolean getScrollableTracksViewportHeight()
  {
    return false;
  }

  /**
   * @see Scrollable#getScrollableTracksViewportWidth
   */
  public boolean getScrollableTracksViewportWidth()
  {
    return false;
  }

  /**
   * @see Scrollable#getScrollableUnitIncrement
   */
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    return Math.max(1, (int) getZoom());
  }

  private final Object _semaphore = new Object();
  private Image _image;
  private Dimension _imageSize;
  private Shape _selection;
  private ZoomedShape _zoomedSelection;
  private boolean _gridVisible;
  private Color _gridColor;
  private int _minimumGridSize;
  private int _gridSize;
  private Paint _gridPaint;
  private ZoomModel _zoomModel;
  private ChangeListener _zoomModelListener;

  /**
   * A point-wise stroke.
   */
  private static final Stroke _solidStroke = new BasicStroke();

  /**
   * A dash-wise stroke with alternating three pixel long dashes and gaps.
   */
  private static final Stroke _dashedStroke = new BasicStroke(1, BasicStroke.CAP_BUTT,
      BasicStroke.JOIN_MITER, 10, new float[] { 3 }, 0);
}
