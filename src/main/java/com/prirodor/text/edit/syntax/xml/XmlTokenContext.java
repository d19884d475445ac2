/*
 * Maps each of the eleven XML token types to a foreground color through the base context's
 * setForeground, and XmlEditorKit hands an instance of this context to its base class. Comments,
 * operators, punctuation and entities all share red, and the mixed colors are given as RGB
 * components from 0 to 255.
 */
package com.prirodor.text.edit.syntax.xml;

import com.prirodor.text.edit.DefaultTokenContext;

import java.awt.Color;

public class XmlTokenContext extends DefaultTokenContext {

    public XmlTokenContext() {
        super();

        setForeground(XmlTokenType.TEXT,       Color.BLACK);
        setForeground(XmlTokenType.WHITESPACE, Color.GRAY);
        setForeground(XmlTokenType.TAG,        Color.BLUE);
        setForeground(XmlTokenType.ATTRIBUTE,  new Color(0, 128, 255));
        setForeground(XmlTokenType.OPERATOR,   Color.RED);
        setForeground(XmlTokenType.LITERAL,    new Color(255, 0, 255));
        setForeground(XmlTokenType.CHARACTER,  new Color(0,  128, 128));
        setForeground(XmlTokenType.PUNCTUATION, Color.RED);
        setForeground(XmlTokenType.ENTITY,     Color.RED);
        setForeground(XmlTokenType.COMMENT,    Color.RED);
        setForeground(XmlTokenType.NAMESPACE,  new Color(128, 128, 192));
    }
}
