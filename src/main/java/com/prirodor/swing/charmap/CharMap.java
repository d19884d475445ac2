/*
 * A modal dialog that lays out one Unicode block as a grid of 20-column rows and inserts the
 * chosen character into a text component. The block combo box hands a block to the table model,
 * which works out each cell's character from the block's first character and the cell's position.
 * Row and column selection changes, and double-clicks, call updateSelectedCharacter. That method
 * feeds the preview, the code label and the InsertAction, which is enabled only while a real
 * character is selected. The font combo box goes through setCharMapFont, which sets the shared
 * _charMapFont that the cell renderer reads. That call needs _table and _previewLabel to exist
 * before it runs.
 */
package com.prirodor.swing.charmap;

import com.prirodor.layout.BarLayout;
import com.prirodor.swing.selection.IncrementalTypeFinder;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * The CharMap class lays out a dialog that implements a character map whose
 * characters can be inserted into text components.
 */

public class CharMap extends JDialog
{
    // number of columns in table
    //
    private static final int COLUMN_COUNT = 20;

    // default sizes of character map and preview in points
    //
    private static final float CHAR_MAP_SIZE = 14.0f;
    /**
     * Twice the grid size, so the preview renders at 28 points.
     */
    private static final float PREVIEW_SIZE = 2.0f * CHAR_MAP_SIZE;

    // default font
    //
    private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

    // UI components
    //
    private JTable _table;
    /**
     * The model owns the current block; the renderer and updateSelectedCharacter both read it to
     * map cells to characters.
     */
    private CharMapTableModel _charMapTableModel;
    private CharMapTableCellRenderer _charMapTableCellRenderer;
    /**
     * Created before the table listeners are added, because every selection change calls
     * setSelectedChar, which writes into it.
     */
    private InsertAction _insertAction;
    /**
     * Mirrors the character held by _insertAction; null when no cell is selected or the selected
     * cell is past the block's end.
     */
    private Character _selectedCharacter;
    private JLabel _previewLabel;
    private JLabel _unicodeInfoLabel;
    /**
     * The 14-point font used for every table cell; derived in setCharMapFont and never null after
     * the constructor runs.
     */
    private Font _charMapFont;
    private JComboBox _fontNameComboBox;
    private JComboBox _unicodeBlockNameComboBox;

    // resources
    //
    private static final ResourceBundle _resourceBundle = getResourceBundle();

    /**
     * Gets the ResourceBundle.
     *
     * @return  resource bundle
     */

    private static ResourceBundle getResourceBundle()
    {
        try {
            // Runs once during static initialization; if the bundle is missing, the trace is
            // printed and the field is left null.
            return ResourceBundle.getBundle("com.prirodor.swing.charmap.resources.CharMap");
        } catch (MissingResourceException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gets a string from the ResourceBundle.
     *
     * @param key  key
     * @return     resource string
     */

    private static String getResourceString(final String key)
    {
        // The bracketed fallback is returned only when the bundle yields null for the key.
        String string = _resourceBundle.getString(key);
        return (string != null) ? string : ("[" + key + "]");
    }

    // pictures
    //
    private static final Map _iconMap = new HashMap();

    /**
     * Gets an Icon given a specified picture name.
     *
     * @param name  picture name
     * @return      Icon reporting a height of 14 (blank picture if the named one is missing)
     */

    private static Icon getIcon(final String name)
    {
        // Icons are cached by picture name, so each GIF lookup and load happens at most once per
        // name.
        Icon icon = (Icon) _iconMap.get(name);
        if (icon == null) {
            final URL iconURL = CharMap.class.getResource("icons/" + name + ".gif");

            if (iconURL != null) {
                // The anonymous subclass reports a fixed height of 14 whatever the image's real
                // size, so combo rows keep one height.
                icon = new ImageIcon(iconURL)
                    {
                        public int getIconHeight()
                        {
                            return 14;
                        }
                    };
            } else {
                // A missing picture falls back to the blank GIF, which is cached under the
                // requested name so the failed lookup is not repeated.
                icon = new ImageIcon(CharMap.class.getResource("icons/blank.gif"))
                    {
                        public int getIconHeight()
                        {
                            return 14;
                        }
                    };
            }
            _iconMap.put(name, icon);
        }
        return icon;
    }

    // constructor and helpers
    //-----------------------------------------------------------------------------------------------------

    /**
     * Creates a new CharMap instance.
     *
     * @param  dialogParent - the parent component for the CharMap
     */

    public CharMap(final Component dialogParent)
    {
        // Owner is the nearest enclosing Frame of the parent (null if there is none); the final
        // true makes the dialog modal.
        super(getFrameForComponent(dialogParent), getResourceString("dialog.title"), true);

        // content (empty border, controls on the south)
        //
        JPanel contentPanel = new JPanel(new BorderLayout(4, 4));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(contentPanel, BorderLayout.CENTER);

        // add window listener to close window
        //
        addWindowListener(new WindowAdapter()
            {
                public void windowClosing(final WindowEvent e)
                {
                    // The title-bar close only hides the dialog so it can be shown again; the
                    // Close button and Escape dispose it instead.
                    setVisible(false);
                }
            });

        // create UI components
        //
        _selectedCharacter = null;
        _charMapTableModel = new CharMapTableModel();
        _charMapTableCellRenderer = new CharMapTableCellRenderer();

        _previewLabel = new JLabel();
        _previewLabel.setOpaque(true);
        _previewLabel.setBackground(Color.white);
        _previewLabel.setForeground(Color.black);
        _previewLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        _previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        _previewLabel.setVerticalAlignment(SwingConstants.CENTER);
        // Fixed at 48 by 32 so the 28-point preview glyph keeps the south panel's height steady as
        // characters change.
        _previewLabel.setPreferredSize(new Dimension(48, 32));

        _unicodeInfoLabel = new JLabel();
        _unicodeInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _unicodeInfoLabel.setVerticalAlignment(SwingConstants.CENTER);

        _fontNameComboBox = new JComboBox(getFontNames());
        _fontNameComboBox.setKeySelectionManager(new IncrementalTypeFinder());
        _fontNameComboBox.setMaximumRowCount(20);
        _fontNameComboBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent e)
                {
                    // The chosen name is turned into a 12-point font; setCharMapFont then derives
                    // the 14-point and 28-point sizes from it.
                    setCharMapFont(new Font((String) _fontNameComboBox.getSelectedItem(), Font.PLAIN, 12));
                }
            });

