package com.prirodor.sqldeveloper.odbcprovider.connector;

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
 * A configuration which is used by a {@link ODBCConnector}.
 */
public class ODBCConnectorConfiguration extends AbstractConnectorConfiguration {

  /**
   * Key for the {@code Properties} instance {@link #info} to find the name of the user.
   */
  public static final String USER_KEY = "user";

  /**
   * Key for the {@code Properties} instance {@link #info} to find the password of the user (if any).
   */
  public static final String PASSWORD_KEY = "password";

  /**
   * The name of the connector.
   */
  private String name;

  /**
   * The name of the ODBC connection.
   */
  private String dsn;

  /**
   * The properties which will be used by the driver.
   */
  private Properties info;

  /**
   * Create a new empty connector configuration.
   *
   * @param connectorFactory
   *     {@inheritDoc}
   */
  public ODBCConnectorConfiguration(final ConnectorFactory connectorFactory) {
    super(connectorFactory);
    name = null;
    dsn = null;
    info = new Properties();
  }

  /**
   * Constructor.
   *
   * @param connectorFactory
   *          {@inheritDoc}
   * @param ename
   *          The name of the connector or an empty string to generate the name automatically.
   * @param edsn
   *          The name of the ODBC connection.
   * @param einfo
   *          The properties which will be used by the driver.
   * @throws InvalidConnectorConfigurationException
   *           If {@code ename} is {@code null}.
   */
  public ODBCConnectorConfiguration(final ConnectorFactory connectorFactory,
      final String ename, final String edsn, final Properties einfo)
      throws InvalidConnectorConfigurationException {
    super(connectorFactory);
    if (ename == null) {
      throw new InvalidConnectorConfigurationException(
          "name must not be null");
    }
    name = ename;
    dsn =  edsn;
    info = new Properties();
    if (einfo != null) {
      info.putAll(einfo);
    }
  }

  /**
   * {@inheritDoc}
   */
  public String getConnectorConfigurationName() {

    if (name.length() > 0) {
      return name;
    }
    StringBuffer name = new StringBuffer();
    name.append(getDSN());
    final String user = getInfoProperty(USER_KEY);
    if (user != null && user.length() > 0) {
      name.append(" - ").append(user);
    }
    return name.toString();
  }

  /**
   * Get the name of the connector.
   *
   * @return
   *    The name of the connector or an empty string if it is generated automatically.
   */
  public String getName() {
    return name;
  }

  /**
   * Get the name of the ODBC connection.
   *
   * @return
   *      The name of the ODBC connection.
   */
  public String getDSN() {
    return dsn;
  }

  /**
   * Get the properties which will be used by the driver.
   *
   * @return
   *      The properties which will be used by the driver.
   */
  public Properties getInfo() {
    return info;
  }

  /**
   * Get a specific property.
   *
   * @param key
   *      The key of the property.
   * @return
   *      The property for the given key or {@code null} if there is no such property.
   */
  public String getInfoProperty(final String key) {

    return info.getProperty(key);
  }

  /**
   * Read the configuration from an input stream.
   *
   * @param stream
   *          The input stream to read the configuration from.
   * @throws java.io.IOException
   *           If any I/O error occurs.
   */
  public void read(final DataInputStream stream) throws IOException {
    final int magicNumber = stream.readInt();
    if (magicNumber != 0x0dbc0000) {
      throw new IOException("wrong magic number 0x"
          + Integer.toString(magicNumber, 16) + " instead of 0x"
          + Integer.toString(0x0dbc0000, 16));
    }
    final int version = stream.readInt();
    if (version != 0x1) {
      throw new IOException("unsupported data version " + version);
    }
    name = stream.readUTF();
    dsn = stream.readUTF();
    info.clear();

    int infoCount = stream.readInt();
    if (infoCount < 0) {
      throw new IOException("illegal info mapping count " + infoCount);
    }
    for (int i = 0; i < infoCount; ++i) {
      final String key = stream.readUTF();
      String value = stream.readUTF();
      if (PASSWORD_KEY.equals(key)) {
        final Encryption encryption = new Encryption();
        try {
          value = encryption.decode(value);
        } catch (ParseException ex) {
          ex.printStackTrace();
          value = "";
        }
      }
      info.put(key, value);
    }
  }

  /**
   * Write the configuration to an output stream.
   *
   * @param stream
   *          The output stream to write the configuration to.
   * @throws java.io.IOException
   *           If any I/O error occurs.
   */
  public void write(final DataOutputStream stream) throws IOException {
    stream.writeInt(0x0dbc0000);
    stream.writeInt(0x1);
    stream.writeUTF(name);
    stream.writeUTF(dsn);
    stream.writeInt(info.size());

    for (Map.Entry<Object, Object> entry : info.entrySet()) {
      final String key = (String) entry.getKey();
      String value = (String) entry.getValue();
      if (PASSWORD_KEY.equals(key)) {
        final Encryption encryption = new Encryption();
        value = encryption.encode(value);
      }
      stream.writeUTF(key);
      stream.writeUTF(value);
    }
  }

}
