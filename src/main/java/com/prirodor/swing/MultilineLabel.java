package com.prirodor.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A multiline label
 *
 */
public class MultilineLabel extends JComponent implements SwingConstants
{
    private static final int DEFAULT_HORIZONTAL_ALIGNMENT = LEADING;
    private static final int DEFAULT_VERTICAL_ALIGNMENT = TOP;
    private static final int NO_MNEMONIC = 0;

    private String _text;
    private int _mnemonic = NO_MNEMONIC;
    private int _horizontalAlignment;
    private int _verticalAlignment;

    private LocalJLabel _label;

    /**
     * A <code>MultilineLabel</code> instance with no text.
     */
    public MultilineLabel()
    {
        this(null, DEFAULT_HORIZONTAL_ALIGNMENT, DEFAULT_VERTICAL_ALIGNMENT);
    }

    /**
     * A <code>MultilineLabel</code> instance with the specified text and with
     * default horizontal and vertical alignment.
     * @param text
     *            The text to be displayed by the label.
     */
    public MultilineLabel(String text)
    {
        this(text, DEFAULT_HORIZONTAL_ALIGNMENT, DEFAULT_VERTICAL_ALIGNMENT);
    }

    /**
     * A <code>MultilineLabel</code> instance with the specified text and
     * alignment.
     *
     * @param text
     *            The text to be displayed by the label.
     * @param horizontalAlignment
     *            One of the following constants defined in SwingConstants: LEFT,
     *            CENTER, RIGHT, LEADING or TRAILING.
     * @param verticalAlignment
     *            One of the following constants defined in SwingConstants: TOP,
     *            CENTER, or BOTTOM.
     */
    public MultilineLabel(String text, int horizontalAlignment, int verticalAlignment)
    {
        super();

        _text = text;
        _horizontalAlignment = horizontalAlignment;
        _verticalAlignment = verticalAlignment;

        _label = new LocalJLabel();
    }

    /**
     * {@inheritDoc}
     */
    public void updateUI()
    {
        super.updateUI();

        _label.updateUI();
    }

    /**
     * Returns the font of the label.
     *
     * @return the <code>Font</code> object for the label's text
     * @see #setFont
     * @see javax.swing.JComponent#getFont
     */
    public Font getFont()
    {
        return _label.getFont();
    }

    /**
     * Set the font for this label.
     *
     * @param font
     *            The <code>Font</code>
     * @see #getFont
     * @see javax.swing.JComponent#setFont
     */
    public void setFont(Font font)
    {
        _label.setFont(font);
        revalidate();
        repaint();
    }

    /**
     * Return the foreground color of the label.
     *
     * @return the <code>Color</code> object for the label's foreground
     */
    public Color getForeground()
    {
        return _label.getForeground();
    }

    /**
     * Set the background of the label used for painting.
     *
     * @param color
     *            The new background color
     */
    public void setBackground(Color color)
    {
        _label.setBackground(color);
        super.setBackground(color);
    }

    /**
     * Set the label's foreground color.
     *
     * @param color
     *            The new <code>Color</code>
     */
    public void setForeground(Color color)
    {
        _label.setForeground(color);
        repaint();
    }

    /**
     * Return the label's <code>text</code> property
     *
     * @return the <code>text</code> property.
     */
    public String getText()
    {
        return _text;
    }

    /**
     * Defines the text this component will display. Lines are separated by
     * <code>\n</code>.
     *
     * @param text
     *            the text to be displayed, or null
     * @see #getText
     */
    public void setText(String text)
    {
        String oldText = _text;
        _text = text;
        firePropertyChange("text", oldText, text);

        if (text == null || oldText == null || !text.equals(oldText)) {
            revalidate();
            repaint();
        }
    }

    /**
     * Sets the keycode to indicate a mnemonic key. The mnemonic is displayed
     * in the first line that contains the mnemonic character.
     *
     * @param mnemonic
     *            an int specifying a <code>KeyEvent</code> keycode.
     *
     * @see #getDisplayedMnemonic
     * @see #setDisplayedMnemonic(char)
     */
    public void setDisplayedMnemonic(int mnemonic)
    {
        int oldValue = _mnemonic;
        _mnemonic = mnemonic;
        firePropertyChange("displayedMnemonic", oldValue, _mnemonic);

        if (mnemonic != oldValue) {
            revalidate();
            repaint();
        }
    }

    /**
     * Sets the keyCode property, as an alternative to
     * <code>setDisplayedMnemonic(int)</code>, given a character value.
     * Lowercase a-z is stored as uppercase.
     *
     * @param mnemonic
     *            an char indicating a keycode
     *
     * @see #setDisplayedMnemonic(int)
     */
    public void setDisplayedMnemonic(char mnemonic)
    {
        int vk = (int) mnemonic;
        if(vk >= 'a' && vk <='z') {
            vk -= ('a' - 'A');
        }
        setDisplayedMnemonic(vk);
    }

    /**
     * Returns the keycode that indicates a mnemonic key.
     *
     * @return an int value indicating a mnemonic key.
     * @see #setDisplayedMnemonic(int)
     */
    public int getDisplayedMnemonic()
    {
        return _mnemonic;
    }

    /**
     * Returns the horizontal alignment of the label's contents along the X
     * axis.
     *
     * @return the value of the <code>horizontalAlignment</code> property:
     *         <code>SwingConstants.LEFT</code>,
     *         <code>SwingConstants.CENTER</code>,
     *         <code>SwingConstants.RIGHT</code>,
     *         <code>SwingConstants.LEADING</code> or
     *         <code>SwingConstants.TRAILING</code>.
     * @see #setHorizontalAlignment
     */
    public int getHorizontalAlignment()
    {
        return _horizontalAlignment;
    }

