/*
 * Holds the settings for one DB2 connection (a name, database, host, port, driver type, and a
 * Properties set carrying user and password) and serializes them. write() emits a magic int,
 * version 1, five UTF strings, a count, and that many key/value pairs. read() expects exactly that
 * sequence and rejects any other header, version or a negative count. The password value passes
 * through Encryption on write and is decoded on read. The one-argument constructor leaves the
 * string fields null for read() to fill.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.connector;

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

public class DB2ConnectorConfiguration extends AbstractConnectorConfiguration
{
	public static final String USER_KEY = "user";
	public static final String PASSWORD_KEY = "password";

	private String connectorConfigurationName;
	private String database;
	private String host;
	private String port;
	private String driverType;
	/**
	 * Properties handed to the driver when connecting; user and password live here under USER_KEY
	 * and PASSWORD_KEY.
	 */
	private Properties info;

	public DB2ConnectorConfiguration(ConnectorFactory connectorFactory)
	{
		super(connectorFactory);

		this.connectorConfigurationName = null;
		this.database = null;
		this.host = null;
		this.port = null;
		this.driverType = null;
		this.info = new Properties();
	}

	public DB2ConnectorConfiguration(
			ConnectorFactory connectorFactory,
			String connectorConfigurationName,
			String database,
			String host,
			String port,
			String driverType,
			Properties info
	)
	throws InvalidConnectorConfigurationException
	{
		super(connectorFactory);

		// A name is required because write() stores it without a fallback, and
		// DataOutputStream.writeUTF throws on null.
		if (connectorConfigurationName == null || connectorConfigurationName.length() == 0)
			throw new InvalidConnectorConfigurationException("name must be specified");

		this.connectorConfigurationName = connectorConfigurationName;
		this.database = database;
		this.host = host;
		this.port = port;
		this.driverType = driverType;
		// The caller's entries are copied into a fresh Properties, so later changes to that object
		// do not reach this configuration; null counts as no entries.
		this.info = new Properties();
		if (info != null)
		{
			this.info.putAll(info);
		}
	}

	public String getConnectorConfigurationName()
	{
		return connectorConfigurationName;
	}

	public String getDatabase()
	{
		return database;
	}

	public String getHost()
	{
		return host;
	}

	public String getPort()
	{
		return port;
	}

	public String getDriverType()
	{
		return driverType;
	}

	public Properties getInfo()
	{
		return info;
	}

	public String getInfoProperty(String name)
	{
		return info.getProperty(name);
	}

	public void read(DataInputStream in) throws IOException
	{
		int header;
		int version;

		if ((header = in.readInt()) != 0x1B3DB200)
			throw new IOException(new StringBuffer().append("wrong magic number 0x").append(Integer.toString(header, 16)).append(" instead of 0x").append(Integer.toString(0x1B3DB200, 16)).toString());
		if ((version = in.readInt()) != 1)
			throw new IOException(new StringBuffer().append("unsupported data version ").append(version).toString());

		// Nulls were written as "", so they come back as "": a config saved with a null host
		// returns with host "", which DB2Connector still treats as no host.
		this.connectorConfigurationName = in.readUTF();
		this.database = in.readUTF();
		this.host = in.readUTF();
		this.port = in.readUTF();
		this.driverType = in.readUTF();

		// Clearing first stops entries from an earlier state from surviving the read.
		info.clear();
		int infoCount;
		// Zero means no properties; a negative count is treated as corrupt data.
		if ((infoCount = in.readInt()) < 0)
			throw new IOException(new StringBuffer().append("illegal info mapping count ").append(infoCount).toString());
		for (int i = 0; i < infoCount; ++i)
		{
			final String key = in.readUTF();
			String value = in.readUTF();

			// Decode a password if it exists.
			if (PASSWORD_KEY.equals(key))
			{
				final Encryption encryption = new Encryption();
				try
				{
					// A password that fails to decode is logged and replaced by "", so the rest of
					// the configuration still loads.
					value = encryption.decode(value);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
					value = "";
				}
			}

			info.put(key, value);
		}
	}

	public void write(DataOutputStream out) throws IOException
	{
		out.writeInt(0x1B3DB200);
		out.writeInt(1);

		out.writeUTF(this.connectorConfigurationName);
		out.writeUTF(this.database != null ? this.database : "");
		out.writeUTF(this.host != null ? this.host : "");
		out.writeUTF(this.port != null ? this.port : "");
		out.writeUTF(this.driverType != null ? this.driverType : "");

		// The count is written before the pairs so that read() knows how many to consume.
		out.writeInt(info.size());
		for (Iterator it = info.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			final String key = (String)entry.getKey();
			String value = (String)entry.getValue();

			// Encode a password if it exists.
			if (PASSWORD_KEY.equals(key))
			{
				final Encryption encryption = new Encryption();
				value = encryption.encode(value);
			}

			out.writeUTF(key);
			out.writeUTF(value);
		}
	}
}
