package com.prirodor.sqldeveloper.base.connector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Named, storable settings of one connection: the host keeps them with {@link #write} and restores
 * them with {@link #read} into a configuration created by the factory.
 */

public interface ConnectorConfiguration {

	// --- Methods.

	ConnectorFactory getConnectorFactory();

	/** Returns the name shown to the user. */
	String getConnectorConfigurationName();

	/** Returns the connection properties (user, password ...). */
	Properties getInfo();

	String getInfoProperty(String key);

	void read(DataInputStream in) throws IOException;

	void write(DataOutputStream out) throws IOException;

} // interface ConnectorConfiguration
