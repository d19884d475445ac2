package com.prirodor.sqldeveloper.base.driver;

/**
 * One java.sql.Driver class found in a {@link DriverArchive}.
 */

public class DriverArchiveEntry {

	// --- Members.

	private final String _className;

	// --- Constructors.

	public DriverArchiveEntry(String className) {

		_className = className;

	} // DriverArchiveEntry ()

	// --- Methods.

	public String getClassName() {
		return _className;
	} // getClassName ()

} // class DriverArchiveEntry
