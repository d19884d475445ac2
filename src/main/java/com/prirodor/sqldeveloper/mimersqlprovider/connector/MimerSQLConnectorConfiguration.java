/*
 * Holds one saved connection setup: a display name plus a Properties map of driver settings. read
 * and write use the same binary layout: an int marker, an int format version, the name, a count,
 * then that many key/value string pairs. The password value is encoded on write and decoded on
 * read. The rest is stored as plain text.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.connector;

import com.prirodor.sqldeveloper.base.connector.AbstractConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.Encryption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class MimerSQLConnectorConfiguration extends AbstractConnectorConfiguration {
	/**
	 * These key names match the string literals the connector plugin uses when it fills and reads
	 * the properties.
	 */
	public static final String HOST_KEY = "serverName";
	public static final String PORT_KEY = "portNumber";
	public static final String DATABASE_KEY = "databaseName";
	public static final String USER_KEY = "user";
	public static final String PASSWORD_KEY = "password";
	private String connectorConfigurationName;
	private Properties info;

	public MimerSQLConnectorConfiguration(ConnectorFactory connectorFactory) {
		super(connectorFactory);
		// A configuration built this way has no name until read() fills it in from a stream.
		connectorConfigurationName = null;
		info = new Properties();
	}

	public MimerSQLConnectorConfiguration(ConnectorFactory connectorFactory, String name, Properties info)
			throws InvalidConnectorConfigurationException {
		super(connectorFactory);
		if ((name == null) || (name.length() == 0))
			throw new InvalidConnectorConfigurationException("name must be specified");
		connectorConfigurationName = name;
		// Entries are copied into a fresh map, so later changes to the caller's Properties do not
		// affect this configuration.
		this.info = new Properties();
		if (info != null)
			this.info.putAll(info);
	}

	public String getConnectorConfigurationName() {
		return connectorConfigurationName;
	}

	/**
	 * Returns the live map rather than a copy; changes made through it alter this configuration
	 * and what write() stores.
	 */
	public Properties getInfo() {
		return info;
	}

	public String getInfoProperty(String propertyName) {
		return info.getProperty(propertyName);
	}

	public void read(DataInputStream dis) throws IOException {
		int magic = dis.readInt();
		// Streams that do not start with the expected marker are rejected before anything in this
		// object is changed.
		if (magic != 826193153) {
			throw new IOException(new StringBuffer().append("wrong magic number 0x").append(Integer.toString(magic, 16))
					.append(" instead of 0x").append(Integer.toString(826193153, 16)).toString());
		}

		int streamVersion = dis.readInt();
		if (streamVersion != 1) {
			throw new IOException(
					new StringBuffer().append("unsupported data version ").append(streamVersion).toString());
		}

		connectorConfigurationName = dis.readUTF();

		// Entries from any earlier state are dropped first, so after a successful read the map
		// holds exactly the stored pairs.
		info.clear();
		int infoCount = dis.readInt();
		// A negative count can only come from a corrupt stream; it is rejected rather than
		// silently reading no entries.
		if (infoCount < 0)
			throw new IOException(new StringBuffer().append("illegal info mapping count ").append(infoCount).toString());
		for (int countLoop = 0; countLoop < infoCount; countLoop++) {
			String key = dis.readUTF();
			String value = dis.readUTF();
			if ("password".equals(key)) {
				Encryption enc = new Encryption();
				try {
					value = enc.decode(value);
				} catch (ParseException e) {
					e.printStackTrace();
					// If the stored password cannot be decoded, reading goes on with an empty
					// password instead of failing the whole configuration.
					value = "";
				}
			}
			info.put(key, value);
		}
	}

	public void write(DataOutputStream dos) throws IOException {
		dos.writeInt(826193153);

		dos.writeInt(1);

		dos.writeUTF(connectorConfigurationName);

		// The count is written before the pairs, matching the loop in read() that expects exactly
		// that many key/value strings.
		dos.writeInt(info.size());
		Iterator entryIterator = info.entrySet().iterator();
		while (entryIterator.hasNext()) {
			Map.Entry entry = (Map.Entry) entryIterator.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			if ("password".equals(key)) {
				Encryption enc = new Encryption();
				value = enc.encode(value);
			}
			dos.writeUTF(key);
			dos.writeUTF(value);
		}
	}
}
