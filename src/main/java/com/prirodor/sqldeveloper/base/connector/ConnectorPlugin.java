package com.prirodor.sqldeveloper.base.connector;

import java.awt.Component;

/**
 * The connect dialog panel of a connection type: edits a {@link ConnectorConfiguration}.
 */

public interface ConnectorPlugin {

	// --- Methods.

	ConnectorFactory getConnectorFactory();

	/** Returns the panel. */
	Component getComponent();

	/** Clears the fields. */
	void reset();

	String getHost();

	Integer getPort();

	/**
	 * Returns a configuration built from the fields.
	 *
	 * @throws InvalidConnectorConfigurationException if the fields are incomplete or invalid
	 */
	ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException;

	/** Fills the fields from the configuration. */
	void setConnectorConfiguration(ConnectorConfiguration connectorConfiguration)
			throws InvalidConnectorConfigurationException;

} // interface ConnectorPlugin
