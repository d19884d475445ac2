/*
 * Holds the settings for one Mckoi connection: a display name, host, port, schema and a set of
 * JDBC properties. write saves them to a binary stream and read loads them back, in the same field
 * order, after a magic and version header. The password property is encoded with Encryption when
 * it is written and decoded when it is read. In memory the password is kept as plain text, which
 * is what the connector hands to the driver.
 */
package com.prirodor.sqldeveloper.mckoiprovider.connector;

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

public class MckoiConnectorConfiguration extends AbstractConnectorConfiguration
{
    /**
     * This marks the start of the stream; read rejects any stream that does not begin with it.
     */
    private static final int MAGIC_NUMBER = 0x3CC01000;
    /**
     * read accepts only this exact version.
     */
    private static final int VERSION_NUMBER = 1;
    private String _name;
    private String _host;
    private Integer _port;
    private String _schema;
    /**
     * This object owns the map. The constructor copies the caller's entries into a new Properties,
     * and read clears it and fills it again.
     */
    private Properties _info;

    public MckoiConnectorConfiguration(ConnectorFactory factory)
    {
    	super(factory);
    	
        // A configuration made this way is blank until read fills it.
        _name = null;
        _host = null;
        _port = null;
        _schema = null;
        _info = new Properties();
    }

    public MckoiConnectorConfiguration(ConnectorFactory factory, String name, String host, Integer port, String schema, Properties info)
        throws InvalidConnectorConfigurationException
    {
        super(factory);
        // Only a null name is rejected. An empty name is allowed, and
        // getConnectorConfigurationName then falls back to a name built from host and user.
        if(name == null)
            throw new InvalidConnectorConfigurationException("name must not be null");
        _name = name;
        _host = host;
        _port = port;
        _schema = schema;
        _info = new Properties();
        if(info != null)
            _info.putAll(info);
    }

    /**
     * An empty or null name falls back to host plus user. For example, no host and user "sa" give
     * "localhost - sa".
     */
    public String getConnectorConfigurationName()
    {
        if(_name != null && _name.length() > 0)
            return _name;
        StringBuffer result = new StringBuffer();
        if(getHost() != null)
            result.append(getHost());
        else
        {
            result.append("localhost");
        }
        String userName = getInfoProperty("user");
        if(userName != null && userName.length() > 0)
            result.append(" - ").append(userName);
        return result.toString();
    }

    public String getName()
    {
        return _name;
    }

    public String getHost()
    {
        return _host;
    }

    public Integer getPort()
    {
        return _port;
    }

    public String getSchema()
    {
        return _schema;
    }

    public Properties getInfo()
    {
        return _info;
    }

    public String getInfoProperty(String name)
    {
        return _info.getProperty(name);
    }

    public static final String USER_KEY = "user";
    public static final String PASSWORD_KEY = "password";

    /**
     * Fields are read in the order write writes them. Empty host, port and schema strings become
     * null again, so a null value survives a write and read.
     */
    public void read(DataInputStream in)
        throws IOException
    {
        int magic = in.readInt();
        if(magic != MAGIC_NUMBER)
            throw new IOException(new StringBuffer().append("wrong magic number 0x").append(Integer.toString(magic, 16)).append(" instead of 0x").append(Integer.toString(MAGIC_NUMBER, 16)).toString());
        int version = in.readInt();
        if(version != VERSION_NUMBER)
            throw new IOException(new StringBuffer().append("unsupported data version ").append(version).toString());
        _name = in.readUTF();
        _host = in.readUTF();
        if(_host.length() == 0)
            _host = null;
        String port = in.readUTF();
        // A port that is not numeric makes Integer.valueOf throw NumberFormatException, which is
        // not an IOException.
        _port = port == null || port.length() == 0 ? null : Integer.valueOf(port);
        _schema = in.readUTF();
        if(_schema.length() == 0)
            _schema = null;
        // Clearing first keeps entries from an earlier configuration out of the newly read one.
        _info.clear();
        int infoCount = in.readInt();
        // A negative count is rejected. A count of 0 leaves the properties empty.
        if(infoCount < 0)
            throw new IOException(new StringBuffer().append("illegal info mapping count ").append(infoCount).toString());
        for(int i = 0; i < infoCount; i++)
        {
            String key = in.readUTF();
            String value = in.readUTF();
            // Only the password value is decoded. If it cannot be parsed, the stack trace is
            // printed and the password becomes an empty string, so reading still finishes.
            if("password".equals(key))
            {
                Encryption encryption = new Encryption();
                try
                {
                	value = encryption.decode(value);
                }
                catch(ParseException e) {
                	e.printStackTrace();
                	value = "";
                }
            }
            _info.put(key, value);
        }

    }

    /**
     * Null host, port and schema are written as empty strings, which read turns back into null.
     * The name is written as it is.
     */
    public void write(DataOutputStream out)
        throws IOException
    {
        out.writeInt(MAGIC_NUMBER);
        out.writeInt(VERSION_NUMBER);
        out.writeUTF(_name);
        out.writeUTF(_host != null ? _host : "");
        out.writeUTF(_port != null ? _port.toString() : "");
        out.writeUTF(_schema != null ? _schema : "");
        // The count is written before the pairs so read knows how many to read. Each key and value
        // is cast to String.
        out.writeInt(_info.size());
        for(Iterator i = _info.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry)i.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            if("password".equals(key)) {
            	// The password is encoded only in the stream. The value kept in _info is not
            	// changed.
            	value = (new Encryption()).encode(value);
            }
            out.writeUTF(key);
            out.writeUTF(value);
        }

    }
}
