/*
 * Holds the settings of one PostgreSQL connection: a name, host, port, database and a Properties
 * map of extra entries such as user, password and compatible. write stores them in a binary
 * layout: a magic number, format version 1, the name, then host, port and database as strings
 * where empty means unset, then a count and key/value pairs. read expects exactly that layout and
 * replaces the current values. The password entry is encoded with Encryption on write and decoded
 * on read, so the in-memory map holds it decoded.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.connector;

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

/**
 * PostgreSQL connection configuration.
 */
public class PostgreSQLConnectorConfiguration extends AbstractConnectorConfiguration
{
  /**
   * Keys into the info map, shared with PostgreSQLConnectorPlugin; PASSWORD_KEY also selects the
   * one entry that is encoded in the stream.
   */
  public final static String USER_KEY = "user";
  public final static String PASSWORD_KEY = "password";
  public final static String COMPATIBLE_KEY = "compatible";

  /**
   * Written first by write and checked first by read, so data not in this layout is rejected
   * before any field is touched.
   */
  private final static int CONFIGURATION_MAGIC = -1336820763;


  private String name;
  private String host;
  private Integer port;
  private String database;
  private Properties info;
  


  /**
   * Create a new PostgreSQL connector configuration.
   * 
   * @param connectorFactory connector factory
   */
  public PostgreSQLConnectorConfiguration (ConnectorFactory connectorFactory)
  {
    super(connectorFactory);
    
    // Every field except info starts null here; read is what fills them in for an instance made
    // this way.
    this.name = null;
    this.host = null;
    this.port = null;
    this.database = null;
    this.info = new Properties();
  }



  /**
   * Create a new PostgreSQL connector configuration.
   * 
   * @param connectorFactory connector factory
   * @param name connector configuration name
   * @param host host name
   * @param port port number
   * @param database database name
   * @param properties extended properties
   */
  public PostgreSQLConnectorConfiguration (
    ConnectorFactory connectorFactory, String name, 
    String host, Integer port, String database, 
    Properties properties)
    throws InvalidConnectorConfigurationException
  {
    super(connectorFactory);
    
    // A name is required but may be empty; an empty name makes getConnectorConfigurationName build
    // a display name instead.
    if (name == null)
    {
      throw new InvalidConnectorConfigurationException("name must not be null");
    }
    this.name = name;
    this.host = host;
    this.port = port;
    this.database = database;
    this.info = new Properties();
    if (properties != null)
    {
      // The entries are copied into a fresh map, so later changes to the caller's Properties do
      // not reach this configuration; a null argument just leaves the map empty.
      this.info.putAll(properties);
    }
  }



  /**
   * Get name of connector configuration.
   *
   * @return connector configuration name
   */
  public String getConnectorConfigurationName ()
  {
    // A non-empty stored name is returned as is. Otherwise one is built: host "db", database
    // "sales" and user "bob" give "db / sales - bob". With no host and no user, only the database
    // name remains.
    if (this.name.length() > 0)
    {  
      return this.name;
    }
    else
    {
      StringBuffer connectorConfigurationName = new StringBuffer();

      if (this.getHost() != null) { connectorConfigurationName.append(this.getHost()).append(" / "); }
      connectorConfigurationName.append(this.getDatabase());
    
      String user = this.getInfoProperty(USER_KEY);
      if ((user != null) && (user.length() > 0))
      {
        connectorConfigurationName.append(" - ").append(user);
      }
    
      return connectorConfigurationName.toString();
    }
  }



  public String getName ()
  {
    return this.name;
  }



  public String getHost ()
  {
    return this.host;
  }
  


  public Integer getPort ()
  {
    return this.port;
  }
  


  public String getDatabase ()
  {
    return this.database;
  }



  /**
   * Returns the live map, so callers that modify it modify this configuration, and the next write
   * includes those changes.
   */
  public Properties getInfo ()
  {
    return this.info;
  }
  


  public String getInfoProperty (String key)
  {
    return this.info.getProperty(key);
  }



  public void read (DataInputStream istr)
    throws IOException
  {
    // magic number
    int magic = istr.readInt();
    // Integer.toString with radix 16 keeps the sign, so a negative value is shown as a minus sign
    // followed by hex digits.
    if (magic != CONFIGURATION_MAGIC)
    {
      throw new IOException(
        "wrong magic number 0x" + Integer.toString(magic, 16) + 
        " instead of 0x" + Integer.toString(CONFIGURATION_MAGIC, 16)
      );
    }

    // version
    int version = istr.readInt();
    // Only version 1 is understood, which is the version write emits.
    if (version != 1)
    {
      throw new IOException("unsupported data version " + version);
    }

    // configuration name
    this.name = istr.readUTF();

    // Host and database come back as the empty strings write used for null. They stay empty here,
    // unlike port, which is turned back into null below.
    this.host = istr.readUTF();
    String portValue = istr.readUTF();
    // An empty string means no port, mirroring write; text that is not a number throws
    // NumberFormatException rather than IOException.
    this.port = (portValue.length() > 0) ? Integer.valueOf(portValue) : null;
    this.database = istr.readUTF();
  
    // connection info mappings
    this.info.clear();
    // The map was cleared above, so after reading it holds only the listed pairs; a negative count
    // is rejected before the loop starts.
    int infoCount = istr.readInt();
    if (infoCount < 0)
    {
      throw new IOException("illegal info mapping count " + infoCount);
    }
    for (int i = 0; i < infoCount; ++i)
    {
      String mappingKey = istr.readUTF();
      String mappingValue = istr.readUTF();

      // Only the password value is stored encoded; every other key and value is kept exactly as
      // read.
      if (PASSWORD_KEY.equals(mappingKey))
      {
        Encryption encryption = new Encryption();
        try
        {
          mappingValue = encryption.decode(mappingValue);
        }
        catch (ParseException ex)
        {
          ex.printStackTrace();
          // A password that fails to decode becomes an empty string, so the remaining pairs and
          // the rest of the configuration still load.
          mappingValue = "";
        }
      }

      this.info.put(mappingKey, mappingValue);
    }
  }
 


  public void write (DataOutputStream ostr)
    throws IOException
  {
    // magic number
    ostr.writeInt(CONFIGURATION_MAGIC);
  
    // version
    ostr.writeInt(1);
  
    // configuration name
    ostr.writeUTF(this.name);
    
    // writeUTF cannot take null, so unset fields are written as empty strings, which read
    // interprets as described there.
    ostr.writeUTF(this.host == null ? "" : this.host);
    ostr.writeUTF(this.port == null ? "" : this.port.toString());
    ostr.writeUTF(this.database == null ? "" : this.database);
    
    // connection info mappings
    ostr.writeInt(this.info.size());
    // Pairs follow the map's iteration order; read does not depend on that order because it puts
    // each pair by key.
    Iterator iter = this.info.entrySet().iterator();
    while (iter.hasNext())
    {
      Map.Entry mapping = (Map.Entry) iter.next();
      String mappingKey = (String) mapping.getKey();
      // Keys and values must be Strings; a non-String entry placed through getInfo would fail
      // these casts with ClassCastException.
      String mappingValue = (String) mapping.getValue();

      if (PASSWORD_KEY.equals(mappingKey))
      {
        Encryption encryption = new Encryption();
        // Only the bytes written are encoded; the value held in info stays decoded, and the count
        // written above already includes this entry.
        mappingValue = encryption.encode(mappingValue);
      }

      ostr.writeUTF(mappingKey);
      ostr.writeUTF(mappingValue);
    }
  }

}

// end of com.prirodor.sqldeveloper.postgresqlprovider.connector.PostgreSQLConnectorConfiguration
