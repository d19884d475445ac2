/*
 * Plugs XML editing into the token editor framework: it builds on an XmlTokenContext, reports
 * "text/xml" as its content type, and creates a new XmlScanner each time a default scanner is
 * requested.
 */
package com.prirodor.text.edit.syntax.xml;

import com.prirodor.text.edit.AbstractTokenEditorKit;
import com.prirodor.text.edit.Scanner;

public class XmlEditorKit extends AbstractTokenEditorKit {

    public static final String CONTENT_TYPE = "text/xml";

    public XmlEditorKit() {
        super(new XmlTokenContext());
    }

    public String getContentType() {
        return CONTENT_TYPE;
    }

    protected Scanner createDefaultScanner() {
        return new XmlScanner();
    }

}
