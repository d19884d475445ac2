package com.prirodor.sqldeveloper.oracleprovider.extension.text;

/**
 * What the user may do in the Oracle Text browser: nothing that changes an index on a read-only
 * connection.
 */

public class Permissions {

	// --- Members.

	private final boolean _readOnly;

	// --- Constructors.

	public Permissions(boolean readOnly) {

		_readOnly = readOnly;
	} // Permissions ()

	// --- Methods.

	public boolean isReadOnly() {

		return _readOnly;
	} // isReadOnly ()

} // class Permissions
