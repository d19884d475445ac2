package com.prirodor.text.edit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.UIManager;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * A caret class for the text editor pane.
 *
 * @see JTextComponent
 * @see TextEditorPane
 * @see DefaultCaret
 */
public class TextEditorCaret extends DefaultCaret
{
    // The default highlight painter
    private static final LayeredHighlighter.LayerPainter DefaultPainter
        = new TextEditorHighlightPainter();

    /**
     * The thin vertical line caret.
     *
     * @see TextEditorDefaults
     */
    public final static int VERTICAL_LINE = 0;

    /**
     * The thin horizontal line caret.
     *
     * @see TextEditorDefaults
     */
    public final static int HORIZONTAL_LINE = 1;

    /**
     * The hollow block caret.
     *
     * @see TextEditorDefaults
     */
    public final static int HOLLOW = 2;

    protected TextEditorDefaults _textEditorDefaults;
    protected JTextComponent _component;
    protected int _charWidth;
    protected int _lineHeight;
    protected int _caretShape;

    private final PropertyChangeListener _defaultsHandler;

    /**
     * Create a new caret.
     *
     * @param defaults the TextEditorDefaults for the caret to use
     */
    public TextEditorCaret(TextEditorDefaults defaults)
    {
        _textEditorDefaults = defaults;
        _component = null;
        _charWidth = 0;
        _lineHeight = 0;
        _caretShape = VERTICAL_LINE;

        // the update handler
        _defaultsHandler = new PropertyChangeListener()
            {
                /**
                 * Called when a property changes.
                 */
                public void propertyChange(PropertyChangeEvent event)
                {
                    if (event.getPropertyName().equals(
                            TextEditorDefaults.CARET_BLINK))
                    {
                        updateBlinkRate();
                    }
                    else if (event.getPropertyName().equals(
                            TextEditorDefaults.CARET_SHAPE))
                    {
                        updateShape();
                    }
                }
            };
    }

    /**
     * Called when installed into the component.
     */
    public void install(JTextComponent component)
    {
        _component = component;

        // update the blink rate and caret shape
        updateBlinkRate();
        updateShape();

        super.install(_component);

        // add the properties change hander
        _textEditorDefaults.addPropertyChangeListener(_defaultsHandler);
    }

    /**
     * Called when deinstalled.
     */
    public void deinstall(JTextComponent component)
    {
        super.deinstall(component);

        // remove the property change listener
        _textEditorDefaults.removePropertyChangeListener(_defaultsHandler);
    }

    /**
     * Updates the caret shape.
     */
    private void updateShape()
    {
        _caretShape = _textEditorDefaults.getInt(TextEditorDefaults.CARET_SHAPE);
    }

    /**
     * Updates the component's caret blink rate.
     */
    private void updateBlinkRate()
    {
        if (_textEditorDefaults.getBoolean(TextEditorDefaults.CARET_BLINK))
        {
            Object blinkRate = UIManager.get("EditorPane.caretBlinkRate");

            if (blinkRate != null && blinkRate instanceof Integer)
            {
                setBlinkRate(((Integer) blinkRate).intValue());
            }
        }
        else
        {
            // turn blinking off
            setBlinkRate(0);
        }
    }

    /**
     * See DefaultCaret.
     */
    protected synchronized void damage(Rectangle rect)
    {
        if (rect != null)
        {
            x = rect.x - 4;
            y = rect.y;
            width = 10 + _charWidth + 2;
            height = rect.height;
            repaint();
        }
    }

    /**
     * See DefaultCaret.
     */
    public void paint(Graphics g)
    {
        if (isVisible())
        {
            try
            {
                Rectangle rect = _component.getUI().modelToView(_component,
                        getDot());

                if (_lineHeight != rect.height)
                {
                    _lineHeight = rect.height;
                    _charWidth = g.getFontMetrics().charWidth('x');
                    damage(rect);
                }

                g.setColor(_component.getCaretColor());

                if (((TextEditorPane) _component).isOverwrite())
                {
                    // the character that we are overwriting
                    g.setXORMode(_component.getBackground());

                    g.fillRect(rect.x, rect.y, _charWidth, rect.height - 1);

                    g.setPaintMode();
                }
                else
                {
                    switch (_caretShape)
                    {
                        case VERTICAL_LINE:
                            g.fillRect(rect.x, rect.y, 2, rect.height);
                            break;
                        case HORIZONTAL_LINE:
                            g.fillRect(rect.x, rect.y + rect.height - 2,
                                    _charWidth, 2);
                            break;
                        case HOLLOW:
                            g.drawRect(rect.x, rect.y,
                                    _charWidth, rect.height - 1);
                            break;
                        default:
                            System.err.println("invalid caret shape");
                            break;
                    }
                }
            }
            catch (BadLocationException badLocationException)
            {
                System.err.println("can't render cursor");
            }
        }
    }

