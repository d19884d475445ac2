/*
 * Each test runs in its own program context. The test writes a two-field .dbf with two records
 * into a temporary directory and connects to it through the dBase connection type by way of the
 * plugin path. It checks the column labels in the navigator and then runs a sum on the adapter's
 * shared connection.
 */
package com.prirodor.sqldeveloper.msdbaseprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;
import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.msdbaseprovider.connector.DbaseConnectorConfiguration;
import com.prirodor.sqldeveloper.msdbaseprovider.connector.DbaseConnectorFactory;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.ResultSet;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A .dbf written with JavaDBF, connected through the dBase connection type: its table and
 * columns show in the navigator, and SQL runs on it.
 */
class DbaseTest {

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
		// The file name parts.dbf appears as catalog parts_dbf and as table parts in the navigator
		// path below.
		File file = new File(Files.createTempDirectory("dbase").toFile(), "parts.dbf");
		DBFWriter writer = new DBFWriter(file);
		writer.setFields(new DBFField[] { new DBFField("NAME", DBFDataType.CHARACTER, 20),
				new DBFField("PRICE", DBFDataType.NUMERIC, 8, 2) });
		writer.addRecord(new Object[] { "Bolt", new BigDecimal("1.25") });
		writer.addRecord(new Object[] { "Nut", new BigDecimal("0.50") });
		// Closing the writer completes the file before the connector reads it.
		writer.close();

		Adapter adapter = TestPrograms.connectThroughPlugin(_ideContext,
				new DbaseConnectorConfiguration(new DbaseConnectorFactory(), "Dbase", file.getPath(), "277", null));
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, adapter);
		DefaultMutableTreeNode columns = TestPrograms.select(navigator,
				new String[] { "Catalogs", "parts_dbf", "Schemas", "PUBLIC", "Tables", "parts", "Columns" });
		// Only the leading name and type are compared, the first 12 and 13 characters, so any
		// length or scale after them is ignored.
		assertEquals("NAME VARCHAR", columns.getChildAt(0).toString().substring(0, 12));
		assertEquals("PRICE DECIMAL", columns.getChildAt(1).toString().substring(0, 13));
		ResultSet sum = adapter.getSharedConnection().createStatement().executeQuery("select sum(price) from parts");
		sum.next();
		// 1.25 plus 0.50 gives 1.75; toPlainString keeps the exact decimal form with no exponent.
		assertEquals("1.75", sum.getBigDecimal(1).toPlainString());
	}

}
