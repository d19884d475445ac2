/*
 * Holds the settings for one Excel connection and saves and loads them in a binary form. The
 * settings are a required name, the file to query, an optional driver id, and extra connection
 * properties such as user and password. write emits a magic number, a format version, the three
 * strings, a property count and then key/value pairs. read expects exactly that order and rejects
 * a wrong magic number, an unknown version or a negative count. The password property is encoded
 * on write and decoded on read, so the in-memory value is always the plain form.
 */
package com.prirodor.sqldeveloper.msexcelprovider.connector;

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

public class ExcelConnectorConfiguration extends AbstractConnectorConfiguration {

    /**
     * Property keys in info; only PASSWORD_KEY gets special handling, being encoded when written.
     */
    public final static String USER_KEY     = "user";
    public final static String PASSWORD_KEY = "password";

    /**
     * Written first by write and checked first by read, so a stream holding something else fails
     * at once with an IOException.
     */
    private final static int MAGIC_NUMBER = 0x35e5ce10;
    /**
     * Bumping this makes read refuse data written in the old layout, since only an exact match is
     * accepted.
     */
    private final static int DATA_VERSION = 1;

    private String     name = null;
    private String     dbqFile = null;
    private String     dbqDriverId = null;
    /**
     * Extra properties passed to the driver with each connection; read clears it in place rather
     * than replacing it.
     */
    private Properties info = new Properties();

    /**
     * Leaves all fields null apart from an empty info, for a configuration that is to be filled by
     * read.
     */
    public ExcelConnectorConfiguration(ConnectorFactory connectorFactory) {
        super(connectorFactory);
    }

    public ExcelConnectorConfiguration(
            ConnectorFactory connectorFactory,
            String           name,
            String           dbqFile,
            String           dbqDriverId,
            Properties       info
    ) throws InvalidConnectorConfigurationException {
        super(connectorFactory);

        // A null or empty name is rejected, while dbqFile and dbqDriverId may be null.
        if(name == null || name.length() == 0) {
            throw new InvalidConnectorConfigurationException("name must be specified");
        }
        this.name       = name;
        this.dbqFile    = dbqFile;
        this.dbqDriverId = dbqDriverId;

        // The caller's properties are copied, so later changes to the passed object do not affect
        // this configuration; a null argument leaves info empty.
        this.info = new Properties();
        if(info != null) {
            this.info.putAll(info);
        }
    }

    public String getConnectorConfigurationName() {
        return name;
    }

    public String getDBQFile() {
        return dbqFile;
    }

    public String getDBQDriverId() {
        return dbqDriverId;
    }

    /**
     * Returns the held Properties object itself, so changes made through it change this
     * configuration.
     */
    public Properties getInfo() {
        return info;
    }

    public String getInfoProperty(String key) {
        return info.getProperty(key);
    }

    /**
     * Fields are read in exactly the order write produces them; any change to one method must be
     * mirrored in the other.
     */
    public void read(DataInputStream inputStream) throws IOException {
        int magicNumber = inputStream.readInt();

        if(magicNumber != MAGIC_NUMBER) {
            throw new IOException("wrong magic number 0x" + Integer.toString(magicNumber, 16) + " instead of 0x" + Integer.toString(MAGIC_NUMBER, 16));
        }

        int dataVersion = inputStream.readInt();

        if(dataVersion != DATA_VERSION) {
            throw new IOException("unsupported data version " + dataVersion);
        }

        name = inputStream.readUTF();
        dbqFile = inputStream.readUTF();
        dbqDriverId = inputStream.readUTF();

        // Clearing first makes a read replace all earlier properties rather than merge with them.
        info.clear();
        int cInfo = inputStream.readInt();
        // A negative count cannot come from write and marks the data as damaged; zero simply
        // leaves info empty.
        if(cInfo < 0) {
            throw new IOException("illegal info mapping count " + cInfo);
        }
        for(int i = 0; i < cInfo; i++) {
            // This local name shadows the field, so the configuration name read above is not
            // overwritten by property keys.
            String name  = inputStream.readUTF();
            String value = inputStream.readUTF();
					
            // A password that fails to decode is stored as an empty string, after its stack trace
            // is printed, instead of failing the whole read.
            if(PASSWORD_KEY.equals(name)) {
                Encryption encryption = new Encryption();
                try{
                    value = encryption.decode(value);
                }catch(ParseException ex){
                    ex.printStackTrace();
                    value = "";
                }
            }

            info.put(
                name,
                value
            );
        }
    }

    /**
     * Produces the layout read expects: magic number, version, name, file, driver id, property
     * count, then one key/value pair per property.
     */
    public void write(DataOutputStream outputStream) throws IOException {
        outputStream.writeInt(MAGIC_NUMBER);
        outputStream.writeInt(DATA_VERSION);

        outputStream.writeUTF(name);
        outputStream.writeUTF(dbqFile);
        outputStream.writeUTF(dbqDriverId);

        // The count is taken from info.size() before iterating, which matches the number of pairs
        // written below.
        outputStream.writeInt(info.size());
        for(Iterator i = info.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            String    key   = (String)entry.getKey();
            String    value = (String)entry.getValue();

            // Only the written copy is encoded; the value kept in info stays in plain form.
            if(PASSWORD_KEY.equals(key)) {
                value = new Encryption().encode(value);
            }

            outputStream.writeUTF(key);
            outputStream.writeUTF(value);
        }
    }
}
