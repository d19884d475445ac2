package com.prirodor.findreplace;

/**
 *  A Match is a Position that denotes the beginning
 *  of a match to an expression in a UI target.
 *
 */
public interface Match extends Position {
}
