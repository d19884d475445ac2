/*
 * Shows a grid of color swatches from a fixed palette and reports the chosen color as the bound
 * property selectedColor. The inner grid component paints every swatch once into an image, tracks
 * hovered, selected and marked cells, and fires selectedIndex changes. The outer panel listens to
 * those changes only while it is displayable and turns each index into a palette color. Colors set
 * from code, or marked, snap to the nearest palette entry by squared RGB distance. Palettes are
 * built by id on first request and then cached, and the popup menu embeds this same panel and
 * hides after the next selectedColor change.
 */
package com.prirodor.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * Color chooser with some predefined color schemas.
 */
public class ColorChooser extends JPanel {
    /**
     * Name of the JavaBeans property that represents the selected color for this
     * color chooser.
     */
    public static final String SELECTED_COLOR_PROPERTY = "selectedColor";

    /**
     * Black with zero alpha; the transparent button reports this color, which no palette contains.
     */
    private static final Color TRANSPARENT = new Color(0, 0, 0, 0);
    /**
     * With these defaults each cell is 10 + 2 * (3 + 1) = 18 pixels square: per side a 3-pixel
     * margin and a 1-pixel outline, around a 10-pixel inlay.
     */
    private static final Dimension DEFAULT_MARGIN_SIZE = new Dimension(3, 3);
    private static final int DEFAULT_BORDER_SIZE = 1;
    private static final Dimension DEFAULT_INLAY_SIZE = new Dimension(10, 10);

    private static final ResourceBundle _resourceBundle = getResourceBundle();

    private final ColorPane _colorPane;

    private final PropertyChangeListener _colorPaneListener;

    /**
     * Last color reported through selectedColor or set by setSelectedColor; while null,
     * getSelectedColor reads the grid's selected index instead.
     */
    private Color _selectedColor;

    /**
     * Kept exactly as passed to setMarkedColors and returned as is; the grid draws only their
     * nearest palette indexes.
     */
    private Color[] _markedColors;

