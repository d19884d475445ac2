/*
 * Checks the text-file connection type end to end. It writes a two-column CSV with a header line
 * into a temporary folder and connects through the plug-in with that file's path. It then checks
 * the navigator's columns for the file's table and runs a query over the adapter's shared
 * connection.
 */
package com.prirodor.sqldeveloper.mstextprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.mstextprovider.connector.TextConnectorConfiguration;
import com.prirodor.sqldeveloper.mstextprovider.connector.TextConnectorFactory;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A .csv connected through the text file connection type (its URL's "&lt; file&gt;" filled in):
 * its table and columns show in the navigator, and SQL runs on it.
 */
class TextTest {

	private DefaultIdeContext _ideContext;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void showsAndQueriesTheFile() throws Exception {
		// The navigator path below expects this file under the catalog people_csv, with the table
		// named people.
		File file = new File(Files.createTempDirectory("text").toFile(), "people.csv");
		Files.write(file.toPath(), "Name,City\nAnn,Oslo\nBob,Rome\n".getBytes("UTF-8"));

		Adapter adapter = TestPrograms.connectThroughPlugin(_ideContext,
				new TextConnectorConfiguration(new TextConnectorFactory(), "Text", file.getPath(), null));
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, adapter);
		DefaultMutableTreeNode columns = TestPrograms.select(navigator,
				new String[] { "Catalogs", "people_csv", "Schemas", "PUBLIC", "Tables", "people", "Columns" });
		// One column per header field, so there are two; child 1 is the second header field, City.
		assertEquals(2, columns.getChildCount());
		assertEquals("City VARCHAR", columns.getChildAt(1).toString().substring(0, 12)); // as the header names it
		// The query filters on the name column and must return the city from that row of the file,
		// Rome.
		ResultSet city = adapter.getSharedConnection().createStatement()
				.executeQuery("select city from people where name = 'Bob'");
		city.next();
		assertEquals("Rome", city.getString(1));
	}

}
