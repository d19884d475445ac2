/*
 * Opens an in-memory H2 database through DriverManager and wraps it in a DelegateConnection. A
 * listener records each commit and close callback in a list. The test then drives the wrapper and
 * checks the results on the wrapper, on the raw H2 connection and in that list.
 */
package com.prirodor.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A DelegateConnection over H2: calls reach the real connection, and commit and close are reported
 * to the listeners.
 */
class DelegateConnectionTest {

    @Test
    void delegatesAndReportsCommitAndClose() throws SQLException {
        Connection h2 = DriverManager.getConnection("jdbc:h2:mem:delegate");
        DelegateConnection connection = new DelegateConnection(h2);
        final List<String> events = new ArrayList<String>();
        connection.addDelegateConnectionListener(new DelegateConnectionAdapter() {
            public void delegateConnectionCommit(DelegateConnectionEvent e) {
                events.add("commit");
            }
            public void delegateConnectionClosed(DelegateConnectionEvent e) {
                events.add("closed");
            }
        });

        // Auto-commit is turned off first because JDBC lets a driver refuse commit while
        // auto-commit is on.
        connection.setAutoCommit(false);
        connection.commit();
        // PUBLIC is the schema H2 gives a fresh in-memory database.
        assertEquals("PUBLIC", connection.getSchema());
        assertTrue(connection.isValid(1));
        assertSame(connection, connection.unwrap(DelegateConnection.class));
        // unwrap must return the wrapper itself, while isWrapperFor must also accept the class of
        // the H2 connection it delegates to.
        assertTrue(connection.isWrapperFor(h2.getClass()));
        connection.close();

        assertTrue(h2.isClosed());
        // The list keeps events in call order, so this checks for exactly one commit followed by
        // one close.
        assertEquals("[commit, closed]", events.toString());
    }
}
