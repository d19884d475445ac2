package com.prirodor.text.edit.syntax.sql;

import com.prirodor.text.edit.KeywordMap;
import com.prirodor.text.edit.ScanException;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.ScannerUtilities;
import com.prirodor.text.edit.Token;
import com.prirodor.text.edit.TokenDocument;
import com.prirodor.text.edit.TokenSequence;
import com.prirodor.text.edit.TokenType;

import java.io.IOException;

import javax.swing.text.Element;
import javax.swing.text.Segment;

public class SqlScanner implements Scanner {
    /**
     * Each of these is emitted as a one-character token; '-' and '/' reach the operator list only
     * when they do not open a comment.
     */
    private static final ScannerUtilities.CharList _punctuationCharList = new ScannerUtilities.CharList(";:,.(){}[]");
    private static final ScannerUtilities.CharList _operatorCharList = new ScannerUtilities.CharList("=><*+-%@~!^|/");
    /**
     * Characters allowed, besides letters and digits, to start or continue an identifier.
     */
    private static final ScannerUtilities.CharList _identifierCharList = new ScannerUtilities.CharList("_$");

    private KeywordMap _keywordMap = null;

    /**
     * Builds the map on first use and keeps it in the field for later lookups.
     */
    public KeywordMap getKeywordMap() {
        if (_keywordMap == null) {
            _keywordMap = createKeywordMap();
        }

        return _keywordMap;
    }

