/*
 * Holds the setup for one text-file connection: a name, a file path, and a Properties bag with
 * user and password entries. write emits a magic number, version 1, the name, the file, a count
 * and that many key/value pairs, encoding the password value. read expects exactly that order,
 * checks the magic number, version and count, and decodes the password. The settings panel and the
 * factory create instances, and the connector reads getFile and getInfo.
 */
package com.prirodor.sqldeveloper.mstextprovider.connector;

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

public class TextConnectorConfiguration extends AbstractConnectorConfiguration
{
    public static final String USER_KEY = "user";
    public static final String PASSWORD_KEY = "password";
    
    // marks the start of a serialized configuration
    private static final int MAGIC_NUMBER = 891179264;
    
    private String connectorConfigurationName;
    private String file;
    private Properties info;
    
    
    /**
     * Starts empty so that read can fill it; the name and file stay null until then.
     */
    public TextConnectorConfiguration(ConnectorFactory connectorFactory)
    {
        super(connectorFactory);
        connectorConfigurationName = null;
        file = null;
        info = new Properties();
    }


    /**
     * Rejects a null or empty name but does not check the file. The given properties are copied
     * into a fresh Properties, so later changes to the caller's object do not reach this one.
     */
    public TextConnectorConfiguration(ConnectorFactory connectorFactory, String connectorConfigurationName, String file, Properties info) throws InvalidConnectorConfigurationException
    {
        super(connectorFactory);
        if ((connectorConfigurationName == null) || (connectorConfigurationName.length() == 0))
        {
            throw new InvalidConnectorConfigurationException("name must be specified");
        }
        this.connectorConfigurationName = connectorConfigurationName;
        this.file = file;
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


    public String getFile()
    {
        return file;
    }


    /**
     * Returns the live Properties object, so changes made through it alter this configuration and
     * what write stores.
     */
    public Properties getInfo()
    {
        return info;
    }


    public String getInfoProperty(String key)
    {
        return info.getProperty(key);
    }


    /**
     * A wrong magic number or version fails before anything is changed. A negative count fails
     * only after the name and file have been replaced and info has been cleared.
     */
    public void read(DataInputStream is) throws IOException
    {
        int magicNumber = is.readInt();
        if (magicNumber != MAGIC_NUMBER)
        {
            throw new IOException(new StringBuffer().append("wrong magic number 0x").append(Integer.toString(magicNumber, 16)).append(" instead of 0x").append(Integer.toString(MAGIC_NUMBER, 16)).toString());
        }
        int version = is.readInt();
        if (version != 1)
        {
            throw new IOException(new StringBuffer().append("unsupported data version ").append(version).toString());
        }
        connectorConfigurationName = is.readUTF();
        file = is.readUTF();
        // Cleared first so that keys from the earlier state do not survive the read.
        info.clear();
        int count = is.readInt();
        if (count < 0)
        {
            throw new IOException(new StringBuffer().append("illegal info mapping count ").append(count).toString());
        }
        for (int i=0; i<count; i++)
        {
            String key = is.readUTF();
            String value = is.readUTF();
            // Only the password entry is stored encoded. If decoding throws ParseException, the
            // stack trace is printed and the password becomes an empty string, so the read still
            // completes.
            if (PASSWORD_KEY.equals(key))
            {
                Encryption encryption = new Encryption();
                try
                {
                    value = encryption.decode(value);
                }
                catch (ParseException pe)
                {
                    pe.printStackTrace();
                    value = "";
                } 
            }
            info.put(key, value);
        }
    }


    public void write(DataOutputStream os) throws IOException
    {
        os.writeInt(MAGIC_NUMBER);
        // Version 1 is the only version that read accepts.
        os.writeInt(1);
        os.writeUTF(connectorConfigurationName);
        os.writeUTF(file);
        // read relies on this count to know how many pairs follow; for example, two entries give
        // count 2 followed by four UTF strings.
        os.writeInt(info.size());
        for (Iterator iterator = info.entrySet().iterator(); iterator.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // Only the stored copy is encoded; the value held in info stays as it was.
            if (PASSWORD_KEY.equals(key))
            {
                Encryption encryption = new Encryption();
                value = encryption.encode(value);
            }
            os.writeUTF(key);
            os.writeUTF(value);
        }
    }
}
