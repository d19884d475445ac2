/*
 * Holds the settings of one H2 connection and saves them in binary form. write emits a marker int,
 * a version, the fields and the info entries, and read expects exactly that sequence back. In the
 * stream, empty host and cipher strings and a zero port stand for absent values, and the value
 * under the "password" key passes through Encryption in both directions. The name serves as the
 * display label unless it is empty; in that case a label is built from host, database and user.
 */
package com.prirodor.sqldeveloper.h2provider.connector;

import com.prirodor.sqldeveloper.base.connector.AbstractConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.Encryption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;

public class H2ConnectorConfiguration extends AbstractConnectorConfiguration {

    /**
     * H2Connector.createConnection compares the type against these values and throws for any other
     * value.
     */
    public static final String REMOTE_TCP_TYPE = "tcp";
    public static final String REMOTE_SSL_TYPE = "ssl";
    public static final String EMBEDDED_FILE_TYPE = "file";
    public static final String IN_MEMORY_TYPE = "mem";

    public static final String AES_CIPHER = "AES";
    public static final String XTEA_CIPHER = "XTEA";

    /**
     * Info keys: user feeds the generated display name, and the password value is encoded when
     * written and decoded when read.
     */
    public static final String USER_KEY = "user";
    public static final String PASSWORD_KEY = "password";

    private String name = null;

    private String type = null;
    private String database = null;
    private boolean ifExists = false;
    private String host = null;
    private Integer port = null;
    private String cipher = null;
    private java.util.Properties info = new java.util.Properties();

    /**
     * Leaves every field at its default; on such an instance only read sets them.
     */
    public H2ConnectorConfiguration(ConnectorFactory connectorFactory) {
        super(connectorFactory);
    }

    public H2ConnectorConfiguration(ConnectorFactory connectorFactory,
                                          String name,
                                          String type,
                                          String database,
                                          boolean ifExists,
                                          String host,
                                          Integer port,
                                          String cipher,
                                          java.util.Properties info)
            throws InvalidConnectorConfigurationException {
        super(connectorFactory);

        // Only the name is checked, so type, database and the rest may be null here.
        if (name == null) {
            throw new InvalidConnectorConfigurationException("name must not be null");
        }
        this.name = name;

        this.type = type;
        this.database = database;
        this.ifExists = ifExists;
        this.host = host;
        this.port = port;
        this.cipher = cipher;
        // The entries are copied into a fresh Properties, so later changes to the caller's object
        // do not reach this configuration; a null info leaves it empty.
        this.info = new java.util.Properties();
        if (info != null) {
            this.info.putAll(info);
        }
    }

    public String getConnectorConfigurationName() {
        String result;

        // With an empty name, host "srv", database "test" and user "sa", the label is "srv / test
        // - sa"; with no host and no user it is just "test".
        if (this.name.length() > 0) {
            result = this.name;
        }
        else {
            StringBuffer buffer = new StringBuffer();
            if (this.getHost() != null) {
                buffer.append(this.getHost()).append(" / ");
            }
            buffer.append(this.getDatabase());
            String user = this.getInfoProperty(USER_KEY);
            if (user != null && user.length() > 0) {
                buffer.append(" - ").append(user);
            }

            result = buffer.toString();
        }

        return result;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public String getDatabase() {
        return this.database;
    }

    public boolean isIfExists() {
        return this.ifExists;
    }

    public String getHost() {
        return this.host;
    }

    public Integer getPort() {
        return this.port;
    }

    public String getCipher() {
        return this.cipher;
    }

    /**
     * Returns the held object itself, so changes made through it also change what write stores and
     * what H2Connector sends.
     */
    public java.util.Properties getInfo() {
        return this.info;
    }

    public String getInfoProperty(String key) {
        return this.info.getProperty(key);
    }

    public void read(DataInputStream dataInputStream)
            throws IOException {
        // header: magic number followed by the format version
        int magicNumber = dataInputStream.readInt();
        // The value must equal the one write emits first; input of another kind fails here before
        // any field changes.
        if (magicNumber != 0x000112DB) {
            throw new IOException("wrong magic number 0x" + Integer.toString(magicNumber, 16) + " instead of 0x" + Integer.toString(0x000112DB, 16));
        }

        int version = dataInputStream.readInt();
        if (version != 1) {
            throw new IOException("unsupported data version " + version);
        }

        // Fields are read in the order write emits them; changing one side alone misreads every
        // later field.
        this.type = dataInputStream.readUTF();
        this.database = dataInputStream.readUTF();
        this.ifExists = dataInputStream.readBoolean();
        this.host = dataInputStream.readUTF();
        // Empty strings turn back into null, mirroring write, which stores a null host or cipher
        // as "".
        if (this.host != null && this.host.length() == 0) {
            this.host = null;
        }
        int port = dataInputStream.readInt();
        // A stored zero means no port, so port 0 itself cannot be kept.
        this.port = port != 0 ? new Integer(port) : null;
        this.cipher = dataInputStream.readUTF();
        if (this.cipher != null && this.cipher.length() == 0) {
            this.cipher = null;
        }
        this.name = dataInputStream.readUTF();

        // Clearing first makes the loaded entries replace the current ones instead of merging with
        // them.
        this.info.clear();
        int infoCount = dataInputStream.readInt();
        if (infoCount < 0) {
            throw new IOException("illegal info mapping count " + infoCount);
        }
        for (int index = 0; index < infoCount; index++) {
            String key = dataInputStream.readUTF();
            String value = dataInputStream.readUTF();
            if (PASSWORD_KEY.equals(key)) {
                Encryption e = new Encryption();
                try {
                    value = e.decode(value);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    value = "";
                }
            }
            this.info.put(key, value);
        }
    }

    public void write(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(0x000112DB);
        dataOutputStream.writeInt(1);

        dataOutputStream.writeUTF(this.type);
        dataOutputStream.writeUTF(this.database);
        dataOutputStream.writeBoolean(this.ifExists);
        dataOutputStream.writeUTF(this.host != null ? this.host : "");
        dataOutputStream.writeInt(this.port != null ? this.port.intValue() : 0);
        dataOutputStream.writeUTF(this.cipher != null ? this.cipher : "");
        dataOutputStream.writeUTF(this.name);

        // The count comes before the pairs so read knows how many to expect; every key and value
        // must be a String, or the casts below throw ClassCastException.
        dataOutputStream.writeInt(this.info.size());
        for (java.util.Iterator iterator = this.info.entrySet().iterator(); iterator.hasNext(); ) {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            if (PASSWORD_KEY.equals(key)) {
                Encryption e = new Encryption();
                value = e.encode(value);
            }
            dataOutputStream.writeUTF(key);
            dataOutputStream.writeUTF(value);
        }
    }

}
