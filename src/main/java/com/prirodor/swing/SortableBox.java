/*
 * A Swing container that lays its items out in a row or column through a SortableLayout and lets
 * the user reorder them by dragging a handle or pressing arrow keys. Items live in an inner item
 * pane, and a transparent glass pane added beside it holds two labels that mark the dragged item
 * and the insertion gap. Each ControlHandler listens for mouse and key events on a handle
 * component and tracks a press, drag and release. On each drag it works out a drop index from the
 * items' bounds, and a release outside the handle calls setItemIndex. The box also implements
 * Scrollable so that it can sit in a scroll pane.
 */
package com.prirodor.swing;

import com.prirodor.layout.CongruentLayout;
import com.prirodor.layout.SortableLayout;
import com.prirodor.util.Windows;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.Window;
import java.awt.dnd.DragSource;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.MouseInputListener;

public class SortableBox extends JComponent implements Scrollable {
	/**
	 * Orientation values that are compared against getOrientation to choose the layout axis, the
	 * padding and the scrolling behaviour.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	/**
	 * Direction codes that moveItem passes on to SortableLayout.moveComponent; keyPressed maps
	 * each arrow key to one of them.
	 */
	public static final int LEFT = 2;
	public static final int UP = 1;
	public static final int RIGHT = 4;
	public static final int DOWN = 3;

	/**
	 * A single tile shared by every box, handle and button, built on first use by
	 * getControlComponentTexturePaint.
	 */
	private static TexturePaint _controlButtonTexturePaint = null;

	private final SortableLayout _sortableLayout;
	private final JPanel _itemPane;
	private final JPanel _glassPane;
	private final JLabel _insertHighlighter;
	private final JLabel _dragHighlighter;

	public SortableBox(final int orientation) {
		// The default gap between items is 4 pixels.
		this(orientation, 4);
	}

	public SortableBox(final int orientation, final int gap) {
		super();

		setLayout(new CongruentLayout());

		_sortableLayout = new SortableLayout(orientation, gap);

		_itemPane = new JPanel(_sortableLayout);
		_glassPane = new JPanel(null);
		_glassPane.setOpaque(false);
		_glassPane.setVisible(false);

		_insertHighlighter = new JLabel();
		_insertHighlighter.setOpaque(true);
		// Alpha 255 makes the insertion marker a solid bar.
		_insertHighlighter.setBackground(new Color(0, 0, 0, 255));

		_dragHighlighter = new JLabel();
		_dragHighlighter.setOpaque(true);
		// Alpha 64 gives a translucent shadow that follows the pointer during a drag.
		_dragHighlighter.setBackground(new Color(0, 0, 0, 64));

		// The glass pane has no layout manager, so updateDragHighlighter and
		// updateInsertHighlighter place these labels directly with setBounds.
		_glassPane.add(_insertHighlighter);
		_glassPane.add(_dragHighlighter);

		// The glass pane is added first so it takes child index 0, and Swing paints lower-index
		// children on top, which keeps the highlighters above the items.
		add(_glassPane);
		add(_itemPane);

		// Runs after the layout is created because the border is built from the layout's
		// orientation and gap.
		updateComponentPaneBorder();
	}


	public void setOpaque(final boolean opaque) {
		super.setOpaque(opaque);
		// Keeps the item pane's opacity in step with the box, so its background is painted only
		// when the box is opaque.
		_itemPane.setOpaque(opaque);
	}


	private void updateComponentPaneBorder() {
		// Pads the item pane by the gap at both ends of the layout axis only; for example, a
		// horizontal box with gap 4 gets 4 pixels left and right and none above or below.
		Border border;

		if (getOrientation() == HORIZONTAL) {
			border = BorderFactory.createEmptyBorder(0, getGap(), 0, getGap());
		} else {
			border = BorderFactory.createEmptyBorder(getGap(), 0, getGap(), 0);
		}
		_itemPane.setBorder(border);
	}


	public int getOrientation() {
		return _sortableLayout.getOrientation();
	}

	public void setOrientation(final int orientation) {
		_sortableLayout.setOrientation(orientation);
		// The padding depends on orientation and gap, so it is rebuilt after either one changes.
		updateComponentPaneBorder();
	}


	public int getGap() {
		return _sortableLayout.getGap();
	}

