/*
 * Wraps a JDBC Connection so that every Connection method is forwarded to one delegate, while a
 * few lifecycle points are reported to registered DelegateConnectionListener objects as
 * DelegateConnectionEvent instances. Construction fires OPENED. Close fires CLOSING before the
 * delegate is closed and CLOSED after it. Commit and the no-argument rollback fire their events
 * only after the delegate call returns normally. All other methods, including rollback to a
 * savepoint, forward without any event, and subclasses reach the wrapped connection through
 * getConnection and can report more through fireDelegateConnectionEvent.
 */
package com.prirodor.sql;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import javax.swing.event.EventListenerList;

public class DelegateConnection implements Connection
{

    /**
     * The delegate must be non-null, but the assert checks this only when assertions are enabled;
     * without that check a null is stored and the first forwarded call fails with a
     * NullPointerException. The listener list already exists when the event fires, because field
     * initializers run before this body.
     */
    public DelegateConnection(Connection connection)
    {
        _delegate = connection;
        assert _delegate != null;
        fireDelegateConnectionEvent(DelegateConnectionEvent.DELEGATE_CONNECTION_OPENED);
    }

    /**
     * Gives subclasses the wrapped connection itself, so close, commit or rollback called on it
     * directly bypasses the events this class fires.
     */
    protected Connection getConnection()
    {
        return _delegate;
    }

    public String toString()
    {
        // getClass reports the runtime class, so a subclass shows its own name, e.g.
        // com.prirodor.sql.DelegateConnection[connection=...] for a plain instance.
        return getClass().getName() + "[connection=" + _delegate.toString() + "]";
    }

    public void clearWarnings() throws SQLException
    {
       _delegate.clearWarnings();

    }

    /**
     * Keeps the close events paired: CLOSED is fired even when the delegate's close throws, and
     * the caught SQLException is rethrown only after that, so listeners see both events either
     * way. A runtime exception thrown by a CLOSING listener leaves this method before the delegate
     * is closed.
     */
    public void close() throws SQLException
    {
        SQLException sqle = null;
        fireDelegateConnectionEvent(DelegateConnectionEvent.DELEGATE_CONNECTION_CLOSING);
        try
        {
            _delegate.close();
        }
        catch (SQLException e)
        {
            sqle = e;
        }
        fireDelegateConnectionEvent(DelegateConnectionEvent.DELEGATE_CONNECTION_CLOSED);
        if (sqle != null)
        {
            // Rethrows the delegate's own exception object, so callers keep its SQL state and
            // message.
            throw sqle;
        }
    }

    /**
     * The COMMIT event follows a successful commit only; if the delegate throws, the exception
     * propagates and no event is fired.
     */
    public void commit() throws SQLException
    {
        _delegate.commit();
        fireDelegateConnectionEvent(DelegateConnectionEvent.DELEGATE_CONNECTION_COMMIT);
    }

    /**
     * Statements are returned as the delegate created them, not wrapped, so nothing done through
     * them fires an event from this class.
     */
    public Statement createStatement()
        throws SQLException
    {
        return _delegate.createStatement();
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency)
        throws SQLException
    {
        return _delegate.createStatement(resultSetType, resultSetConcurrency);
    }

    public boolean getAutoCommit() throws SQLException
    {
        return _delegate.getAutoCommit();
    }

    public String getCatalog() throws SQLException
    {
        return _delegate.getCatalog();
    }

    public DatabaseMetaData getMetaData() throws SQLException
    {
        return _delegate.getMetaData();
    }

    public int getTransactionIsolation() throws SQLException
    {
        return _delegate.getTransactionIsolation();
    }

    public Map getTypeMap() throws SQLException
    {
        return _delegate.getTypeMap();
    }

    public SQLWarning getWarnings() throws SQLException
    {
        return _delegate.getWarnings();
    }

    public boolean isClosed() throws SQLException
    {
        return _delegate.isClosed();
    }

    public boolean isReadOnly() throws SQLException
    {
        return _delegate.isReadOnly();
    }

    public String nativeSQL(String sql) throws SQLException
    {
        return _delegate.nativeSQL(sql);
    }

