/*
 * Holds the settings for one connection, namely its name, host, optional port, driver class and
 * JDBC info properties, and stores them in a versioned binary form. write emits a magic number,
 * version 1, four UTF strings with empty strings standing for a null host, port or driver, then
 * the info count and its key/value pairs, with the password value encoded. read expects exactly
 * that order, rejects a wrong magic number, a wrong version or a negative count, and turns an
 * empty port back into null. When the name is empty, the display name falls back to the host's
 * file name plus the user.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.connector;

import com.prirodor.sqldeveloper.base.connector.AbstractConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.Encryption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Configuration of connections to Sybase Adaptive Server Anywhere databases.
 */
public class AsaConnectorConfiguration extends AbstractConnectorConfiguration {

	/**
	 * Constructor.
	 */
	public AsaConnectorConfiguration(ConnectorFactory connectorFactory) {
		// Leaves name, driver, host and port null with empty info. The name must be set, for
		// example by read, before getConnectorConfigurationName or write is used, since both
		// dereference it.
		super(connectorFactory);

		// Fill with data.
		this.name = null;
		this.driver = null;
		this.host = null;
		this.port = null;
		this.info = new Properties();
	}

	/**
	 * Constructor.
	 */
	public AsaConnectorConfiguration(ConnectorFactory connectorFactory, String name, String host, Integer port, String driverClassName, Properties info) throws InvalidConnectorConfigurationException {
		super(connectorFactory);

		// Fill with data.
		if (name == null) {
			throw new InvalidConnectorConfigurationException("name must not be null");
		}
		this.name = name;
		this.driver = driverClassName;
		this.host = host;
		this.port = port;

		// Create info.
		this.info = new Properties();
		// Entries are copied into a new Properties, so later changes to the caller's object do not
		// reach this configuration.
		if (info != null) {
			this.info.putAll(info);
		}
	}

	/**
	 * Get the human readable name of this connector configuration.
	 */
	public String getConnectorConfigurationName() {
		// Example: name "", host "/data/sales.db", user "dba" gives "sales.db - dba". With no
		// user, or an empty one, only "sales.db" is returned.
		if (name.length() > 0) {
			return name;
		} else {
			StringBuffer s = new StringBuffer();
			s.append(new File(getHost()).getName());
			String user = getInfoProperty(USER_KEY);
			if (user != null) {
				if (user.length() > 0) {
					s.append(" - ").append(user);
				}
			}
			return s.toString();
		}
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public Integer getPort() {
		return port;
	}

	public String getDriver() {
		return driver;
	}

	/**
	 * Returns the live info object, so changes made through it are also what write later saves.
	 */
	public Properties getInfo() {
		return info;
	}

	public String getInfoProperty(String key) {
		return info.getProperty(key);
	}

	/**
	 * Load this connection configuration object from a data stream.
	 */
	public void read(DataInputStream input) throws IOException {

		// Check magic number.
		int magicNumber = input.readInt();
		if (magicNumber != MAGIC_NUMBER) {
			throw new IOException("wrong magic number 0x" + Integer.toString(magicNumber, 16)
							+ " instead of 0x" + Integer.toString(MAGIC_NUMBER, 16));
		}

		// Check data version.
		int dataVersion = input.readInt();
		if (dataVersion != 1) {
			throw new IOException("unsupported data version " + dataVersion);
		}

		// Read values.
		this.name = input.readUTF();
		this.host = input.readUTF();
		String s = input.readUTF();
		// An empty string, which write uses for a null port, maps back to null. Non-numeric text
		// throws NumberFormatException.
		this.port = s == null || s.length() == 0 ? null : Integer.valueOf(s);
		this.driver = input.readUTF();
		// Cleared first so entries from earlier state do not survive the load.
		this.info.clear();
		int size = input.readInt();
		if (size < 0) {
			throw new IOException("illegal info mapping count " + size);
		}
		for (int i = 0; i < size; i++) {
			String key = input.readUTF();
			String value = input.readUTF();
			if (PASSWORD_KEY.equals(key)) {
				Encryption encryption = new Encryption();
				try {
					value = encryption.decode(value);
				} catch (ParseException ex) {
					// A password that fails to decode is loaded as an empty string instead of
					// aborting the read.
					ex.printStackTrace();
					value = "";
				}
			}
			this.info.put(key, value);
		}
	}

	/**
	 * Save this connection configuration object to a data stream.
	 */
	public void write(DataOutputStream output) throws IOException {

		// Save magic number and data version.
		output.writeInt(MAGIC_NUMBER);
		// Must match the version accepted by read.
		output.writeInt(1);

		// Save values.
		output.writeUTF(name);
		output.writeUTF(host != null ? host : "");
		output.writeUTF(port != null ? port.toString() : "");
		output.writeUTF(driver != null ? driver : "");
		output.writeInt(info.size());
		// Iteration order of the entries is not fixed, and read does not depend on it. Any
		// non-String key or value fails the casts below.
		for (Iterator i = info.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry)i.next();
			String key = (String)entry.getKey();
			String value = (String)entry.getValue();
			if (PASSWORD_KEY.equals(key)) {
				Encryption encryption = new Encryption();
				value = encryption.encode(value);
			}
			output.writeUTF(key);
			output.writeUTF(value);
		}
	}

	/**
	 * Info keys.
	 */
	public static final String USER_KEY = "user";
	public static final String PASSWORD_KEY = "password";

	/**
	 * Stream identification constants.
	 */
	private static final int MAGIC_NUMBER = 1421500069;

	/**
	 * Connection parameters.
	 */
	private String name;
	private String host;
	private Integer port;
	private String driver;
	private Properties info;
}
