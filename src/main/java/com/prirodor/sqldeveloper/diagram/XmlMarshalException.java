package com.prirodor.sqldeveloper.diagram;

/**
 * XmlMarshalException is thrown when an object cannot be marshalled.
 */
public class XmlMarshalException
    extends Exception {
    public XmlMarshalException(String message) {
        super(message);
    }

    public XmlMarshalException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public XmlMarshalException(Throwable throwable) {
        super(throwable);
    }
}
