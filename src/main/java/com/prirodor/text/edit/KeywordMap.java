/*
 * Maps keyword slices to token types, filled through addKeyword() and the bulk loaders and read
 * through getToken(). Plain put() is blocked, so entries go in via super.put, and lookups reuse
 * one static probe Keyword instead of allocating one per query.
 */
package com.prirodor.text.edit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <code>KeywordMap</code> is a simple <code>HashMap</code> based mapping
 * system for looking up the token types of keywords. It is generally meant
 * to be as fast as possible.
 * 
 */
public class KeywordMap extends HashMap {
    private static Keyword _keyword = new Keyword("");
    
    public void addKeyword(Keyword keyword, TokenType tokenType) {
        super.put(keyword, tokenType);
    }
    
    public void addKeywords(Collection keywords, TokenType tokenType) {
        for (Iterator itr=keywords.iterator(); itr.hasNext();) {
            Keyword keyword = (Keyword) itr.next();
            addKeyword(keyword, tokenType);
        }
    }
    
    public void addKeywords(InputStream in, TokenType tokenType) throws IOException {
        addKeywords(in, false, tokenType);
    }
    
    public void addKeywords(InputStream in, boolean ignoreCase, TokenType tokenType) throws IOException {
        String keyword;
        // Lines are decoded with the platform default charset; each is trimmed and blank lines are
        // skipped.
        BufferedReader reader= new BufferedReader(new InputStreamReader(in));
        try {
            while ((keyword = reader.readLine()) != null) {
                keyword = keyword.trim();
                if (keyword.length() > 0) {
                    addKeyword(new Keyword(keyword, ignoreCase), tokenType);
                }
            }
        }
        finally {
            // Closing the reader also closes the caller's stream.
            reader.close();
            reader = null;
        }
    }
    
    public Object put(Object o1, Object o2) {
        throw new UnsupportedOperationException("put() not supported, use addKeyword() instead");
    }

    public Object get(Object o1, Object o2) {
        throw new UnsupportedOperationException("get() not supported, use getToken() instead");
    }

    public TokenType getToken(char[] data, int offset, int length, boolean ignoreCase) {
        // The probe is static and shared by every KeywordMap, so lookups lock it while it points
        // into the caller's array; with "IF" added ignoring case, getToken on "if" with ignoreCase
        // true finds it, since both sides hash and compare upper-cased.
        synchronized (_keyword) {
            _keyword.setIdentifier(data, offset, length, ignoreCase);
            return (TokenType) super.get(_keyword);
        }
    }
}
