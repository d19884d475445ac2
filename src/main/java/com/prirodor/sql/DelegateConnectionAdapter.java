package com.prirodor.sql;

public abstract class DelegateConnectionAdapter implements DelegateConnectionListener
{
    //
    // Implementing Connection Listener methods.
    //

    /**
     * {@inheritDoc}
     * This default implementation does nothing.
     */
    public void delegateConnectionOpened(DelegateConnectionEvent dce)
    {
    }

    /**
     * {@inheritDoc}
     * This default implementation does nothing.
     */
    public void delegateConnectionClosing(DelegateConnectionEvent dce)
    {
    }
    /**
     * {@inheritDoc}
     * This default implementation does nothing.
     */
    public void delegateConnectionClosed(DelegateConnectionEvent dce)
    {
    }

    /**
     * {@inheritDoc}
     * This default implementation does nothing.
     */
    public void delegateConnectionCommit(DelegateConnectionEvent dce)
    {
    }

    /**
     * {@inheritDoc}
     * This default implementation does nothing.
     */
    public void delegateConnectionRollback(DelegateConnectionEvent dce)
    {
    }
}
