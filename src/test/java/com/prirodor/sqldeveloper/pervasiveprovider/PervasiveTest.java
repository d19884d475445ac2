/*
 * Starts the IDE, creates a database named pervasive with one table, and connects through the
 * generic connector using the Pervasive driver class and URL. It checks that the adapter chosen
 * for that connection is PervasiveAdapter, then reads the users and the BILLING columns from the
 * navigator. The finally block stops the IDE even when an assertion fails.
 */
package com.prirodor.sqldeveloper.pervasiveprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorConfiguration;
import com.prirodor.sqldeveloper.pervasiveprovider.adapter.PervasiveAdapter;

import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/**
 * Through the generic connector, the Pervasive stand-in gets the Pervasive adapter: schemas with
 * their tables (every table, as the adapter drops the filters) and columns, and users.
 */
class PervasiveTest {

	@Test
	void showsSchemasUsersTablesAndColumns() throws Exception {
		DefaultIdeContext ideContext = TestPrograms.start();
		try {
			TestPrograms.createDatabase(ideContext, "pervasive",
					new String[] { "CREATE TABLE BILLING (ID INT, AMOUNT DECIMAL(10,2))" });
			Properties info = new Properties();
			info.setProperty("user", "sa");
			Adapter adapter = TestPrograms.connect(ideContext, new BasicConnectorConfiguration(
					TestPrograms.genericFactory(ideContext), "Pervasive", "com.pervasive.jdbc.v2.Driver",
					"jdbc:pervasive://localhost:1583/pervasive", info));
			// The classes are compared for equality, so a subclass of PervasiveAdapter would also
			// fail this check.
			assertEquals(PervasiveAdapter.class, adapter.getClass());
			NavigatorFrame navigator = TestPrograms.navigator(ideContext, adapter);
			// The user created as "sa" is expected to appear in upper case, as SA.
			assertNotNull(TestPrograms.child(TestPrograms.select(navigator, new String[] { "Users" }), "SA"));
			DefaultMutableTreeNode columns = TestPrograms.select(navigator,
					new String[] { "Schemas", "PUBLIC", "Tables", "BILLING", "Columns" });
			// Child 1 is AMOUNT, the second column. Its label puts a space between the type name
			// and the precision, even though the DDL writes DECIMAL(10,2).
			assertEquals("AMOUNT DECIMAL (10,2)", columns.getChildAt(1).toString());
		} finally {
			TestPrograms.stop(ideContext);
		}
	}

}
