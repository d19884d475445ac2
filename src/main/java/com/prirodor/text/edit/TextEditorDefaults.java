package com.prirodor.text.edit;

import java.awt.Font;

import javax.swing.UIDefaults;

/**
 * Contains default values used throughout Edie.
 */
public class TextEditorDefaults
    extends UIDefaults
{
    private static TextEditorDefaults _textEditorDefaults = null;

    /**
     * Edie User Interface Keys
     *
     * @see TextEditorCaret
     */
    public static final String CARET_SHAPE = "caretShape",
        CARET_BLINK = "caretBlink",
        TAB_USE_SPACES = "tabUseSpaces",
        EDITOR_FONT = "editorFont",
        AUTO_INDENT = "autoIndent",
        MARGIN = "margin",
        DRAG_ENABLED = "dragEnabled";

    /**
     * Creates internal defaults.
     */
    public TextEditorDefaults()
    {
        // set default values
        putDefaults(new Object[] {

                // use a vertical line caret
                CARET_SHAPE, new Integer(TextEditorCaret.VERTICAL_LINE),
                CARET_BLINK, Boolean.TRUE,

                // use tabs
                TAB_USE_SPACES, Boolean.FALSE,

                EDITOR_FONT,    new Font("Monospaced", Font.PLAIN, 12),

                // auto indent
                AUTO_INDENT, Boolean.TRUE,

                // right margin
                MARGIN, new Integer(80),
                    
                // drag enabled
                DRAG_ENABLED, Boolean.FALSE,

        });
    }

    /**
     * Return an instance of the default Edie settings.
     */
    public static TextEditorDefaults getDefaults()
    {
        if (_textEditorDefaults == null)
        {
            _textEditorDefaults = new TextEditorDefaults();
        }

        return _textEditorDefaults;
    }

    /**
     * Returns the boolean value for the given key.  Returns false
     * if the key does not exist, or invalid.
     * 
     * @param key the value to retrieve the boolean for.
     * @return The boolean for the given key, or false if doesn't
     */
    public boolean getBoolean(Object key)
    {
        Object value = get(key);

        return (value instanceof Boolean) ? ((Boolean) value).booleanValue()
                                          : false;
    }
}
