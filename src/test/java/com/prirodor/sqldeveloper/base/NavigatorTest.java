/*
 * A fresh IDE context per test. The test creates the sample database named navigator, connects to
 * it and opens its navigator. It then reads the child labels found along label paths below
 * Schemas, PUBLIC, which expands the nodes on the way. Finally it adds a table to the database of
 * the same name and refreshes the Tables node, checking that the new table appears.
 */
package com.prirodor.sqldeveloper.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The navigator of an H2 database connected through the generic connector shows its tables,
 * columns, indexes (unique and not), keys and view as the nodes are expanded, feeds its
 * selection model and refreshes a node.
 */
class NavigatorTest {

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
	void showsTheObjectsOfTheDatabase() throws Exception {
		String url = TestPrograms.createSampleDatabase(_ideContext, "navigator");
		Adapter adapter = TestPrograms.connect(_ideContext, "Navigator", url);
		final NavigatorFrame navigator = TestPrograms.navigator(_ideContext, adapter);
		// Every path below starts at these two labels.
		String[] schema = { "Schemas", "PUBLIC" };

		assertEquals("[DEPT, EMP]", TestPrograms.childLabels(navigator, TestPrograms.path(schema, "Tables")).toString());
		assertEquals("[EMP_VIEW]", TestPrograms.childLabels(navigator, TestPrograms.path(schema, "Views")).toString());
		// Column labels are name, type and size in parentheses. A NOT NULL column also gets "not
		// null", as ID shows below.
		assertEquals("[NAME VARCHAR (40), DNAME VARCHAR (40)]",
				TestPrograms.childLabels(navigator, TestPrograms.path(schema, "Views", "EMP_VIEW", "Columns")).toString());

		List columns = TestPrograms.childLabels(navigator, TestPrograms.path(schema, "Tables", "EMP", "Columns"));
		assertEquals("[ID INTEGER (10) not null, NAME VARCHAR (40), DEPT_ID INTEGER (10)]",
				columns.toString());
		// Only checks that EMP_NAME is among the EMP indexes, not that it is the only one.
		assertTrue(TestPrograms.childLabels(navigator, TestPrograms.path(schema, "Tables", "EMP", "Indexes"))
				.contains("EMP_NAME on EMP"));
		DefaultMutableTreeNode deptIndexes = TestPrograms.select(navigator,
				TestPrograms.path(schema, "Tables", "DEPT", "Indexes"));
		// select returns the tree node itself, so its child count can be read directly.
		assertEquals(2, deptIndexes.getChildCount());
		List constraints = TestPrograms.childLabels(navigator, TestPrograms.path(schema, "Tables", "EMP", "Constraints"));
		// Constraint labels are matched by substring, so only the kind and, for the foreign key,
		// the target table are fixed.
		assertTrue(constraints.toString().contains("(primary key)"), constraints.toString());
		assertTrue(constraints.toString().contains("(foreign key) to DEPT"), constraints.toString());
		assertTrue(TestPrograms.childLabels(navigator, TestPrograms.path(schema, "Tables", "DEPT", "Constraints"))
				.toString().contains("(unique key)"));

		TestPrograms.select(navigator, TestPrograms.path(schema, "Tables", "EMP"));
		// Selecting a node passes its database object to the navigator's selection model. That
		// object prints as the table name.
		assertEquals("EMP", navigator.getSelectionModel().getSelectedDatabaseObject().toString());

		// Adds FRESH through the same database name the navigator is connected to, so the tree
		// does not know of it yet.
		TestPrograms.createDatabase(_ideContext, "navigator", new String[] { "CREATE TABLE FRESH (ID INT)" });
		DefaultMutableTreeNode tables = TestPrograms.select(navigator, TestPrograms.path(schema, "Tables"));
		TestPrograms.clickMenuItem(navigator, "Refresh");
		// The node object taken before Refresh now lists three children, so the refresh updates
		// the existing node rather than replacing it.
		assertEquals("[DEPT, EMP, FRESH]", TestPrograms.childLabels(tables).toString());
		assertNotNull(TestPrograms.child(tables, "FRESH"));
	}

}
