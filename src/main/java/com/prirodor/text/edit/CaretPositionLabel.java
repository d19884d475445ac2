package com.prirodor.text.edit;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

/**
 * <code>CaretPositionLabel</code> shows the current position of the caret.
 * 
 */
public class CaretPositionLabel extends JLabel {
    private JTextComponent _textComponent;
    
    public CaretPositionLabel(JTextComponent textComponent) {
        _textComponent = textComponent;
        _textComponent.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                updateText();
            }
        });
        updateText();
    }
    
    /**
     * Sets the current caret position text.
     */
    private void updateText() {
        int pos = _textComponent.getCaret().getDot();
        
        /* find out what line this is on as well as the offset in the returned
         * line, this includes position in tab translated view
         */
        Document doc = _textComponent.getDocument();
        Element root = doc.getDefaultRootElement();
        int line = root.getElementIndex(pos);

        /* get offset within the line */
        int offset = pos - root.getElement(line).getStartOffset();
        
        /* if offset in line > 0 do more complex tab checks */
        if (offset > 0) {
            Object tabSizeObj = doc.getProperty(PlainDocument.tabSizeAttribute);
            if (tabSizeObj instanceof Integer) {
                int tabSize = ((Integer) tabSizeObj).intValue();
                Element lineElement = root.getElement(line);
                Segment seg = new Segment();
                try {
                    lineElement.getDocument().getText(
                        lineElement.getStartOffset(),
                        lineElement.getEndOffset() - lineElement.getStartOffset(),
                        seg
                    );
                    if (offset < seg.count) {
                        int col = 0;
                        for (int i=0; i<offset; ++i) {
                            if (seg.array[seg.offset+i] == '\t') {
                                col += tabSize - (col % tabSize);
                            }
                            else {
                                col += 1;
                            }
                        }
                        offset = col;
                    }
                }
                catch (BadLocationException e) {
                    e.printStackTrace();
                }
            }
        }
        setText(new StringBuffer().append(line+1).append(":").append(offset+1).toString());
    }
}
