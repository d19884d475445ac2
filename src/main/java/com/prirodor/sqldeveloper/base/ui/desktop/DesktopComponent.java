package com.prirodor.sqldeveloper.base.ui.desktop;

import java.awt.Point;

import javax.swing.JDesktopPane;
import javax.swing.JLayeredPane;

/**
 * The host's desktop of internal frames. Document windows go on {@link #DOC_LAYER}; new windows
 * are placed at cascading positions.
 */

public class DesktopComponent extends JDesktopPane {

	// --- Constants.

	/** Layer of the document windows. */
	public static final Integer DOC_LAYER = JLayeredPane.DEFAULT_LAYER;

	/** Offset between two cascading positions. */
	private static final int CASCADE_STEP = 24;

	/** Room a cascaded window keeps at least inside the desktop. */
	private static final int CASCADE_ROOM = 200;

	// --- Members.

	private int _cascadeIndex = 0;

	// --- Methods.

	/**
	 * Returns the position for the next new window: each one a step right and down of the last;
	 * back at the top left corner when the desktop is empty or the position would leave too
	 * little room.
	 */
	public Point getNextCascadingLocation() {

		if (getAllFrames().length == 0)
			_cascadeIndex = 0;
		int offset = _cascadeIndex * CASCADE_STEP;
		if (_cascadeIndex > 0 && getWidth() > 0 && getHeight() > 0
				&& (offset + CASCADE_ROOM > getWidth() || offset + CASCADE_ROOM > getHeight())) {
			_cascadeIndex = 0;
			offset = 0;
		}
		_cascadeIndex++;
		return new Point(offset, offset);
	} // getNextCascadingLocation ()

} // class DesktopComponent
