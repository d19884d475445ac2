package com.prirodor.sqldeveloper.base.connector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base of the connector configurations: keeps the factory and offers stream helpers for values
 * that may be null (a boolean "present" flag, then the value).
 */

public abstract class AbstractConnectorConfiguration implements ConnectorConfiguration {

	// --- Members.

	private final ConnectorFactory _connectorFactory;

	// --- Constructors.

	public AbstractConnectorConfiguration(ConnectorFactory connectorFactory) {

		_connectorFactory = connectorFactory;

	} // AbstractConnectorConfiguration ()

	// --- ConnectorConfiguration implementation.

	public ConnectorFactory getConnectorFactory() {
		return _connectorFactory;
	} // getConnectorFactory ()

	// --- Stream helpers.

	/** Reads a String written by {@link #writeUTFNull}. */
	public static String readUTFNull(DataInputStream in) throws IOException {
		return in.readBoolean() ? in.readUTF() : null;
	} // readUTFNull ()

	public static void writeUTFNull(DataOutputStream out, String value) throws IOException {

		out.writeBoolean(value != null);
		if (value != null) {
			out.writeUTF(value);
		}

	} // writeUTFNull ()

	/** Reads an Integer written by {@link #writeIntNull}. */
	public static Integer readIntNull(DataInputStream in) throws IOException {
		return in.readBoolean() ? Integer.valueOf(in.readInt()) : null;
	} // readIntNull ()

	public static void writeIntNull(DataOutputStream out, Integer value) throws IOException {

		out.writeBoolean(value != null);
		if (value != null) {
			out.writeInt(value.intValue());
		}

	} // writeIntNull ()

} // class AbstractConnectorConfiguration
