/*
 * A tabbed pane that shows each dockable as one tab and keeps a list of the dockables in the same
 * order as the tabs. It is both the drag source and the drop target for the desktop passed to
 * installDockingDesktop, which hands the pane to the desktop's install methods. A drag starts when
 * the pressed point lies on a tab, and that tab's dockable becomes the drag dockable. Drag and
 * drop events share processDockEvent, which picks the center or an edge from the mouse point. A
 * drag only outlines the target area; a drop asks the desktop to move the dockable there.
 */
package com.prirodor.swing.docking;

import com.prirodor.swing.docking.event.DockDragEvent;
import com.prirodor.swing.docking.event.DockDropEvent;
import com.prirodor.swing.docking.event.DockEvent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class DockTabbedPane extends JTabbedPane
  implements MultiDockableContainer, DockDragSource, DockDropTarget {
  public static final String DOCKABLE_CONTAINER_TYPE = "tabbedPane";
  private DockingDesktop _desktop;
  /**
   * Index i of this list is tab i, so addDockable and removeDockable always change the list and
   * the tabs together at the same index.
   */
  private final List _dockables;
  /**
   * Set only by startDragComponent and read back through getDragDockable while a drag is running.
   */
  private Dockable _dragDockable;
  /**
   * Filled lazily by getDragComponent and cleared in updateUI, because a new UI can replace the
   * child components the cached value came from.
   */
  private Component _dragComponent;


  public DockTabbedPane() {
    // With WRAP_TAB_LAYOUT, getDragComponent returns this pane unless the layout policy is later
    // switched to scrolling tabs.
    super(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);

    setBorder(new DockBorder());
    _desktop = null;
    _dockables = new ArrayList();
    _dragDockable = null;
    _dragComponent = null;

  }

  
  public Dimension getMinimumSize() {
    return new Dimension(40,40);
  }


  public void updateUI() {
    // When a desktop is installed, the pane is uninstalled before super.updateUI and installed
    // again after it, so the desktop's install calls see the components the new UI has built.
    if (_desktop != null) {
      _desktop.uninstallDockDragSource(this);
      _desktop.uninstallDockDropTarget(this);
      _dragComponent = null;
      super.updateUI();
      _desktop.installDockDragSource(this);
      _desktop.installDockDropTarget(this);
    
    } else
      super.updateUI();
  }


  public String getDockableContainerType() {
    return DOCKABLE_CONTAINER_TYPE;
  }

  
  public JComponent getDockableContainerComponent() {
    return this;
  }


  public void installDockingDesktop(DockingDesktop desktop) {
    _desktop = desktop;
    _desktop.installDockDragSource(this);
    _desktop.installDockDropTarget(this);
  }


  /**
   * Uses the stored desktop rather than the argument, so it needs an earlier installDockingDesktop
   * call; the uninstall order is the reverse of the install order.
   */
  public void uninstallDockingDesktop(DockingDesktop desktop) {
    _desktop.uninstallDockDropTarget(this);
    _desktop.uninstallDockDragSource(this);
    _desktop = null;
  }

  
  // ---- MultiDockableContainer ----
  public int getDockableCount() {
    return _dockables.size();
  }


  public Dockable getDockable(int index) {
    return (Dockable)_dockables.get(index);
  }


  public int getDockableIndex(Dockable dockable) {
    return _dockables.indexOf(dockable);
  }


  public void addDockable(Dockable dockable) {
    addDockable(dockable, _dockables.size());
  }


  public void addDockable(Dockable dockable, int index) {
    // The list insert runs before insertTab, so an index outside 0..size throws before any tab is
    // added; the tab takes its title, icon and tooltip from the dock key.
    _dockables.add(index, dockable);

    insertTab(dockable.getDockKey().getName(),
              dockable.getDockKey().getIcon(),
              dockable.getDockableComponent(),
              dockable.getDockKey().getDescription(),
              index);
  }


  public void removeDockable(Dockable dockable) {
    // indexOf gives -1 for a dockable that is not held here, and the list's remove then throws
    // IndexOutOfBoundsException before any tab is touched.
    removeDockable(_dockables.indexOf(dockable));
  }


  public void removeDockable(int index) {
    _dockables.remove(index);
    removeTabAt(index);
  }
  


  // ---- Drag source ----
  public Component getDragComponent() {
    // The result is looked up once and cached; for example, with scrolled tabs the pane holds a
    // JViewport child, and that viewport's view is returned.
    if (_dragComponent == null) {
      if (getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
        // With scrolled tabs the tabs are shown in a JViewport,
        // so the view of that viewport is the drag component.
        for (int i = 0; i < getComponentCount(); i++) {
          Component component = getComponent(i);
          
          if (component instanceof JViewport) {
            _dragComponent = ((JViewport)component).getView();
            break;
          }
        }
        
        // If no viewport child is found, a warning is printed and the pane itself is used, so
        // callers never get null.
        if (_dragComponent == null ) {
          System.err.println(getClass().getName() + " warning: drag component not found");
          _dragComponent = this;
        }
      } else {
        // if we have multiple rows of tabs the _dragComponent is this
        // JTabbedPane.
        _dragComponent = this;
      }
    }

    return _dragComponent;
  }


  public boolean startDragComponent(Point p) {
    // selected _dragDockable for dragging
    
    // convert p from _dragComponent to this because of indexAtLocation()
    // (normally _dragComponent == this there is no conversion necessary)
    if (_dragComponent != this) {
      // p comes in the coordinates of the cached drag component, and the field is read directly,
      // so getDragComponent must have run first; DragControler calls it before this method.
      p = SwingUtilities.convertPoint(_dragComponent, p.x, p.y, this);
    }
    
    // indexAtLocation returns -1 when the point is not on a tab, for example on the content area;
    // the false result then makes DragControler ignore the rest of the gesture.
    int index = indexAtLocation(p.x, p.y);
    
    if (index != -1) {
      _dragDockable = getDockable(index);
      return true;
    } else {
      return false;
    }
  }


  public Dockable getDragDockable() {
    return _dragDockable;
  }



  // ---- Drop target ----
  public JComponent getDropComponent() {
    // The JTabbedPane itself is the drop target.
    return this;
  }


  /**
   * A drag event passes false, so it only accepts or rejects with an outline shape and moves
   * nothing.
   */
  public void processDockDragEvent(DockDragEvent e) {
    processDockEvent(e, false);
  }


  public void processDockDropEvent(final DockDropEvent e) {
    processDockEvent(e, true);
  }

  
  /**
   * When acceptDrop is true the event is cast to DockDropEvent, otherwise to DockDragEvent, so
   * callers must pair the flag with the matching event type.
   */
  private void processDockEvent(DockEvent e, boolean acceptDrop) {
    // reject dropping the only dockable back onto its own container
    if (_desktop.getDockableContainer(e.getDragSource().getDragDockable()) == this
        && getDockableCount() == 1) {
      // The drag dockable is the only one in this container, so a move onto itself is rejected in
      // every area, for drag and drop alike.
      if (acceptDrop)
        ((DockDropEvent)e).rejectDrop();
      else
        ((DockDragEvent)e).rejectDrag();

      return;
    }
    
    // Starts at 0,0 because DragControler converts the mouse event into this pane's coordinates
    // before calling in.
    Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
    
    // test if the drop shape should be a full docking or half docking 

    switch (DockingUtilities.getDockingPosition(r, e.getMouseEvent().getPoint(), true)) {
      case 0: // center
        // full docking
        if (acceptDrop) {
          ((DockDropEvent)e).acceptDrop();
          // A center drop moves the dockable into this pane as a whole, and its drag outline
          // covers the full bounds.
          e.getDesktop().moveDockable(e.getDragSource().getDragDockable(),
                                            this,
                                            DockingPosition.CENTER);
        } else {
          // visualize drophere with full docking
          Rectangle shape = new Rectangle(0, 0, r.width, r.height);
          ((DockDragEvent)e).acceptDrag(shape);
        }
        break;
      case 1: // top
        // half docking
        if (acceptDrop) {
          ((DockDropEvent)e).acceptDrop();
          e.getDesktop().moveDockable(e.getDragSource().getDragDockable(),
                                            this,
                                            DockingPosition.TOP);
        } else {
          // visualize drophere with half docking
          Rectangle shape = new Rectangle(0, 0, r.width, r.height/2);
          ((DockDragEvent)e).acceptDrag(shape);
        }
        break;
      case 2: // left
        if (acceptDrop) {
          ((DockDropEvent)e).acceptDrop();
          e.getDesktop().moveDockable(e.getDragSource().getDragDockable(),
                                            this,
                                            DockingPosition.LEFT);
        } else {
          // Left half: for a width of 201 the outline is 100 pixels wide, because integer division
          // rounds down.
          Rectangle shape = new Rectangle(0, 0, r.width/2, r.height);
          ((DockDragEvent)e).acceptDrag(shape);
        }
        break;
      case 3: // bottom
        if (acceptDrop) {
          ((DockDropEvent)e).acceptDrop();
          e.getDesktop().moveDockable(e.getDragSource().getDragDockable(),
                                            this,
                                            DockingPosition.BOTTOM);
        } else {
          // visualize drophere with half docking
          Rectangle shape = new Rectangle(0, r.height/2,
                                         r.width, r.height/2);
          ((DockDragEvent)e).acceptDrag(shape);
        }
        break;
      case 4: // right
        if (acceptDrop) {
          ((DockDropEvent)e).acceptDrop();
          e.getDesktop().moveDockable(e.getDragSource().getDragDockable(),
                                            this,
                                            DockingPosition.RIGHT);
        } else {
          // visualize drophere with half docking
          Rectangle shape = new Rectangle(r.width/2, 0,
                                         r.width/2, r.height);
          ((DockDragEvent)e).acceptDrag(shape);
        }
        break;
      default:
        // getDockingPosition only returns 0 through 4, so this branch is not reached with its
        // current code.
        throw new IllegalArgumentException("unsupported position");
    }
  }


  public String toString() {
    return "DockTabbedPane[dockables=" + _dockables + "]";
  }
}
