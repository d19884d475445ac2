/*
 * Holds the settings for one PointBase connection: a display name, host, optional port, database,
 * and a Properties bag that can carry user and password. It also serializes these settings to a
 * binary data stream and reads them back. write emits a magic number, a version, four UTF strings
 * (null host, port or database become empty strings), then a pair count and key/value pairs,
 * passing the password value through Encryption.encode. read expects exactly that layout, reverses
 * it and decodes the password. When the name is empty, the display label is built from host,
 * database and user.
 */
package com.prirodor.sqldeveloper.pointbaseprovider.connector;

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

public class PointBaseConnectorConfiguration
		extends AbstractConnectorConfiguration 
{
	/**
	 * write puts this marker first and read checks it first, which rejects streams this class did
	 * not write.
	 */
	private static final int MAGIC_NUMBER = 0xb01dba5e;
	/**
	 * read accepts only this version, so any change to the layout in write needs a new version and
	 * matching read logic.
	 */
	private static final int VERSION_1 = 1;

	public static final String USER_KEY = "user";
	public static final String PASSWORD_KEY = "password";

	private String name;
	private String host;
	private Integer port;
	private String database;
	private Properties info;

	/**
	 * Creates a blank configuration whose name stays null until read fills it, so read must run
	 * before getConnectorConfigurationName or write, which both use name.
	 */
	public PointBaseConnectorConfiguration(
		ConnectorFactory connectorFactory) 
	{
		super(connectorFactory);
		this.name = null;
		this.host = null;
		this.port = null;
		this.database = null;
		this.info = new Properties();
	}

	/**
	 * The caller's info entries are copied into a new Properties, so later changes to the caller's
	 * object do not reach this configuration.
	 */
	public PointBaseConnectorConfiguration(
		ConnectorFactory connectorFactory,
		String name,
		String host,
		Integer port,
		String database,
		Properties info) 
		throws InvalidConnectorConfigurationException
	{
		super(connectorFactory);
		if (name == null)
			throw new InvalidConnectorConfigurationException("name must not be null");
		this.name = name;
		this.host = host;
		this.port = port;
		this.database = database;
		this.info = new Properties();
		if (info != null)
			this.info.putAll(info);
	}

	public String getConnectorConfigurationName()
	{
		// With an empty name, host "srv", database "sample" and user "pb", the result is "srv /
		// sample - pb". With a null host it is "sample - pb". A null database is appended as the
		// text "null".
		if (name.length() > 0)
			return name;

		StringBuffer sb = new StringBuffer();

		if (getHost() != null)
			sb.append(getHost()).append(" / ");

		sb.append(getDatabase());
		String user = getInfoProperty(USER_KEY);

		if ((user != null) && (user.length() > 0))
			sb.append(" - ").append(user);

		return sb.toString();
	}

	public String getName()
	{
		return name;
	}

	public String getHost()
	{
		return host;
	}

	public Integer getPort()
	{
		return port;
	}

	public String getDatabase()
	{
		return database;
	}

	/**
	 * Returns the live Properties object, not a copy, so changes made by the caller alter this
	 * configuration.
	 */
	public Properties getInfo()
	{
		return info;
	}

	public String getInfoProperty(
		String key) 
	{
		return info.getProperty(key);
	}

	public void read(
		DataInputStream in)
		throws IOException 
	{
		int magicNumber = in.readInt();
		if (magicNumber != MAGIC_NUMBER)
			throw new IOException("wrong magic number 0x"+Integer.toString(magicNumber, 16)+" instead of 0x"+Integer.toString(MAGIC_NUMBER, 16));

		int version = in.readInt();
		if (version != VERSION_1)
			throw new IOException("unsupported data version "+version);

		name = in.readUTF();
		host = in.readUTF();
		String portAsString = in.readUTF();
		// write stores a null port as the empty string, and this maps it back to null. Non-numeric
		// text throws NumberFormatException.
		port = (portAsString == null) || (portAsString.length() == 0) ? null : Integer.valueOf(portAsString);
		database = in.readUTF();
		
		// Clearing first keeps entries from an earlier state out of a reused object.
		info.clear();
		int keyedObjectMapSize = in.readInt();
		// A negative count cannot come from write, so it marks a corrupt stream. A count of zero
		// simply leaves info empty.
		if (keyedObjectMapSize < 0)
			throw new IOException("illegal info mapping count "+keyedObjectMapSize);

		for (int i = 0; i < keyedObjectMapSize; ++i) {
			String key = in.readUTF();
			String value = in.readUTF();
			// Only the password entry is decoded, which mirrors write. A value that fails to
			// decode prints a stack trace and is stored as an empty password, so the read still
			// completes.
			if (PASSWORD_KEY.equals(key)) {
				Encryption encryption = new Encryption();
				try {
					value = encryption.decode(value);
				}
				catch (ParseException ex) {
					ex.printStackTrace();
					value = "";
				}
			}
			info.put(key, value);
		}
	}

	public void write(
		DataOutputStream out)
		throws IOException 
	{
		out.writeInt(MAGIC_NUMBER);
		out.writeInt(VERSION_1);
		// DataOutputStream.writeUTF rejects null, so name must be non-null. This holds after the
		// second constructor or after read.
		out.writeUTF(name);
		out.writeUTF(host == null ? "" : host);
		out.writeUTF(port == null ? "" : port.toString());
		out.writeUTF(database == null ? "" : database);

		// The count is written before the pairs so read knows how many follow. Every key and value
		// must be a String, or the casts below fail.
		int keyedObjectMapSize = info.size();
		out.writeInt(keyedObjectMapSize);
		for (Iterator it = info.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry)it.next();
			String key = (String)entry.getKey();
			String value = (String)entry.getValue();
			// Only the password goes through Encryption.encode. read applies the matching decode.
			if (PASSWORD_KEY.equals(key)) {
				Encryption encryption = new Encryption();
				value = encryption.encode(value);
			}
			out.writeUTF(key);
			out.writeUTF(value);
		}
	}
}
