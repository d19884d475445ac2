package com.prirodor.text.edit;

/**
 * Thrown if there are any problems scanning a document for tokens.
 */
public class ScanException extends Exception {
    public ScanException(String msg) {
        super(msg);
    }
    
    public ScanException(Throwable cause) {
        super(cause);
    }
}
