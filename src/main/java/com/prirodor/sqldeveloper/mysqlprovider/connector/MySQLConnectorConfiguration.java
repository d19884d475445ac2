package com.prirodor.sqldeveloper.mysqlprovider.connector;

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

/**
 * A connector configuration defining a JDBC connection
 * to a MySQL Database.
 *
 */
public class MySQLConnectorConfiguration extends AbstractConnectorConfiguration {

  // Constants.

  public static final String USER_KEY = "user";
  public static final String PASSWORD_KEY = "password";

  /**
   * Magic number identifying the configuration data format.
   */
  private static final int MAGIC = (0x34 << 24)
      | (0x50 << 16)
      | (0x10 << 8)
      | (0x00);

  /**
   * Version of the configuration data format being written.
   */
  private static final int WRITE_VERSION = 1;

  // Private data.

  private String name;
  private String host;
  private Integer port;
  private String database;
  private Properties info;

  // Constructors.

  public MySQLConnectorConfiguration(ConnectorFactory connectorFactory) {
    super(connectorFactory);

    name = null;
    host = null;
    port = null;
    database = null;

    info = new Properties();
  }


  public MySQLConnectorConfiguration(ConnectorFactory connectorFactory,
                                     String name,
                                     String host,
                                     Integer port,
                                     String database,
                                     Properties info)
      throws InvalidConnectorConfigurationException {

    super(connectorFactory);

    if (name == null) {
      throw new InvalidConnectorConfigurationException("name must not be null");
    }
    this.name = name;
    this.host = host;
    this.port = port;
    this.database = database;

    this.info = new Properties();
    if (info != null) {
      this.info.putAll(info);
    }

  }

  public String getConnectorConfigurationName() {
    if (name.length() > 0) {
      return name;
    } else {
      StringBuffer buffer = new StringBuffer();
      if(getHost() != null){
        buffer.append (getHost()).append(" / ");
      }
      buffer.append(getDatabase());
      String user = getInfoProperty(USER_KEY);
      if (user != null && user.length() > 0) {
        buffer.append(" - ").append(user);
      }
      return buffer.toString();
    }
  }


  /**
   * Gets the user chosen connection name.
   *
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the JDBC host.
   *
   * @return the host
   */
  public String getHost() {
    return host;
  }

  /**
   * Gets the JDBC port.
   *
   * @return the port
   */
  public Integer getPort() {
    return port;
  }

  /**
   * Gets the JDBC database.
   *
   * @return the database
   */
  public String getDatabase() {
    return database;
  }

  /**
   * Gets the properties defining the JDBC connection.
   *
   * @return the info
   */
  public Properties getInfo() {
    return info;
  }

  /**
   * Gets a named property from the properties
   * defining the JDBC connection.
   *
   * @param key the property name
   * @return the value associated with the name, null if none
   */
  public String getInfoProperty(String key) {
    return info.getProperty(key);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void read(DataInputStream dataInputStream)
      throws IOException {

    // Read compatibility information.

    int magic = dataInputStream.readInt();
    if (magic != MAGIC) {
      throw new IOException("wrong magic number 0x"
          + Integer.toString(magic, 16)
          + " instead of 0x"
          + Integer.toString(MAGIC, 16));
    }
    int version = dataInputStream.readInt();
    if (version != WRITE_VERSION) {
      throw new IOException("unsupported data version " + version);
    }

    // Read name.

    name = dataInputStream.readUTF();

    // Read db parameters.

    this.host = dataInputStream.readUTF();
    String portValue = dataInputStream.readUTF();
    port = portValue == null || portValue.length() == 0 ? null : Integer.valueOf(portValue);
    database = dataInputStream.readUTF();

    // Read JDBC properties.

    info.clear();
    int count = dataInputStream.readInt();
    if (count < 0) {
      throw new IOException("illegal info mapping count " + count);
    }
    for (int i = 0; i < count; i++) {
      String key = dataInputStream.readUTF();
      String value = dataInputStream.readUTF();

      if (PASSWORD_KEY.equals(key)) {
        Encryption parser = new Encryption();
        try {
          value = parser.decode(value);
        } catch (ParseException e) {
          e.printStackTrace();
          value = "";
        }
      }

      info.put(key, value);
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void write(DataOutputStream dataOutputStream)
      throws IOException {

    // Write compatibility information.

    dataOutputStream.writeInt(MAGIC);
    dataOutputStream.writeInt(WRITE_VERSION);

    // Write name.

    dataOutputStream.writeUTF(name);

    // Write db parameters.

    dataOutputStream.writeUTF(this.host != null ? this.host : "");
    dataOutputStream.writeUTF(port != null ? port.toString() : "");
    dataOutputStream.writeUTF(database != null ? database : "");

    // Write JDBC properties.

    dataOutputStream.writeInt(info.size());
    for (Map.Entry entry : info.entrySet()) {
      String key = (String) entry.getKey();
      String value = (String) entry.getValue();
      if (PASSWORD_KEY.equals(key)) {

        Encryption parser = new Encryption();

        value = parser.encode(value);
      }

      dataOutputStream.writeUTF(key);
      dataOutputStream.writeUTF(value);
    }

  }

}