    public CallableStatement prepareCall(String sql) throws SQLException
    {
        return _delegate.prepareCall(sql);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException
    {
        return _delegate.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql)
        throws SQLException
    {
        return _delegate.prepareStatement(sql);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException
    {
        return _delegate.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    /**
     * As with commit, the ROLLBACK event is fired only after the delegate returns normally.
     */
    public void rollback() throws SQLException
    {
        _delegate.rollback();
        fireDelegateConnectionEvent(DelegateConnectionEvent.DELEGATE_CONNECTION_ROLLBACK);
    }

    /**
     * Forwarded without an event, even though turning auto-commit on in the middle of a
     * transaction can commit it on the delegate.
     */
    public void setAutoCommit(boolean autoCommit)
        throws SQLException
    {
        _delegate.setAutoCommit(autoCommit);
    }

    public void setCatalog(String catalog)
        throws SQLException
    {
        _delegate.setCatalog(catalog);
    }

    public void setReadOnly(boolean readOnly)
        throws SQLException
    {
        _delegate.setReadOnly(readOnly);
    }

    public void setTransactionIsolation(int level)
        throws SQLException
    {
        _delegate.setTransactionIsolation(level);
    }

    public void setTypeMap(Map map)
        throws SQLException
    {
        _delegate.setTypeMap(map);
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException
    {
       return _delegate.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public Savepoint setSavepoint() throws SQLException
    {
        return _delegate.setSavepoint();
    }

    public Savepoint setSavepoint(String name) throws SQLException
    {
        return _delegate.setSavepoint(name);
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException
    {
        _delegate.releaseSavepoint(savepoint);
    }

    /**
     * Rolling back to a savepoint fires no ROLLBACK event; only the no-argument rollback reports
     * one.
     */
    public void rollback(Savepoint savepoint) throws SQLException
    {
        _delegate.rollback(savepoint);
    }

    public int getHoldability() throws SQLException
    {
        return _delegate.getHoldability();
    }

    public void setHoldability(int holdability) throws SQLException
    {
        _delegate.setHoldability(holdability);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException
    {
        return _delegate.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
    {
        return _delegate.prepareStatement(sql, autoGeneratedKeys);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException
    {
        return _delegate.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
    {
        return _delegate.prepareStatement(sql, columnIndexes);
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
    {
        return _delegate.prepareStatement(sql, columnNames);

    }

    // -----------------------------------------------------------------------
    // Methods added to Connection since JDBC 3.0, delegated.

    public Clob createClob() throws SQLException
    {
        return _delegate.createClob();
    }

    public Blob createBlob() throws SQLException
    {
        return _delegate.createBlob();
    }

    public NClob createNClob() throws SQLException
    {
        return _delegate.createNClob();
    }

    public SQLXML createSQLXML() throws SQLException
    {
        return _delegate.createSQLXML();
    }

    /**
     * The timeout is in seconds under JDBC, with zero meaning no limit; the check itself is left
     * entirely to the delegate.
     */
    public boolean isValid(int timeout) throws SQLException
    {
        return _delegate.isValid(timeout);
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException
    {
        _delegate.setClientInfo(name, value);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException
    {
        _delegate.setClientInfo(properties);
    }

    public String getClientInfo(String name) throws SQLException
    {
        return _delegate.getClientInfo(name);
    }

    public Properties getClientInfo() throws SQLException
    {
        return _delegate.getClientInfo();
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException
    {
        return _delegate.createArrayOf(typeName, elements);
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException
    {
        return _delegate.createStruct(typeName, attributes);
    }

    public void setSchema(String schema) throws SQLException
    {
        _delegate.setSchema(schema);
    }

    public String getSchema() throws SQLException
    {
        return _delegate.getSchema();
    }

    /**
     * Aborting goes straight to the delegate and, unlike close, fires neither CLOSING nor CLOSED.
     */
    public void abort(Executor executor) throws SQLException
    {
        _delegate.abort(executor);
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
    {
        _delegate.setNetworkTimeout(executor, milliseconds);
    }

    public int getNetworkTimeout() throws SQLException
    {
        return _delegate.getNetworkTimeout();
    }

    /**
     * Returns this connection for an interface it implements, otherwise asks the delegate.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Checks this wrapper first, so unwrap(Connection.class) or
        // unwrap(DelegateConnection.class) returns this object, not the delegate; only types the
        // wrapper does not implement are passed on to the delegate's unwrap.
        return iface.isInstance(this) ? iface.cast(this) : _delegate.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        // Mirrors unwrap: true whenever unwrap would return this object itself, otherwise the
        // delegate decides.
        return iface.isInstance(this) || _delegate.isWrapperFor(iface);
    }

    // -----------------------------------------------------------------------
    // Listener methods.

    /**
     * Add a listener to DelegateConnection.
     * @param l the {@link DelegateConnectionListener} to register
     */
    public void addDelegateConnectionListener(DelegateConnectionListener l)
    {
        // Listeners are stored under the DelegateConnectionListener class key; adding the same
        // listener twice makes two entries, so it is notified twice per event.
        _listenerList.add(DelegateConnectionListener.class, l);
    }

    /**
     * Remove a listener from DelegateConnection.
     * @param l the {@link DelegateConnectionListener} to remove
     */
    public void removeDelegateConnectionListener(DelegateConnectionListener l)
    {
        _listenerList.remove(DelegateConnectionListener.class, l);
    }

    /**
     * Fire a {@link DelegateConnectionEvent} to all the listeners.
     * <P>
     * This method is used internally, so subclasses don't usually
     * need to call it.
     *
     * @param id the id for the {@link DelegateConnectionEvent}
     */
    protected void fireDelegateConnectionEvent(int id)
    {
        // If there are no listeners, just return.
        Object[] listeners = _listenerList.getListenerList();
        int numListeners = listeners.length;
        // Returns before any event object is created when nothing is registered.
        if (numListeners == 0) {
            return;
        }

        // The event to fire.
        DelegateConnectionEvent dce = null;

        // Process the listeners last to first, notifying those
        // that are interested in this event.
        for (int i = numListeners - 2; i >= 0; i -= 2)
        {
            // getListenerList holds class and listener in pairs, e.g. two listeners give {class,
            // l1, class, l2} of length 4, so i is 2 and then 0, each time pointing at a class with
            // its listener at i + 1; stepping down notifies the last registered listener first.
            if (listeners[i] == DelegateConnectionListener.class)
            {
                // We create the DelegateConnectionEvent (only once), only when we
                // first encounter a relevant listener.
                if (dce == null)
                {
                    dce = new DelegateConnectionEvent(this, id);
                }
                // Dispatch is by the event's id, so an id outside the five known constants reaches
                // no listener method and the call returns quietly.
                switch (dce.getID())
                {
                    case DelegateConnectionEvent.DELEGATE_CONNECTION_OPENED:
                        ((DelegateConnectionListener)listeners[i+1]).delegateConnectionOpened(dce);
                        break;

                    case DelegateConnectionEvent.DELEGATE_CONNECTION_CLOSING:
                        ((DelegateConnectionListener)listeners[i + 1]).delegateConnectionClosing(dce);
                        break;

                    case DelegateConnectionEvent.DELEGATE_CONNECTION_CLOSED:
                        ((DelegateConnectionListener)listeners[i + 1]).delegateConnectionClosed(dce);
                        break;

                    case DelegateConnectionEvent.DELEGATE_CONNECTION_COMMIT:
                        ((DelegateConnectionListener)listeners[i + 1]).delegateConnectionCommit(dce);
                        break;

                    case DelegateConnectionEvent.DELEGATE_CONNECTION_ROLLBACK:
                        ((DelegateConnectionListener)listeners[i + 1]).delegateConnectionRollback(dce);
                        break;
                }
            }
        }

    }
    // Listener methods.
    // -----------------------------------------------------------------------

    private final EventListenerList _listenerList = new EventListenerList();
    /**
     * Set once in the constructor and never replaced, so every forwarded call and every event
     * refers to the same underlying connection.
     */
    private final Connection _delegate;
}
