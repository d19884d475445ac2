package com.prirodor.sqldeveloper.base.ui.desktop;

import javax.swing.JInternalFrame;

/**
 * Base of the tool windows placed on the host's {@link DesktopComponent}. A closed frame is
 * disposed.
 */

public abstract class AbstractInternalFrame extends JInternalFrame {

	// --- Constructors.

	public AbstractInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable,
			boolean iconifiable) {

		super(title, resizable, closable, maximizable, iconifiable);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

	} // AbstractInternalFrame ()

} // class AbstractInternalFrame
