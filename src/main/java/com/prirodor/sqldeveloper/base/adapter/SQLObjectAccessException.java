package com.prirodor.sqldeveloper.base.adapter;

import java.sql.SQLException;

/**
 * A SQLException raised while reading database objects; its message names the objects that could
 * not be read (often system tables the user has no rights on).
 */

public class SQLObjectAccessException extends SQLException {

	// --- Constructors.

	public SQLObjectAccessException(SQLException cause, String[] objectNames) {

		super(createMessage(cause, objectNames), cause.getSQLState(), cause.getErrorCode(), cause);

	} // SQLObjectAccessException ()

	// --- Methods.

	private static String createMessage(SQLException cause, String[] objectNames) {

		StringBuffer buffer = new StringBuffer();
		buffer.append(cause.getMessage());
		if (objectNames != null && objectNames.length > 0) {
			buffer.append(" [");
			for (int i = 0; i < objectNames.length; i++) {
				if (i > 0) {
					buffer.append(", ");
				}
				buffer.append(objectNames[i]);
			}
			buffer.append("]");
		}
		return buffer.toString();

	} // createMessage ()

} // class SQLObjectAccessException
