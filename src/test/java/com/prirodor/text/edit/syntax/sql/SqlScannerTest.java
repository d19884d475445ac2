/*
 * Checks how the SQL, PL/SQL and Java scanners classify the words of a single line. The tokens
 * helper loads the line into a TokenDocument, takes the token sequence of its first element, and
 * turns each token into "type:text". Each test then compares one list of strings.
 */
package com.prirodor.text.edit.syntax.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.Token;
import com.prirodor.text.edit.TokenDocument;
import com.prirodor.text.edit.TokenSequence;
import com.prirodor.text.edit.syntax.java.JavaScanner;
import com.prirodor.text.edit.syntax.plsql.PlsqlScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

import org.junit.jupiter.api.Test;

/**
 * The scanners read their keyword files: each word becomes the token type of its file, and any
 * other word is plain text.
 */
class SqlScannerTest {

    /** Scans one line (the element ends with the line break) and returns "type:text" for each token but white space. */
    private static List<String> tokens(Scanner scanner, String line) throws BadLocationException {
        TokenDocument document = new TokenDocument(scanner);
        document.insertString(0, line, null);
        Element element = document.getDefaultRootElement().getElement(0);
        TokenSequence sequence = document.getTokenSequence(element);
        List<String> result = new ArrayList<String>();
        int offset = 0;
        for (int i = 0; i < sequence.size(); i++) {
            Token token = sequence.getToken(i);
            // Token counts cover the line plus its line break, so the break is added here to keep
            // substring within bounds for the last token.
            String text = (line + "\n").substring(offset, offset + token.count);
            // White space tokens are dropped and the rest are trimmed, so "a = 1" yields text:a,
            // operator:= and number:1.
            if (!text.trim().isEmpty()) {
                result.add(token.type + ":" + text.trim());
            }
            offset += token.count;
        }
        return result;
    }

    @Test
    void sqlKeywordsIgnoreCaseAndOtherWordsAreText() throws BadLocationException {
        // SQL words match in any case (Where, FROM, NOT). The words and, is and NOT are operators,
        // while select, from, where and null are reserved words.
        assertEquals(Arrays.asList("reserved:select", "text:Name", "punctuation:,", "text:x1", "reserved:FROM", "text:orders",
                "reserved:Where", "text:a", "operator:=", "number:1", "operator:and", "text:b", "operator:is", "operator:NOT",
                "reserved:null", "comment:-- end"),
                tokens(new SqlScanner(), "select Name, x1 FROM orders Where a = 1 and b is NOT null -- end"));
    }

    @Test
    void plsqlAddsItsOwnKeywords() throws BadLocationException {
        assertEquals(Arrays.asList("extension:elsif", "text:v", "reserved:then", "extension:raise", "operator:minus"),
                tokens(new PlsqlScanner(), "elsif v then raise minus"));
    }

    @Test
    void javaKeywordsAreCaseSensitive() throws BadLocationException {
        assertEquals(Arrays.asList("modifier:public", "type:int", "text:Int", "expression:null"),
                tokens(new JavaScanner(), "public int Int null"));
    }

    @Test
    void javaLiteralsEndAfterAnEscapedBackslash() throws BadLocationException {
        // The source text here is c = '\\'; and s = "\\";. The second backslash is escaped, so it
        // does not escape the closing quote, and each literal ends there.
        assertEquals(Arrays.asList("text:c", "operator:=", "character:'\\\\'", "punctuation:;", "text:s", "operator:=",
                "literal:\"\\\\\"", "punctuation:;"),
                tokens(new JavaScanner(), "c = '\\\\'; s = \"\\\\\";"));
    }
}
