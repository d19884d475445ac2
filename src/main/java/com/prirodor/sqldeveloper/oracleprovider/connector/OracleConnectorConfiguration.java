package com.prirodor.sqldeveloper.oracleprovider.connector;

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
 * Oracle connector configuration.
 * @see OracleConnector
 */

public class OracleConnectorConfiguration extends AbstractConnectorConfiguration
{
  /**
   * <i>Connection Identifier Type</i> "Host Port SID".
   */
  public static final int HOST_PORT_SID_CIT = 0;

  /**
   * <i>Connection Identifier Type</i> "Net Service Name".
   */
  public static final int NET_SERVICE_CIT = 1;

  /**
   * <i>Connection Identifier Type</i> "Host Port Service Name".
   */
  public static final int HOST_PORT_SERVICE_NAME_CIT = 2;

  /**
   * <i>Connection Identifier Type</i> "Service Definition".
   */
  public static final int SERVICE_DEFINITION_CIT = 3;

  /**
   * <i>info</i> map key for user.
   */
  public static final String USER_KEY = "user";

  /**
   * <i>info</i> map key for password.
   */
  public static final String PASSWORD_KEY = "password";

  /**
   * <i>info</i> map key for internal logon.
   */
  public static final String INTERNAL_LOGON_KEY = "internal_logon";

  /**
   * <i>Driver Type</i> for "thin".
   */
  public static final String THIN_DRIVER_TYPE_VALUE = "thin";

  /**
   * <i>Driver Type</i> for "oci".
   */
  public static final String OCI_DRIVER_TYPE_VALUE = "oci";

  /**
   * Internal logon "sysdba".
   */
  public static final String INTERNAL_LOGON_SYSDBA_VALUE = "sysdba";

  /**
   * Internal logon "sysoper".
   */
  public static final String INTERNAL_LOGON_SYSOPER_VALUE = "sysoper";

  /**
   * Magic number for serialization.
   */
  private static final int MAGIC = 0x0BAC1E00;

  /**
   * Version for serialization.
   */
  private static final int VERSION = 4;

  /**
   * Connector configuration name.
   */
  private String name;

  /**
   * <i>Connection Identifier Type</i>.
   */
  private int cit;

  /**
   * Host.
   */
  private String host;

  /**
   * Port.
   */
  private Integer port;

  /**
   * Service. SID for "hostPortSid" <i>cit</i>, serviceName for "hostPortServiceName" <i>cit</i>.
   */
  private String service;

  /**
   * Service definition for "serviceDefinition" <i>cit</i>.
   */
  private String serviceDefinition;

  /**
   * Connection properties.
   */
  private Properties info;

  /**
   * Net service name for "netService" <i>cit</i>.
   */
  private String netServiceName;

  /**
   * <i>Driver Type</i>.
   */
  private String driverType;


  /**
   * Creates empty Oracle connector configuration.
   */

  public OracleConnectorConfiguration(final ConnectorFactory connectorFactory)
  {
    super(connectorFactory);

    this.name = null;
    this.cit = HOST_PORT_SERVICE_NAME_CIT;
    this.host = null;
    this.port = null;
    this.service = null;
    this.serviceDefinition = null;
    this.netServiceName = null;
    this.driverType = null;
    this.info = new Properties();
  }


  /**
   * Creates a new Oracle connector configuration.
   * @param name connector configuration name
   * @param cit connection identifier type
   * @param host host
   * @param port port
   * @param service service
   * @param serviceDefinition service definition
   * @param netServiceName net service name
   * @param driverType driver type
   * @param info map with connection properties
   * @throws InvalidConnectorConfigurationException Invalid connector configuration
   */

  public OracleConnectorConfiguration(final ConnectorFactory connectorFactory,
    final String name, final int cit, final String host,
    final Integer port, final String service, final String serviceDefinition,
    final String netServiceName, final String driverType, final Properties info)
    throws InvalidConnectorConfigurationException
  {
    super(connectorFactory);

    // common
    if (name == null)
    {
      throw new InvalidConnectorConfigurationException("name must not be null");
    }
    else
    {
      this.name = name;
    }
    this.cit = cit;
    if ((this.cit != HOST_PORT_SERVICE_NAME_CIT) && (this.cit != HOST_PORT_SID_CIT)
     && (this.cit != SERVICE_DEFINITION_CIT) && (this.cit != NET_SERVICE_CIT))
    {
      throw new InvalidConnectorConfigurationException("unknown cit " + cit);
    }
    // host port sid, host port service name
    this.host = host;
    this.port = port;
    this.service = service;
    // service definition
    this.serviceDefinition = serviceDefinition;
    // net service name
    this.netServiceName = netServiceName;
    // driver type
    this.driverType = driverType;
    // info
    this.info = new Properties();
    if (info != null)
    {
      this.info.putAll(info);
    }
  }


