package com.prirodor.sqldeveloper.base.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;

/**
 * Entry point of a connection type: describes it, creates the connect dialog panel, empty
 * configurations (to read stored ones into) and the connectors.
 */

public interface ConnectorFactory {

	// --- Methods.

	ConnectorInfo getConnectorInfo();

	/** Creates a connector for the configuration; the connection is opened on first use. */
	Connector createConnector(Environment environment, ConnectorConfiguration connectorConfiguration)
			throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException;

	/** Creates the panel that edits configurations of this type. */
	ConnectorPlugin createConnectorPlugin(Environment environment);

	/** Creates an empty configuration of this type. */
	ConnectorConfiguration createConnectorConfiguration();

} // interface ConnectorFactory