	public void setGap(final int gap) {
		// Rebuilds the padding so the end gaps match the new item gap.
		_sortableLayout.setGap(gap);
		updateComponentPaneBorder();
	}

	/**
	 * Adds a component to the SortableBox.
	 */
	public void addItem(final Component component) {
		_itemPane.add(component);
		_itemPane.revalidate();
		_itemPane.repaint();
	}

	/**
	 * Removes a component from the SortableBox.
	 */
	public void removeItem(final Component component) {
		_itemPane.remove(component);
		_itemPane.revalidate();
		_itemPane.repaint();
	}

	/**
	 * Removes all components from the SortableBox.
	 */
	public void removeAllItems() {
		_itemPane.removeAll();
		_itemPane.revalidate();
		_itemPane.repaint();
	}

	/**
	 * Gets the component count.
	 */
	public int getItemCount() {
		return _itemPane.getComponentCount();
	}

	/**
	 * Gets the component at the specific index.
	 */
	public Component getItem(final int index) {
		// Looked up through the layout, whose ordering setItemIndex and moveItem change, rather
		// than through the item pane's child list.
		return _sortableLayout.getComponent(index);
	}

	/**
	 * Gets the index of a component.
	 */
	public int getItemIndex(final Component component) {
		return _sortableLayout.getComponentIndex(component);
	}

