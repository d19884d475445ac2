package com.prirodor.sqldeveloper.sqlbaseprovider.connector;

import com.prirodor.sqldeveloper.base.connector.AbstractConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.Encryption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Map;
import java.util.Properties;

public class SqlBaseConnectorConfiguration extends AbstractConnectorConfiguration {
    /** Magic number */
    private static final int MAGIC = 0x501BA5E0;
    /** Data version */
    private static final int VERSION = 1;

    /** User key */
    public static final String USER_KEY = "user"; //$NON-NLS-1$
    /** Password key */
    public static final String PASSWORD_KEY = "password"; //$NON-NLS-1$


    /** The name. */
    private String name = null;
    /** The host. */
    private String host = null;
    /** The port. */
    private Integer port = null;
    /** The database */
    private String database = null;
    /** Connection properties. */
    private Properties info = new Properties();



    /**
     * Creates an empty connector configuration.
     */
    public SqlBaseConnectorConfiguration(ConnectorFactory connectorFactory) {
        super(connectorFactory);
    }



    /**
     * Creates a new connector configuration object.
     *
     * @param name The name of the connector.
     * @param host The host to connect to.
     * @param port The port to connect to.
     * @param database The database to use.
     * @param info Connection properties.
     * @exception InvalidConnectorConfigurationException Thrown when name is <b>null</b>.
     */
    public SqlBaseConnectorConfiguration(ConnectorFactory connectorFactory, String name, String host, Integer port, String database, Properties info) throws InvalidConnectorConfigurationException {
        super(connectorFactory);
        if (name == null)
            throw new InvalidConnectorConfigurationException("name must not be null");
        this.name = name;
        this.host = host;
        this.port = port;
        this.database = database;
        this.info = new Properties();
        if (info != null) {
            this.info.putAll(info);
        }
    }



    /**
     * Gets the name of this connector configuration.
     * Falls back to the database and user when no name is set.
     *
     * @return The name.
     */
    public String getConnectorConfigurationName() {
        if (name != null && name.length() > 0)
            return name;

        StringBuffer buf = new StringBuffer();
        buf.append(getDatabase());
        String userName = getInfoProperty(USER_KEY);
        if (userName != null && userName.length() > 0)
            buf.append(" - ").append(userName); //$NON-NLS-1$
        return buf.toString();
    }



    /**
     * Gets the name of this connector configuration.
     * @return The name.
     */
    public String getName() {
        return name;
    }



    /**
     * Gets the host.
     * @return The host.
     */
    public String getHost() {
        return host;
    }



    /**
     * Gets the port.
     * @return The port.
     */
    public Integer getPort() {
        return port;
    }



    /**
     * Gets the database to use for this connection.
     *
     * @return The database name.
     */
    public String getDatabase() {
        return database;
    }



    /**
     * Gets the connection properties.
     *
     * @return The properties.
     */
    public Properties getInfo() {
        return info;
    }



    /**
     * Gets the value of the specified property.
     *
     * @return The value, or <b>null</b> if value was not set.
     */
    public String getInfoProperty(String key) {
        return info.getProperty(key);
    }



    /**
     * Reads the object from the specified input stream.
     *
     * @param in The stream to read from.
     * @exception IOException Thrown if the object could not be read.
     */
    @SuppressWarnings({"nls"})
    public void read(DataInputStream in) throws IOException {
        int magicNumber = in.readInt();
        if (magicNumber != MAGIC)
            throw new IOException("wrong magic number 0x" + Integer.toString(magicNumber, 16) + " instead of 0x" + Integer.toString(MAGIC, 16));
        int version = in.readInt();
        if (version != VERSION)
            throw new IOException("unsupported data version " + version);

        name = in.readUTF();
        host = in.readUTF();
        if (host.length() == 0)
            host = null;
        String tmp = in.readUTF();
        port = (tmp == null || tmp.length() == 0) ? null : new Integer(tmp);
        database = in.readUTF();

        info.clear();
        int infoCount = in.readInt();
        if (infoCount < 0)
            throw new IOException("illegal info mapping count " + infoCount);
        for (int i = 0; i < infoCount; i++) {
            String key = in.readUTF();
            String value = in.readUTF();
            if (PASSWORD_KEY.equals(key)) {
                Encryption e = new Encryption();
                try {
                    value = e.decode(value);
                } catch (ParseException pe) {
                    pe.printStackTrace();
                    value = ""; //$NON-NLS-1$
                }
            }
            info.put(key, value);
        }
    }




    /**
     * Writes the object to the specified output stream.
     *
     * @param out The stream to write to.
     * @exception IOException Thrown if the object could not be written.
     */
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(MAGIC);
        out.writeInt(VERSION);

        out.writeUTF(name);
        out.writeUTF((host != null) ? host : ""); //$NON-NLS-1$
        out.writeUTF((port != null) ? port.toString() : ""); //$NON-NLS-1$
        out.writeUTF((database != null) ? database : ""); //$NON-NLS-1$
        out.writeInt(info.size());

        for (Map.Entry entry : info.entrySet()) {
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            if (PASSWORD_KEY.equals(key))
                value = new Encryption().encode(value);
            out.writeUTF(key);
            out.writeUTF(value);
        }
    }




}
