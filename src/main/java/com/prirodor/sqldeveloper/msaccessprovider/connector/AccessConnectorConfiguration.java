/*
 * Holds one Access connection setup: a display name, a database file path (dbq) and a Properties
 * map of driver info such as user and password. It persists that setup in a versioned binary form.
 * write emits a marker number, version 1, name, dbq, the entry count and then the key/value pairs,
 * and read expects exactly that order. The password entry goes through Encryption on both sides.
 * getConnectorConfigurationName derives a label when the stored name is empty.
 */
package com.prirodor.sqldeveloper.msaccessprovider.connector;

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

public class AccessConnectorConfiguration extends AbstractConnectorConfiguration {

  public static final String USER_KEY = "user";
  public static final String PASSWORD_KEY = "password";

  private String name;
  private String dbq;
  private Properties info;

  /**
   * Blank instance handed out by the factory; name and dbq stay null until read assigns them.
   */
  public AccessConnectorConfiguration(final ConnectorFactory connectorFactory) {
    super(connectorFactory);
    name = null;
    dbq = null;
    info = new Properties();
  }

  public AccessConnectorConfiguration(final ConnectorFactory connectorFactory, final String name, final String dbq, final Properties info) throws InvalidConnectorConfigurationException {
    super(connectorFactory);

    if (name == null) {
      throw new InvalidConnectorConfigurationException("name must not be null");
    }

    this.name = name;
    this.dbq = dbq;
    // The entries are copied into a fresh map, so later changes to the caller's Properties do not
    // reach this configuration; null info gives an empty map.
    this.info = new Properties();

    if (info != null) {
      this.info.putAll(info);
    }
  }

  @Override
  public String getConnectorConfigurationName() {

    // Example: with name "", dbq "C:\db\sales.mdb" and user "admin", the result is "sales.mdb -
    // admin". Without a user it is just "sales.mdb".
    if (name.length() > 0) {
      return name;
    }

    final StringBuffer buffer = new StringBuffer();

    buffer.append(new File(getDBQ()).getName());

    final String user = getInfoProperty(USER_KEY);

    if ((user != null) && (user.length() > 0)) {
      buffer.append(" - ").append(user);
    }

    return buffer.toString();
  }

  public String getName() {
    return name;
  }

  public String getDBQ() {
    return dbq;
  }

  public Properties getInfo() {
    return info;
  }

  public String getInfoProperty(String key) {
    return info.getProperty(key);
  }

  public void read(final DataInputStream stream) throws IOException {

    int magic = stream.readInt();

    // magic number identifying stored Access connector configurations
    if (magic != 0x35acce55) {
      throw new IOException("wrong magic number 0x" + Integer.toString(magic, 16) + " instead of 0x" + Integer.toString(0x35acce55, 16));
    }

    int version = stream.readInt();

    // Only version 1 is accepted, and write always emits 1, so any change to the layout must
    // change both places together.
    if (version != 1) {
      throw new IOException("unsupported data version " + version);
    }

    this.name = stream.readUTF();
    this.dbq = stream.readUTF();
    // Cleared first so entries from the constructor or an earlier read do not mix with the loaded
    // ones.
    this.info.clear();

    int infoCount = stream.readInt();

    // A negative count is rejected. A count of zero simply leaves the map empty.
    if (infoCount < 0) {
      throw new IOException("illegal info mapping count " + infoCount);
    }

    for (int index = 0; index < infoCount; index++) {
      String key = stream.readUTF();
      String value = stream.readUTF();

      if (PASSWORD_KEY.equals(key) == true) {
        final Encryption encryption = new Encryption();

        try {
          value = encryption.decode(value);
        } catch (ParseException e) {
          e.printStackTrace();
          // A password that cannot be decoded is loaded as an empty string, so the rest of the
          // configuration still loads.
          value = "";
        }
      }
      info.put(key, value);
    }
  }

  public void write(final DataOutputStream stream) throws IOException {
    stream.writeInt(0x35acce55);
    stream.writeInt(1);
    stream.writeUTF(name);
    stream.writeUTF(dbq);
    // The count goes before the pairs because read uses it to know how many key/value pairs
    // follow.
    stream.writeInt(info.size());

    for (Iterator iterator = info.entrySet().iterator(); iterator.hasNext();) {
      final Map.Entry entry = (Map.Entry) iterator.next();
      final String key = (String) entry.getKey();
      String value = (String) entry.getValue();

      if (PASSWORD_KEY.equals(key) == true) {
        final Encryption encryption = new Encryption();
        // Only the value stored under PASSWORD_KEY is encoded; read decodes the same key, so both
        // sides must keep using this constant.
        value = encryption.encode(value);
      }

      stream.writeUTF(key);
      stream.writeUTF(value);
    }
  }
}
