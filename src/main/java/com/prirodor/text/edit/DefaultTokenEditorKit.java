/*
 * Plain-text editor kit whose scanner gives each element a single token of one shared "default"
 * type covering the element's whole length, with colours from a fresh, empty DefaultTokenContext.
 */
package com.prirodor.text.edit;

import javax.swing.text.Element;

public class DefaultTokenEditorKit extends AbstractTokenEditorKit {
    public static final String CONTENT_TYPE = "text/plain";
    
    public DefaultTokenEditorKit() {
        super(new DefaultTokenContext());
    }

    public String getContentType() {
        return CONTENT_TYPE;
    }

    protected Scanner createDefaultScanner() {
        return new DefaultScanner();
    }

    public static class DefaultScanner implements Scanner {
        private static final TokenType DEFAULT = new TokenType() {
            public String getTypeName() {
                return "default";
            }
        };
        
        public void scan(TokenDocument doc, Element element) throws ScanException {
            // For an element spanning offsets 10 to 25 this adds one token of length 15.
            doc.forceTokenSequence(element).addToken(DEFAULT, element.getEndOffset() - element.getStartOffset());
        }
    }
}
