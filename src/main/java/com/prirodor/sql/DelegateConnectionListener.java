package com.prirodor.sql;

import java.util.EventListener;

public interface DelegateConnectionListener extends EventListener
{
    /**
     * A new {@link java.sql.Connection} is delegated
     *
     * @param activityEvent event object
     */
    public void delegateConnectionOpened(DelegateConnectionEvent activityEvent);

    /**
     * A {@link java.sql.Connection} is closing
     *
     * @param activityEvent event object
     */
    public void delegateConnectionClosing(DelegateConnectionEvent activityEvent);

    /**
     * A {@link java.sql.Connection} is closed
     *
     * @param activityEvent event object
     */
    public void delegateConnectionClosed(DelegateConnectionEvent activityEvent);

    /**
     * A {@link java.sql.Connection} has received a commit.
     *
     * @param activityEvent event object
     */
    public void delegateConnectionCommit(DelegateConnectionEvent activityEvent);

    /**
     * A {@link java.sql.Connection} receives a rollback.
     *
     * @param activityEvent event object
     */
    public void delegateConnectionRollback(DelegateConnectionEvent activityEvent);

}
