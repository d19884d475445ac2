package com.prirodor.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Quickie tokenizer for Strings which are divided by a delimiter (not a
 * token).
 */
public class StringDelimiterTokenizer implements Enumeration
{
    /** 
     * Default token.
     */
    private static final String DEFAULT_DELIMITER = "\n";
    /** 
     * String to split.
     */
    private String m_String;
    /** 
     * Delimiter to search for.
     */
    private String m_Delimiter;
    /** 
     * Moving offset during tokenization.
     */
    private int    m_OffsetBegin;
    /**
     * End offset during tokenization.
     */
    private int    m_OffsetEnd;

    /**
     * Constructs a new instance for the given string with the default
     * delimiter (\n)
     * <p>
     * @param string The string to be tokenized.
     */
    public StringDelimiterTokenizer(String string)
    {
        this(string, DEFAULT_DELIMITER);
    }

    /**
     * Constructs a new instance for the given string and the given
     * delimiter.
     * <p>
     * @param string The string to be tokenized.
     * @param delimiter The delimiter which separates the tokens in the string.
     */
    public StringDelimiterTokenizer(String string, String delimiter)
    {
        m_String = string;
        m_Delimiter = delimiter;
        m_OffsetBegin = 0;
        m_OffsetEnd = 0;
    }

    /**
     * Returns <code>true</code> if there are more tokens.
     * <p>
     * @return <code>true</code> if there are more tokens.
     */
    public boolean hasMoreTokens()
    {
        return m_OffsetBegin < m_String.length();
    }

    /**
     * Returns the next token in the string.
     * <p>
     * @return the next token in the string.
     */
    public String nextToken()
    {
        String token;

        if (m_OffsetBegin >= m_String.length())
        {
            throw new NoSuchElementException();
        }

        m_OffsetEnd = m_String.indexOf(m_Delimiter, m_OffsetBegin);
        if (m_OffsetEnd == -1)
        {
            m_OffsetEnd = m_String.length();
        }
        token = m_String.substring(m_OffsetBegin, m_OffsetEnd);
        m_OffsetBegin = m_OffsetEnd + m_Delimiter.length();

        return token;
    }

    /**
     * Returns the next token in the string and sets the delimiter to the 
     * given new one.
     * <p>
     * @param delimiter the new delimiter which should be used to
     *                  tokenize the string.
     * @return the next token in the string.
     */
    public String nextToken(String delimiter)
    {
        m_Delimiter = delimiter;

        return nextToken();
    }

    /**
     * Returns <code>true</code> if there are more tokens in the string.
     * <p>
     * @return <code>true</code> if there are more tokens in the string.
     */
    public boolean hasMoreElements()
    {
        return hasMoreTokens();
    }

    /**
     * Returns the next token in the string.
     * <p>
     * @return the next token in the string.
     */
    public Object nextElement()
    {
        return nextToken();
    }

    /**
     * Returns the number of the tokens in the string.
     * <p>
     * @return the number of the tokens in the string.
     */
    public int countTokens()
    {
        int tokenCount = 0;
        int offsetBegin = 0;
        int offsetEnd = 0;

        while (offsetBegin < m_String.length())
        {
            offsetEnd = m_String.indexOf(m_Delimiter, offsetBegin);
            if (offsetEnd == -1)
            {
                offsetEnd = m_String.length();
            }
            offsetBegin = offsetEnd + m_Delimiter.length();
            ++tokenCount;
        }

        return tokenCount;
    }
}
