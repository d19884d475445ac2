/*
 * Checks the ODBC connection type against a generated odbc.ini. It writes a CSV and an ini that
 * names one data source for it, and points both the ODBCINI system property and the plug-in's
 * odbcIni preference at that ini. It then builds the connector plugin on the event thread. The
 * plugin's combo box must list only that data source, and the adapter made from the plugin's
 * configuration must show the CSV as a table and answer a query. stop clears both settings so
 * later tests do not read this ini.
 */
package com.prirodor.sqldeveloper.odbcprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.odbcprovider.connector.ODBCConnectorConfiguration;
import com.prirodor.sqldeveloper.odbcprovider.connector.ODBCConnectorFactory;
import com.prirodor.sqldeveloper.odbcprovider.connector.ODBCConnectorPlugin;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A data source of a test odbc.ini (named by ODBCINI and chosen as the panel's odbc.ini): the
 * panel lists its data sources but the excluded sections, and the connection through the data
 * source shows its table, on which SQL runs.
 */
class ODBCTest {

	private DefaultIdeContext _ideContext;

	private Preferences _preferences;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
		// The preferences node is keyed by the plug-in class name; the odbcIni path is stored
		// there.
		_preferences = _ideContext.getEnvironment().getBaseContext().getPreferences(ODBCConnectorPlugin.class.getName());
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
		// The context is stopped first, then the preference and the system property are removed.
		_preferences.remove("odbcIni");
		System.clearProperty("ODBCINI");
	}

	@Test
	void connectsToADataSource() throws Exception {
		File folder = Files.createTempDirectory("odbc").toFile();
		File data = new File(folder, "staff.csv");
		Files.write(data.toPath(), "Name,Room\nAnn,12\n".getBytes("UTF-8"));
		File ini = new File(folder, "odbc.ini");
		// The ini holds an [ODBC] options section and one data source section, Staff; only Staff
		// may appear in the list.
		Files.write(ini.toPath(), ("[ODBC]\nTrace = No\n\n[Staff]\nDriver = Microsoft Text Driver (*.txt; *.csv)\nDBQ = "
				+ data.getPath() + "\n").getBytes("UTF-8"));
		System.setProperty("ODBCINI", ini.getPath());
		_preferences.put("odbcIni", ini.getPath());

		// The configuration names the data source Staff.
		final ODBCConnectorConfiguration configuration = new ODBCConnectorConfiguration(new ODBCConnectorFactory(),
				"", "Staff", null);
		// The plugin builds Swing components, so it is created on the event thread and its result
		// is handed back.
		final ConnectorPlugin plugin = TestPrograms.onEdt(new Callable<ConnectorPlugin>() {
			public ConnectorPlugin call() throws Exception {
				return configuration.getConnectorFactory().createConnectorPlugin(_ideContext.getEnvironment());
			}
		});
		JComboBox dsns = TestPrograms.component(plugin.getComponent(), JComboBox.class);
		assertEquals(1, dsns.getItemCount());
		assertEquals("Staff", dsns.getItemAt(0));
		// The configuration is set into the plugin, and the adapter is made from the configuration
		// the plugin returns.
		Adapter adapter = TestPrograms.onEdt(new Callable<Adapter>() {
			public Adapter call() throws Exception {
				plugin.setConnectorConfiguration(configuration);
				return _ideContext.createAdapter(plugin.getConnectorConfiguration());
			}
		});
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, adapter);
		TestPrograms.select(navigator, new String[] { "Catalogs", "staff_csv", "Schemas", "PUBLIC", "Tables", "staff" });
		ResultSet room = adapter.getSharedConnection().createStatement().executeQuery("select room from staff");
		room.next();
		// The room value comes back as the text 12.
		assertEquals("12", room.getString(1));
	}

}
