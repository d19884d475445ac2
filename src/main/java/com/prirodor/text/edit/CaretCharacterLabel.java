/*
 * Label that describes the character at the caret position, refreshed from a caret listener on
 * each caret move and once at construction. It shows the character itself, a name for tab, line
 * feed or carriage return, "ISO Control" for other control characters, or "n/a" when the label's
 * font has no glyph, followed by the decimal and hex code.
 */
package com.prirodor.text.edit;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

/**
 * <code>CaretCharacterLabel</code> shows the character at which the caret is
 * currently placed. That includes support for showing what kind of
 * ISO control character it is as well.
 */
public class CaretCharacterLabel extends JLabel {
    private final JTextComponent _textComponent;
    private final StringBuffer _buffer;
    
    public CaretCharacterLabel(JTextComponent textComponent) {
        _textComponent = textComponent;
        _textComponent.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                updateText();
            }
        });
        _buffer = new StringBuffer();
        updateText();
    }
    
    /**
     * Sets the current character text.
     */
    private void updateText() {
        int pos = _textComponent.getCaret().getDot();
        Document doc = _textComponent.getDocument();
        // At the end of the document there is no character at the caret, so the label is cleared.
        if (pos < doc.getLength()) {
            Segment seg = new Segment();
            try {
                doc.getText(pos, 1, seg);
            }
            catch (BadLocationException e) {
                setText("");
                return;
            }
            // The segment may point into the document's own storage, so the character is read at
            // seg.offset rather than index 0.
            char c = seg.array[seg.offset];
            // The buffer is reused across updates, so it is emptied first.
            _buffer.setLength(0);
            if (Character.isISOControl(c)) {
                if (c == '\t') {
                    _buffer.append("\\t (tab)");
                }
                else if (c == '\n') {
                    _buffer.append("\\n (line feed)");
                }
                else if (c == '\r') {
                    _buffer.append("\\r (carriage return)");
                }
                else {
                    _buffer.append("ISO Control");
                }
            }
            else {
                Font font = getFont();
                if (font != null && font.canDisplay(c)) {
                    _buffer.append(c);
                }
                else {
                    _buffer.append("n/a");
                }
            }
            // For 'A' the text becomes "A 65 0x41", and for a tab it becomes "\t (tab) 9 0x9".
            _buffer.append(" ").append(Integer.toString(c)).append(" 0x").append(Integer.toHexString(c));
            setText(_buffer.toString());
        }
        else {
            setText("");
        }
    }
}
