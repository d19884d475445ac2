/*
 * Defines exactly two fixed Operation instances, matched by object identity; toString only
 * supplies a label.
 */
package com.prirodor.findreplace;

public interface Operation {

    public static final Operation FIND = new Operation() {
        public String toString() { return "find"; }
    };

    public static final Operation REPLACE = new Operation() {
        public String toString() { return "replace"; }
    };

}
