package com.prirodor.text.edit;

import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

/**
 * A simple document that is intended to be used with the TextPane.
 */
public class TextEditorDocument
    extends PlainDocument
{
    /**
     * This document property set to true if the document has been
     * modified, and false if it is not modified.
     */
    public final static String MODIFIED_PROPERTY = "modified";

    // The default tab size for the document
    private final static int DEFAULT_TAB_SIZE = 4;

    private boolean _modified;

    /**
     * Property change support.
     */
    protected SwingPropertyChangeSupport _changeSupport = null;

    /**
     * Create a new text editor document.
     */
    public TextEditorDocument()
    {
        this(new GapContent());
    }

    /**
     * Create a new text editor document with a given strategy.
     *
     * @param strategy the storage strategy for this document
     */
    protected TextEditorDocument(AbstractDocument.Content strategy)
    {
        super(strategy);

        _modified = false;

        // default tab size
        setTabSize(DEFAULT_TAB_SIZE);
    }

    /**
     * Set the modified property to true.
     *
     * @param event the document event
     */
    protected void fireInsertUpdate(DocumentEvent event)
    {
        super.fireInsertUpdate(event);
        setModified(true);
    }

    /**
     * Set the modified property to true.
     *
     * @param event the document event
     */
    protected void fireChangedUpdate(DocumentEvent event)
    {
        super.fireChangedUpdate(event);
        setModified(true);
    }

    /**
     * Set the modified property to true.
     *
     * @param event the document event
     */
    protected void fireRemoveUpdate(DocumentEvent event)
    {
        super.fireRemoveUpdate(event);
        setModified(true);
    }

    /**
     * Returns the number of lines in this document.
     *
     * @return the number of lines in the document
     * @see DocumentEditor
     */
    public int getLineCount()
    {
        return getDefaultRootElement().getElementCount();
    }

    /**
     * Converts a character offset to a line index.
     *
     * @param offset the character offset in the range
     *               0 <= offset < length
     * @return a line index in the range 0 <= line < getLineCount()
     * @see DocumentEditor
     */
    public int getLineIndex(int offset)
    {
        return getDefaultRootElement().getElementIndex(offset);
    }

    /**
     * Returns the start offset of a line within the document.
     *
     * @param line the index of the line to get the start offset of
     * @return the start offset in the range 0 <= offset < length.
     * @see javax.swing.text.JTextComponent#modelToView
     * @see DocumentEditor
     */
    public int getLineStartOffset(int line)
    {
        return getDefaultRootElement().getElement(line).getStartOffset();
    }

    /**
     * Returns the end offset of a line within the document.
     *
     * @param line the index of the line to get the end offset of
     * @return the end offset in the range 0 <= offset <= length.
     * @see javax.swing.text.JTextComponent#modelToView
     * @see DocumentEditor
     */
    public int getLineEndOffset(int line)
    {
        return getDefaultRootElement().getElement(line).getEndOffset();
    }

    /**
     * Returns the entire text of a line with the document.
     *
     * @param line the index of the line to get the text of
     * @param segment the segment to receive the line text
     * @throws BadLocationException if the specified line does not exist
     * @see DocumentEditor
     */
    public void getLineText(int line, Segment segment)
        throws BadLocationException
    {
        Element lineElement = getDefaultRootElement().getElement(line);

        lineElement.getDocument().getText(lineElement.getStartOffset(),
            lineElement.getEndOffset() - lineElement.getStartOffset(),
            segment);
    }

    /**
     * Converts a model (text) column offset to a view (screen) column
     * offset. This assumes the model to contain a one-to-one text
     * representation.
     *
     * @param line the line at which to perform the conversion. The
     *             line must be between 0 and getLineCount().
     * @param column the column to convert. The column must be between
     *               0 and the length of the line.
     * @return the column offset
     * @throws BadLocationException if the column is out of the 
     *                              valid range specified above
     * @see DocumentEditor
     */
    public int modelColumnToView(int line, int column)
        throws BadLocationException
    {
        Segment segment = new Segment();

        Element lineElement = getDefaultRootElement().getElement(line);
        lineElement.getDocument().getText(lineElement.getStartOffset(),
            lineElement.getEndOffset() - lineElement.getStartOffset(),
            segment);

        if(column > segment.count)
        {
            throw new BadLocationException("column index out of range", column);
        }

        // current view column (visual)
        int viewColumn = 0;

        int tabSize = getTabSize();

        for (int i = 0; i < column; i++)
        {
            char ch = segment.array[segment.offset + i];

            if (ch == '\t')
            {
                viewColumn += tabSize - (viewColumn % tabSize);
            }
            else
            {
                viewColumn++;
            }
        }

        return viewColumn;
    }

    /**
     * Returns the tab size of the document
     */
    public int getTabSize()
    {
        Object tabsize = getProperty(PlainDocument.tabSizeAttribute);

	    return tabsize instanceof Integer ? ((Integer) tabsize).intValue()
	                                      : 1;
    }

    /**
     * Set the tab size.
     *
     * @param tabSize the number of spaces per tab
     */
    public void setTabSize(int tabSize)
    {
        putProperty(PlainDocument.tabSizeAttribute,
            new Integer(Math.max(1, tabSize)));
    }

    /**
     * Returns true if the document has been modified.
     *
     * @return true if the document has been modified, and false otherwise
     */
    public boolean isModified()
    {
        return _modified;
    }

    /**
     * Set the modified state of the document.  This method will trigger
     * the propertyChanged event if the new modified state is different
     * from the current modified state.
     *
     * @param modifyState The modified state of the document
     * @see TextEditorDocument
     * @see PropertyChangeEvent
     */
    public void setModified(boolean modifyState)
    {
        if (_modified != modifyState)
        {
            boolean oldModified = _modified;
            _modified = modifyState;

            firePropertyChange(MODIFIED_PROPERTY, oldModified, _modified);
        }
    }

    /**
     * Support for reporting bound property changes.  This method can be
     * called when a bound property has changed and it will send the
     * appropriate PropertyChangeEvent to any registered
     * PropertyChangeListeners.
     *
     * @param propertyName the property name
     * @param oldValue     the old property value
     * @param newValue     the new property value
     * @see SwingPropertyChangeSupport
     */
    protected void firePropertyChange(String propertyName, Object oldValue,
            Object newValue)
    {
        if (_changeSupport != null)
        {
            _changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * Add a PropertyChangeListener for all properties.
     *
     * @param l PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        if (_changeSupport == null)
        {
            _changeSupport = new SwingPropertyChangeSupport(this);
        }

        _changeSupport.addPropertyChangeListener(l);
    }

    /**
     * Add a PropertyChangeListener for a specific property.
     *
     * @param propertyName the name of the property
     * @param l            the PropertyChangeListener to be added
     * @see SwingPropertyChangeSupport
     */
    public void addPropertyChangeListener(String propertyName,
            PropertyChangeListener l)
    {
        if (l == null)
        {
            return;
        }
        else
        {
            if (_changeSupport == null)
            {
                _changeSupport = new SwingPropertyChangeSupport(this);
            }

            _changeSupport.addPropertyChangeListener(propertyName, l);
        }
    }

    /**
     * Remove a PropertyChangeListener for a all properties.
     *
     * @param l PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        if (_changeSupport != null)
        {
            _changeSupport.removePropertyChangeListener(l);
        }
    }

    /**
     * Remove a PropertyChangeListener for a specific property.
     *
     * @param propertyName the name of the property
     * @param l            the PropertyChangeListener to be removed
     * @see SwingPropertyChangeSupport
     */
    public void removePropertyChangeListener(String propertyName,
            PropertyChangeListener l)
    {
        if (l == null)
        {
            return;
        }
        else
        {
            if (_changeSupport == null)
            {
                return;
            }

            _changeSupport.removePropertyChangeListener(propertyName, l);
        }
    }
}
