/*
 * Holds the settings for one Firebird connection and stores them in a binary form. These are a
 * display name, an optional host and port, a database path, and a property set of driver options
 * such as character set, user and password. write emits a magic number, a version, then the fields
 * as UTF strings, with a missing host or port written as an empty string. It ends with a counted
 * list of key/value pairs in which the password is encoded. read checks both header values and
 * reverses each step, so the two methods must change together.
 */
package com.prirodor.sqldeveloper.firebirdprovider.connector;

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

public class FirebirdConnectorConfiguration extends AbstractConnectorConfiguration {

	public final static String LC_CTYPE_KEY = "lc_ctype";
	public final static String USER_KEY = "user";
	public final static String PASSWORD_KEY = "password";

	private String name;
	private String host;
	private Integer port;
	private String database;
	private Properties info;


	// identifies serialized configuration data when reading
	private static final int MAGIC_NUMBER = 0xF1BEB1BD;
	/**
	 * read rejects any other version, so a change to the layout in write needs a new value here.
	 */
	private static final int DATA_VERSION = 1;


	public FirebirdConnectorConfiguration(ConnectorFactory factory)
	{
		super(factory);
		this.name = null;
		this.host = null;
		this.port = null;
		this.database = null;
		this.info = new Properties();
	}


	public FirebirdConnectorConfiguration(ConnectorFactory factory, String name, String host, Integer port, String database, Properties info) throws InvalidConnectorConfigurationException
	{
		super(factory);
		// Only the name is required; host, port and database may be null, and the given info
		// entries are copied into a new Properties so later changes to the caller's set do not
		// reach this object.
		if (name ==null)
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
		// An empty name falls back to the database file name plus the user: database
		// /data/shop.fdb with user SYSDBA gives "shop.fdb - SYSDBA". The name must already be set,
		// either by the full constructor or by read.
		if (name.length() > 0) {
			return name;
		}
		else {
			StringBuffer s = new StringBuffer();
			s.append(new File(getDatabase()).getName());
			String user = getInfoProperty(USER_KEY);
			if (user != null && user.length() > 0) {
				s.append(" - ");
				s.append(user);
			}
			return s.toString();
		}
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


	public Properties getInfo()
	{
		return info;
	}


	public String getInfoProperty(String key)
	{
		return info.getProperty(key);
	}


	public void read(DataInputStream in) throws IOException
	{
		// check magic number
		int magic = in.readInt();
		if (magic != MAGIC_NUMBER)
			throw new IOException("wrong magic number 0x" + Integer.toString(magic, 16) + " instead of 0x" + Integer.toString(MAGIC_NUMBER, 16));
		// check data version
		int version = in.readInt();
		if (version != DATA_VERSION)
			throw new IOException("unsupported data version " + version);
		this.name = in.readUTF();
		this.host = in.readUTF();
		// The empty strings that write stores for a missing host or port turn back into null here.
		if (this.host.length() == 0)
			this.host = null;
		String portText = in.readUTF();
		// Port text that is not a number makes Integer.valueOf throw NumberFormatException out of
		// read.
		this.port = portText == null || portText.length() == 0 ? null : Integer.valueOf(portText);
		this.database = in.readUTF();
		// Cleared first, so reading into a reused object leaves only the stored mappings.
		info.clear();
		int infoCount = in.readInt();
		// A negative count cannot come from write, so it is rejected before the loop.
		if (infoCount < 0)
			throw new IOException("illegal info mapping count " + infoCount);
		for (int j = 0; j < infoCount; j++) {
			String key = in.readUTF();
			String value = in.readUTF();

			// for password, decode value
			if (PASSWORD_KEY.equals(key)) {
				Encryption encryption = new Encryption();
				try {
					value = encryption.decode(value);
				}
				catch (ParseException e) {
					e.printStackTrace();
					value = "";
				}
			}

			info.put(key, value);
		}
	}


	public void write(DataOutputStream out) throws IOException
	{
		// write magic number and data version
		out.writeInt(MAGIC_NUMBER);
		out.writeInt(DATA_VERSION);
		// write fields
		out.writeUTF(this.name);
		out.writeUTF(this.host == null ? "" : this.host);
		out.writeUTF(this.port == null ? "" : this.port.toString());
		out.writeUTF(this.database);
		// The count goes before the pairs so read knows how many to consume. Name and database are
		// written without a null check, so both must be set.
		out.writeInt(info.size());

		for (Iterator it = info.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();

			// for password, encode value
			if (PASSWORD_KEY.equals(key)) {
				// Only the password value is encoded; every other property is written as plain
				// text.
				Encryption encryption = new Encryption();
				value = encryption.encode(value);
			}

			out.writeUTF(key);
			out.writeUTF(value);
		}
	}

}
