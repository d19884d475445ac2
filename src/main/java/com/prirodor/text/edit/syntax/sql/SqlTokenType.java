/*
 * Fixed set of token kinds the SQL scanners emit, held as constants of a class whose private
 * constructor allows no other instances.
 */
package com.prirodor.text.edit.syntax.sql;

import com.prirodor.text.edit.TokenType;

public class SqlTokenType implements TokenType {
    public static final SqlTokenType TEXT = new SqlTokenType("text");
    public static final SqlTokenType WHITESPACE = new SqlTokenType("whitespace");
    public static final SqlTokenType OPERATOR = new SqlTokenType("operator");
    public static final SqlTokenType NUMBER = new SqlTokenType("number");
    public static final SqlTokenType LITERAL = new SqlTokenType("literal");
    public static final SqlTokenType CHARACTER = new SqlTokenType("character");
    public static final SqlTokenType RESERVED = new SqlTokenType("reserved");
    public static final SqlTokenType EXTENSION = new SqlTokenType("extension");
    public static final SqlTokenType PUNCTUATION = new SqlTokenType("punctuation");
    public static final SqlTokenType COMMENT = new SqlTokenType("comment");

    private final String _typeName;

    /**
     * equals is not overridden, so checks such as SqlTokenType.COMMENT.equals(type) in the scanner
     * match by identity, which works because each kind exists exactly once.
     */
    private SqlTokenType(String typeName) {
        _typeName = typeName;
    }

    public String getTypeName() {
        return _typeName;
    }

    public String toString() {
        return _typeName;
    }
}
