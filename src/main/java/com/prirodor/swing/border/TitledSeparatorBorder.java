/*
 * Keeps the usual title but draws only the top strip of the frame, by always wrapping the frame
 * border in a top-edge ClipBorder.
 */
package com.prirodor.swing.border;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A TitledSeparatorBorder is a TitledBorder that allows to wrap a Border in
 * order to replace the standard border. This border would be clipped to
 * draw the separator line on the top edge only.
 */
public class TitledSeparatorBorder extends TitledBorder
{
	public TitledSeparatorBorder(String title)
	{
		this(null, title);
	}

	public TitledSeparatorBorder(Border border, String title)
	{
		super(title);
		setBorder(border);
	}

	public void setBorder(Border border)
	{
		// A null border wraps the look and feel's TitledBorder.border, so even setBorder(null)
		// keeps a top separator line.
		super.setBorder(new ClipBorder(border != null ? border : UIManager.getBorder("TitledBorder.border"), SwingConstants.TOP));
	}
}
