/*
 * Before each test, Jackcess writes a new .mdb into a temporary directory, a program context is
 * started, the file is connected through the Access connection type and the navigator is opened on
 * the adapter. After each test the context is stopped. The tables and the relationship are made
 * with Jackcess builders, while the form and the query are added as raw rows of the system tables
 * and exist only as those rows. One test reads labels under Catalogs and PUBLIC, and the other
 * runs Alter and then Drop on the query's view.
 */
package com.prirodor.sqldeveloper.msaccessprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropDialog;
import com.prirodor.sqldeveloper.msaccessprovider.adapter.AccessAdapter;
import com.prirodor.sqldeveloper.msaccessprovider.connector.AccessConnectorConfiguration;
import com.prirodor.sqldeveloper.msaccessprovider.connector.AccessConnectorFactory;

import io.github.spannm.jackcess.DataType;
import io.github.spannm.jackcess.Database;
import io.github.spannm.jackcess.DatabaseBuilder;
import io.github.spannm.jackcess.Row;
import io.github.spannm.jackcess.Table;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * An Access file written with Jackcess (two tables, a relationship, a query and a form) opened
 * through the Access connection type: the Access adapter lists its objects, keys and the view's
 * dependencies from the system tables, rebuilds the view's DDL for Alter, and drops the view.
 */
class AccessTest {

	private DefaultIdeContext _ideContext;

	/**
	 * Set in start and used by both tests, by labels and by the select and menu calls.
	 */
	private NavigatorFrame _navigator;

	@BeforeEach
	void start() throws Exception {
		_ideContext = TestPrograms.start();
		Adapter adapter = TestPrograms.connect(_ideContext, new AccessConnectorConfiguration(
				new AccessConnectorFactory(), "Access", createDatabase().getPath(), null));
		// If the connection type yields any other adapter class, setup fails, and with it every
		// test.
		assertTrue(adapter instanceof AccessAdapter);
		_navigator = TestPrograms.navigator(_ideContext, adapter);
	}

	@AfterEach
	void stop() throws Exception {
		TestPrograms.stop(_ideContext);
	}

	@Test
	void showsTheObjectsOfTheSystemTables() throws Exception {
		assertEquals("[DEPT, EMP]", labels(path("Tables")));
		assertEquals("[MainForm]", labels(path("Forms")));
		assertEquals("[DEPT, EMP]", labels(path("Views", "EMP_VIEW", "Dependencies")));
		// The EMP_DEPT relationship shows as a foreign key constraint on the child table EMP that
		// points to DEPT.
		assertTrue(labels(path("Tables", "EMP", "Constraints")).contains("(foreign key) to DEPT"));
		// LONG columns show as INTEGER and TEXT columns as VARCHAR (255), and the primary key
		// column ID is not null.
		assertTrue(labels(path("Tables", "EMP", "Columns")).startsWith("[ID INTEGER not null, NAME VARCHAR (255)"));
	}

	@Test
	void altersAndDropsTheView() throws Exception {
		TestPrograms.select(_navigator, path("Views", "EMP_VIEW"));
		TestPrograms.clickMenuItem(_navigator, "Alter...");
		String ddl = TestPrograms.editorText(_ideContext);
		// The DDL is rebuilt from the MSysQueries rows: the selected columns with their alias, the
		// inner join with its condition, and the where clause, laid out with the tabs and newlines
		// compared here.
		assertTrue(ddl.startsWith("CREATE VIEW EMP_VIEW AS\nSELECT\t\tEMP.NAME\n\t,\t\tDEPT.NAME AS DNAME\n"
				+ "FROM\t\t(EMP\nINNER JOIN DEPT ON EMP.DEPT_ID = DEPT.ID)\nWHERE\t\tEMP.ID > 0"), ddl);

		// The Views node is kept so that its child count can still be read after the drop removes
		// EMP_VIEW.
		DefaultMutableTreeNode views = TestPrograms.select(_navigator, path("Views"));
		TestPrograms.select(_navigator, path("Views", "EMP_VIEW"));
		// The thread is started before the click so that it is already waiting when the drop
		// dialog appears; join waits until it has pressed the default button.
		Thread presser = TestPrograms.pressDefaultButtonWhenShown(BasicDropDialog.class);
		TestPrograms.clickMenuItem(_navigator, "Drop...");
		presser.join();
		assertEquals(0, views.getChildCount());
	}

