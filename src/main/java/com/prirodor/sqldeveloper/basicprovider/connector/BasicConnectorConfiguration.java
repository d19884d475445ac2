/*
 * Holds one connection setup: a name, a driver class, a URL and argument properties such as user
 * and password. It can be built empty and filled by read, or built with values. write and read use
 * a fixed binary layout: magic number, version, the three strings, then a count followed by
 * key/value pairs. The password value is passed through Encryption on write and decoded on read.
 */
package com.prirodor.sqldeveloper.basicprovider.connector;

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

public class BasicConnectorConfiguration extends AbstractConnectorConfiguration {

	public static final String USER_KEY = "user";

	public static final String PASSWORD_KEY = "password";

	/**
	 * First int of the serialized form; read rejects a stream that starts with any other value.
	 */
	private static final int MAGIC_NUMBER = 0xBA51C000;

	/**
	 * Second int of the serialized form; read accepts only this exact version.
	 */
	private static final int VERSION_NUMBER = 0x00000001;

	private String _name;
	private String _driver;
	private String _url;
	private Properties _info;

	public BasicConnectorConfiguration(ConnectorFactory connectorFactory) {
		super(connectorFactory);
		_name = null;
		_driver = null;
		_url = null;
		// Fields stay null until read fills them; the properties start empty.
		_info = new Properties();
	}

	public BasicConnectorConfiguration(ConnectorFactory connectorFactory, String name, String driver, String url, Properties info)
		throws InvalidConnectorConfigurationException {
		super(connectorFactory);

		if (name == null) {
			throw new InvalidConnectorConfigurationException("name must not be null");
		}

		_name = name;
		_driver = driver;
		_url = url;
		// putAll copies the entries, so later changes to the caller's Properties do not reach this
		// configuration.
		_info = new Properties();
		if (info != null) {
			_info.putAll(info);
		}
	}

	public String getConnectorConfigurationName() {
		// An empty name falls back to the URL plus " - user" when a user is set. For example, URL
		// "jdbc:x" with user "admin" gives "jdbc:x - admin".
		if (_name.length() > 0) {
			return _name;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(getUrl());
		String user = getInfoProperty(USER_KEY);
		if (user != null && user.length() > 0) {
			sb.append(" - ").append(user);
		}
		return sb.toString();
	}

	public String getName() {
		return _name;
	}

	public String getDriver() {
		return _driver;
	}

	public String getUrl() {
		return _url;
	}

	public Properties getInfo() {
		return _info;
	}

	public String getInfoProperty(String key) {
		return _info.getProperty(key);
	}

	public void read(DataInputStream is)
		throws IOException {
		
		// Fields are read in exactly the order write emits them.
		int magicNumber = is.readInt();
		if (magicNumber != MAGIC_NUMBER) {
			throw new IOException("wrong magic number 0x" + Integer.toString(magicNumber, 16) + " instead of 0x" + Integer.toString(MAGIC_NUMBER, 16));
		}
		
		int versionNumber = is.readInt();
		if (versionNumber != VERSION_NUMBER) {
			throw new IOException("unsupported data version " + versionNumber);
		}
		
		_name = is.readUTF();
		_driver = is.readUTF();
		_url = is.readUTF();
		
		// Cleared first so the loaded entries replace, not merge with, what was held before.
		_info.clear();
		int size = is.readInt();
		// A negative count can only come from a corrupt stream, so it is rejected before looping.
		if (size < 0) {
			throw new IOException("illegal info mapping count " + size);
		}
		for (int i = 0; i < size; i++) {
			String key = is.readUTF();
			String value = is.readUTF();
			if (PASSWORD_KEY.equals(key)) {
				Encryption encryption = new Encryption();
				try {
					// If decoding fails, the stack trace is printed and the password becomes empty
					// instead of aborting the whole read.
					value = encryption.decode(value);
				} catch (ParseException e) {
					e.printStackTrace();
					value = "";
				}
			}
			_info.put(key, value);
		}
	}

	public void write(DataOutputStream os)
		throws IOException {
		
		os.writeInt(MAGIC_NUMBER);
		os.writeInt(VERSION_NUMBER);
		
		os.writeUTF(_name);
		os.writeUTF(_driver);
		os.writeUTF(_url);
		
		// The count is written before the pairs so read knows how many to expect.
		os.writeInt(_info.size());
		for (Iterator i = _info.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			if (PASSWORD_KEY.equals(key)) {
				// Only the password value is encoded; all other values are written as plain UTF
				// strings.
				value = new Encryption().encode(value);
			}
			os.writeUTF(key);
			os.writeUTF(value);
		}
	}

}
