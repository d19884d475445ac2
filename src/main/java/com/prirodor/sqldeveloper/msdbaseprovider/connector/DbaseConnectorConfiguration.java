/*
 * Holds one dBase connection setup: a name, a file path, an optional driver id, and a Properties
 * map that carries user and password. write emits a marker int, version 1, the three strings, then
 * a count and name/value pairs. read expects exactly that order and rejects any other marker or
 * version. Only the password entry is encoded on write and decoded on read with Encryption, so
 * values held in memory are plain.
 */
package com.prirodor.sqldeveloper.msdbaseprovider.connector;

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

public class DbaseConnectorConfiguration extends AbstractConnectorConfiguration {
    public static final String USER_KEY = "user";
    public static final String PASSWORD_KEY = "password";

    /**
     * Empty configuration with no name; read fills it from a stream.
     */
    public DbaseConnectorConfiguration(ConnectorFactory connectorFactory) {
        super(connectorFactory);
        this.connectorConfigurationName = null;
        this.dbqFile = null;
        this.dbqDriverId = null;
        this.info = new Properties();
    }

    /**
     * The name must be non-empty. The given properties are copied into a new map, so keys added to
     * theInfo later do not reach this object.
     */
    public DbaseConnectorConfiguration(ConnectorFactory connectorFactory, String name, String theDBQFile, String theDBQDriverId, Properties theInfo) throws InvalidConnectorConfigurationException{
        super(connectorFactory);
        if (name == null || name.length() == 0) {
            throw new InvalidConnectorConfigurationException("name must be specified");
        }
        this.connectorConfigurationName = name;
        this.dbqFile = theDBQFile;
        this.dbqDriverId = theDBQDriverId;
        this.info = new Properties();
        if (theInfo != null) {
            this.info.putAll(theInfo);
        }
    }

    public String getConnectorConfigurationName() {
        return this.connectorConfigurationName;
    }

    public String getDBQFile() {
        return this.dbqFile;
    }

    public String getDBQDriverId() {
        return this.dbqDriverId;
    }

    /**
     * Returns the live map, not a copy; the connector reads user and password from it.
     */
    public Properties getInfo() {
        return info;
    }

    public String getInfoProperty(String key) {
        return info.getProperty(key);
    }

    public void read(DataInputStream in) throws IOException {
        int magic = in.readInt();
        // The stream must start with this marker and version 1; otherwise IOException is thrown
        // before any field is changed.
        if (magic != 0x35DBA5E0) {
            throw new IOException("wrong magic number 0x" + Integer.toString(magic, 16) + " instead of 0x" + Integer.toString(0x35DBA5E0, 16));
        }
        int version = in.readInt();
        if (version != 1) {
            throw new IOException("unsupported data version " + version);
        }

        connectorConfigurationName = in.readUTF();
        dbqFile = in.readUTF();
        dbqDriverId = in.readUTF();

        // Old entries are cleared so the map holds only what the stream lists. A negative count is
        // rejected, and zero leaves the map empty.
        info.clear();
        int infoCount = in.readInt();
        if (infoCount < 0) {
            throw new IOException("illegal info mapping count " + infoCount);
        }
        for (int i = 0; i < infoCount; i++) {
            String name = in.readUTF();
            String value = in.readUTF();
            // A password that fails to decode is printed and stored as "" rather than aborting the
            // whole read.
            if (PASSWORD_KEY.equals(name)) {
                Encryption encryption = new Encryption();
                try {
                    value = encryption.decode(value);
                } catch (ParseException e) {
                    e.printStackTrace();
                    value = "";
                }
            }
            info.put(name, value);
        }
    }

    /**
     * Writes fields in the same order read consumes them; any change must be made on both sides
     * and would need a new version number.
     */
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(0x35DBA5E0);
        out.writeInt(1);

        out.writeUTF(connectorConfigurationName);
        out.writeUTF(dbqFile);
        out.writeUTF(dbqDriverId);

        // The count goes first so read knows how many pairs follow.
        out.writeInt(info.size());
        for (Iterator it = info.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String name = (String) entry.getKey();
            String value = (String) entry.getValue();

            // Only the local copy is encoded, so the map keeps the plain password.
            if (PASSWORD_KEY.equals(name)) {
                Encryption encryption = new Encryption();
                value = encryption.encode(value);
            }

            out.writeUTF(name);
            out.writeUTF(value);
        }
    }

    private String connectorConfigurationName = null;
    private String dbqFile = null;
    private String dbqDriverId = null;
    private Properties info = new Properties();

}
