/*
 * Key over a slice of a char array, hashed and compared with optional case folding and without
 * copying the characters. The Segment fields array, offset and count name the slice, and
 * setIdentifier() repoints them in place so one instance can be reused for lookups; hashCode()
 * caches its value until the next setIdentifier().
 */
package com.prirodor.text.edit;

import javax.swing.text.Segment;

/**
 * <code>Keyword</code> represents a char[]-backed keyword string. It is used by
 * the {@link KeywordMap} class to implement a hash map look up that is
 * user modifyable.
 * 
 */
public class Keyword extends Segment implements Comparable {
    private boolean _ignoreCase;
    private int _hash;
    
    public Keyword(String str) {
        this(str, false);
    }
    
    public Keyword(String str, boolean ignoreCase) {
        this(str.toCharArray(), 0, str.length(), ignoreCase);
    }
    
    public Keyword(Segment seg) {
        this(seg, false);
    }
    
    public Keyword(Segment seg, boolean ignoreCase) {
        this(seg.array, seg.offset, seg.count, ignoreCase);
    }
    
    public Keyword(char[] data, int offset, int length) {
        this(data, offset, length, false);
    }
    
    public Keyword(char[] data, int offset, int length, boolean ignoreCase) {
        setIdentifier(data, offset, length, ignoreCase);
    }
    
    public void setIdentifier(char[] data, int offset, int length) {
        setIdentifier(data, offset, length, false);
    }

    public void setIdentifier(char[] data, int offset, int length, boolean ignoreCase) {
        array = data;
        this.offset = offset;
        count = length;
        _ignoreCase = ignoreCase;
        // Resetting the cache is required because the hash depends on the slice just set.
        _hash = 0;
    }

    public boolean isCaseIgnored() {
        return _ignoreCase;
    }
    
    public int hashCode() {
        // Zero marks "not yet computed", so a slice whose hash really is zero is recomputed on
        // each call.
        if (_hash == 0) {
            int off = offset;
            if (_ignoreCase) {
                // Upper-casing each char makes "if" and "IF" hash alike when case is ignored; the
                // case-sensitive branch uses the raw chars, so those two then hash differently.
                for (int i=0; i<count; ++i) {
                    _hash = 31 * _hash + Character.toUpperCase(array[off++]);
                }
            }
            else {
                for (int i=0; i<count; ++i) {
                    _hash = 31 * _hash + array[off++];
                }
            }
        }
        return _hash;
    }
    
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (o instanceof Keyword == false)) return false;
        Keyword k = (Keyword) o;
        if (count != k.count) return false;
        
        int v = count;
        char[] data1 = array;
        char[] data2 = k.array;
        int off1 = offset;
        int off2 = k.offset;
        
        // Case folding follows this keyword's own flag only; the other keyword's flag is not
        // consulted.
        if (_ignoreCase) {
            while (v-- != 0) {
                if (Character.toUpperCase(data1[off1++]) != Character.toUpperCase(data2[off2++])) return false;
            }
        }
        else {
            while (v-- != 0) {
                if (data1[off1++] != data2[off2++]) return false;
            }
        }
        return true;
    }
    
    public int compareTo(Keyword o) {
        int len1 = count;
        int len2 = o.count;
        int n = Math.min(len1, len2);
        char[] data1 = array;
        char[] data2 = o.array;
        int off1 = offset;
        int off2 = o.offset;
        
        if (_ignoreCase) {
            while (n-- != 0) {
                char c1 = Character.toUpperCase(data1[off1++]);
                char c2 = Character.toUpperCase(data2[off2++]);
                if (c1 != c2) return c1 - c2;
            }
        }
        else {
            while (n-- != 0) {
                char c1 = data1[off1++];
                char c2 = data2[off2++];
                if (c1 != c2) return c1 - c2;
            }
        }
        // All compared chars matched, so the shorter slice sorts first: "ab" against "abc" gives 2
        // - 3 = -1.
        return len1 - len2;
    }

    public int compareTo(Object obj) {
        return compareTo((Keyword) obj);
    }
}
