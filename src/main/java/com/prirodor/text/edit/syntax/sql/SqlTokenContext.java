/*
 * Assigns a foreground colour to every SQL token type when the context is created.
 */
package com.prirodor.text.edit.syntax.sql;

import com.prirodor.text.edit.DefaultTokenContext;

import java.awt.Color;

public class SqlTokenContext extends DefaultTokenContext {
    public SqlTokenContext() {
        // Operators, punctuation and comments all draw red, and numbers and extension keywords
        // both draw blue, so on screen those types look the same.
        setForeground(SqlTokenType.TEXT, Color.BLACK);
        setForeground(SqlTokenType.WHITESPACE, Color.GRAY);
        setForeground(SqlTokenType.OPERATOR, Color.RED);
        setForeground(SqlTokenType.NUMBER, Color.BLUE);
        setForeground(SqlTokenType.LITERAL, new Color(0xff, 0, 0xff));
        setForeground(SqlTokenType.CHARACTER, new Color(0, 0x80, 0x80));
        setForeground(SqlTokenType.RESERVED, new Color(0x80, 0, 0x80));
        setForeground(SqlTokenType.EXTENSION, Color.BLUE);
        setForeground(SqlTokenType.PUNCTUATION, Color.RED);
        setForeground(SqlTokenType.COMMENT, Color.RED);
    }
}