    /**
     * Sets the alignment of the label's contents along the X axis.
     *
     * @param horizontalAlignment
     *            One of the following constants defined in SwingConstants: LEFT,
     *            CENTER, RIGHT, LEADING or TRAILING.
     *
     * @see #getHorizontalAlignment
     */
    public void setHorizontalAlignment(int horizontalAlignment)
    {
        if (horizontalAlignment == _horizontalAlignment) {
            return;
        }
        int oldValue = _horizontalAlignment;
        _horizontalAlignment = checkHorizontalKey(horizontalAlignment,
            "horizontalAlignment");
        firePropertyChange("horizontalAlignment", oldValue,
            _horizontalAlignment);

        repaint();
    }

    /**
     * Returns the vertical alignment of the Label's contents along the Y axis.
     *
     * @return the value of the <code>verticalAlignment</code> property:
     *         <code>SwingConstants.TOP</code>,
     *         <code>SwingConstants.CENTER</code> or
     *         <code>SwingConstants.BOTTOM</code>.
     *
     * @see #setVerticalAlignment
     */
    public int getVerticalAlignment()
    {
        return _verticalAlignment;
    }

    /**
     * Sets the alignment of the Label's contents along the Y axis.
     *
     * @param verticalAlignment
     *            One of the following constants defined in SwingConstants: TOP,
     *            CENTER or BOTTOM.
     *
     * @see #getVerticalAlignment
     */
    public void setVerticalAlignment(int verticalAlignment)
    {
        if (verticalAlignment == _verticalAlignment) {
            return;
        }
        int oldValue = _verticalAlignment;
        _verticalAlignment = checkVerticalKey(verticalAlignment,
            "verticalAlignment");
        firePropertyChange("verticalAlignment", oldValue, _verticalAlignment);

        repaint();
    }

    /**
     * {@inheritDoc}
     */
    public Dimension getPreferredSize()
    {
        String text = getText();

        Insets insets = getInsets();
        int width = insets.left + insets.right;
        int height = insets.top + insets.bottom;

        if (text != null) {
            Dimension dimension = new Dimension(0, 0);

            String[] textLines = text.split("\n");
            for (int i = 0; i < textLines.length; i++) {
                // measure empty lines as a blank so that they keep a line height
                String stringToBeLayedOut = (textLines[i].length() > 0)? textLines[i] : " ";
                _label.setText(stringToBeLayedOut);
                Dimension labelDimension = _label.getPreferredSize();

                dimension.width = Math.max(dimension.width, labelDimension.width);
                dimension.height += labelDimension.height;
            }

            width += dimension.width;
            height += dimension.height;
        }

        return new Dimension(width, height);
    }

    /**
     * {@inheritDoc}
     */
    public void paint(Graphics g)
    {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        super.paint(g);
    }

    /**
     * {@inheritDoc}
     */
    public void paintComponent(Graphics g)
    {
        Insets insets = getInsets();

        Dimension size = getSize();

        String text = getText();
        if (text != null) {
            // init the label
            _label.setEnabled(isEnabled());
            _label.setHorizontalAlignment(_horizontalAlignment);

            Font font = _label.getFont();
            if (font != null) {
                g.setFont(font);
            }
            Color foreground = _label.getForeground();
            if (foreground != null) {
                g.setColor(foreground);
            }

            // determine vertical position

            // default is insets.top to mimic JLabel behavior
            int y = insets.top;

            switch (_verticalAlignment) {
            case JLabel.CENTER:
                y = insets.top +
                    (size.height - getPreferredSize().height) / 2;
                break;
            case JLabel.BOTTOM:
                y = size.height - getPreferredSize().height + insets.top;
                break;
            }

            boolean mnemonicDisplayed = false;

            String[] lines = text.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];

                // paint empty lines as a blank so that they keep a line height
                String stringToBePainted = (line.length() > 0)? line : " ";

                _label.setText(stringToBePainted);

                Dimension preferredSize = _label.getPreferredSize();

                _label.setBounds(0, 0, size.width - insets.left - insets.right,
                    preferredSize.height);

                // show the mnemonic only in the first line containing it
                if (mnemonicDisplayed == false &&
                        stringToBePainted.toLowerCase().indexOf(Character.toLowerCase(
                            (char) _mnemonic)) != -1) {
                    _label.setDisplayedMnemonic(_mnemonic);
                    mnemonicDisplayed = true;
                }
                else {
                    _label.setDisplayedMnemonic(NO_MNEMONIC);
                }

                g.translate(insets.left, y);
                _label.paintComponent(g);
                g.translate(-insets.left, -y);

                y += preferredSize.height;
            }
        }
    }

    protected int checkHorizontalKey(int key, String exception)
    {
        if ((key == LEFT) || (key == CENTER) || (key == RIGHT)
            || (key == LEADING) || (key == TRAILING)) {
            return key;
        }
        else {
            throw new IllegalArgumentException(exception);
        }
    }

    protected int checkVerticalKey(int key, String exception)
    {
        if ((key == TOP) || (key == CENTER) || (key == BOTTOM)) {
            return key;
        }
        else {
            throw new IllegalArgumentException(exception);
        }
    }

    /**
     * subclass of JLabel that exposes paintComponent as public
     */
    private class LocalJLabel extends JLabel
    {
        /**
         * {@inheritDoc}
         */
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
        }
    }
}
