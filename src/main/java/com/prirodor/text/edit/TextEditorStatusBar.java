/*
 * Shows a row of three boxed labels at the right edge of an editor: the caret position, whether
 * the document is modified, and whether overwrite mode is on. The modified label follows property
 * changes of the current TextEditorDocument. A listener on the pane moves that subscription
 * whenever the pane's document is replaced, so only the current document drives the label. The
 * overwrite label is refreshed from the pane's overwrite property. Label text comes from a
 * resource bundle, with a bracketed key shown when a string cannot be found.
 */
package com.prirodor.text.edit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.Document;

public class TextEditorStatusBar extends JPanel
{
	/**
	 * Loaded lazily on the first lookup and shared by all status bars. It stays null if loading
	 * fails, so every later lookup tries to load it again.
	 */
	private static ResourceBundle _resourceBundle = null;


	private TextEditorPane _textEditorPane;
	private DocumentPropertyChangeListener _documentPropertyChangeListener;

	private JLabel _caretPositionLabel;
	private JLabel _modifiedLabel;
	private JLabel _overwriteLabel;


	public TextEditorStatusBar(TextEditorPane textEditorPane)
	{
		super(new BorderLayout(2, 0));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));


		// create the caret position label
		_textEditorPane = textEditorPane;
		_caretPositionLabel = new CaretPositionLabel(_textEditorPane);
		_caretPositionLabel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLoweredBevelBorder(),
			BorderFactory.createEmptyBorder(0, 2, 0, 2)));

		// create the modified label
		_modifiedLabel = new JLabel();
		_modifiedLabel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLoweredBevelBorder(),
			BorderFactory.createEmptyBorder(0, 2, 0, 2)));

		// create the overwrite label
		_overwriteLabel = new JLabel();
		_overwriteLabel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLoweredBevelBorder(),
			BorderFactory.createEmptyBorder(0, 2, 0, 2)));

		// add the labels to the status bar
		JPanel panel = new JPanel(new StatusBarLayout(100));
		// Each label gets one fixed-width cell from StatusBarLayout, in this order from left to
		// right. The panel sits on the east side, so any free space in the bar stays on the left.
		panel.add(_caretPositionLabel);
		panel.add(_modifiedLabel);
		panel.add(_overwriteLabel);
		add(panel, BorderLayout.EAST);


		// add listeners
		_documentPropertyChangeListener = new DocumentPropertyChangeListener();
		// Only a TextEditorDocument offers modified-state events. For any other document the
		// listener is created but not attached, and the modified label stays blank.
		if (_textEditorPane.getDocument() instanceof TextEditorDocument)
		{
			((TextEditorDocument) _textEditorPane.getDocument()).addPropertyChangeListener(_documentPropertyChangeListener);
		}
		_textEditorPane.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				if (event.getPropertyName().equals("document"))
				{
					// remove listener from old document, if any
					if (event.getOldValue() instanceof TextEditorDocument)
					{
						((TextEditorDocument) event.getOldValue()).removePropertyChangeListener(_documentPropertyChangeListener);
					}

					// add listener to new document, if any
					if (event.getNewValue() instanceof TextEditorDocument)
					{
						((TextEditorDocument) event.getNewValue()).addPropertyChangeListener(_documentPropertyChangeListener);
					}
					// Refresh at once, because the new document may have a different modified
					// state and it has not fired any event yet.
					updateModifiedText();
				}
				else if (event.getPropertyName().equals("overwrite"))
				{
					updateOverwriteText();
				}
			}
		});


		// set initial status
		updateModifiedText();
		// Together with the line above, this gives both labels their text now, since the listeners
		// only react to later changes.
		updateOverwriteText();
	}

	/**
	 * Returns the bundle string for id, or the id in brackets, such as "[modified.true]", when the
	 * bundle or the key is missing. A missing entry therefore shows up in the bar instead of
	 * throwing.
	 */
	private static String getResourceString(String id)
	{
		if (_resourceBundle == null)
		{
			try { _resourceBundle = ResourceBundle.getBundle(TextEditorStatusBar.class.getName()); } catch (MissingResourceException e) { e.printStackTrace(); }
		}
		if (_resourceBundle != null)
		{
			try { return _resourceBundle.getString(id); } catch (MissingResourceException e) { }
		}
		return "[" + id + "]";
	}


	private void updateModifiedText()
	{
		Document document = _textEditorPane.getDocument();
		if (document instanceof TextEditorDocument)
		{
			boolean modified = ((TextEditorDocument) document).isModified();
			_modifiedLabel.setText(getResourceString(modified ? "modified.true" : "modified.false"));
		}
		else
		{
			// Any other kind of document has no modified flag to show, so the label holds a single
			// space.
			_modifiedLabel.setText(" ");
		}
	}

	private void updateOverwriteText()
	{
		_overwriteLabel.setText(getResourceString(_textEditorPane.isOverwrite() ? "overwrite.true" : "overwrite.false"));
	}


	/**
	 * Lays out the children in a single row of equal cells. Because rows is fixed at 1, the number
	 * of columns equals the number of components.
	 */
	private class StatusBarLayout implements LayoutManager
	{
		int _width;
		int rows;
		int cols;
		int hgap;

		public StatusBarLayout(int width) { super(); rows = 1; cols = 0; hgap = 2; _width = width; }
		public void addLayoutComponent(String name, Component comp) { }
		public void removeLayoutComponent(Component comp) { }

		public Dimension preferredLayoutSize(Container parent)
		{
			synchronized (parent.getTreeLock())
			{
				Dimension dim;
				int nComp;
				Insets ins;
				int w;
				int h;
				int ncols;
				int nrows;

				ins = parent.getInsets();
				nComp = parent.getComponentCount();
				nrows = rows;
				ncols = cols;
				if (nrows > 0)
				{
					ncols = (nComp + nrows - 1) / nrows;
				}
				else
				{
					nrows = (nComp + ncols - 1) / ncols;
				}
				// every cell has the fixed width; the height is the tallest component
				w = _width;
				h = 0;
				for (int i = 0; i < nComp; i++)
				{
					Dimension d = parent.getComponent(i).getPreferredSize();

					if (h < d.height)
					{
						h = d.height;
					}
				}
				// The preferred width is the cells at the fixed width plus the gaps between them.
				// For example, three labels at width 100 with hgap 2 give 3*100 + 2*2 = 304, plus
				// the left and right insets. The height is the tallest label plus the top and
				// bottom insets.
				dim = new Dimension(ins.left + ins.right + ncols * w + (ncols - 1) * hgap, ins.top + ins.bottom + nrows * h);
				return dim;
			}
		}

		/**
		 * The minimum size is the same as the preferred size.
		 */
		public Dimension minimumLayoutSize(Container parent)
		{
			return preferredLayoutSize(parent);
		}

		public void layoutContainer(Container parent)
		{
			synchronized (parent.getTreeLock())
			{
				Insets insets = parent.getInsets();
				int nComp = parent.getComponentCount();

				int nrows = rows;
				int ncols = cols;
				// With no children there is nothing to place, and returning here also avoids
				// dividing by a zero column count below.
				if (nComp == 0)
				{
					return;
				}
				if (nrows > 0)
				{
					ncols = (nComp + nrows - 1) / nrows;
				}
				else
				{
					nrows = (nComp + ncols - 1) / ncols;
				}
				int w = parent.getSize().width - (insets.left + insets.right);
				int h = parent.getSize().height - (insets.top + insets.bottom);
				// Cells share the actual width left after the insets and gaps, not the fixed
				// width. For example, 310 pixels inside the insets for three cells gives (310 - 4)
				// / 3 = 102 each. Integer division can leave a few pixels unused at the right.
				w = (w - (ncols - 1) * hgap) / ncols;
				for (int c = 0, x = insets.left; c < ncols; c++, x += w + hgap)
				{
					for (int r = 0, y = insets.top; r < nrows; r++, y += h)
					{
						// Components fill the grid row by row, so with a single row the index is
						// just the column.
						int i = r * ncols + c;
						if (i < nComp)
						{
							parent.getComponent(i).setBounds(x, y, w, h);
						}
					}
				}
			}
		}

		public String toString()
		{
			return getClass().getName() + "[hgap=" + hgap + ",rows=" + rows + ",cols=" + cols + "]";
		}
	}

	/**
	 * Reacts only to the property named "modified", fired by the document this listener is
	 * attached to.
	 */
	private class DocumentPropertyChangeListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			if (event.getPropertyName().equals("modified"))
			{
				updateModifiedText();
			}
		}
	}
}
