/*
 * Points the prirodor.settings system property to a temporary folder and restores it in finally. A
 * first context creates a database user, connects with a BasicConnectorConfiguration and is
 * stopped. The raw bytes of connections.dat are then checked for the password. A second context
 * must list exactly one remembered configuration, and its connect dialog must hand it back with
 * name, URL and password restored.
 */
package com.prirodor.sqldeveloper.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.ui.ConnectDialog;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A connection made is saved in the settings folder (password not in plain text) and offered
 * again by the connect dialog after a restart.
 */
class RememberedConnectionsTest {

	/**
	 * JUnit creates a new folder for the test and deletes it afterwards.
	 */
	@TempDir
	File _settings;

	@Test
	void connectionIsOfferedAgainAfterRestart() throws Exception {
		// The old value is kept so that the finally block can put it back.
		String previous = System.getProperty("prirodor.settings");
		System.setProperty("prirodor.settings", _settings.getPath());
		try {
			final DefaultIdeContext first = TestPrograms.start();
			String url = TestPrograms.createDatabase(first, "remembered",
					new String[] { "CREATE USER TESTER PASSWORD 'secret-word' ADMIN" });
			Properties info = new Properties();
			info.setProperty("user", "TESTER");
			info.setProperty("password", "secret-word");
			final ConnectorConfiguration configuration = new BasicConnectorConfiguration(
					TestPrograms.genericFactory(first), "Remembered H2", "org.h2.Driver", url, info);
			assertNotNull(TestPrograms.onEdt(new Callable<Adapter>() {
				public Adapter call() throws Exception {
					return first.createAdapter(configuration);
				}
			}));
			// connections.dat is read only after the first context has stopped.
			TestPrograms.stop(first);
			byte[] saved = Files.readAllBytes(new File(_settings, "connections.dat").toPath());
			// ISO-8859-1 maps each byte to one char, so any bytes decode, and a password stored as
			// plain text would show up as this substring.
			assertFalse(new String(saved, "ISO-8859-1").contains("secret-word"));

			final DefaultIdeContext second = TestPrograms.start();
			try {
				List configurations = second.getRememberedConnections().getConnectorConfigurations();
				assertEquals(1, configurations.size());
				ConnectorConfiguration offered = TestPrograms.onEdt(new Callable<ConnectorConfiguration>() {
					public ConnectorConfiguration call() {
						ConnectDialog dialog = new ConnectDialog(second.getEnvironment(), second);
						// No configuration is set on the page, so the default button yields the
						// one the dialog offers from the remembered connections.
						dialog.getRootPane().getDefaultButton().doClick();
						dialog.dispose();
						return dialog.getConnectorConfiguration();
					}
				});
				assertEquals("Remembered H2", offered.getConnectorConfigurationName());
				assertEquals(url, ((BasicConnectorConfiguration) offered).getUrl());
				// The password read back equals the one given, although the file does not hold it
				// as plain text.
				assertEquals("secret-word", offered.getInfoProperty("password"));
			} finally {
				TestPrograms.stop(second);
			}
		} finally {
			// Clears the property if it was unset before, so that later tests see the original
			// settings location.
			if (previous == null)
				System.clearProperty("prirodor.settings");
			else
				System.setProperty("prirodor.settings", previous);
		}
	}

}
