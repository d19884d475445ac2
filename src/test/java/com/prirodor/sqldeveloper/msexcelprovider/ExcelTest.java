/*
 * Each test has its own program context. The test uses POI to write a one-sheet .xls with a header
 * row and two data rows, and connects to it through the Excel connection type by way of the plugin
 * path. It checks that the adapter is the Excel adapter and that the sheet's columns show with
 * text and numeric types. It then sums one column through SQL on the adapter's shared connection.
 */
package com.prirodor.sqldeveloper.msexcelprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.sqldeveloper.base.DefaultIdeContext;
import com.prirodor.sqldeveloper.base.TestPrograms;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.NavigatorFrame;
import com.prirodor.sqldeveloper.msexcelprovider.adapter.ExcelAdapter;
import com.prirodor.sqldeveloper.msexcelprovider.connector.ExcelConnectorConfiguration;
import com.prirodor.sqldeveloper.msexcelprovider.connector.ExcelConnectorFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.ResultSet;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * An .xls written with POI, connected through the Excel connection type (its panel keeps the
 * file and the format): the Excel adapter shows the sheet as a table of the catalog, and SQL runs
 * on it.
 */
class ExcelTest {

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
	void showsAndQueriesTheSheets() throws Exception {
		File file = new File(Files.createTempDirectory("excel").toFile(), "sales.xls");
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("Sales");
		// Row 0 is the header, whose cells become the column names; rows 1 and 2 hold the data.
		Object[][] cells = { { "Name", "Amount" }, { "Ann", 3 }, { "Bob", 4.5 } };
		for (int r = 0; r < cells.length; r++) {
			sheet.createRow(r).createCell(0).setCellValue((String) cells[r][0]);
			// Header cells are written as strings and data cells as doubles, so the integer 3 is
			// stored as 3.0 and the Amount column is typed DOUBLE.
			if (r == 0)
				sheet.getRow(r).createCell(1).setCellValue((String) cells[r][1]);
			else
				sheet.getRow(r).createCell(1).setCellValue(((Number) cells[r][1]).doubleValue());
		}
		// The workbook is written and the stream closed before the file is connected.
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();

		Adapter adapter = TestPrograms.connectThroughPlugin(_ideContext,
				new ExcelConnectorConfiguration(new ExcelConnectorFactory(), "Excel", file.getPath(), "534", null));
		assertTrue(adapter instanceof ExcelAdapter);
		NavigatorFrame navigator = TestPrograms.navigator(_ideContext, adapter);
		// The file sales.xls appears as catalog sales_xls and the sheet as table Sales.
		DefaultMutableTreeNode columns = TestPrograms.select(navigator,
				new String[] { "Catalogs", "sales_xls", "Tables", "Sales", "Columns" });
		assertEquals("Name VARCHAR", columns.getChildAt(0).toString().substring(0, 12));
		assertTrue(columns.getChildAt(1).toString().startsWith("Amount DOUBLE"), columns.getChildAt(1).toString());
		// The SQL names the table and column in lower case, sales and amount, while the navigator
		// labels read Sales and Amount.
		ResultSet sum = adapter.getSharedConnection().createStatement().executeQuery("select sum(amount) from sales");
		sum.next();
		// 3 plus 4.5 gives 7.5, which a double holds exactly, so assertEquals needs no delta.
		assertEquals(7.5, sum.getDouble(1));
	}

}
