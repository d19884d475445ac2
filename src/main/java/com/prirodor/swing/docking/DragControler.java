/*
 * A mouse listener that runs dock drag and drop over a DockingDesktop. A left press arms a drag,
 * and moving past the gesture threshold asks the drag source to start, then swaps in a glass pane.
 * Later drags find the drop target under the pointer, send it a DockDragEvent, and update the
 * outline shape and cursor. The release sends a drag event and, if accepted, a drop event, then
 * restores the old glass pane. The handlers share their state through fields, and GlassPane paints
 * _dropShape offset by _dropReceiver's position.
 */
package com.prirodor.swing.docking;

import com.prirodor.swing.docking.event.DockDragEvent;
import com.prirodor.swing.docking.event.DockDropEvent;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DragSource;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class DragControler extends MouseInputAdapter {
  private final GlassPaneController _glassPaneController;
  private final DockingDesktop _desktop;
  /**
   * True from a left press until the threshold is crossed; while it is true, drags only measure
   * motion and release drops nothing.
   */
  private boolean _startDrag;
  /**
   * Set by a non-left press or by a failed startDragComponent; both handlers then return at once
   * until the next left press.
   */
  private boolean _ignoreDrag;
  /**
   * The last accepted outline, in drop component coordinates; null means the glass pane draws
   * nothing.
   */
  private Shape _dropShape;
  /**
   * The pointer in desktop coordinates, set by every handled drag; a release drops only when it is
   * set and _startDrag is false.
   */
  private Point _dragPoint;
  private Point _startDragPoint;
  /**
   * The last target found under the pointer; GlassPane reads it to place the outline.
   */
  private DockDropTarget _dropReceiver;
  private int _gestureMotionThreshold;


  public DragControler(DockingDesktop desktop) {
    _glassPaneController = new GlassPaneController();
    _desktop = desktop;

    try {
      // A missing property makes intValue fail and a value of another type fails the cast; the
      // catch covers both cases and falls back to 5 pixels.
      _gestureMotionThreshold = ((Integer)Toolkit.getDefaultToolkit()
          .getDesktopProperty("DnD.gestureMotionThreshold")).intValue();
      
    } catch (Exception ex) {
      // desktop property not available
      _gestureMotionThreshold = 5;
    
    }
  }


  public void mousePressed(MouseEvent e) {
    if (SwingUtilities.isLeftMouseButton(e)) {
      _startDrag = true;
      _ignoreDrag = false;
      // Kept in the source component's coordinates and later passed to startDragComponent.
      _startDragPoint = e.getPoint();
    } else {
      _startDrag = false;
      _ignoreDrag = true;
    }
  }


  public void mouseReleased(MouseEvent e) {
    if (_ignoreDrag)
      return;

    // if the drag point is set drop the dockable at the receiver (otherwise nothing)
    if (!_startDrag && _dragPoint != null) {

      // The event source is the component this listener is attached to, and the desktop maps it to
      // its drag source.
      DockDragSource source = _desktop.getDockDragSource((Component)e.getSource());

      // Recomputed from the release point, so the drop uses the final position, not the last drag
      // position.
      _dragPoint = SwingUtilities.convertPoint(source.getDragComponent(),
                                               e.getPoint(),
                                               _desktop);
      
      // check if there is a DockableReceiver at the drag point
      DockDropTarget dockDropTarget =
          _desktop.getDockDropTargetAncestor(_desktop.findComponentAt(_dragPoint));

      // if any check if the receiver accepts the dock receiver, and if yes drop the dockable
      if (dockDropTarget != null) {
        _dropReceiver = dockDropTarget;

        // Converted so the target reads the point relative to its own drop component, as
        // DockTabbedPane expects.
        e = SwingUtilities.convertMouseEvent(source.getDragComponent(),
                                             e,
                                             _dropReceiver.getDropComponent());

        DockDragEvent de = new DockDragEvent(_desktop, source, e);

        // The drag check runs again first, so a target can reject without a drop event being sent
        // at all.
        _dropReceiver.processDockDragEvent(de);

        if (de.isDragAccepted()) {
          DockDropEvent dc = new DockDropEvent(_desktop, source, e);
          _dropReceiver.processDockDropEvent(dc);

          if (dc.isDropAccepted()) {
            // Only an accepted drop revalidates the target, so its layout is redone after the
            // move.
            _dropReceiver.getDropComponent().revalidate();
          }
        }
      }

      // Cleared before the glass pane is restored and the desktop repainted, even when no target
      // was under the pointer, so no outline remains.
      _dropShape = null;
      _dragPoint = null;

      _glassPaneController.endDrag();
      _desktop.repaint();
    }
  }


  public void mouseDragged(MouseEvent e) {
    if (_ignoreDrag)
      return;

    DockDragSource source = _desktop.getDockDragSource((Component)e.getSource());

    // Computed on every drag, including the threshold phase, so a release right after the drag
    // starts still has a point.
    _dragPoint = SwingUtilities.convertPoint(source.getDragComponent(),
                                             e.getPoint(),
                                             _desktop);
    

    if (_startDrag) {
      // check for changed gesture

      int dx = Math.abs(e.getX() - _startDragPoint.x);
      // Either axis alone can start the drag. For example, with threshold 5, a press at (10,10)
      // and a drag to (16,11) give dx=6, which is above 5.
      int dy = Math.abs(e.getY() - _startDragPoint.y);

      if (dx > _gestureMotionThreshold || dy > _gestureMotionThreshold) {
        // gesture recognised, so start dragging the dockable

        _startDrag = false;
        _dropShape = null;

        // Fails when the press point is not on a tab; the gesture is then ignored, and no glass
        // pane is swapped in.
        if (source.startDragComponent(_startDragPoint)) {
          _glassPaneController.startDrag();
        } else {
          _ignoreDrag = true;
        }
      }

    } else {
      // check if there is a DockableReceiver at the drag point
      DockDropTarget dockDropTarget =
          _desktop.getDockDropTargetAncestor(_desktop.findComponentAt(_dragPoint));

      // if any check if the receiver accepts the dock receiver,
      // and if yes draw the drop shape on the glass pane
      if (dockDropTarget != null) {
        // When no target is under the pointer, the cursor and the outline stay as they were after
        // the last event.
        _dropReceiver = dockDropTarget;

        e = SwingUtilities.convertMouseEvent(source.getDragComponent(),
                                             e,
                                             _dropReceiver.getDropComponent());

        DockDragEvent de = new DockDragEvent(_desktop, source, e);

        _dropReceiver.processDockDragEvent(de);

        if (de.isDragAccepted()) {
          _glassPaneController.showDragCursor();

          // Repaints only when the shape changes, so moving inside one area does not repaint on
          // every drag event.
          if (_dropShape == null || !_dropShape.equals(de.getDropShape())) {
            _dropShape = de.getDropShape();
            _glassPaneController.repaint();
          }
        } else {
          // A rejected drag shows the no-drop cursor and clears any outline.
          _glassPaneController.showStopDragCursor();

          if (_dropShape != null) {
            _dropShape = null;
            _glassPaneController.repaint();
          }
        }
      }
    }
  }

  
  /**
   * Swaps the glass pane of the desktop's window and remembers the old one and its visibility;
   * each startDrag is meant to be followed by endDrag.
   */
  private class GlassPaneController {
    private GlassPane _dragGlassPane;
    private Component _oldGlassPane;
    private boolean _oldGlassPaneVisible;

    public GlassPaneController() {
      _dragGlassPane = new GlassPane();
      _oldGlassPane = null;
      _oldGlassPaneVisible = false;
    }

    public void showDragCursor() {
      _dragGlassPane.showDragCursor();
    }

    public void showStopDragCursor() {
      _dragGlassPane.showStopDragCursor();
    }

    public void repaint() {
      _dragGlassPane.repaint();
    }

    public void startDrag() {
      // Only JFrame and JDialog windows are handled; in any other case no glass pane is swapped
      // and no outline is shown.
      Window w = SwingUtilities.getWindowAncestor(_desktop);

      if (w instanceof JFrame) {
        _oldGlassPane = ((JFrame)w).getGlassPane();
        _oldGlassPaneVisible = _oldGlassPane.isVisible();

        ((JFrame)w).setGlassPane(_dragGlassPane);
        _dragGlassPane.setVisible(true);

      } else if (w instanceof JDialog) {
        _oldGlassPane = ((JDialog)w).getGlassPane();
        _oldGlassPaneVisible = _oldGlassPane.isVisible();

        ((JDialog)w).setGlassPane(_dragGlassPane);
        _dragGlassPane.setVisible(true);
      }
    }


    public void endDrag() {
      Window w = SwingUtilities.getWindowAncestor(_desktop);

      if (w instanceof JFrame) {

        ((JFrame)w).setGlassPane(_oldGlassPane);

      } else if (w instanceof JDialog) {

        ((JDialog)w).setGlassPane(_oldGlassPane);
      }

      // _oldGlassPane is null until a startDrag has found a JFrame or JDialog.
      if (_oldGlassPane != null)
        _oldGlassPane.setVisible(_oldGlassPaneVisible);
    }
  }


  private class GlassPane extends JComponent {
    private final Paint _paint;
    
    public GlassPane() {
      // A 2x2 image with opaque black on one diagonal and transparent pixels elsewhere; tiled, it
      // makes the stroke look dotted.
      BufferedImage im = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB_PRE);
      im.setRGB(0, 0, 0xFF000000);
      im.setRGB(1, 1, 0xFF000000);
      
      _paint = new TexturePaint(im, new Rectangle(0, 0, 2, 2));

      showDragCursor();
    }


    // paint the glass pane
    public void paintComponent(Graphics g) {
      Graphics2D g2d = (Graphics2D)g;

      // presentation of the drop shape
      if (_dropShape != null) {
        Shape drawShape = _dropShape;

        // The shape is in drop component coordinates, so the graphics is moved to that component's
        // origin in glass pane coordinates.
        Point offset =
            SwingUtilities.convertPoint(_dropReceiver.getDropComponent(), 0, 0, this);
        
        // make the offset of the g2d
        g2d.translate(offset.x, offset.y);
        
        Stroke oldStroke = g2d.getStroke();
        Paint oldPaint = g2d.getPaint();
        
        // A 3-pixel stroke filled with the dotted texture; the old stroke and paint are restored
        // after drawing.
        g2d.setStroke(new BasicStroke(3));
        g2d.setPaint(_paint);
        g2d.draw(drawShape);
        
        g2d.setStroke(oldStroke);
        g2d.setPaint(oldPaint);

        // reset the g2d
        g2d.translate(-offset.x, -offset.y);
      }
    }


    public void showStopDragCursor() {
      setCursor(DragSource.DefaultMoveNoDrop);
    }

    public void showDragCursor() {
      setCursor(DragSource.DefaultMoveDrop);
    }
  }
}
