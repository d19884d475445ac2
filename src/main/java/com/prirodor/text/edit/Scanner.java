package com.prirodor.text.edit;

import javax.swing.text.Element;

/**
 * <code>Scanner</code> is a simple interface that a {@link TokenDocument} uses
 * to generate the tokens for a given element.
 * 
 */
public interface Scanner {
    void scan(TokenDocument doc, Element element) throws ScanException;
}
