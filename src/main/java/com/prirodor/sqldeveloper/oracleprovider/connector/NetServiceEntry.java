package com.prirodor.sqldeveloper.oracleprovider.connector;

import java.util.Comparator;

/**
 * A net service of a tnsnames.ora file: its name (alias) and its definition (the connect
 * descriptor).
 */
class NetServiceEntry {

	/** Orders the entries by their names, ignoring case. */
	public static final Comparator COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((NetServiceEntry) o1).getName().compareToIgnoreCase(((NetServiceEntry) o2).getName());
		} // compare ()
	};

	private final String name;
	private final String definition;

	/**
	 * Creates an entry.
	 * @param name the net service name
	 * @param definition the connect descriptor, e.g. (DESCRIPTION=...)
	 */
	public NetServiceEntry(String name, String definition) {
		this.name = name;
		this.definition = definition;
	} // NetServiceEntry ()

	// --- Methods.

	/** Returns the net service name, the key of the entry. */
	public String getName() {
		return name;
	} // getName ()

	/** Returns the net service name as a connection keeps it. */
	public String getServiceName() {
		return name;
	} // getServiceName ()

	/** Returns the connect descriptor. */
	public String getDefinition() {
		return definition;
	} // getDefinition ()

	public String toString() {
		return name;
	} // toString ()

} // NetServiceEntry
