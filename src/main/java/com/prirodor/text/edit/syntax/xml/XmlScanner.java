/*
 * Splits the text of one document element into XML tokens and appends them in order to that
 * element's token sequence, with the counts given to addToken covering each character exactly
 * once. Scanning resumes where the previous element left off: a continued last token reopens a
 * comment or a double- or single-quoted value, and the previous sequence's flags say whether the
 * text starts inside a tag and past its name. The scan ends by storing its own tag state on this
 * element's sequence for the element after it.
 */
package com.prirodor.text.edit.syntax.xml;

import com.prirodor.text.edit.ScanException;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.ScannerUtilities;
import com.prirodor.text.edit.Token;
import com.prirodor.text.edit.TokenDocument;
import com.prirodor.text.edit.TokenSequence;

import javax.swing.text.Element;
import javax.swing.text.Segment;

public class XmlScanner implements Scanner {

    /**
     * Only '>' outside a tag ever reaches the check against this list, because every '<' is
     * handled by an earlier branch.
     */
    private static final ScannerUtilities.CharList _punctuationCharList =
            new ScannerUtilities.CharList("<>");
    private static final ScannerUtilities.CharList _operatorCharList =
            new ScannerUtilities.CharList("=");

    /**
     * Bits kept in a token sequence's flags: FLAG_TAG while a tag is still open at the end of the
     * text, and FLAG_ATTRIBUTE once that tag's name has been read.
     */
    private static final int FLAG_TAG       = 0x0001;
    private static final int FLAG_ATTRIBUTE = 0x0002;

