package com.prirodor.findreplace;

/**
 *  An exception that is raised when a find/replace operation
 *  cannot be performed.
 */
public class FindReplaceException extends Exception {

    public FindReplaceException(String message) { super(message); }

}
