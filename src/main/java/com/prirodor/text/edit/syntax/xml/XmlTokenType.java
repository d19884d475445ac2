/*
 * Defines the fixed set of XML token kinds as shared constants that XmlScanner tags its tokens
 * with and XmlTokenContext assigns colors to. Each constant carries a short name, returned by both
 * getTypeName and toString.
 */
package com.prirodor.text.edit.syntax.xml;

import com.prirodor.text.edit.TokenType;

public class XmlTokenType implements TokenType {

    public static final XmlTokenType TEXT        = new XmlTokenType("text");
    public static final XmlTokenType WHITESPACE  = new XmlTokenType("whitespace");
    public static final XmlTokenType TAG         = new XmlTokenType("tag");
    public static final XmlTokenType ATTRIBUTE   = new XmlTokenType("attribute");
    public static final XmlTokenType OPERATOR    = new XmlTokenType("operator");
    public static final XmlTokenType LITERAL     = new XmlTokenType("literal");
    public static final XmlTokenType CHARACTER   = new XmlTokenType("character");
    public static final XmlTokenType PUNCTUATION = new XmlTokenType("punctuation");
    public static final XmlTokenType ENTITY      = new XmlTokenType("entity");
    public static final XmlTokenType COMMENT     = new XmlTokenType("comment");
    public static final XmlTokenType NAMESPACE   = new XmlTokenType("namespace");

    private final String _typeName;

    /**
     * The constructor is private, so the eleven constants are the only instances. Since equals is
     * not overridden, the scanner's equals checks against these constants compare references.
     */
    private XmlTokenType(String typeName) {
        _typeName = typeName;
    }

    public String getTypeName() {
        return _typeName;
    }

    public String toString() {
        return _typeName;
    }
}
