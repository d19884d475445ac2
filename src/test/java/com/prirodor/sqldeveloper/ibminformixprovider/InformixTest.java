/*
 * A single self-contained test starts its own program context and stops it in a finally block, so
 * the context is released even when an assertion fails. It creates a database named informix
 * holding one table and connects through the generic factory with the Informix driver class and
 * URL. It then checks the exact adapter class, the presence of the SA user and the label of the
 * table's second column.
 */
package com.prirodor.sqldeveloper.ibminformixprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorConfiguration;
import com.prirodor.sqldeveloper.ibminformixprovider.adapter.InformixAdapter;

import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/**
 * Through the generic connector, the Informix stand-in gets the Informix adapter: schemas with
 * their tables and columns, and users.
 */
class InformixTest {

	@Test
	void showsSchemasUsersTablesAndColumns() throws Exception {
		DefaultIdeContext ideContext = TestPrograms.start();
		try {
			TestPrograms.createDatabase(ideContext, "informix",
					new String[] { "CREATE TABLE CUSTOMER (ID INT, NAME VARCHAR(30))" });
			Properties info = new Properties();
			info.setProperty("user", "sa");
			Adapter adapter = TestPrograms.connect(ideContext, new BasicConnectorConfiguration(
					TestPrograms.genericFactory(ideContext), "Informix", "com.informix.jdbc.IfxDriver",
					"jdbc:informix-sqli://localhost:1526/informix:INFORMIXSERVER=demo", info));
			// Exact class equality, not instanceof, so a subclass of InformixAdapter would also
			// fail this check.
			assertEquals(InformixAdapter.class, adapter.getClass());
			NavigatorFrame navigator = TestPrograms.navigator(ideContext, adapter);
			// The Users node is selected first, and SA is then looked up among its children; a
			// missing user fails through assertNotNull.
			assertNotNull(TestPrograms.child(TestPrograms.select(navigator, new String[] { "Users" }), "SA"));
			DefaultMutableTreeNode columns = TestPrograms.select(navigator,
					new String[] { "Schemas", "PUBLIC", "Tables", "CUSTOMER", "Columns" });
			// Index 1 is NAME, the second column declared; its label gives the type and then the
			// length in parentheses, separated by a space.
			assertEquals("NAME VARCHAR (30)", columns.getChildAt(1).toString());
		} finally {
			TestPrograms.stop(ideContext);
		}
	}

}
