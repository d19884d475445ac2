package com.prirodor.sqldeveloper.base.util;

import java.sql.SQLException;

/**
 * Signals that the user aborted a database operation.
 */

public class SQLAbortedException extends SQLException {
} // class SQLAbortedException
