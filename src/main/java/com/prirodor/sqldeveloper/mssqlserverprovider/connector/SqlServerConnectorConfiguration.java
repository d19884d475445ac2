package com.prirodor.sqldeveloper.mssqlserverprovider.connector;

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

public class SqlServerConnectorConfiguration
        extends AbstractConnectorConfiguration {

    /**
     * Key of the user initialization parameter.
     */
    public static final String USER_KEY = "user";

    /**
     * Key of the password initialization parameter.
     */
    public static final String PASSWORD_KEY = "password";

    //
    // Persistent information.
    //

    private String name;
    private String driverType;
    private String host;
    private Integer port;
    private String database;
    private Properties info;

    /**
     * Constructor.
     *
     * @param	connectorFactory    Connector factory.
     */
    public SqlServerConnectorConfiguration(ConnectorFactory connectorFactory) {
        super(connectorFactory);

        // Default settings.
        name = null;
        driverType = null;
        host = null;
        port = null;
        database = null;

        // Create a properties table.
        info = new Properties();
    }

    /**
     * Constructor.
     *
     * @param	connectorFactory    Connector factory.
     * @param	name                Name of configuration.
     * @param	driverType          Type of driver.
     * @param	host                Host name.
     * @param	port                Port number.
     * @param	database            Database name.
     * @param	info                Initialization parameters
     *                              ("user", "password", ...).
     *
     * @throws	InvalidConnectorConfigurationException  If a parameter is
     *                                                  corrupted.
     */
    public SqlServerConnectorConfiguration(
            ConnectorFactory connectorFactory,
            String name,
            String driverType,
            String host,
            Integer port,
            String database,
            Properties info)
            throws InvalidConnectorConfigurationException {

        super(connectorFactory);

        // Consistency check of the parameters.
        if(name == null) {
            throw new InvalidConnectorConfigurationException(
                    "name must not be null");
        }

        // Accept the parameters.
        this.name = name;
        this.driverType = driverType;
        this.host = host;
        this.port = port;
        this.database = database;

        // Accept the initialization parameters.
        this.info = new Properties();
        if(info != null) {
            this.info.putAll(info);
        }
    }

    /**
     * Returns the name of this connector configuration.
     *
     * @return  Name of this connector configuration.
     */
    public String getConnectorConfigurationName() {

        // Is a name defined?
        if(name.length() > 0) {

            // Use it.
            return name;
        }
        
        // Synthesize a name from the host, the database, and the user name.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getHost());
        if(getDatabase() != null) {
            
            // Complete with the name of the database.
            buffer.append(" (").append(getDatabase()).append(')');
        }
        String user = getInfoProperty(USER_KEY);
        if(user != null && user.length() > 0) {
            
            // Complete with the user name.
            buffer.append(" - ").append(user);
        }
        return buffer.toString();
    }

    /**
     * Returns the name of this SQL Server connection.
     *
     * @return  Name of this SQL Server connection.
     */
    public String getName() {

        // Return the corresponding field.
        return name;
    }

    /**
     * Returns the driver type.
     *
     * @return	
     *          Driver type.
     */
    public String getDriverType() {
        
        // Return the corresponding field.
        return driverType;
    }

    /**
     * Returns the host name.
     *
     * @return	
     *          Host name.
     */
    public String getHost() {
        
        // Return the corresponding field.
        return host;
    }

    /**
     * Returns the port number.
     *
     * @return	
     *          Port number or null if not relevant.
     */
    public Integer getPort() {
        
        // Return the corresponding field.
        return port;
    }
    
    /**
     * Returns the database name.
     *
     * @return	
     *          Database name.
     */
    public String getDatabase() {
        
        // Return the corresponding field.
        return database;
    }

    /**
     * Returns the JDBC connection initialization parameters.
     *
     * @return	
     *          JDBC connection initialization parameters.
     */
    public Properties getInfo() {

        // Return the corresponding field.
        return info;
    }
    
    /**
     * Returns the value of a JDBC connection initialization parameter.
     *
     * @param	key Key of the parameter.
     *
     * @return	Value of the parameter.
     */
    public String getInfoProperty(String key) {

        // Return the property.
        return info.getProperty(key);
    }
    
    /**
     * Reads the connection from an input stream.
     * 
     * @param   dataInputStream Stream to read from.
     *
     * @throws	IOException Corrupted data or I/O error.
     */
    public void read(DataInputStream dataInputStream)
            throws IOException {
        
        int magicNumber = dataInputStream.readInt();
        if(magicNumber != 894440939) {
            throw new IOException(
                    new StringBuffer()
                    .append("wrong magic number 0x")
                    .append(Integer.toString(magicNumber, 0x10))
                    .append(" instead of 0x")
                    .append(Integer.toString(894440939, 0x10))
                    .toString());
        }
        int version = dataInputStream.readInt();
        if((version < 1) || (version > 2)) {
            throw new IOException(
                    new StringBuffer()
                    .append("unsupported data version ")
                    .append(version)
                    .toString());
        }
        name = dataInputStream.readUTF();
        if(version == 1) {
            driverType = SqlServerConnector.ODBC_JDBC_BRIDGE_DRIVER_TYPE;
        } else {
            driverType = dataInputStream.readUTF();
        }
        host = dataInputStream.readUTF();
        {
            String portString = dataInputStream.readUTF();
            if(portString == null || portString.length() == 0) {
                port = null;
            } else {
                port = Integer.valueOf(portString);
            }
        }
        database = dataInputStream.readUTF();
        if(database.length() == 0) database = null;
        info.clear();
        int infoMappingCount = dataInputStream.readInt();
        if(infoMappingCount < 0) {
            throw new IOException(
                    new StringBuffer()
                    .append("illegal info mapping count ")
                    .append(infoMappingCount)
                    .toString()
            );
        }
        for(int i = 0; i < infoMappingCount; i++) {
            String key = dataInputStream.readUTF();
            String value = dataInputStream.readUTF();
            if(PASSWORD_KEY.equals(key)) {
                
                // Decode.
                Encryption dec = new Encryption();
                try {
                    value = dec.decode(value);
                } catch (ParseException e) {
                    e.printStackTrace();
                    value = "";
                }
            }
            info.put(key, value);
        }
    }

    /**
     * Writes the connection to an output stream.
     * 
     * @param   dataOutputStream    Stream to write to.
     *
     * @throws	IOException I/O error.
     */
    public void write(DataOutputStream dataOutputStream)
            throws IOException {

        int version = 2;
        dataOutputStream.writeInt(894440939);
        dataOutputStream.writeInt(version);
        dataOutputStream.writeUTF(name);
        dataOutputStream.writeUTF(driverType != null ? driverType : "");
        dataOutputStream.writeUTF(host != null ? host : "");
        dataOutputStream.writeUTF(port != null ? port.toString() : "");
        dataOutputStream.writeUTF(database != null ? database : "");
        dataOutputStream.writeInt(info.size());
        for(Iterator i = info.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry infoMapping = (Map.Entry) i.next();
            String key = (String) infoMapping.getKey();
            String value = (String) infoMapping.getValue();
            if(PASSWORD_KEY.equals(key)) {
                
                // Encode.
                Encryption enc = new Encryption();
                value = enc.encode(value);
            }
            dataOutputStream.writeUTF(key);
            dataOutputStream.writeUTF(value);
        }
    }
}