        _insertAction = new InsertAction();

        // character map table
        //
        _table = new JTable(_charMapTableModel);
        _table.setDefaultRenderer(Object.class, _charMapTableCellRenderer);
        _table.setTableHeader(null);
        // Row selection is watched here and column selection below, because moving within the same
        // row changes only the column model.
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(final ListSelectionEvent e)
                {
                    updateSelectedCharacter();
                }
            });
        _table.getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(final ListSelectionEvent e)
                {
                    updateSelectedCharacter();
                }
            });
        _table.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(final MouseEvent e)
                {
                    if (e.getClickCount() == 2) {
                        // The selection is refreshed first so the action inserts the cell that was
                        // just clicked, not a stale one.
                        updateSelectedCharacter();
                        // A null event makes InsertAction use the text component that most
                        // recently had focus, since no event source exists.
                        _insertAction.actionPerformed(null);
                    }
                }
            });
        // Rows are 21 pixels tall, leaving room around the 14-point glyphs.
        _table.setRowHeight(21);

        // scroll pane
        //
        JScrollPane scrollPane = new JScrollPane(_table);
        scrollPane.setPreferredSize(new Dimension(420, 240));
        contentPanel.add(scrollPane, BorderLayout.CENTER);

        // combo box for unicode block
        //
        _unicodeBlockNameComboBox = new JComboBox();
        _unicodeBlockNameComboBox.setKeySelectionManager(new IncrementalTypeFinder());
        _unicodeBlockNameComboBox.setMaximumRowCount(20);
        _unicodeBlockNameComboBox.setRenderer(new UnicodeBlockListCellRenderer());
        // The first item added to an empty combo becomes its selection, so block 0 is selected
        // before the listener below exists.
        for (int i = 0; i < UnicodeBlock.blocks.length; ++i) {
            _unicodeBlockNameComboBox.addItem(UnicodeBlock.blocks[i]);
        }
        // Sets the model directly to match that initial selection, because the listener was not
        // yet there to do it.
        _charMapTableModel.setUnicodeBlock(UnicodeBlock.blocks[0]);
        _unicodeBlockNameComboBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent e)
                {
                    _charMapTableModel.setUnicodeBlock((UnicodeBlock) _unicodeBlockNameComboBox.getSelectedItem());
                }
            });

        // configure font
        //
        setCharMapFont(null);

        // panel on the south
        //
        JPanel southPanel = new JPanel(new BorderLayout(4, 4));

        JPanel fontNamePanel = new JPanel(new BarLayout(1, -1, 1, 4));
        fontNamePanel.add(_fontNameComboBox);
        fontNamePanel.add(_unicodeBlockNameComboBox);
        southPanel.add(fontNamePanel, BorderLayout.CENTER);

        southPanel.add(_previewLabel, BorderLayout.EAST);

        // buttons panel
        //
        JPanel buttonPanel = new JPanel(new BarLayout(0, 4, 1, 8));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        JButton defaultInsertButton = new JButton(_insertAction);
        buttonPanel.add(defaultInsertButton);
        // Enter in the dialog triggers Insert.
        getRootPane().setDefaultButton(defaultInsertButton);
        final CloseAction closeAction = new CloseAction();
        buttonPanel.add(new JButton(closeAction));
        // Escape anywhere in the window runs the same dispose as the Close button.
        getRootPane().registerKeyboardAction(
            closeAction,
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        JPanel unicodeInfoPanel = new JPanel(new BorderLayout(0, 0));
        unicodeInfoPanel.add(_unicodeInfoLabel, BorderLayout.CENTER);
        unicodeInfoPanel.add(buttonPanel, BorderLayout.EAST);
        southPanel.add(unicodeInfoPanel, BorderLayout.SOUTH);
        contentPanel.add(southPanel, BorderLayout.SOUTH);

        // initialize current states
        //
        updateSelectedCharacter();

        // configure and display
        //
        setResizable(false);
        pack();
        Windows.centerWindow(this, dialogParent);
    }

    /**
     * Shows the CharMap dialog.
     *
     */

    public void showCharMapDialog()
    {
        setVisible(true);
    }

    /**
     * Gets the CharMap font.
     *
     * @return  CharMap font
     */

    public Font getCharMapFont()
    {
        return _charMapFont;
    }

    /**
     * Sets the selected CharMap font.
     *
     * @param  font - new CharMap font
     */

    public void setCharMapFont(final Font font)
    {
        // The passed font's size and style are discarded; only its face is reused at the two fixed
        // sizes.
        Font baseFont = (font != null) ? font : DEFAULT_FONT;

        _charMapFont = baseFont.deriveFont(Font.PLAIN, CHAR_MAP_SIZE);
        _previewLabel.setFont(baseFont.deriveFont(Font.PLAIN, PREVIEW_SIZE));
        // Keeps the font combo showing the face actually in use, for example when a caller sets
        // the font directly.
        updateSelectedFont();
        // The renderer reads _charMapFont on each paint, so a repaint is enough to redraw every
        // cell in the new face.
        _table.repaint();
        _previewLabel.repaint();
    }

    /**
     * Gets the name of the selected Unicode block.
     *
     * @return  unicode block name
     */

    public String getSelectedUnicodeBlockName()
    {
        // Reads the block from the model, which always matches the combo selection after
        // construction.
        UnicodeBlock unicodeBlock = _charMapTableModel.getUnicodeBlock();
        return (unicodeBlock != null) ? unicodeBlock.getName() : null;
    }

    /**
     * Sets the selected Unicode block by name.
     *
     * @param unicodeBlockName - block name
     */

    public void setSelectedUnicodeBlockName(final String unicodeBlockName)
    {
        // Names that match no block are ignored and leave the selection unchanged.
        UnicodeBlock unicodeBlock = UnicodeBlock.getUnicodeBlockForName(unicodeBlockName);
        if (unicodeBlock != null) {
            // Selecting the item fires the combo's action listener, which passes the block on to
            // the table model.
            _unicodeBlockNameComboBox.setSelectedItem(unicodeBlock);
        }
    }

    /**
     * Gets an array of font names (strings) from the graphics environment.
     *
     * @return  array of font names
     */

    private String[] getFontNames()
    {
        // One entry per installed font face, in the order the graphics environment returns them;
        // names are not sorted or deduplicated.
        List list = new ArrayList();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Font fonts[] = ge.getAllFonts();
        for (int i = 0; i < fonts.length; ++i) {
            list.add(fonts[i].getName());
        }
        String array[] = (String []) list.toArray(new String[list.size()]);
        return array;
    }

    /**
     * Selects the current font in the font name combo box.
     *
     */

    private void updateSelectedFont()
    {
        int itemCount = _fontNameComboBox.getItemCount();
        for (int i = 0; i < itemCount; ++i) {
            // Compares names without regard to case, stops at the first match, and leaves the
            // combo unchanged when nothing matches.
            if (_fontNameComboBox.getItemAt(i).toString().equalsIgnoreCase(_charMapFont.getFontName())) {
                _fontNameComboBox.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Updates the selected character.
     *
     */

    private void updateSelectedCharacter()
    {
        Character character = null;

        // Either index is -1 when the table has no selection, and then no character is chosen.
        int rowIndex = _table.getSelectedRow();
        int colIndex = _table.getSelectedColumn();
        if ((rowIndex >= 0) && (colIndex >= 0)) {
            UnicodeBlock unicodeBlock = _charMapTableModel.getUnicodeBlock();
            if (unicodeBlock != null) {
                // Cells are numbered row by row: row 2, column 5 gives 2 * 20 + 5 = 45, so for a
                // block beginning at 256 the character is 301.
                int index = rowIndex * COLUMN_COUNT + colIndex;
                // Trailing padding cells in the last row fall past the block's count and select
                // nothing.
                if (index < unicodeBlock.getCharCount()) {
                    character = new Character((char) (unicodeBlock.getBeginChar() + index));
                }
            }
        }
        // Runs before the display check, so Insert stays enabled even when the preview font cannot
        // draw the character.
        setSelectedChar(character);

        if ((character != null) && _previewLabel.getFont().canDisplay(character.charValue())) {
            _previewLabel.setText(character.toString());
            // The code is shown in decimal; for the example above the label reads "Unicode 301".
            _unicodeInfoLabel.setText("Unicode " + ((int) character.charValue()));
        } else {
            _previewLabel.setText("");
            _unicodeInfoLabel.setText("");
        }
    }

    /**
     * Sets the selected character.
     *
     * @param character - new selected character
     */

    private void setSelectedChar(final Character character)
    {
        _selectedCharacter = character;
        _insertAction.setCharacter(_selectedCharacter);
    }

    /**
     * Gets the Frame for a specified component. Crawls upwards looking for the containing Frame.
     *
     * @return Frame or null
     */

    private static Frame getFrameForComponent(final Component component)
    {
        Frame frame = null;
        // Walks up getParent until a Frame is found, and returns null when the chain ends without
        // one.
        if (component == null) {
            frame = null;
        } else if (component instanceof Frame) {
            frame = (Frame) component;
        } else {
            frame = getFrameForComponent(component.getParent());
        }
        return frame;
    }

    //
    // CharMap TABLE CELL RENDERER
    //-----------------------------------------------------------------------------------------------------

    /**
     * CharMapTableCellRenderer.
     *
     */

    private class CharMapTableCellRenderer
        extends DefaultTableCellRenderer
    {
        /**
         * Creates a CharMapTableCellRenderer instance.
         *
         */

        public CharMapTableCellRenderer()
        {
            setHorizontalAlignment(SwingConstants.CENTER);
            setVerticalAlignment(SwingConstants.CENTER);
        }

        /**
         *  {@inheritDoc}
         */

        public Component getTableCellRendererComponent(
            final JTable table,
            final Object value,
            final boolean isSelected,
            final boolean hasFocus,
            final int row,
            final int column)
        {
            // Passing isSelected && hasFocus highlights only the focused selected cell, and the
            // false focus flag drops the focus border.
            Component rc = super.getTableCellRendererComponent(
                table,
                value,
                isSelected && hasFocus,
                false,
                row,
                column);
            // DefaultTableCellRenderer normally returns itself; any other component is passed
            // through unchanged, with a warning.
            if (rc != this) {
                System.err.println("warning: getTableCellRendererComponent() does not equal " + this.getClass().getName());
                return rc;
            }

            // Set on every call because the renderer is shared and the font can change between
            // paints.
            setFont(_charMapFont);
            if ((value != null) && !_charMapFont.canDisplay(((Character) value).charValue())) {
                // A glyph the current font cannot draw is shown as an empty cell rather than as a
                // missing-glyph box.
                setText("");
            }
            return this;
        }
    }

    //
    // UNICODE BLOCK LIST CELL RENDERER
    //-----------------------------------------------------------------------------------------------------

    /**
     * UnicodeBlockListCellRenderer.
     *
     */

    private static class UnicodeBlockListCellRenderer
        extends DefaultListCellRenderer
    {
        /**
         *  {@inheritDoc}
         */

        public Component getListCellRendererComponent(
            final JList list,
            final Object value,
            final int index,
            final boolean isSelected,
            final boolean cellHasFocus)
        {
            // Rows show the block object's default text; only the icon is customized here.
            Component rc = super.getListCellRendererComponent(
                list,
                value,
                index,
                isSelected,
                cellHasFocus);
            if (rc != this) {
                System.err.println("warning: getListCellRendererComponent() does not equal " + this.getClass().getName());
                return rc;
            }

            if (value instanceof UnicodeBlock) {
                // The icon is looked up by the block's name, with the blank picture for any block
                // whose GIF is missing.
                setIcon(CharMap.getIcon(((UnicodeBlock) value).getName()));
            } else {
                setIcon(null);
            }
            return this;
        }
    }

    //
    // CHARACTER MAP TABLE MODEL
    //-----------------------------------------------------------------------------------------------------

    /**
     * CharMapTableModel.
     *
     */

    private class CharMapTableModel
        extends AbstractTableModel
    {
        /**
         * Null until the constructor sets the first block; with null the table has no rows.
         */
        private UnicodeBlock _unicodeBlock;

        /**
         * Creates a CharMapTableModel instance.
         *
         */

        public CharMapTableModel()
        {
            _unicodeBlock = null;
        }

        /**
         * Gets the Unicode block.
         *
         * @return  unicode block
         */

        public UnicodeBlock getUnicodeBlock()
        {
            return _unicodeBlock;
        }

        /**
         * Sets the Unicode block.
         *
         * @param unicodeBlock - new Unicode block
         */

        public void setUnicodeBlock(final UnicodeBlock unicodeBlock)
        {
            _unicodeBlock = unicodeBlock;
            // Tells the table that every row may have changed, since the row count depends on the
            // block size.
            fireTableDataChanged();
        }

        /**
         *  {@inheritDoc}
         */

        public int getColumnCount()
        {
            return COLUMN_COUNT;
        }

        /**
         *  {@inheritDoc}
         */

        public int getRowCount()
        {
            if (_unicodeBlock != null) {
                // Ceiling division: a block of 45 characters gives (45 + 19) / 20 = 3 rows, the
                // last holding 5 characters.
                return (_unicodeBlock.getCharCount() + COLUMN_COUNT - 1) / COLUMN_COUNT;
            } else {
                return 0;
            }
        }

        /**
         *  {@inheritDoc}
         */

        public Object getValueAt(final int rowIndex, final int colIndex)
        {
            Object result = null;
            if (_unicodeBlock != null) {
                int index = rowIndex * COLUMN_COUNT + colIndex;
                if (index < _unicodeBlock.getCharCount()) {
                    // Uses the same row-major index as updateSelectedCharacter, so the painted
                    // cell and the inserted character always agree.
                    result = new Character((char) (_unicodeBlock.getBeginChar() + index));
                } else {
                    // Pads the unused cells of the last row with spaces so the renderer always
                    // receives a Character.
                    result = new Character(' ');
                }
            }
            return result;
        }
    }

    //
    // INSERT ACTION
    //-----------------------------------------------------------------------------------------------------

    /**
     * InsertAction.
     *
     */

    private class InsertAction
        extends TextAction
    {
        private Character _character;

        /**
         * Creates an InsertAction instance.
         *
         */

        public InsertAction()
        {
            super(getResourceString("action.insert"));
            _character = null;
        }

        /**
         * Sets a new character to insert when the action is executed.
         *
         * @param character - new character
         */

        public void setCharacter(final Character character)
        {
            _character = character;
            // Insert is enabled only while a character is held, which the null guard in
            // actionPerformed relies on.
            super.setEnabled(_character != null);
        }

        /**
         *  {@inheritDoc}
         */

        public void actionPerformed(final ActionEvent e)
        {
            // The isEnabled check means _character is non-null below; a double-click on a padding
            // cell does nothing.
            if (isEnabled()) {
                // With an event, TextAction uses the source if it is a text component, otherwise
                // the last-focused one; a button click resolves to the latter.
                JTextComponent textComponent = (e == null) ? getFocusedComponent() : getTextComponent(e);
                if (textComponent != null) {
                    // Replaces any selected text, or inserts at the caret when nothing is
                    // selected.
                    textComponent.replaceSelection(_character.toString());
                } else {
                    // Beeps when no text component has had focus, so there is nowhere to insert.
                    getToolkit().beep();
                }
            }
        }
    }

    //
    // CLOSE ACTION
    //-----------------------------------------------------------------------------------------------------

    /**
     * CloseAction.
     *
     */

    private class CloseAction
        extends TextAction
    {
        /**
         * Creates a CloseAction instance.
         *
         */

        public CloseAction()
        {
            super(getResourceString("action.close"));
        }

        /**
         *  {@inheritDoc}
         */

        public void actionPerformed(final ActionEvent e)
        {
            // Disposes the dialog rather than hiding it, releasing its native window resources.
            CharMap.this.dispose();
        }
    }
}