    /**
     * A failed resource read is printed and skips any list after it, leaving a partly filled map
     * instead of failing the scan.
     */
    protected KeywordMap createKeywordMap() {
        KeywordMap keywordMap = new KeywordMap();

        try {
            keywordMap.addKeywords(SqlScanner.class.getResourceAsStream("resources/Sql99Operator.key"),
                    true, SqlTokenType.OPERATOR);

            keywordMap.addKeywords(SqlScanner.class.getResourceAsStream("resources/Sql99Standard.key"),
                    true, SqlTokenType.RESERVED);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        return keywordMap;
    }

    public void scan(TokenDocument tokenDocument, Element element) throws ScanException {
        // The segment covers only this element's text inside a possibly larger array, so all
        // indices below start at segment.offset.
        Segment segment = tokenDocument.getText(element, new Segment());

        Token lastToken = null;
        // The previous element's last token tells whether this element opens inside a block
        // comment or a single-quoted string.
        Element prevElement = tokenDocument.getPreviousElement(element);
        if (prevElement != null) {
            lastToken = tokenDocument.forceTokenSequence(prevElement).getLastToken();
        }

        boolean insideMultiLineComment = false;
        boolean insideMultiLineCharacter = false;

        if (lastToken != null && lastToken.continued) {
            insideMultiLineComment = (SqlTokenType.COMMENT.equals(lastToken.type));
            insideMultiLineCharacter = (SqlTokenType.CHARACTER.equals(lastToken.type));
        }

        int offset = segment.offset;
        // Despite its name this is the exclusive end index in the array, not a count.
        int length = segment.offset + segment.count;
        char[] tokens = segment.array;
        int tokenLength;

        TokenSequence tokenSequence = tokenDocument.forceTokenSequence(element);

        // The switch has only a default branch, so the if-chain below picks the token; each branch
        // adds one token and moves i to its last character before the loop's i++.
        for (int i = offset; i < length; i++) {
            switch (tokens[i]) {
                default:
                    if (insideMultiLineComment) {
                        tokenLength = 0;
                        for (int j = i; j < length; j++) {
                            if (tokens[j] == '*' && j + 1 < length && tokens[j + 1] == '/') {
                                tokenLength += 2;
                                insideMultiLineComment = false;
                                break;
                            }
                            tokenLength++;
                        }
                        tokenSequence.addToken(SqlTokenType.COMMENT, tokenLength, insideMultiLineComment);
                        i += tokenLength - 1;
                    }
                    else if (insideMultiLineCharacter) {
                        // A doubled '' is an escaped quote, counted as two characters; for the
                        // remaining text ab''c' the loop counts a, b, the pair, c and the closing
                        // quote, giving a token of 6.
                        tokenLength = 0;
                        for (int j = i; j < length; j++) {
                            if (tokens[j] == '\'') {
                                if (j + 1 < length && tokens[j + 1] == '\'') {
                                    j++;
                                    tokenLength++;
                                }
                                else {
                                    tokenLength++;
                                    insideMultiLineCharacter = false;
                                    break;
                                }
                            }
                            tokenLength++;
                        }
                        tokenSequence.addToken(SqlTokenType.CHARACTER, tokenLength, insideMultiLineCharacter);
                        i += tokenLength - 1;
                    }
                    else if (tokens[i] == '/' && i + 1 < length && tokens[i + 1] == '*') {
                        tokenSequence.addToken(SqlTokenType.COMMENT, 2, true);
                        i += 2 - 1;
                        insideMultiLineComment = true;
                    }
                    else if (tokens[i] == '-' && i + 1 < length && tokens[i + 1] == '-') {
                        tokenSequence.addToken(SqlTokenType.COMMENT, length - i);
                        i += (length - i) - 1;
                    }
                    else if (tokens[i] == '\'') {
                        tokenSequence.addToken(SqlTokenType.CHARACTER, 1, true);
                        i += 1 - 1;
                        insideMultiLineCharacter = true;
                    }
                    else if (Character.isWhitespace(tokens[i])) {
                        tokenLength = 1;
                        for (int j = i + 1; j < length && Character.isWhitespace(tokens[j]); j++) {
                            tokenLength++;
                        }
                        tokenSequence.addToken(SqlTokenType.WHITESPACE, tokenLength);
                        i += tokenLength - 1;
                    }
                    else if (tokens[i] == '"') {
                        tokenLength = 1;
                        for (int j = i + 1; j < length; j++) {
                            if (tokens[j] == '"') {
                                if (j < length - 1 && tokens[j + 1] == '"') {     // whenever "" is encoutered, treat them as part of the literal
                                    j++;
                                    tokenLength++;
                                }
                                else {
                                    tokenLength++;
                                    break;
                                }
                            }
                            tokenLength++;
                        }
                        tokenSequence.addToken(SqlTokenType.LITERAL, tokenLength);
                        i += tokenLength - 1;
                    }
                    else if (Character.isLetter(tokens[i]) || _identifierCharList.contains(tokens[i])) {
                        tokenLength = 1;
                        for (int j = i + 1; j < length && (Character.isLetterOrDigit(tokens[j]) || _identifierCharList.contains(tokens[j])); j++) {
                            tokenLength++;
                        }

                        if (tokenLength >= 2) {
                            TokenType tokenType = getKeywordMap().getToken(tokens, i, tokenLength, true);
                            if (tokenType != null) {
                                tokenSequence.addToken(tokenType, tokenLength);
                                i += tokenLength - 1;
                            }
                            else {
                                tokenSequence.addToken(SqlTokenType.TEXT, tokenLength);
                                i += tokenLength - 1;
                            }
                        }
                        else {
                            tokenSequence.addToken(SqlTokenType.TEXT, tokenLength);
                            i += tokenLength - 1;
                        }
                    }
                    else if (_punctuationCharList.contains(tokens[i])) {
                        tokenSequence.addToken(SqlTokenType.PUNCTUATION, 1);
                    }
                    else if (_operatorCharList.contains(tokens[i])) {
                        tokenSequence.addToken(SqlTokenType.OPERATOR, 1);
                    }
                    else if (Character.isDigit(tokens[i])) {
                        tokenLength = 1;
                        for (int j = i + 1; j < length && Character.isDigit(tokens[j]); j++) {
                            tokenLength++;
                        }
                        tokenSequence.addToken(SqlTokenType.NUMBER, tokenLength);
                        i += tokenLength - 1;
                    }
                    else {
                        tokenSequence.addToken(SqlTokenType.TEXT, 1);
                    }

                    continue;
            }
        }
    }
}
