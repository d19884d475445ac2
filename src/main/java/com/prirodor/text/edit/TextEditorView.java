/*
 * Plain text view that first draws a light gray vertical line at the configured right margin and
 * then lets PlainView paint the text over it. The margin's pixel position is worked out from the
 * editor font and cached until the pane's defaults report a property change.
 */
package com.prirodor.text.edit;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainView;

public class TextEditorView extends PlainView
{
	private TextEditorDefaults _textEditorDefaults = null;
	private Integer _margin = null;


	public TextEditorView(Element element)
	{
		super(element);
	}


	public void paint(Graphics g, Shape a)
	{
		JTextComponent container = (JTextComponent) getContainer();


		// get the defaults
		if ((_textEditorDefaults == null) && (container instanceof TextEditorPane))
		{
			// Fetched once, on the first paint inside a TextEditorPane. In any other container no
			// margin line is drawn.
			_textEditorDefaults = ((TextEditorPane) container).getDefaults();
			_textEditorDefaults.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent event)
				{
					// Any change to the defaults, not only to the font or margin, drops the cached
					// position so the next paint recomputes it.
					_margin = null;
				}
			});
		}


		// draw the right-margin line
		if (_textEditorDefaults != null)
		{
			// get the margin position
			if (_margin == null)
			{
				FontMetrics fontMetrics = container.getFontMetrics(_textEditorDefaults.getFont("editorFont"));
				// The margin in columns times the width of a space, plus one pixel. With a 7 pixel
				// space and a margin of 80, the line sits at x = 561.
				_margin = new Integer((fontMetrics.charWidth(' ') * _textEditorDefaults.getInt("margin")) + 1);
			}
			int margin = _margin.intValue();
	
			// draw the line
			if (margin > 0)
			{
				g.setColor(Color.lightGray);
				Rectangle bounds = a.getBounds();
				g.drawLine((int) margin, (int) bounds.y, (int) margin, (int) (bounds.y + bounds.height));
			}
		}

		// Painted after the line, so text covers the line wherever the two overlap.
		super.paint(g, a);
	}
}