    /**
     * Always set the selection visible.
     */
    public void setSelectionVisible(boolean vis)
    {
        // always keep the selection visible
        super.setSelectionVisible(true);
    }

    /**
     * Returns the highlight painter used for the selection.
     */
    protected Highlighter.HighlightPainter getSelectionPainter()
    {
        return DefaultPainter;
    }

    /*
     * Handles drawing of highlights.  The selection is rendered as a filled
     * region.
     */
    private static class TextEditorHighlightPainter
        extends LayeredHighlighter.LayerPainter
    {
        // Cache the translucent color derived from the selection color
        private Color _focusColor = null;
        private Color _noFocusColor = null;

        /**
         * Returns the color.
         */
        private Color getColor(JTextComponent component)
        {
            Color color = component.getSelectionColor();

            if (component.hasFocus())
            {
                return color;
            }

            // The selection color is translucent when the component
            // loses focus.
            if (_focusColor == null || !_focusColor.equals(color))
            {
                _focusColor = color;
                _noFocusColor = new Color(
                        color.getRed(),
                        color.getGreen(),
                        color.getBlue(),
                        128);
            }

            return _noFocusColor;
        }

        /**
         * See LayerPainter.
         */
        public void paint(Graphics g, int offs0, int offs1,
                Shape bounds, JTextComponent component)
        {
            Rectangle alloc = bounds.getBounds();

            try
            {
                // --- determine locations ---
                TextUI mapper = component.getUI();
                Rectangle start = mapper.modelToView(component, offs0);
                Rectangle end = mapper.modelToView(component, offs1);

                // --- render ---

                Color color = getColor(component);

                if (color == null)
                {
                    g.setColor(component.getSelectionColor());
                }
                else
                {
                    g.setColor(color);
                }

                if (start.y == end.y)
                {
                    // same line, render a rectangle
                    Rectangle rect = start.union(end);
                    g.fillRect(rect.x, rect.y, rect.width, rect.height);
                }
                else
                {
                    // different lines
                    // first line
                    int p0ToMarginWidth = alloc.x + alloc.width - start.x;
                    g.fillRect(start.x, start.y, p0ToMarginWidth,
                        start.height);
                    if ((start.y + start.height) != end.y) {
                        // the lines in between span the full width
                        p0ToMarginWidth = alloc.width;
                        g.fillRect(alloc.x, start.y + start.height,
                                p0ToMarginWidth,
                                end.y - (start.y + start.height));
                    }
                    g.fillRect(alloc.x, end.y, end.x - alloc.x, end.height);
                }
            } catch (BadLocationException e) {
                // can't render
            }
        }

        /**
         * See LayerPainter.
         */
        public Shape paintLayer(Graphics g, int offs0, int offs1,
                                Shape bounds, JTextComponent c, View view)
        {
            Color color = getColor(c);

            if (color == null)
            {
                g.setColor(c.getSelectionColor());
            }
            else
            {
                g.setColor(color);
            }

            if (offs0 == view.getStartOffset() && offs1 == view.getEndOffset())
            {
                // Contained in view, can just use bounds.
                Rectangle alloc;
                if (bounds instanceof Rectangle) {
                    alloc = (Rectangle)bounds;
                }
                else {
                    alloc = bounds.getBounds();
                }
                g.fillRect(alloc.x, alloc.y, alloc.width, alloc.height);

                return alloc;
            }
            else
            {
                // should only render part of View
                try
                {
                    // --- determine locations ---
                    Shape shape = view.modelToView(offs0, Position.Bias.Forward,
                        offs1,Position.Bias.Backward,
                        bounds);
                    Rectangle rect = (shape instanceof Rectangle) ?
                        (Rectangle)shape : shape.getBounds();

                    g.fillRect(rect.x, rect.y, rect.width, rect.height);

                    return rect;
                } catch (BadLocationException e) {
                    // can't render
                }
            }

            // Only if exception
            return null;
        }
    }
}
