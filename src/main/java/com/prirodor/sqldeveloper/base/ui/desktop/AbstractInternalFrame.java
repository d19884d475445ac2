package com.prirodor.sqldeveloper.base.ui.desktop;

import java.awt.Point;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * Base of the tool windows placed on the host's {@link DesktopComponent}.
 */

public abstract class AbstractInternalFrame extends JInternalFrame {

	// --- Constructors.

	public AbstractInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable,
			boolean iconifiable) {

		super(title, resizable, closable, maximizable, iconifiable);

	} // AbstractInternalFrame ()

	// --- Methods.

	/**
	 * Places the frame at the desktop's next cascading location with the given size, shows and
	 * selects it.
	 */
	protected void showOnDesktop(DesktopComponent desktop, int width, int height) {

		Point point = desktop.getNextCascadingLocation();
		setBounds(point.x, point.y, width, height);
		desktop.add(this, DesktopComponent.DOC_LAYER);
		setVisible(true);
		try {
			setSelected(true);
		} catch (PropertyVetoException e) {
			// The window stays open, just not selected.
		}
	} // showOnDesktop ()

} // class AbstractInternalFrame
