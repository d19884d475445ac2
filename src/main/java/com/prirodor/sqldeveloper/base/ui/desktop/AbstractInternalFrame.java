package com.prirodor.sqldeveloper.base.ui.desktop;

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

} // class AbstractInternalFrame