	/**
	 * Changes the index of a component in the SortableBox.
	 */
	public void setItemIndex(final Component item, final int index) {
		_sortableLayout.setComponentIndex(item, index);
		_itemPane.revalidate();
		_itemPane.repaint();

		// Deferred so that the scroll happens after the revalidate above has laid out the item in
		// its new place.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Bounds are read when the runnable runs, not when it was queued.
				Rectangle bounds = item.getBounds();

				_itemPane.scrollRectToVisible(bounds);
				// Also scroll to the item's top-left corner.
				_itemPane.scrollRectToVisible(new Rectangle(bounds.x, bounds.y, 1, 1));
			}
		});
	}

	/**
	 * Moves a component in a specific direction.
	 */
	public boolean moveItem(final Component component, final int direction) {
		boolean success;

		// The layout decides whether the move happens; the pane is revalidated and repainted
		// either way.
		success = _sortableLayout.moveComponent(component, direction);
		_itemPane.revalidate();
		_itemPane.repaint();

		return success;
	}


	protected TexturePaint getControlComponentTexturePaint() {
		// Builds a 4x4 premultiplied ARGB tile once. Each drawLine whose two ends match sets a
		// single pixel, and pixels that are not drawn stay transparent.
		if (_controlButtonTexturePaint == null) {
			BufferedImage texture = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g;

			g = texture.createGraphics();
			try {
				g.setColor(new Color(0, 0, 0, 26));
				g.drawLine(0, 0, 0, 0);
				g.setColor(new Color(0, 0, 0, 64));
				g.drawLine(1, 0, 1, 0);
				g.drawLine(0, 1, 0, 1);
				g.setColor(new Color(0, 0, 0, 102));
				g.drawLine(1, 1, 1, 1);
				g.setColor(new Color(255, 255, 255, 230));
				g.drawLine(2, 1, 2, 2);
				g.drawLine(1, 2, 1, 2);
			} finally {
				// Disposed in finally so the graphics context is released even if drawing throws.
				g.dispose();
			}

			// The anchor rectangle matches the image size, so the pattern repeats every 4 pixels
			// in both directions.
			_controlButtonTexturePaint = new TexturePaint(texture, new Rectangle(0, 0, texture.getWidth(), texture.getHeight()));
		}

		return _controlButtonTexturePaint;
	}

	/**
	 * Creates a button to be used in a ControlComponent.
	 */
	public ControlButton createControlButton(final Action action) {
		return new ControlButton(action);
	}

	/**
	 * Creates a mouse handler for an item in the SortableBox.
	 */
	public ControlComponent createControlComponent(final Component component) {
		// A handle with no popup menu; clicks on it then show nothing.
		return new ControlComponent(component, null);
	}

	/**
	 * Creates a mouse handler for an item in the SortableBox.
	 */
	public ControlComponent createControlComponent(final Component component, final JPopupMenu popup) {
		return new ControlComponent(component, popup);
	}

	/**
	 * Creates a mouse handler for an item in the SortableBox.
	 */
	public ControlHandler createControlHandler(final Component component) {
		// A bare handler for callers who attach it to their own component with registerComponent.
		return new ControlHandler(component);
	}

	/**
	 * Implementation of Scrollable interface.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		// Along the layout axis the item sizes add up, and across it the largest one wins; for
		// example, horizontal items of 50x20 and 30x40 give 80x40. An empty box gives 0x0.
		Dimension preferredSize;
		Dimension componentSize;

		preferredSize = new Dimension(0, 0);

		for (int i = 0; i < _itemPane.getComponentCount(); i++) {
			Component component = _itemPane.getComponent(i);

			if (component instanceof Scrollable) {
				componentSize = ((Scrollable) component).getPreferredScrollableViewportSize();
			} else {
				componentSize = component.getPreferredSize();
			}

			if (getOrientation() == SortableBox.HORIZONTAL) {
				preferredSize.width += componentSize.width;
				preferredSize.height = Math.max(preferredSize.height, componentSize.height);
			} else {
				preferredSize.width = Math.max(preferredSize.width, componentSize.width);
				preferredSize.height += componentSize.height;
			}
		}

		return preferredSize;
	}

	/**
	 * Implementation of Scrollable interface.
	 */
	public boolean getScrollableTracksViewportHeight() {
		// A horizontal box stretches to the viewport's height and scrolls only sideways; a
		// vertical box does the reverse.
		return getOrientation() == SortableBox.HORIZONTAL;
	}

	/**
	 * Implementation of Scrollable interface.
	 */
	public boolean getScrollableTracksViewportWidth() {
		return getOrientation() == SortableBox.VERTICAL;
	}

	/**
	 * Implementation of Scrollable interface.
	 */
	public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		// A block step is one full visible extent along the box's own axis, whatever orientation
		// the caller passes.
		return getOrientation() == SortableBox.HORIZONTAL ? visibleRect.width : visibleRect.height;
	}

	/**
	 * Implementation of Scrollable interface.
	 */
	public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		// Fixed 32-pixel unit step.
		return 32;
	}


	/**
	 * A small drag handle that paints the grip texture and attaches its ControlHandler while it is
	 * in a component hierarchy.
	 */
	public class ControlComponent extends JComponent {
		private final ControlHandler _handler;

		public ControlComponent(final Component component, final JPopupMenu popup) {
			setOpaque(false);
			// The 2-pixel empty border keeps the texture inset from the edges.
			setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			setPreferredSize(new Dimension(16, 16));
			// Focusable so that arrow keys reach the handler after mousePressed requests focus.
			setFocusable(true);

			_handler = new ControlHandler(component, popup);
		}

		public void addNotify() {
			super.addNotify();
			// Listeners are attached on addNotify and removed on removeNotify, so each time the
			// handle is added and then removed, it is registered and unregistered once.
			_handler.registerComponent(this);
		}

		public void removeNotify() {
			super.removeNotify();
			_handler.unregisterComponent(this);
		}

		public Component getItem() {
			return _handler.getItem();
		}

		public JPopupMenu getPopupMenu() {
			return _handler.getPopupMenu();
		}

		public ControlHandler getControlHandler() {
			return _handler;
		}

		/**
		 * Empty, so a call to update draws nothing.
		 */
		public void update(final Graphics g) {}

		public void paint(final Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			Dimension size = getSize();
			Insets insets = getInsets();
			Color oldColor;
			Paint oldPaint;

			oldColor = g.getColor();

			if (isOpaque()) {
				g.setColor(getBackground());
				g.fillRect(0, 0, size.width, size.height);
			}

			paintBorder(g2);

			if (isEnabled()) {
				oldPaint = g2.getPaint();

				TexturePaint texturePaint = getControlComponentTexturePaint();
				int width = size.width - insets.left - insets.right;
				// Rounds the fill down to whole tiles; a 16-pixel handle with 2-pixel insets
				// leaves 12, which stays 12, while 15 would leave 11 and round down to 8.
				width -= width % texturePaint.getImage().getWidth();
				int height = size.height - insets.top - insets.bottom;
				height -= height % texturePaint.getImage().getHeight();

				g2.setPaint(texturePaint);
				g2.fillRect(insets.left, insets.top, width, height);
				// The paint and colour are restored because the Graphics object is shared with the
				// painting that follows.
				g2.setPaint(oldPaint);
			}

			g.setColor(oldColor);
		}
	}

	/**
	 * An action-driven 16x16 button that shows the grip texture instead of text or an icon.
	 */
	public class ControlButton extends JButton {
		public ControlButton(final Action action) {
			super(action);
			setMargin(new Insets(0, 0, 0, 0));
			setPreferredSize(new Dimension(16, 16));
			// Clears the text and icon that super(action) took from the action.
			setText(null);
			setIcon(null);
			// Not focusable, so clicking it does not move keyboard focus.
			setFocusable(false);
		}

		public void paint(final Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			Dimension size = getSize();
			Insets insets = getInsets();
			Color oldColor;
			Paint oldPaint;

			oldColor = g.getColor();

			// Unlike ControlComponent, this always fills its background.
			g.setColor(getBackground());
			g.fillRect(0, 0, size.width, size.height);

			paintBorder(g2);

			if (isEnabled()) {
				oldPaint = g2.getPaint();

				TexturePaint texturePaint = getControlComponentTexturePaint();
				int width = size.width - insets.left - insets.right;
				// The same whole-tile rounding as the handle.
				width -= width % texturePaint.getImage().getWidth();
				int height = size.height - insets.top - insets.bottom;
				height -= height % texturePaint.getImage().getHeight();

				g2.setPaint(texturePaint);
				g2.fillRect(insets.left, insets.top, width, height);
				g2.setPaint(oldPaint);
			}

			g.setColor(oldColor);
		}
	}

	/**
	 * Turns mouse presses, drags and releases on a registered component into a drag-and-drop
	 * reorder of one item, and turns arrow keys into single-step moves.
	 */
	public class ControlHandler implements MouseInputListener, KeyListener {
		/**
		 * Cursors are set on the whole window through setCursor, not on the handle.
		 */
		private Cursor moveDropCursor = DragSource.DefaultMoveDrop;
		private Cursor moveNoDropCursor = DragSource.DefaultMoveNoDrop;

		private final Component _item;
		private Window _cursorWindow;
		/**
		 * Set by a left-button press and cleared by stopDragging; the drag and the enter and exit
		 * events act only while it is set.
		 */
		private boolean _active;
		private boolean _dragging;
		/**
		 * Set by any drag, so mouseClicked can skip the popup after a drag.
		 */
		private boolean _hasDragged;
		/**
		 * The source component's offset from the item pane on screen; adding it to an event point
		 * gives a point in item-pane terms.
		 */
		private Point _initialLocation;
		/**
		 * Cleared when the pointer leaves the source component during a press; a release only
		 * drops the item while this is false.
		 */
		private boolean _inComponent;
		/**
		 * The index to drop at, or -1 when the pointer is not over a place to drop.
		 */
		private int _dragItemIndex;
		/**
		 * The pixel coordinate along the axis where the insertion bar is drawn.
		 */
		private int _dragItemPosition;
		private JPopupMenu _popupMenu;

		public ControlHandler(final Component item) {
			this(item, null);
		}

		public ControlHandler(final Component item, final JPopupMenu menu) {
			_item = item;
			_cursorWindow = null;
			_active = false;
			_dragging = false;
			_hasDragged = false;
			_initialLocation = null;
			_inComponent = true;
			_dragItemIndex = -1;
			_dragItemPosition = -1;
			_popupMenu = menu;
		}

		public Component getItem() {
			return _item;
		}

		public JPopupMenu getPopupMenu() {
			return _popupMenu;
		}

		public void setPopupMenu(final JPopupMenu menu) {
			_popupMenu = menu;
		}

		public void registerComponent(final Component component) {
			component.addMouseListener(this);
			component.addMouseMotionListener(this);
			component.addKeyListener(this);
		}

		public void unregisterComponent(final Component component) {
			component.removeMouseListener(this);
			component.removeMouseMotionListener(this);
			component.removeKeyListener(this);
		}

		private void startDragging() {
			_dragging = true;

			_glassPane.setVisible(true);
		}

		private boolean isDragging() {
			return _dragging;
		}

		private void stopDragging() {
			_active = false;
			_dragging = false;

			_glassPane.setVisible(false);
			setCursor(Cursor.getDefaultCursor());
		}

		private void setCursor(final Cursor cursor) {
			if (_cursorWindow == null) {
				// The window is looked up once and cached for later cursor changes.
				_cursorWindow = Windows.getWindowForComponent(_item);
			}
			_cursorWindow.setCursor(cursor);
		}

		private void updateItemIndex(final Point pos) {
			int componentCount;
			Rectangle componentRect;
			Component comp;

			// Both values are reset to -1 first, so a null point or a point outside the item
			// pane's bounds leaves no drop target.
			_dragItemIndex = -1;
			_dragItemPosition = -1;

			if (pos == null) {
				return;
			}

			if (!_itemPane.getBounds().contains(pos)) {
				return;
			}

			componentCount = _itemPane.getComponentCount();
			// Every item whose midpoint, less one, lies at or before the pointer moves the index
			// past it, and the last such item wins. For example, with items at x=0 and x=44, each
			// 40 wide, and pos.x=30, the first midpoint 19 qualifies, giving index 1 and position
			// 40, while the second, 63, does not. A pointer before the first midpoint keeps index
			// 0 and position 0.
			if (componentCount > 0) {
				_dragItemIndex = 0;
				_dragItemPosition = 0;
				if (getOrientation() == HORIZONTAL) {
					for (int i = 0; i < componentCount; i++) {
						comp = _sortableLayout.getComponent(i);
						componentRect = comp.getBounds();
						if (componentRect.x + (componentRect.width / 2) - 1 <= pos.x) {
							_dragItemIndex = i + 1;
							_dragItemPosition = componentRect.x + componentRect.width;
						}
					}
				} else {
					for (int i = 0; i < componentCount; i++) {
						comp = _sortableLayout.getComponent(i);
						componentRect = comp.getBounds();
						if (componentRect.y + (componentRect.height / 2) - 1 <= pos.y) {
							_dragItemIndex = i + 1;
							_dragItemPosition = componentRect.y + componentRect.height;
						}
					}
				}
			}
		}

		private void updateDragHighlighter(final Point pos) {
			Dimension panelSize = _itemPane.getSize();
			Dimension itemSize = _item.getSize();

			if (getOrientation() == HORIZONTAL) {
				// The shadow has the dragged item's size, is centred on the pointer along the axis
				// and spans the whole pane across it.
				_dragHighlighter.setBounds(pos.x - itemSize.width / 2, 0, itemSize.width, panelSize.height);
			} else {
				_dragHighlighter.setBounds(0, pos.y - itemSize.height / 2, panelSize.width, itemSize.height);
			}
		}

		private void updateInsertHighlighter() {
			Dimension panelSize = _itemPane.getSize();

			if (getOrientation() == HORIZONTAL) {
				// A bar one gap wide at the computed insertion coordinate, spanning the pane
				// across the axis.
				_insertHighlighter.setBounds(_dragItemPosition, 0, getGap(), panelSize.height);
			} else {
				_insertHighlighter.setBounds(0, _dragItemPosition, panelSize.width, getGap());
			}
		}

		private void showPopup(final MouseEvent e) {
			if (_popupMenu != null) {
				_popupMenu.show((Component) e.getSource(), e.getX(), e.getY());

				Point location = _popupMenu.getLocationOnScreen();
				Dimension popupSize = _popupMenu.getSize();
				Rectangle rect = new Rectangle(location.x, location.y, popupSize.width, popupSize.height);

				// If the popup would not fit on screen, its window is moved to the adjusted
				// rectangle. This only happens when the popup has a window of its own; moving a
				// window shared with the source would move the application window.
				Rectangle visibleRect = Windows.ensureRectIsVisible(rect);
				if (!rect.equals(visibleRect)) {
					Window window = SwingUtilities.getWindowAncestor(_popupMenu);
					if (window != null && window != SwingUtilities.getWindowAncestor((Component) e.getSource())) {
						window.setLocation(visibleRect.x, visibleRect.y);
					}
				}

				_popupMenu.requestFocus();
			}
		}

		public void mousePressed(final MouseEvent e) {
			Component comp;
			Point aloc;
			Point ploc;

			// Each new press clears the drag flag, so a later plain click can show the popup
			// again.
			_hasDragged = false;

			if ((e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0) {
				// Left-button presses start tracking, and focus goes to the handle so arrow keys
				// reach keyPressed.
				_active = true;
				comp = (Component) e.getSource();
				comp.requestFocusInWindow();
				aloc = comp.getLocationOnScreen();
				ploc = _itemPane.getLocationOnScreen();
				_initialLocation = new Point(aloc.x - ploc.x, aloc.y - ploc.y);

				_inComponent = true;

				setCursor(moveNoDropCursor);
			} else if (e.isPopupTrigger()) {
				showPopup(e);
			}
		}

		public void mouseReleased(final MouseEvent e) {
			// Called first so the glass pane and cursor are reset whether or not the item is
			// dropped.
			stopDragging();

			// The item only moves if the pointer was released outside its own handle over a valid
			// drop index.
			if (!_inComponent) {
				if (_dragItemIndex >= 0) {
					setItemIndex(_item, _dragItemIndex);
				}
			}

			// For platforms where the popup trigger comes on release.
			if (e.isPopupTrigger()) {
				showPopup(e);
			}
		}

		public void mouseClicked(final MouseEvent e) {
			// No popup after a drag, unless this click is itself a popup trigger.
			if (!_hasDragged || e.isPopupTrigger()) {
				showPopup(e);
			}
		}

		public void mouseEntered(final MouseEvent e) {
			// Only during an active press; re-entering the handle cancels the pending drop and
			// shows the drop cursor.
			if (_active) {
				setCursor(moveDropCursor);

				_inComponent = true;
				_glassPane.setVisible(true);

				_item.repaint();
			}
		}

		public void mouseExited(final MouseEvent e) {
			// Leaving the handle during a press arms the drop for mouseReleased.
			if (_active) {
				setCursor(moveNoDropCursor);

				_inComponent = false;
				_glassPane.setVisible(true);

				_item.repaint();
			}
		}

		public void mouseMoved(final MouseEvent e) {}

		public void mouseDragged(final MouseEvent e) {
			Point pos;

			if (_active) {
				_hasDragged = true;

				// The first drag event switches to dragging and shows the glass pane.
				if (!isDragging()) {
					startDragging();
				}

				pos = e.getPoint();
				// Converts to item-pane coordinates; for example, a handle at (100,10) inside the
				// pane and an event at (5,3) give (105,13).
				pos.translate(_initialLocation.x, _initialLocation.y);

				updateItemIndex(pos);

				if (_dragItemIndex >= 0) {
					setCursor(moveDropCursor);
					updateDragHighlighter(pos);
					updateInsertHighlighter();
					_glassPane.setVisible(true);
				} else {
					setCursor(moveNoDropCursor);
					_glassPane.setVisible(false);
				}

				// Asks for a 32x32 area around the pointer to be visible, which scrolls an
				// enclosing viewport when the drag nears its edge.
				_itemPane.scrollRectToVisible(new Rectangle(pos.x - 16, pos.y - 16, 32, 32));
			}
		}

		public void keyReleased(final KeyEvent e) {}

		public void keyTyped(final KeyEvent e) {}

		public void keyPressed(final KeyEvent e) {
			int keyCode = e.getKeyCode();

			if (keyCode == KeyEvent.VK_ESCAPE) {
				// Escape cancels only a drag in progress. Resetting the index to -1 stops the
				// later release from dropping the item.
				if (isDragging()) {
					stopDragging();
					_dragItemIndex = -1;
					e.consume();
				}
			} else if (keyCode == KeyEvent.VK_LEFT) {
				// Each arrow key moves the item one step through moveItem, whatever the
				// orientation; the layout decides whether the step is possible.
				e.consume();
				moveItem(_item, LEFT);
			} else if (keyCode == KeyEvent.VK_UP) {
				e.consume();
				moveItem(_item, UP);
			} else if (keyCode == KeyEvent.VK_RIGHT) {
				e.consume();
				moveItem(_item, RIGHT);
			} else if (keyCode == KeyEvent.VK_DOWN) {
				e.consume();
				moveItem(_item, DOWN);
			}
		}
	}
}