	private String labels(String[] path) throws Exception {
		return TestPrograms.childLabels(_navigator, path).toString();
	}

	private static String[] path(String... rest) {
		// Access objects are listed under the PUBLIC catalog, so every path here begins with
		// Catalogs and PUBLIC rather than with Schemas.
		return TestPrograms.path(new String[] { "Catalogs", "PUBLIC" }, rest);
	}

	/** Writes the .mdb: the query and the form are rows of MSysObjects, the query's parts of MSysQueries. */
	private static File createDatabase() throws Exception {
		File file = new File(Files.createTempDirectory("access").toFile(), "staff.mdb");
		Database db = DatabaseBuilder.newDatabase(file).withFileFormat(Database.FileFormat.V2003).create();
		Table dept = DatabaseBuilder.newTable("DEPT").addColumn(DatabaseBuilder.newColumn("ID", DataType.LONG))
				.addColumn(DatabaseBuilder.newColumn("NAME", DataType.TEXT)).addIndex(DatabaseBuilder.newPrimaryKey("ID"))
				.toTable(db);
		Table emp = DatabaseBuilder.newTable("EMP").addColumn(DatabaseBuilder.newColumn("ID", DataType.LONG))
				.addColumn(DatabaseBuilder.newColumn("NAME", DataType.TEXT))
				.addColumn(DatabaseBuilder.newColumn("DEPT_ID", DataType.LONG)).addIndex(DatabaseBuilder.newPrimaryKey("ID"))
				.toTable(db);
		// addColumns pairs DEPT.ID with EMP.DEPT_ID, and the relationship is stored with
		// referential integrity under the name EMP_DEPT.
		DatabaseBuilder.newRelationship(dept, emp).addColumns("ID", "DEPT_ID").withReferentialIntegrity()
				.withName("EMP_DEPT").toRelationship(db);
		Table objects = db.getSystemTable("MSysObjects");
		int id = 0;
		Object parent = null;
		// A single pass finds the highest Id in MSysObjects, so that the new rows get unused ids.
		// The same pass finds the Id of the row named Tables, which becomes the parent of the new
		// objects.
		for (Row row : objects) {
			id = Math.max(id, row.getInt("Id").intValue());
			if ("Tables".equals(row.get("Name")))
				parent = row.get("Id");
		}
		// The new objects take ids id+1 and id+2, just above the highest existing one; the query's
		// id, id+2, is what ties its MSysQueries rows to it.
		objects.addRowFromMap(row("Id", id + 1, "ParentId", parent, "Name", "MainForm", "Type", (short) -32768,
				"Flags", 0, "DateCreate", new Date(), "DateUpdate", new Date()));
		objects.addRowFromMap(row("Id", id + 2, "ParentId", parent, "Name", "EMP_VIEW", "Type", (short) 5, "Flags", 0,
				"DateCreate", new Date(), "DateUpdate", new Date()));
		// Each inner array holds, in order, the Attribute, Flag, Expression, Name1 and Name2
		// values of one MSysQueries row.
		Object[][] parts = { { 0, 1, null, null, null }, { 5, 0, null, "EMP", null }, { 5, 0, null, "DEPT", null },
				{ 6, 0, "EMP.NAME", null, null }, { 6, 0, "DEPT.NAME", "DNAME", null },
				{ 7, 1, "EMP.DEPT_ID = DEPT.ID", "EMP", "DEPT" }, { 8, 0, "EMP.ID > 0", null, null },
				{ 255, 0, null, null, null } };
		Table queries = db.getSystemTable("MSysQueries");
		// Order is the row's index stored as a single byte, so the parts keep their array order;
		// Attribute is narrowed from Integer to byte.
		for (int i = 0; i < parts.length; i++)
			queries.addRowFromMap(row("ObjectId", id + 2, "Order", new byte[] { (byte) i }, "Attribute",
					(byte) ((Integer) parts[i][0]).intValue(), "Flag", parts[i][1], "Expression", parts[i][2], "Name1",
					parts[i][3], "Name2", parts[i][4]));
		// Closing the database writes the file out before the connector opens it.
		db.close();
		return file;
	}

	/**
	 * Builds a column map from alternating name and value arguments; an odd number of arguments
	 * throws ArrayIndexOutOfBoundsException at the last name.
	 */
	private static Map<String, Object> row(Object... values) {
		Map<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < values.length; i += 2)
			row.put((String) values[i], values[i + 1]);
		return row;
	}

}