  public String getConnectorConfigurationName()
  {
    if (this.name.length() > 0)
    {
      return this.name;
    }
    else
    {
      final StringBuffer buffer = new StringBuffer();
      if (this.cit == HOST_PORT_SERVICE_NAME_CIT)
      {
        buffer.append(getHost()).append(":").append(getPort()).append("/").append(getService());
      }
      else if (this.cit == HOST_PORT_SID_CIT)
      {
        buffer.append(getHost()).append(":").append(getPort()).append(":").append(getService());
      }
      else if (this.cit == SERVICE_DEFINITION_CIT)
      {
        buffer.append(getServiceDefinition());
      }
      else if (this.cit == NET_SERVICE_CIT)
      {
        buffer.append(getNetServiceName());
      }
      final String user = getInfoProperty(USER_KEY);
      if ((user != null) && (user.length() > 0))
      {
        buffer.append(" - ").append(user);
      }
      final String internalLogon = getInfoProperty(INTERNAL_LOGON_KEY);
      if (internalLogon != null)
      {
        buffer.append(" (").append(internalLogon).append(")");
      }
      return buffer.toString();
    }
  }


  /**
   * Returns connector configuration name.
   * @return name
   */

  public String getName()
  {
    return this.name;
  }


  /**
   * Returns cit.
   * @return cit
   */

  public int getCit()
  {
    return this.cit;
  }


  /**
   * Returns host.
   * @return host
   */

  public String getHost()
  {
    return this.host;
  }


  /**
   * Returns port.
   * @return port
   */

  public Integer getPort()
  {
    return this.port;
  }


  /**
   * Returns service.
   * @return service
   */

  public String getService()
  {
    return this.service;
  }


  /**
   * Returns service definition.
   * @return service definition
   */

  public String getServiceDefinition()
  {
    return this.serviceDefinition;
  }


  /**
   * Returns net service name.
   * @return net service name
   */

  public String getNetServiceName()
  {
    return this.netServiceName;
  }


  /**
   * Returns driver type.
   * @return driver type
   */

  public String getDriverType()
  {
    return this.driverType;
  }


  /**
   * Returns info.
   * @return info
   */

  public Properties getInfo()
  {
    return this.info;
  }


  /**
   * Returns the value for the specified key in <i>info</i>.
   * @param key key
   * @return value for key in info or null if the key was not found in info
   */

  public String getInfoProperty(final String key)
  {
    return this.info.getProperty(key);
  }


  /**
   * Read connector configuration. A binary format is used.
   * @param in input stream
   * @throws IOException I/O error
   */

  public void read(final DataInputStream in)
    throws IOException
  {
    final int magic = in.readInt();
    if (magic != MAGIC)
    {
      throw new IOException("wrong magic number 0x" + Integer.toString(magic, 16)
        + " instead of 0x" + Integer.toString(MAGIC, 16));
    }
    final int version = in.readInt();
    if (version > VERSION)
    {
      throw new IOException("unsupported data version " + version);
    }
    if (version == 1)
    {
      // name: UTF
      this.name = in.readUTF();
      // net service name: UTF
      this.cit = NET_SERVICE_CIT;
      this.host = null;
      this.port = null;
      this.service = null;
      this.netServiceName = in.readUTF();
      // driver type: UTF
      this.driverType = in.readUTF();
    }
    else if ((version == 2) || (version == 3))
    {
      // name: UTF
      this.name = in.readUTF();
      this.cit = in.readInt();
      this.host = readUTFNull(in);
      this.port = readIntNull(in);
      this.service = readUTFNull(in);
      this.netServiceName = readUTFNull(in);
      // driver type: UTF
      this.driverType = in.readUTF();
    }
    else
    {
      // name: UTF
      this.name = in.readUTF();
      this.cit = in.readInt();
      this.host = readUTFNull(in);
      this.port = readIntNull(in);
      this.service = readUTFNull(in);
      this.serviceDefinition = readUTFNull(in);
      this.netServiceName = readUTFNull(in);
      // driver type: UTF
      this.driverType = in.readUTF();
    }
    // info
    this.info.clear();
    final int infoCount = in.readInt();
    if (infoCount < 0)
    {
      throw new IOException("illegal info mapping count " + infoCount);
    }
    for (int i = 0; i < infoCount; i++)
    {
      // key: UTF
      final String key = in.readUTF();
      // value: UTF
      String value = in.readUTF();
      if (PASSWORD_KEY.equals(key))
      {
        final Encryption enc = new Encryption();
        try
        {
          value = enc.decode(value);
        }
        catch (final ParseException e)
        {
          e.printStackTrace();
          value = "";
        }
      }
      this.info.put(key, value);
    }
  }


  /**
   * Write connector configuration. A binary format is used.
   * @param out output stream
   * @throws IOException I/O error
   */

  public void write(final DataOutputStream out)
      throws IOException
  {
    // magic
    out.writeInt(MAGIC);
    // version
    out.writeInt(VERSION);
    // name: UTF
    out.writeUTF(this.name);
    out.writeInt(this.cit);
    writeUTFNull(out, this.host);
    writeIntNull(out, this.port);
    writeUTFNull(out, this.service);
    writeUTFNull(out, this.serviceDefinition);
    writeUTFNull(out, this.netServiceName);
    // driver type: UTF
    out.writeUTF(this.driverType != null ? this.driverType : "");
    // info
    out.writeInt(this.info.size());
    for (final Iterator infoIterator = this.info.entrySet().iterator(); infoIterator.hasNext();)
    {
      final Map.Entry infoEntry = (Map.Entry) infoIterator.next();
      // key: UTF
      final String key = (String) infoEntry.getKey();
      // value: UTF
      String value = (String) infoEntry.getValue();
      if (PASSWORD_KEY.equals(key))
      {
        final Encryption enc = new Encryption();
        value = enc.encode(value);
      }
      out.writeUTF(key);
      out.writeUTF(value);
    }
  }
}
