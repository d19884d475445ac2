/*
 * Runs the SQLBase connector end to end. It starts an IDE context, creates a database named
 * sqlbase with one table and one index, connects through a SqlBaseConnectorConfiguration, and
 * reads the navigator tree built for that adapter. The finally block stops the context even when
 * setup or an assertion fails.
 */
package com.prirodor.sqldeveloper.sqlbaseprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.sqlbaseprovider.connector.SqlBaseConnectorConfiguration;
import com.prirodor.sqldeveloper.sqlbaseprovider.connector.SqlBaseConnectorFactory;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Through the SQLBase connection type, the stand-in's catalog shows its tables with their columns
 * and indexes.
 */
class SqlBaseTest {

	@Test
	void showsTablesColumnsAndIndexes() throws Exception {
		DefaultIdeContext ideContext = TestPrograms.start();
		try {
			TestPrograms.createDatabase(ideContext, "sqlbase",
					new String[] { "CREATE TABLE ACCOUNT (NO INT, OWNER VARCHAR(20))", "CREATE INDEX ACCOUNT_NO ON ACCOUNT(NO)" });
			Properties info = new Properties();
			info.setProperty("user", "sa");
			Adapter adapter = TestPrograms.connect(ideContext, new SqlBaseConnectorConfiguration(
					TestPrograms.connectorFactory(ideContext, SqlBaseConnectorFactory.class), "SQLBase", null, null,
					"sqlbase", info));
			NavigatorFrame navigator = TestPrograms.navigator(ideContext, adapter);
			// Index 1 is the second column of ACCOUNT, OWNER; its label puts a space between the
			// type name and the length.
			assertEquals("OWNER VARCHAR (20)", TestPrograms.select(navigator,
					new String[] { "Catalogs", "SQLBASE", "Tables", "ACCOUNT", "Columns" }).getChildAt(1).toString());
			// Index nodes are looked up by the label "index on table". The catalog segment is
			// SQLBASE in upper case, although the database was created as sqlbase.
			assertNotNull(TestPrograms.child(TestPrograms.select(navigator,
					new String[] { "Catalogs", "SQLBASE", "Tables", "ACCOUNT", "Indexes" }), "ACCOUNT_NO on ACCOUNT"));
		} finally {
			TestPrograms.stop(ideContext);
		}
	}

}