    public void scan(TokenDocument doc, Element elem) throws ScanException {

        Segment text = doc.getText(elem, new Segment());

        Token lastToken = null;
        int scannerFlags = 0;

            // With no previous element, the scan starts outside any tag, comment or quoted value.
            Element prevElem = doc.getPreviousElement(elem);
            if ( prevElem != null ) {
                TokenSequence lastTokenSeq = doc.forceTokenSequence(prevElem);
                lastToken  = lastTokenSeq.getLastToken();
                scannerFlags = lastTokenSeq.getFlags();
            }

        boolean inComment    = false;
        boolean inLiteral    = false;
        boolean inCharacter  = false;
        boolean inTag        = (scannerFlags & FLAG_TAG)       != 0;
        boolean inAttribute  = (scannerFlags & FLAG_ATTRIBUTE) != 0;

        if ( lastToken != null && lastToken.continued ) {

            if ( XmlTokenType.COMMENT.equals(lastToken.type) ) {
                inComment = true;

            } else if ( XmlTokenType.LITERAL.equals(lastToken.type) ) {
                inLiteral = true;

            } else if ( XmlTokenType.CHARACTER.equals(lastToken.type) ) {
                inCharacter = true;
            }
        }


        // The segment's array may hold more than this element's text, so scanning is bounded by
        // its offset and count.
        int offset = text.offset;
        int end = text.count + offset;
        char[] chars = text.array;

        TokenSequence tokenSeq = doc.forceTokenSequence(elem);

        // Branches that consume a run add count - 1 to pos, so the loop's increment lands on the
        // first unread character.
        for ( int pos = offset; pos < end; ++pos ) {
            switch ( chars[pos] ) {
                default:

                    if ( inComment ) {
                        // For a resumed comment, the token runs through the closing "-->". If none
                        // is found, it runs to the end of the text and stays continued; for
                        // "ab-->x" count is 2 + 3 = 5 and pos moves on to 'x'.
                        int count = 0;
                        for ( int i = pos; i < end; ++i ) {
                            if (    chars[i] == '-'
                                    && (i + 2) < end
                                    && chars[i+1] == '-'
                                    && chars[i+2] == '>' )
                            {
                                count += 3;
                                inComment = false;
                                break;
                            }

                            ++count;
                        }

                        tokenSeq.addToken(XmlTokenType.COMMENT, count, inComment);
                        pos += (count - 1);

                    } else if ( inLiteral ) {

                        // For a resumed double-quoted value there is no opening quote here, so the
                        // token ends with the first '"' or stays continued to the end of the text.
                        int count = 0;
                        for ( int i = pos; i < end; ++i ) {
                            if (chars[i] == '"') {
                                ++count;
                                inLiteral = false;
                                break;
                            }

                            ++count;
                        }

                        tokenSeq.addToken(XmlTokenType.LITERAL, count, inLiteral);
                        pos += (count - 1);

                    } else if ( inCharacter ) {

                        int count = 0;
                        for ( int i = pos; i < end; ++i ) {
                            if (chars[i] == '\'') {
                                ++count;
                                inCharacter = false;
                                break;
                            }

                            ++count;
                        }

                        tokenSeq.addToken(XmlTokenType.CHARACTER, count, inCharacter);
                        pos += (count - 1);

                    } else if ( Character.isWhitespace(chars[pos]) ) {

                        int count = 1;
                        for ( int i = pos+1; i < end; ++i ) {
                            if ( !Character.isWhitespace(chars[i]) ) {
                                break;
                            }
                            ++count;
                        }
                        tokenSeq.addToken(XmlTokenType.WHITESPACE, count);
                        pos += (count - 1);

                    } else if ( chars[pos] == '<' ) {

                        // "<!--" becomes a 4-character continued comment token, and the rest is
                        // read by the resumed-comment branch, so "<!--a-->" yields two tokens of 4
                        // characters each.
                        if (    (pos + 3) < end
                                && chars[pos+1] == '!'
                                && chars[pos+2] == '-'
                                && chars[pos+3] == '-'
                                ) {

                            int count = 4;
                            tokenSeq.addToken(XmlTokenType.COMMENT, count, true);
                            pos += (count - 1);
                            inComment = true;

                        } else {

                            // Any other '<' opens a tag whose name comes next, so the attribute
                            // state is cleared.
                            tokenSeq.addToken(XmlTokenType.PUNCTUATION, 1);
                            inTag = true;
                            inAttribute = false;
                         }

                    } else if (inTag && chars[pos] == '>') {

                        tokenSeq.addToken(XmlTokenType.PUNCTUATION, 1);
                        inTag = false;
                        inAttribute = false;

                    } else if (inTag && chars[pos] == '"') {

                        // A quote inside a tag starts a value token that includes both quotes. If
                        // the closing quote is absent, the token is continued and the next element
                        // resumes in the matching branch above.
                        int count = 1;
                        inLiteral = true;
                        for ( int i = pos+1; i < end; ++i ) {
                            if (chars[i] == '"') {
                                ++count;
                                inLiteral = false;
                                break;
                            }

                            ++count;
                        }


                        tokenSeq.addToken(XmlTokenType.LITERAL, count, inLiteral);
                        pos += (count - 1);

                    } else if (inTag && chars[pos] == '\'') {

                        int count = 1;
                        inCharacter = true;
                        for ( int i = pos+1; i < end; ++i ) {
                            if (chars[i] == '\'') {
                                ++count;
                                inCharacter = false;
                                break;
                            }

                            ++count;
                        }

                        tokenSeq.addToken(XmlTokenType.CHARACTER, count, inCharacter);
                        pos += (count - 1);

                    } else if ( _punctuationCharList.contains(chars[pos]) ) {

                        tokenSeq.addToken(XmlTokenType.PUNCTUATION, 1);

                    } else if ( _operatorCharList.contains(chars[pos]) ) {

                        tokenSeq.addToken(XmlTokenType.OPERATOR, 1);

                    } else if (inTag) {
                        if ( !inAttribute ) {
                            // Tag name, optionally prefixed by a namespace
                            int count = 1;
                            // The character at pos always joins the name, so for "</a" the tag
                            // token is "/a". colonIndex ends as one past the last colon's offset:
                            // "ns:tag" gives count 6 and colonIndex 3, which yields NAMESPACE 2,
                            // PUNCTUATION 1 and TAG 3.
                            int colonIndex = 0;
                            for ( int i = pos+1; i < end; ++i ) {

                                if (chars[i] == ':') {
                                    colonIndex = count + 1;
                                } else if ( !Character.isLetterOrDigit(chars[i]) && chars[i] != '_' && chars[i] != '-' ) {
                                    break;
                                }

                                ++count;
                            }

                            inAttribute = true;

                            if (colonIndex > 0) {
                                tokenSeq.addToken(XmlTokenType.NAMESPACE, colonIndex - 1);
                                tokenSeq.addToken(XmlTokenType.PUNCTUATION, 1);
                                tokenSeq.addToken(XmlTokenType.TAG, count - colonIndex);

                            } else {
                                tokenSeq.addToken(XmlTokenType.TAG, count);
                            }

                            pos += (count - 1);

                        } else {
                            // After the name, each character in the tag that no earlier branch
                            // claims becomes its own one-character token, such as '/' in "/>" or
                            // each letter of an attribute name.
                            tokenSeq.addToken(XmlTokenType.ATTRIBUTE, 1);
                        }

                    } else {
                        // Outside a tag, each character that no earlier branch claims becomes its
                        // own one-character token.
                        tokenSeq.addToken(XmlTokenType.TEXT, 1);
                    }

                    break;
            }
        }

        // Tag state is saved for the next element's scan, while open comments and values travel
        // through the continued mark on the last token instead.
        int flags = 0;
        if ( inTag ) {
            flags = (flags | FLAG_TAG);
        }

        if ( inAttribute ) {
            flags = (flags | FLAG_ATTRIBUTE);
        }

        tokenSeq.setFlags(flags);
    }
}
