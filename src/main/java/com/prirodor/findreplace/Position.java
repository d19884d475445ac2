package com.prirodor.findreplace;

/**
 *  A Position denotes a location within a given target
 *  from which a search can start or at which it can end.
 *
 *  A Match is a location within a given target which is defined
 *  by an expression.  Match extends Position; a Match therefore
 *  may be searched from and also acted upon using the operations
 *  of Target.
 */
public interface Position {
}
