/*
 * Supplies the diagram's Swing UI delegate, which draws the grid as single-pixel dots and installs
 * a mouse handler that opens a context menu on right-click instead of passing the press on to the
 * default handling. The handler carries a popup flag from press to release. A right press without
 * Shift sets the flag, moves and drags are swallowed while it is set, and the matching release
 * shows a menu that is built once and holds selection, ordering and alignment actions.
 */
package com.prirodor.sqldeveloper.diagram.graph;

import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.sqldeveloper.diagram.controller.AlignShapesAction;
import com.prirodor.sqldeveloper.diagram.controller.InvertSelectionAction;
import com.prirodor.sqldeveloper.diagram.controller.MoveAction;
import com.prirodor.sqldeveloper.diagram.controller.SelectAllAction;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jgraph.plaf.basic.BasicGraphUI;

/**
 * Class BaseGraphUI.
 */
public class BaseGraphUI extends BasicGraphUI
{
	public BaseGraphUI()
	{
	}

	protected MouseListener createMouseListener()
	{
		return new BaseMouseHandler();
	}

	protected void paintGrid(double gridX, Graphics graphics, Rectangle2D clip)
	{
		// With no clip the whole component is painted, starting at its origin.
		Rectangle graphicsClip = (clip != null) ? clip.getBounds() : new Rectangle(graph.getSize());

		double startX = (double)graphicsClip.x;
		double startY = (double)graphicsClip.y;
		double stopX = startX + graphicsClip.width;
		double stopY = startY + graphicsClip.height;

		// Grid spacing in pixels follows the zoom: grid 10 at scale 0.5 gives 5 px, and at scale
		// 0.1 it would be 1 px, so it is raised to 2 and the dots stay separate.
		double scaledGrid = gridX * graph.getScale();

		// min size needed to draw grid
		scaledGrid = Math.max(2, scaledGrid);

		// compute starting/stopping points, truncated to whole pixels
		startX = (int)(Math.floor(startX / scaledGrid) * scaledGrid);
		// Start values were floored and stop values are ceiled to a multiple of the spacing, so
		// dots line up with the grid origin whatever the clip; for example a clip from x 13 to 47
		// with 10 px spacing draws from 10 to 50.
		stopX = (int)(Math.ceil(stopX / scaledGrid) * scaledGrid);
		startY = (int)(Math.floor(startY / scaledGrid) * scaledGrid);
		stopY = (int)(Math.ceil(stopY / scaledGrid) * scaledGrid);

		graphics.setColor(graph.getGridColor());

		// The bounds are inclusive, so one extra row and column is drawn at the far edges; each
		// dot is a zero-length line at the rounded position.
		for (double cx = startX; cx <= stopX; cx += scaledGrid)
		{
			for (double cy = startY; cy <= stopY; cy += scaledGrid)
			{
				int x = (int)Math.round(cx);
				int y = (int)Math.round(cy);

				graphics.drawLine(x, y, x, y);
			}
		}
	}


	/**
	 * Class BaseMouseHandler.
	 */
	public class BaseMouseHandler extends BasicGraphUI.MouseHandler
	{
		// popup menu
		private JPopupMenu _popupMenu = null;

		// flag for popup menu
		private boolean _popupTriggered = false;

		public BaseMouseHandler()
		{
		}

		/**
		 * A popup-trigger press only arms the flag and never reaches the base handler, so no
		 * selection or drag starts from it.
		 */
		public void mousePressed(MouseEvent event)
		{
			if (isPopupTrigger(event))
			{
				_popupTriggered = true;
			}
			else
			{
				_popupTriggered = false;
				super.mousePressed(event);
			}
		}

		/**
		 * When the flag is armed it is cleared first, then the menu is shown and the event is
		 * consumed, so the base handler never sees the release of a press it did not get.
		 */
		public void mouseReleased(MouseEvent event)
		{
			if (!_popupTriggered)
			{
				super.mouseReleased(event);
			}
			else
			{
				_popupTriggered = false;

				showPopupMenu(event);
				event.consume();
			}
		}

		/**
		 * While armed, motion is dropped for the same reason as the release.
		 */
		public void mouseMoved(MouseEvent event)
		{
			if (!_popupTriggered)
			{
				super.mouseMoved(event);
			}
		}

		public void mouseDragged(MouseEvent event)
		{
			if (!_popupTriggered)
			{
				super.mouseDragged(event);
			}
		}

		/**
		 * The menu is created on first use and reused for later popups from this handler.
		 */
		protected void showPopupMenu(MouseEvent event)
		{
			if (_popupMenu == null)
			{
				_popupMenu = createPopupMenu();
			}

			_popupMenu.show(graph, event.getX(), event.getY());
		}

		protected boolean isPopupTrigger(MouseEvent event)
		{
			if (event == null)
			{
				return false;
			}

			// Right button with Shift held is not a trigger and goes to the default handling.
			return SwingUtilities.isRightMouseButton(event) && !event.isShiftDown();
		}

		/**
		 * Every action is bound to the graph; the six alignment actions sit in a submenu whose
		 * title comes from the resources.
		 */
		protected JPopupMenu createPopupMenu()
		{
			JPopupMenu popupMenu = new JPopupMenu();
			popupMenu.add(new JMenuItem(new SelectAllAction(graph)));
			popupMenu.add(new JMenuItem(new InvertSelectionAction(graph)));
			popupMenu.addSeparator();
			popupMenu.add(new JMenuItem(new MoveAction.ToFront(graph)));
			popupMenu.add(new JMenuItem(new MoveAction.ToBack(graph)));
			popupMenu.addSeparator();
			JMenu alignShapesMenu = new JMenu(
				DiagramResources.getInstance().getText("AlignShapesAction.name"));
			alignShapesMenu.setIcon(DiagramIconFactory.getIcon("alignShapes"));
			alignShapesMenu.add(new JMenuItem(new AlignShapesAction.Left(graph)));
			alignShapesMenu.add(new JMenuItem(new AlignShapesAction.CenterHorizontal(graph)));
			alignShapesMenu.add(new JMenuItem(new AlignShapesAction.Right(graph)));
			alignShapesMenu.addSeparator();
			alignShapesMenu.add(new JMenuItem(new AlignShapesAction.Top(graph)));
			alignShapesMenu.add(new JMenuItem(new AlignShapesAction.CenterVertical(graph)));
			alignShapesMenu.add(new JMenuItem(new AlignShapesAction.Bottom(graph)));
			popupMenu.add(alignShapesMenu);

			return popupMenu;
		}
	}
}
