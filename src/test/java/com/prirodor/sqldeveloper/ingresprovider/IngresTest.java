/*
 * A single test runs in its own program context, which a finally block stops. It creates a
 * database named ingres with one sequence and connects through the generic factory using the
 * Ingres driver class and URL. It then checks the single entry of the PUBLIC schema's Sequences
 * folder.
 */
package com.prirodor.sqldeveloper.ingresprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorConfiguration;

import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/**
 * Through the generic connector, the Ingres stand-in gets the Ingres adapter: its schemas show
 * their sequences, read from $ingres.iisequences.
 */
class IngresTest {

	@Test
	void showsTheSequencesOfASchema() throws Exception {
		DefaultIdeContext ideContext = TestPrograms.start();
		try {
			TestPrograms.createDatabase(ideContext, "ingres",
					new String[] { "CREATE SEQUENCE ORDER_NO START WITH 10 INCREMENT BY 5" });
			Properties info = new Properties();
			info.setProperty("user", "sa");
			Adapter adapter = TestPrograms.connect(ideContext, new BasicConnectorConfiguration(
					TestPrograms.genericFactory(ideContext), "Ingres", "com.ingres.jdbc.IngresDriver",
					"jdbc:ingres://localhost:II7/ingres", info));
			DefaultMutableTreeNode sequences = TestPrograms.select(TestPrograms.navigator(ideContext, adapter),
					new String[] { "Schemas", "PUBLIC", "Sequences" });
			// Exactly one child is expected, so the created sequence must be the only one listed
			// in PUBLIC.
			assertEquals(1, sequences.getChildCount());
			// The sequence is never advanced, and last shows the START WITH value 10. The label
			// also carries cycle, order and cache-size settings that the CREATE statement leaves
			// unset.
			assertEquals("ORDER_NO (last:10, increment:5, no cycle, no order, cache size 32)",
					sequences.getChildAt(0).toString());
		} finally {
			TestPrograms.stop(ideContext);
		}
	}

}
