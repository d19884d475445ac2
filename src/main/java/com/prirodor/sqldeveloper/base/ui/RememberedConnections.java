package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The connections the user has made, most recent first, kept in a file of the settings folder.
 * Each entry holds the class name of its connector factory and the bytes the configuration
 * writes; an entry whose factory is not in the program is kept as it is.
 */
public class RememberedConnections {

	// --- Members.

	private final File _file;

	private final List _connectorFactories;

	private final Logger _logger;

	/** Entries: Object[] { factory class name, byte[] data, ConnectorConfiguration or null }. */
	private final List _entries = new ArrayList();

	// --- Constructors.

	/**
	 * Reads the file if it exists.
	 *
	 * @param connectorFactories list of the program's {@link ConnectorFactory}s
	 */
	public RememberedConnections(File file, List connectorFactories, Logger logger) {

		_file = file;
		_connectorFactories = connectorFactories;
		_logger = logger;
		if (file.exists())
			read();
	} // RememberedConnections ()

	// --- Methods.

	/** Returns the readable configurations, most recent first. */
	public List getConnectorConfigurations() {

		List configurations = new ArrayList();
		for (Iterator it = _entries.iterator(); it.hasNext();) {
			Object[] entry = (Object[]) it.next();
			if (entry[2] != null)
				configurations.add(entry[2]);
		}
		return configurations;
	} // getConnectorConfigurations ()

	/**
	 * Puts the configuration first, replacing an entry of the same factory and name, and saves.
	 */
	public void remember(ConnectorConfiguration configuration) {

		String factoryName = configuration.getConnectorFactory().getClass().getName();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			configuration.write(out);
			out.flush();
			for (Iterator it = _entries.iterator(); it.hasNext();) {
				Object[] entry = (Object[]) it.next();
				if (entry[0].equals(factoryName) && entry[2] != null && ((ConnectorConfiguration) entry[2])
						.getConnectorConfigurationName().equals(configuration.getConnectorConfigurationName()))
					it.remove();
			}
			_entries.add(0, new Object[] { factoryName, bytes.toByteArray(), configuration });
			write();
		} catch (IOException e) {
			_logger.log(Level.WARNING, "cannot save the connection in " + _file, e);
		}
	} // remember ()

	private void read() {

		try {
			DataInputStream in = new DataInputStream(new FileInputStream(_file));
			try {
				int count = in.readInt();
				for (int i = 0; i < count; i++) {
					String factoryName = in.readUTF();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					_entries.add(new Object[] { factoryName, data, createConfiguration(factoryName, data) });
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			_logger.log(Level.WARNING, "cannot read the connections from " + _file, e);
		}
	} // read ()

	private ConnectorConfiguration createConfiguration(String factoryName, byte[] data) {

		for (Iterator it = _connectorFactories.iterator(); it.hasNext();) {
			ConnectorFactory factory = (ConnectorFactory) it.next();
			if (!factory.getClass().getName().equals(factoryName))
				continue;
			ConnectorConfiguration configuration = factory.createConnectorConfiguration();
			try {
				configuration.read(new DataInputStream(new ByteArrayInputStream(data)));
				return configuration;
			} catch (IOException e) {
				_logger.log(Level.WARNING, "cannot read a saved connection of " + factoryName, e);
				return null;
			}
		}
		return null;
	} // createConfiguration ()

	private void write() throws IOException {

		_file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(_file));
		try {
			out.writeInt(_entries.size());
			for (Iterator it = _entries.iterator(); it.hasNext();) {
				Object[] entry = (Object[]) it.next();
				byte[] data = (byte[]) entry[1];
				out.writeUTF((String) entry[0]);
				out.writeInt(data.length);
				out.write(data);
			}
		} finally {
			out.close();
		}
	} // write ()

} // class RememberedConnections
