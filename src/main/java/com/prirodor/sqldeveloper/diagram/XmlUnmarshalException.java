package com.prirodor.sqldeveloper.diagram;

/**
 * XmlUnmarshalException is thrown when an object cannot be unmarshalled.
 */
public class XmlUnmarshalException
    extends Exception {
    public XmlUnmarshalException(String message) {
        super(message);
    }

    public XmlUnmarshalException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public XmlUnmarshalException(Throwable throwable) {
        super(throwable);
    }
}