    /**
     * Looks up a bundle named after this class's fully qualified name; if it is missing, the stack
     * trace is printed and null is stored.
     */
    private static ResourceBundle getResourceBundle() {
        try {
            return ResourceBundle.getBundle(ColorChooser.class.getName());
        } catch (MissingResourceException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Defaults to the 216-color palette, laid out as 12 columns by 18 rows.
     */
    public ColorChooser() {
        this(Scheme.getInstance(Scheme.COLOR_216));
    }

    public ColorChooser(final Scheme scheme) {
        this(scheme, false);
    }

    public ColorChooser(final Scheme scheme, final boolean transparentButton) {
        super(new BorderLayout(0, 4));

        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        _colorPane = new ColorPane(scheme, DEFAULT_MARGIN_SIZE, DEFAULT_BORDER_SIZE, DEFAULT_INLAY_SIZE);

        // Turns each selectedIndex change from the grid into a selectedColor change: -1 becomes
        // null, and any other index becomes the palette color at that position.
        _colorPaneListener = new PropertyChangeListener() {
            public void propertyChange(final PropertyChangeEvent event) {
                final int selectedIndex = _colorPane.getSelectedIndex();

                setSelectedColorInternal(selectedIndex != -1 ? _colorPane.getScheme().getColors()[selectedIndex] : null);
            }
        };

        add(_colorPane, BorderLayout.CENTER);

        if (transparentButton) {
            add(new JButton(new AbstractAction(_resourceBundle.getString("TransparentAction.name")) {
                public void actionPerformed(final ActionEvent event) {
                    // The grid is cleared first because, if the index changes, the listener above
                    // sets the color to null; the next call then overwrites that with TRANSPARENT,
                    // so listeners see the transparent color last.
                    _colorPane.setSelectedIndex(-1);

                    setSelectedColorInternal(TRANSPARENT);
                }
            }), BorderLayout.SOUTH);
        }

        _selectedColor = null;
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.JComponent#addNotify()
     */
    public void addNotify() {
        super.addNotify();

        // The listener is attached only while the panel is displayable, so index changes made
        // while it is not shown produce no selectedColor events; pairing with removeNotify
        // registers it once per display cycle.
        _colorPane.addPropertyChangeListener(ColorPane.SELECTED_INDEX_PROPERTY, _colorPaneListener);
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.JComponent#removeNotify()
     */
    public void removeNotify() {
        super.removeNotify();

        _colorPane.removePropertyChangeListener(ColorPane.SELECTED_INDEX_PROPERTY, _colorPaneListener);
    }

    /**
     * Returns the current selected color
     *
     * @return the selected color or <code>null</code> if no color is selected
     */
    public Color getSelectedColor() {
        // A stored color comes first, which is how the transparent color, absent from every
        // palette, is returned; otherwise the color at the grid's selected index, or null when
        // none is selected.
        if (_selectedColor != null) {
            return _selectedColor;
        }

        final int selectedIndex = _colorPane.getSelectedIndex();

        return selectedIndex != -1 ? _colorPane.getScheme().getColors()[selectedIndex] : null;
    }

    /**
     * Sets the selected color
     *
     * @param color color to select or <code>null</code> to deselect all colors
     */
    public void setSelectedColor(final Color color) {
        // Every palette is non-empty, so -1 comes back only for a null color and any other color
        // snaps to its closest entry: for example, (250, 10, 10) in the 216 palette becomes (255,
        // 0, 0).
        final int nearestIndex = _colorPane.getScheme().getNearestIndex(color);

        if (nearestIndex != -1) {
            // The field is set before the index, so when the grid listener runs,
            // setSelectedColorInternal sees equal old and new colors; Component.firePropertyChange
            // skips equal non-null values, so choosing a color from code emits no selectedColor
            // event.
            _selectedColor = _colorPane.getScheme().getColors()[nearestIndex];

            _colorPane.setSelectedIndex(nearestIndex);
        } else {
            _selectedColor = null;

            _colorPane.setSelectedIndex(-1);
        }
    }

    /**
     * The only place that notifies selectedColor listeners, including the popup menu's hide
     * listener.
     */
    private void setSelectedColorInternal(final Color selectedColor) {
        final Color oldValue = _selectedColor;

        _selectedColor = selectedColor;

        firePropertyChange(SELECTED_COLOR_PROPERTY, oldValue, _selectedColor);
    }

    /**
     * Sets the marked colors to show in the color chooser
     *
     * @param markedColors colors to mark
     */
    public void setMarkedColors(final Color[] markedColors) {
        // Each marked color maps on its own to its nearest palette index; colors that map to the
        // same cell have that cell outlined once per entry.
        _markedColors = markedColors;

        final int[] indexes = new int[_markedColors.length];

        for (int i = 0; i < _markedColors.length; ++i) {
            indexes[i] = _colorPane.getScheme().getNearestIndex(_markedColors[i]);
        }

        _colorPane.setMarkedIndexes(indexes);
    }

    /**
     * Returns the marked colors
     *
     * @return marked colors
     */
    public Color[] getMarkedColors() {
        return _markedColors;
    }

    /**
     * Creates a popup menu containing a color chooser
     *
     * @return popup menu containing a color chooser
     */
    public JPopupMenu createPopupMenu() {
        // Each call creates a new popup that adds this same panel as its child, so Swing moves the
        // panel out of any container that held it before.
        return new ColorChooserPopupMenu();
    }

    /**
     * Grid of swatches drawn from a pre-rendered image; cell i sits at column i % cellCountX and
     * row i / cellCountX, and hover, selection and marks are painted as borders over the image.
     */
    private static class ColorPane extends JComponent {
        public static final String SELECTED_INDEX_PROPERTY = "selectedIndex";

        /**
         * A lowered bevel shows the selected cell, a raised bevel the hovered cell, and a 2-pixel
         * line in the look and feel's dark shadow color each marked cell.
         */
        private final Border _selectedBorder = BorderFactory.createLoweredBevelBorder();
        private final Border _focusedBorder = BorderFactory.createRaisedBevelBorder();
        private final Border _markedBorder = BorderFactory.createLineBorder(UIManager.getColor("controlDkShadow"), 2);

        private final Scheme _scheme;
        private final Dimension _marginSize;
        private final int _borderSize;
        private final Dimension _inlaySize;
        /**
         * Full cell size, including margin and outline on both sides; every conversion between
         * pixels and indexes divides or multiplies by these two values.
         */
        private final int _cellWidth;
        private final int _cellHeight;
        /**
         * All swatches are rendered once in the constructor, so a later change of the look and
         * feel's controlShadow color does not reach the swatch outlines.
         */
        private final BufferedImage _image;

        private final MouseInputListener _mouseInputListener;

        /**
         * -1 means no cell is hovered; the same holds for the selection below.
         */
        private int _focusedIndex;
        private int _selectedIndex;

        /**
         * Cells to outline as marked, stored as given without copying; starts empty.
         */
        private int[] _markedIndexes;

        public ColorPane(final Scheme scheme, final Dimension marginSize, final int borderSize,
                         final Dimension inlaySize) {
            _scheme = scheme;
            _marginSize = marginSize;
            _borderSize = borderSize;
            _inlaySize = inlaySize;

            _cellWidth = _inlaySize.width + (_marginSize.width + _borderSize) * 2;
            _cellHeight = _inlaySize.height + (_marginSize.height + _borderSize) * 2;

            // Must run after the scheme and cell sizes are set, because the image size and every
            // drawn cell depend on them.
            _image = createBufferedImage();

            _mouseInputListener = new MouseInputHandler();

            _focusedIndex = -1;
            _selectedIndex = -1;

            _markedIndexes = new int[0];
        }

        public Scheme getScheme() {
            return _scheme;
        }

        public void addNotify() {
            super.addNotify();

            // Mouse listeners and tooltips follow displayability, like the chooser's own listener;
            // registering with ToolTipManager is what makes Swing ask getToolTipText(MouseEvent)
            // for each pointer position.
            addMouseListener(_mouseInputListener);
            addMouseMotionListener(_mouseInputListener);

            ToolTipManager.sharedInstance().registerComponent(this);
        }

        public void removeNotify() {
            super.removeNotify();

            removeMouseListener(_mouseInputListener);
            removeMouseMotionListener(_mouseInputListener);

            ToolTipManager.sharedInstance().unregisterComponent(this);
        }

        private BufferedImage createBufferedImage() {
            final int cellCountX = _scheme.getCellCountX();
            final int cellCountY = _scheme.getCellCountY();

            // For the 216 palette with default sizes, the image is 12 * 18 = 216 by 18 * 18 = 324
            // pixels.
            final BufferedImage image = new BufferedImage(cellCountX * _cellWidth, cellCountY * _cellHeight,
                BufferedImage.TYPE_INT_ARGB);

            Graphics2D graphics = image.createGraphics();

            try {
                Rectangle rectangle;
                final Color borderColor = UIManager.getColor("controlShadow");
                int cellNr;

                /*
                 * Draw the colors
                 */

                for (int yBase = 0, y = 0; y < cellCountY; ++y, yBase += cellCountX) {
                    for (int x = 0; x < cellCountX; ++x) {
                        // Cells fill row by row, so the cell number is y * cellCountX + x.
                        cellNr = yBase + x;

                        // Ends a partly filled last row at the end of the palette; any later row
                        // breaks at its first cell as well.
                        if (cellNr >= _scheme.getColors().length) {
                            break;
                        }

                        /*
                         * Border
                         */

                        rectangle = new Rectangle(x * _cellWidth, y * _cellHeight, _cellWidth - 1, _cellHeight - 1);

                        // Graphics outlines cover width + 1 by height + 1 pixels, hence the 1
                        // subtracted above. With defaults, the 17x17 box at (0, 0) shrinks to
                        // 11x11 at (3, 3), whose outline covers pixels 3 to 14.
                        rectangle.grow(-_marginSize.width, -_marginSize.height);

                        graphics.setColor(borderColor);

                        // Each pass draws one 1-pixel ring and steps inward, so the rings stack
                        // toward the centre; with one ring the box ends as 9x9 at (4, 4).
                        for (int i = 0; i < _borderSize; ++i) {
                            graphics.draw(rectangle);

                            rectangle.grow(-1, -1);
                        }

                        /*
                         * Inlay
                         */

                        graphics.setColor(_scheme.getColors()[cellNr]);

                        // Unlike draw, fill covers exactly width by height pixels, so one pixel is
                        // added back: the 10x10 fill covers pixels 4 to 13, matching the inlay
                        // size.
                        ++rectangle.width;
                        ++rectangle.height;

                        graphics.fill(rectangle);
                    }
                }
            } finally {
                // Released in finally so the graphics context is freed even if drawing throws.
                graphics.dispose();

                graphics = null;
            }

            return image;
        }

        public int getSelectedIndex() {
            return _selectedIndex;
        }

        public void setSelectedIndex(final int selectedIndex) {
            // The event and repaint happen only on a real change, so setting the current index
            // again does nothing.
            if (_selectedIndex != selectedIndex) {
                final int oldValue = _selectedIndex;

                _selectedIndex = selectedIndex;

                firePropertyChange(SELECTED_INDEX_PROPERTY, oldValue, _selectedIndex);

                repaint();
            }
        }

        public int[] getMarkedIndexes() {
            return _markedIndexes;
        }

        public void setMarkedIndexes(final int[] markedIndexes) {
            _markedIndexes = markedIndexes;

            repaint();
        }

        public int getFocusedIndex() {
            return _focusedIndex;
        }

        /**
         * Hover changes only trigger a repaint; no property event is fired for them.
         */
        public void setFocusedIndex(final int focusedIndex) {
            if (_focusedIndex != focusedIndex) {
                _focusedIndex = focusedIndex;

                repaint();
            }
        }

        /**
         * The pre-rendered image plus insets; paintComponent draws the image at its own size, so
         * any extra space from the layout stays empty.
         */
        public Dimension getPreferredSize() {
            final Insets insets = getInsets();

            return new Dimension(_image.getWidth() + insets.left + insets.right, _image.getHeight() + insets.top +
                insets.bottom);
        }

        /**
         * Returning null outside every swatch hides the tooltip; over a swatch the text reads like
         * R:255 G:128 B:128.
         */
        public String getToolTipText(final MouseEvent event) {
            if (event != null) {
                final int index = getIndex(event);

                if (index != -1) {
                    final Color color = _scheme.getColors()[index];

                    return new StringBuffer().append("R:").append(color.getRed()).append(" ").append("G:").append(
                        color.getGreen()).append(" ").append("B:").append(color.getBlue()).toString();
                }
            }

            return null;
        }

        /**
         * Borders are painted in order marked, hovered, selected, so later ones cover earlier ones
         * on the same cell; the selected bevel is skipped when the selected cell is also hovered,
         * leaving the raised hover bevel visible.
         */
        protected void paintComponent(final Graphics graphics) {
            super.paintComponent(graphics);

            final Insets insets = getInsets();

            graphics.drawImage(_image, insets.left, insets.top, _image.getWidth(), _image.getHeight(), this);

            int x;
            int y;

            for (int i = 0; i < _markedIndexes.length; ++i) {
                // Index to pixel: index 14 in a 12-column grid is column 2, row 1, so with zero
                // insets the border starts at (36, 18).
                x = (_markedIndexes[i] % _scheme.getCellCountX()) * _cellWidth + insets.left;
                y = (_markedIndexes[i] / _scheme.getCellCountX()) * _cellHeight + insets.top;

                _markedBorder.paintBorder(this, graphics, x, y, _cellWidth, _cellHeight);
            }

            if (_focusedIndex != -1) {
                x = (_focusedIndex % _scheme.getCellCountX()) * _cellWidth + insets.left;
                y = (_focusedIndex / _scheme.getCellCountX()) * _cellHeight + insets.top;

                _focusedBorder.paintBorder(this, graphics, x, y, _cellWidth, _cellHeight);
            }

            if (_selectedIndex != -1 && _selectedIndex != _focusedIndex) {
                x = (_selectedIndex % _scheme.getCellCountX()) * _cellWidth + insets.left;
                y = (_selectedIndex / _scheme.getCellCountX()) * _cellHeight + insets.top;

                _selectedBorder.paintBorder(this, graphics, x, y, _cellWidth, _cellHeight);
            }
        }

        private int getIndex(final MouseEvent event) {
            final Insets insets = getInsets();

            // Pixel to index: coordinates are first made relative to the image's top-left corner.
            final int x1 = event.getX() - insets.left;
            final int y1 = event.getY() - insets.top;

            // Negative offsets are rejected here because integer division truncates toward zero,
            // so -5 / 18 would give column 0.
            if (x1 >= 0 && y1 >= 0) {
                final int x = x1 / _cellWidth;
                final int y = y1 / _cellHeight;

                // With defaults in the 216 palette, a point at (40, 20) gives column 2, row 1 and
                // index 2 + 1 * 12 = 14; the color count check rejects empty cells in a partly
                // filled last row.
                if (x < _scheme.getCellCountX() && y < _scheme.getCellCountY()) {
                    final int index = x + y * _scheme.getCellCountX();

                    if (index < _scheme.getColors().length) {
                        return index;
                    }
                }
            }

            return -1;
        }

        private class MouseInputHandler extends MouseInputAdapter {
            public void mouseClicked(final MouseEvent event) {
                // Only a primary-button click on a swatch changes the selection; clicks on empty
                // space, or with other buttons, leave it unchanged.
                if (event.getButton() == MouseEvent.BUTTON1) {
                    final int index = getIndex(event);

                    if (index != -1) {
                        setSelectedIndex(index);
                    }
                }
            }

            public void mouseMoved(final MouseEvent event) {
                // getIndex yields -1 away from the swatches, which clears the hover outline.
                setFocusedIndex(getIndex(event));
            }

            public void mouseExited(final MouseEvent event) {
                setFocusedIndex(-1);
            }
        }
    }

    /**
     * A palette: a non-empty color array plus the column and row counts of its grid, obtainable
     * only through getInstance by numeric id.
     */
    public static class Scheme {
        public static final int GRAYSCALE_2 = 0;
        /**
         * Shares its id with GRAYSCALE_2, so both names return the same cached two-color palette.
         */
        public static final int BLACKWHITE = 0;
        public static final int GRAYSCALE_4 = 1;
        public static final int GRAYSCALE_16 = 2;
        public static final int GRAYSCALE_64 = 3;
        public static final int GRAYSCALE_256 = 4;
        public static final int WINDOWS = 5;
        public static final int COLOR_48 = 6;
        public static final int COLOR_64 = 7;
        public static final int COLOR_216 = 8;
        public static final int RED_256 = 9;
        public static final int GREEN_256 = 10;
        public static final int BLUE_256 = 11;

        /**
         * Maps each Integer id to its Scheme; each palette is built once, on first request, and
         * shared after that, including the color array returned by getColors.
         */
        private static final Map _instances = new HashMap();

        private final Color[] _colors;
        private final int _cellCountX;
        private final int _cellCountY;

        private Scheme(final Color[] colors, int cellCountX, int cellCountY) {
            _colors = colors;

            // Rejecting empty arrays ensures getNearestIndex finds an index for any non-null
            // color.
            if (_colors == null || _colors.length == 0) {
                throw new IllegalArgumentException("colors must not be null nor empty");
            }

            // Non-positive counts are derived from the color count by ceiling division: 10 colors
            // with both counts 0 give ceil(sqrt(10)) = 4 columns and (10 + 3) / 4 = 3 rows, and 10
            // colors with 5 rows given give (10 + 4) / 5 = 2 columns.
            if (cellCountX <= 0) {
                if (cellCountY <= 0) {
                    cellCountX = (int) Math.ceil(Math.sqrt(_colors.length));
                    cellCountY = (_colors.length + cellCountX - 1) / cellCountX;
                } else {
                    cellCountX = (_colors.length + cellCountY - 1) / cellCountY;
                }
            } else {
                if (cellCountY == 0) {
                    cellCountY = (_colors.length + cellCountX - 1) / cellCountX;
                }
            }

            _cellCountX = cellCountX;
            _cellCountY = cellCountY;
        }

        public static Scheme getInstance(final int schemeId) {
            // Ids are boxed into Integer keys; an unknown id throws IllegalArgumentException
            // before anything is cached.
            Scheme scheme = (Scheme) _instances.get(new Integer(schemeId));

            if (scheme == null) {
                int cellCountX;
                int cellCountY;
                Color[] colors;

                switch (schemeId) {
                /*
                 * Monochrome color schemes
                 */

                case BLACKWHITE:
                    colors = new Color[] {
                        new Color(0, 0, 0), new Color(255, 255, 255)
                    };

                    cellCountX = 2;
                    cellCountY = 1;

                    break;

                case GRAYSCALE_4:
                    colors = new Color[] {
                        new Color(0, 0, 0), new Color(128, 128, 128), new Color(192, 192, 192),
                        new Color(255, 255, 255)
                    };

                    cellCountX = 4;
                    cellCountY = 1;

                    break;

                case GRAYSCALE_16:
                    colors = new Color[16];

                    for (int i = 0; i < 16; ++i) {
                        // Steps of 16 give the grey levels 0, 16, ..., 240.
                        final int grey = Math.min(i * 16, 255);

                        colors[i] = new Color(grey, grey, grey);
                    }

                    cellCountX = 4;
                    cellCountY = 4;

                    break;

                case GRAYSCALE_64:
                    colors = new Color[64];

                    for (int i = 0; i < 64; ++i) {
                        // Steps of 4 give the grey levels 0, 4, ..., 252.
                        final int grey = Math.min(i * 4, 255);

                        colors[i] = new Color(grey, grey, grey);
                    }

                    cellCountX = 8;
                    cellCountY = 8;

                    break;

                case GRAYSCALE_256:
                    colors = new Color[256];

                    for (int i = 0; i < 256; ++i) {
                        colors[i] = new Color(i, i, i);
                    }

                    cellCountX = 16;
                    cellCountY = 16;

                    break;

                /*
                 * "Real" color schemes
                 */

                case WINDOWS:
                    colors = new Color[] {
                        new Color(0, 0, 0), new Color(128, 0, 0), new Color(0, 128, 0), new Color(128, 128, 0),
                        new Color(0, 0, 128), new Color(128, 0, 128), new Color(0, 128, 128),
                        new Color(192, 192, 192), new Color(128, 128, 128), new Color(255, 0, 0), new Color(0, 255, 0),
                        new Color(255, 255, 0), new Color(0, 0, 255), new Color(255, 0, 255), new Color(0, 255, 255),
                        new Color(255, 255, 255)
                    };

                    cellCountX = 8;
                    cellCountY = 2;

                    break;

                case COLOR_48:
                    // The 48-color palette is 6 rows of 8 cells. In row c, columns 0 to 6 take
                    // each channel from highColor or lowColor at that column, using high where the
                    // row's redHigh, greenHigh or blueHigh flag is set; column 7 holds the grey
                    // greyColor[c].
                    final int highColor[] = {
                        255, 64, 128, 192, 255, 255, 255
                    };

                    final int lowColor[] = {
                        0, 0, 0, 0, 64, 128, 192
                    };

                    final int greyColor[] = {
                        0, 32, 64, 128, 192, 255
                    };

                    final boolean redHigh[] = {
                        true, true, false, false, false, true
                    };

                    final boolean greenHigh[] = {
                        false, true, true, true, false, false
                    };

                    final boolean blueHigh[] = {
                        false, false, false, true, true, true
                    };

                    {
                        colors = new Color[48];

                        int red;
                        int green;
                        int blue;
                        int r;
                        int c;

                        for (int i = 0; i < 48; ++i) {
                            // For example, i = 10 is column 2 of row 1, where red and green are
                            // high (128) and blue is low (0), giving (128, 128, 0); i = 15 is
                            // column 7 of row 1, grey 32.
                            r = i % 8;
                            c = i / 8;

                            if (r < 7) {
                                red = redHigh[c] ? highColor[r] : lowColor[r];
                                green = greenHigh[c] ? highColor[r] : lowColor[r];
                                blue = blueHigh[c] ? highColor[r] : lowColor[r];

                                colors[i] = new Color(red, green, blue);
                            } else {
                                colors[i] = new Color(greyColor[c], greyColor[c], greyColor[c]);
                            }
                        }

                        cellCountX = 8;
                        cellCountY = 6;
                    }

                    break;

                case COLOR_64:
                    {
                        colors = new Color[64];

                        final int color[] = {
                            0, 128, 192, 255
                        };

                        int i2;

                        for (int i = 0; i < 64; ++i) {
                            // The red level combines the grid half (i / 32) with the row half ((i
                            // % 8) / 4), green cycles with the column and blue steps with the row,
                            // so each of the 4^3 combinations appears once. For example, i = 45
                            // gives levels 3, 1 and 1, that is (255, 128, 128).
                            i2 = ((i / 32) << 1) + ((i % 8) / 4);

                            colors[i] = new Color(color[i2], color[i % 4], color[(i / 8) % 4]);
                        }

                        cellCountX = 8;
                        cellCountY = 8;
                    }

                    break;

                case COLOR_216:
                    {
                        colors = new Color[216];

                        final int color[] = {
                            0, 51, 102, 153, 204, 255
                        };

                        int i2;

                        for (int i = 0; i < 216; ++i) {
                            // The same layout on six levels: each 12-cell row holds two red levels
                            // side by side with green cycling in each half, blue steps with the
                            // row, and each block of 6 rows raises red by two levels, so each of
                            // the 6^3 combinations appears once. For example, i = 85 gives (102,
                            // 51, 51).
                            i2 = ((i / 72) << 1) + ((i % 12) / 6);

                            colors[i] = new Color(color[i2], color[i % 6], color[(i / 12) % 6]);
                        }

                        cellCountX = 12;
                        cellCountY = 18;
                    }

                    break;

                case RED_256:
                    colors = new Color[256];

                    for (int i = 0; i < 256; ++i) {
                        colors[i] = new Color(i, 0, 0);
                    }

                    cellCountX = 16;
                    cellCountY = 16;

                    break;

                case GREEN_256:
                    colors = new Color[256];

                    for (int i = 0; i < 256; ++i) {
                        colors[i] = new Color(0, i, 0);
                    }

                    cellCountX = 16;
                    cellCountY = 16;

                    break;

                case BLUE_256:
                    colors = new Color[256];

                    for (int i = 0; i < 256; ++i) {
                        colors[i] = new Color(0, 0, i);
                    }

                    cellCountX = 16;
                    cellCountY = 16;

                    break;

                default:
                    throw new IllegalArgumentException(new StringBuffer().append("unknown id ").append(schemeId)
                        .toString());
                }

                // Reached only after a case has set the colors and counts; the new palette is then
                // cached under its id.
                scheme = new Scheme(colors, cellCountX, cellCountY);

                _instances.put(new Integer(schemeId), scheme);
            }

            return scheme;
        }

        public Color[] getColors() {
            return _colors;
        }

        /**
         * Linear scan by squared distance over red, green and blue; alpha is ignored, and ties
         * keep the lowest index because only a strictly smaller distance replaces the best. In the
         * 4-grey palette, (100, 100, 100) is 2352 from (128, 128, 128) but 30000 from black, so
         * index 1 wins.
         */
        public int getNearestIndex(final Color color) {
            int nearestIndex = -1;

            if (color != null) {
                int distance;
                int shortestDistance = Integer.MAX_VALUE;

                int dr, dg, db;

                for (int i = 0; i < _colors.length; ++i) {
                    dr = _colors[i].getRed() - color.getRed();
                    dg = _colors[i].getGreen() - color.getGreen();
                    db = _colors[i].getBlue() - color.getBlue();

                    distance = dr * dr + dg * dg + db * db;

                    if (distance < shortestDistance) {
                        nearestIndex = i;
                        shortestDistance = distance;
                    }
                }
            }

            return nearestIndex;
        }

        public int getCellCountX() {
            return _cellCountX;
        }

        public int getCellCountY() {
            return _cellCountY;
        }
    }

    /**
     * Popup that hosts the enclosing chooser and closes itself after the next selectedColor
     * change.
     */
    private class ColorChooserPopupMenu extends JPopupMenu {
        private final PropertyChangeListener _selectionListener;

        public ColorChooserPopupMenu() {
            configurePopup();

            _selectionListener = new PropertyChangeListener() {
                public void propertyChange(final PropertyChangeEvent event) {
                    // Detaches itself before hiding, so one registration hides the popup at most
                    // once; addNotify registers it again the next time the popup is shown.
                    ColorChooser.this.removePropertyChangeListener(SELECTED_COLOR_PROPERTY, this);

                    setVisible(false);
                }
            };
        }

        public void addNotify() {
            super.addNotify();

            ColorChooser.this.addPropertyChangeListener(SELECTED_COLOR_PROPERTY, _selectionListener);
        }

        public void removeNotify() {
            super.removeNotify();

            ColorChooser.this.removePropertyChangeListener(SELECTED_COLOR_PROPERTY, _selectionListener);
        }

        public void show(final Component component, final int x, final int y) {
            // Clearing selection and hover before showing means the next click on any swatch, even
            // the previously chosen one, changes the index and so reaches the chooser's index
            // listener.
            _colorPane.setSelectedIndex(-1);
            _colorPane.setFocusedIndex(-1);

            super.show(component, x, y);
        }

        private void configurePopup() {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            // A painted border on a non-opaque popup; with request-focus disabled, mouse clicks on
            // the popup do not request focus.
            setBorderPainted(true);
            setOpaque(false);

            add(ColorChooser.this);

            setDoubleBuffered(true);
            setRequestFocusEnabled(false);
        }
    }
}
