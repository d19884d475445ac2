/*
 * Creates a database named pointbase with a check constraint, an index and a view joining two
 * tables, then connects through the PointBase configuration on port 9092. It then finds navigator
 * nodes by their label paths. The schema prefix is shared between lookups through
 * TestPrograms.path, and the finally block stops the IDE even after a failed assertion.
 */
package com.prirodor.sqldeveloper.pointbaseprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.pointbaseprovider.connector.PointBaseConnectorConfiguration;
import com.prirodor.sqldeveloper.pointbaseprovider.connector.PointBaseConnectorFactory;

import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/**
 * Through the PointBase connection type, the stand-in shows a schema's indexes, the users, a
 * table's check constraint and the tables a view depends on, read from the pointbase.* catalog.
 */
class PointBaseTest {

	@Test
	void showsIndexesUsersCheckConstraintsAndViewDependencies() throws Exception {
		DefaultIdeContext ideContext = TestPrograms.start();
		try {
			TestPrograms.createDatabase(ideContext, "pointbase", new String[] {
					"CREATE TABLE ITEM (ID INT PRIMARY KEY, PRICE INT, CONSTRAINT POSITIVE CHECK (PRICE > 0))",
					"CREATE TABLE SALE (ITEM_ID INT, QTY INT)", "CREATE INDEX SALE_ITEM ON SALE(ITEM_ID)",
					"CREATE VIEW REVENUE AS SELECT I.ID, I.PRICE * S.QTY R FROM ITEM I JOIN SALE S ON S.ITEM_ID = I.ID" });
			Properties info = new Properties();
			info.setProperty("user", "sa");
			Adapter adapter = TestPrograms.connect(ideContext, new PointBaseConnectorConfiguration(
					TestPrograms.connectorFactory(ideContext, PointBaseConnectorFactory.class), "PointBase", "localhost",
					Integer.valueOf(9092), "pointbase", info));
			NavigatorFrame navigator = TestPrograms.navigator(ideContext, adapter);
			// This prefix is combined with each deeper path, so every lookup below starts at the
			// PUBLIC schema.
			String[] schema = { "Schemas", "PUBLIC" };
			assertNotNull(TestPrograms.child(TestPrograms.select(navigator, new String[] { "Users" }), "SA"));
			assertNotNull(TestPrograms.child(TestPrograms.select(navigator, TestPrograms.path(schema, "Indexes")),
					"SALE_ITEM on SALE"));
			assertNotNull(TestPrograms.child(
					TestPrograms.select(navigator, TestPrograms.path(schema, "Tables", "ITEM", "Constraints")),
					"POSITIVE (check) (\"PRICE\" > 0)"));
			DefaultMutableTreeNode dependencies = TestPrograms.select(navigator,
					TestPrograms.path(schema, "Views", "REVENUE", "Dependencies"));
			// Both children are joined into one string, so the order ITEM before SALE is part of
			// what is checked.
			assertEquals("ITEM, SALE", dependencies.getChildAt(0) + ", " + dependencies.getChildAt(1));
		} finally {
			TestPrograms.stop(ideContext);
		}
	}

}
