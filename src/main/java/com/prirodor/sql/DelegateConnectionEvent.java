package com.prirodor.sql;

import java.awt.AWTEvent;

public class DelegateConnectionEvent extends AWTEvent
{
    public static final int DELEGATE_CONNECTION_FIRST = 1;

    public static final int DELEGATE_CONNECTION_LAST = 0xFF;

    /**
     * Delegate Connection opened event
     */
    public static final int DELEGATE_CONNECTION_OPENED = DELEGATE_CONNECTION_FIRST;

    /**
     * Delegate Connection closing event
     */
    public static final int DELEGATE_CONNECTION_CLOSING = DELEGATE_CONNECTION_FIRST + 1;

    /**
     * Delegate Connection closed event
     */
    public static final int DELEGATE_CONNECTION_CLOSED = DELEGATE_CONNECTION_FIRST +2;

    /**
     * Delegate Connection commit event
     */
    public static final int DELEGATE_CONNECTION_COMMIT = DELEGATE_CONNECTION_FIRST +3;

    /**
     * Delegate Connection rollback event
     */
    public static final int DELEGATE_CONNECTION_ROLLBACK = DELEGATE_CONNECTION_FIRST +4;

    /**
     * Constructor requires the source connection.
     * @param connection the connection that fires the event
     * @param type the event id
     */
    public DelegateConnectionEvent(DelegateConnection connection, int type)
    {
        super(connection, type);
    }

    public String paramString()
    {
        String typeStr = null;
        switch(id)
        {
            case DELEGATE_CONNECTION_OPENED:
                typeStr = "DELEGATE_CONNECTION_OPENED";
                break;

            case DELEGATE_CONNECTION_CLOSING:
                typeStr = "DELEGATE_CONNECTION_CLOSING";
                break;

            case DELEGATE_CONNECTION_CLOSED:
                typeStr = "DELEGATE_CONNECTION_CLOSED";
                break;

            case DELEGATE_CONNECTION_COMMIT:
                typeStr = "DELEGATE_CONNECTION_COMMIT";
                break;

            case DELEGATE_CONNECTION_ROLLBACK:
                typeStr = "DELEGATE_CONNECTION_ROLLBACK";
                break;

            default:
                typeStr = "unknown type";
        }
        return typeStr;
    }

    /**
     * Returns the {@link DelegateConnection} that fired the event.
     * This is a convenience method equivalent to <code>(DelegateConnection)getSource()</code>.
     *
     * @return {@link DelegateConnection} that fired the event.
     */
    public DelegateConnection getDelegateConnection()
    {
        return (source instanceof DelegateConnection)? (DelegateConnection)source:null;
    }
}
