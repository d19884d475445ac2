// Stand-in (not the vendor's code): the JDBC-ODBC bridge that Java 8 dropped. It hands Access files on to UCanAccess, Excel, dBase and text files on to an embedded H2 database, and ODBC data sources to what their odbc.ini entry names.
package sun.jdbc.odbc;

import com.linuxense.javadbf.DBFReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import standin.StandInDriver;

/**
 * Takes the "jdbc:odbc:" URLs: a data source name with optional attributes
 * ("jdbc:odbc:name[;key=value...]") or a driver string ("jdbc:odbc:Driver={...};DBQ=file[;...]").
 * A data source is looked up in the odbc.ini that ODBC's rules name: the system property or
 * environment variable ODBCINI, else ~/.odbc.ini; the URL's attributes override its entries.
 * An entry with "URL" (and "Driver", the JDBC driver's class) opens that JDBC URL, whose
 * &lt;Key&gt; parts take the attributes' values. Otherwise "DBQ" names the file, and "Driver" (or else
 * the file's extension) its kind: an Access file is opened by UCanAccess with its system tables
 * (schema SYS); an Excel workbook (each sheet a table, the first row the column names), a dBase
 * file or a text file of comma separated values (a table named after the file) is read into an
 * embedded H2 database, again when the file has changed. The meta data report the product as
 * the ODBC driver of the kind does: "ACCESS", "EXCEL", "DBASE" or "TEXT".
 */
public class JdbcOdbcDriver extends StandInDriver {

	// --- Members.

	private static final String PREFIX = "jdbc:odbc:";

	private static final String[] KINDS = { "ACCESS", "EXCEL", "DBASE", "TEXT" };

	private static final String[] EXTENSIONS = { ".MDB", ".XLS", ".DBF" };

	/** The H2 URLs of the files read, each with the time the file was changed then. */
	private static final Map LOADED = new HashMap();

	private final String _kind;
	private final File _file;

	// --- Constructors.

	/** The bridge as the program loads it. */
	public JdbcOdbcDriver() {
		this(null, null);
	} // JdbcOdbcDriver ()

	/** The bridge to the file of the kind. */
	private JdbcOdbcDriver(String kind, File file) {

		super(PREFIX);
		_kind = kind;
		_file = file;
	} // JdbcOdbcDriver ()

	// --- Methods.

	public Connection connect(String url, Properties info) throws SQLException {

		if (!acceptsURL(url) || _kind != null) // an H2 database of a file has no users
			return super.connect(url, _kind == null || _kind.equals("ACCESS") ? info : new Properties());
		Map attributes = attributes(url.substring(PREFIX.length()));
		String driver = (String) attributes.get("DRIVER");
		String target = (String) attributes.get("URL");
		if (target == null && "SQL Server".equalsIgnoreCase(driver)) { // the server's driver: its stand-in
			driver = "net.sourceforge.jtds.jdbc.Driver";
			target = "jdbc:jtds:sqlserver://<Server>:<Port>/<Database>";
		}
		if (target != null) {
			Matcher matcher = Pattern.compile("<(\\w+)>").matcher(target);
			StringBuffer buffer = new StringBuffer();
			while (matcher.find()) {
				Object value = attributes.get(matcher.group(1).toUpperCase());
				matcher.appendReplacement(buffer, Matcher.quoteReplacement(value != null ? (String) value : ""));
			}
			matcher.appendTail(buffer);
			try {
				return ((Driver) Class.forName(driver, true, getClass().getClassLoader()).newInstance())
						.connect(buffer.toString(), info);
			} catch (ReflectiveOperationException e) {
				throw new SQLException("[ODBC] Data source driver " + driver + " not found: " + e, "IM003");
			}
		}
		String dbq = (String) attributes.get("DBQ");
		if (dbq == null)
			throw new SQLException("[ODBC] No data source name, DBQ or URL given: " + url, "IM002");
		String kind = null;
		for (int i = 0; i < KINDS.length && kind == null; i++) {
			if (driver != null && driver.toUpperCase().indexOf(KINDS[i]) >= 0)
				kind = KINDS[i];
		}
		for (int i = 0; i < EXTENSIONS.length && kind == null; i++) {
			if (dbq.toUpperCase().lastIndexOf(EXTENSIONS[i]) > dbq.lastIndexOf(File.separatorChar))
				kind = KINDS[i];
		}
		return new JdbcOdbcDriver(kind != null ? kind : "TEXT", new File(dbq)).connect(url, info);
	} // connect ()

	protected String getProductName() {
		return _kind;
	} // getProductName ()

	protected String getTargetDriver() {
		return _kind.equals("ACCESS") ? "net.ucanaccess.jdbc.UcanaccessDriver" : super.getTargetDriver();
	} // getTargetDriver ()

	protected String getTargetUrl(String url, Properties info) {

		if (_kind.equals("ACCESS"))
			return "jdbc:ucanaccess://" + _file.getAbsolutePath() + ";sysSchema=true;showSchema=true";
		return h2Url(_file.getName(), ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
	} // getTargetUrl ()

	/** Tables without a schema are those of the file, in the target's schema PUBLIC. */
	protected Object[] getMetaDataArguments(String method, Object[] args) {

		if (method.equals("getTables") && args[1] == null)
			args[1] = "PUBLIC";
		return args;
	} // getMetaDataArguments ()

	/**
	 * UCanAccess keeps the system tables in its schema SYS, reads "..." as a string and [...] as
	 * a name, and keeps the binary column Order of MSysQueries as a LOB (which sorts cast to binary).
	 */
	protected String translate(String sql) {

		if (!_kind.equals("ACCESS"))
			return sql;
		Matcher matcher = Pattern.compile("('(?:[^']|'')*')|\"([^\"]*)\"").matcher(sql);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find())
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(
					matcher.group(2) == null ? matcher.group(1) : "[" + matcher.group(2) + "]"));
		matcher.appendTail(buffer);
		sql = buffer.toString().replaceAll("(?i)\\b(?:\\w+\\.)?(MSys(?:Objects|Queries|Relationships))\\b", "SYS.$1");
		return sql.indexOf("SYS.MSysQueries") < 0 ? sql
				: sql.replaceAll("(?i)\\[order\\]", "CAST([Order] AS VARBINARY(65536))");
	} // translate ()

	/** Reads the file into the H2 database unless it holds the file as it is. */
	protected void createCatalog(Connection connection) throws SQLException {

		if (_kind.equals("ACCESS"))
			return;
		String url = getTargetUrl(null, null);
		Long modified = Long.valueOf(_file.lastModified());
		synchronized (LOADED) {
			if (modified.equals(LOADED.get(url)))
				return;
			Statement statement = connection.createStatement();
			statement.execute("DROP ALL OBJECTS");
			String name = _file.getName().replaceAll("\\.[^.]*$", "");
			try {
				FileInputStream in = new FileInputStream(_file);
				if (_kind.equals("TEXT")) {
					PreparedStatement file = connection.prepareStatement("SET @file = ?");
					file.setString(1, _file.getPath());
					file.execute();
					statement.execute("CREATE TABLE " + quote(name) + " AS SELECT * FROM CSVREAD(@file, NULL, 'caseSensitiveColumnNames=true')");
				} else if (_kind.equals("EXCEL")) {
					HSSFWorkbook workbook = new HSSFWorkbook(in);
					for (int i = 0; i < workbook.getNumberOfSheets(); i++)
						createTable(connection, workbook.getSheetName(i), rows(workbook.getSheetAt(i)));
					workbook.close();
				} else {
					DBFReader reader = new DBFReader(in);
					List rows = new ArrayList();
					Object[] names = new Object[reader.getFieldCount()];
					for (int i = 0; i < names.length; i++)
						names[i] = reader.getField(i).getName();
					rows.add(names);
					for (Object[] row; (row = reader.nextRecord()) != null;)
						rows.add(row);
					reader.close();
					createTable(connection, name, rows);
				}
				in.close();
			} catch (IOException e) {
				throw new SQLException("[ODBC] Cannot read " + _file + ": " + e, "HY000");
			}
			statement.close();
			LOADED.put(url, modified);
		}
	} // createCatalog ()

	/** Returns the rows of the sheet, each an array of its cells' values. */
	private static List rows(Sheet sheet) {

		List rows = new ArrayList();
		DataFormatter formatter = new DataFormatter();
		int columns = sheet.getRow(sheet.getFirstRowNum()) == null ? 0
				: sheet.getRow(sheet.getFirstRowNum()).getLastCellNum();
		for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum() && columns > 0; r++) {
			Row row = sheet.getRow(r);
			Object[] values = new Object[columns];
			for (int c = 0; c < columns && row != null; c++) {
				Cell cell = row.getCell(c);
				CellType type = cell == null ? CellType.BLANK : cell.getCellType();
				if (type == CellType.FORMULA)
					type = cell.getCachedFormulaResultType();
				if (rows.isEmpty())
					values[c] = cell == null ? "F" + (c + 1) : formatter.formatCellValue(cell);
				else if (type == CellType.NUMERIC)
					values[c] = DateUtil.isCellDateFormatted(cell) ? (Object) cell.getDateCellValue()
							: Double.valueOf(cell.getNumericCellValue());
				else if (type == CellType.BOOLEAN)
					values[c] = Boolean.valueOf(cell.getBooleanCellValue());
				else if (type != CellType.BLANK)
					values[c] = cell.getStringCellValue();
			}
			rows.add(values);
		}
		return rows;
	} // rows ()

	/**
	 * Creates the table of the rows (the first holds the column names), each column of the type
	 * that all its values share (else VARCHAR), and inserts the other rows.
	 */
	private static void createTable(Connection connection, String name, List rows) throws SQLException {

		if (rows.isEmpty())
			return;
		Object[] names = (Object[]) rows.remove(0);
		String[] types = new String[names.length];
		StringBuffer create = new StringBuffer("CREATE TABLE " + quote(name) + " (");
		StringBuffer insert = new StringBuffer("INSERT INTO " + quote(name) + " VALUES (");
		for (int c = 0; c < names.length; c++) {
			Class type = null;
			for (Iterator it = rows.iterator(); it.hasNext();) {
				Object value = ((Object[]) it.next())[c];
				if (value != null)
					type = type == null || type == value.getClass() ? value.getClass() : String.class;
			}
			types[c] = type == Boolean.class ? "BOOLEAN" : type == Double.class ? "DOUBLE"
					: type == BigDecimal.class ? "DECIMAL" : type != null && Number.class.isAssignableFrom(type) ? "BIGINT"
					: type != null && Date.class.isAssignableFrom(type) ? "TIMESTAMP" : "VARCHAR";
			create.append(c > 0 ? ", " : "").append(quote(String.valueOf(names[c]))).append(' ').append(types[c]);
			insert.append(c > 0 ? ", ?" : "?");
		}
		connection.createStatement().execute(create.append(')').toString());
		PreparedStatement statement = connection.prepareStatement(insert.append(')').toString());
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Object[] row = (Object[]) it.next();
			for (int c = 0; c < row.length; c++) {
				Object value = row[c] instanceof Date ? new Timestamp(((Date) row[c]).getTime()) : row[c];
				statement.setObject(c + 1, types[c].equals("VARCHAR") && value != null ? String.valueOf(value) : value);
			}
			statement.executeUpdate();
		}
		statement.close();
	} // createTable ()

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	} // quote ()

	/**
	 * Returns the attributes (keys in capitals, values without braces) of the text after
	 * "jdbc:odbc:", the entries of a data source it names first, overridden by those it gives.
	 */
	private static Map attributes(String text) throws SQLException {

		Map attributes = new HashMap();
		String[] parts = text.split(";(?![^{]*\\})");
		for (int i = 0; i < parts.length; i++) {
			int equals = parts[i].indexOf('=');
			if (equals < 0 && i == 0)
				attributes.putAll(dataSource(parts[i].trim()));
			else if (equals > 0)
				attributes.put(parts[i].substring(0, equals).trim().toUpperCase(),
						parts[i].substring(equals + 1).trim().replaceAll("^\\{(.*)\\}$", "$1"));
		}
		return attributes;
	} // attributes ()

	/** Returns the entries (keys in capitals) of the data source's section in the odbc.ini. */
	private static Map dataSource(String name) throws SQLException {

		String ini = System.getProperty("ODBCINI", System.getenv("ODBCINI"));
		File file = ini != null ? new File(ini) : new File(System.getProperty("user.home"), ".odbc.ini");
		Map entries = new HashMap();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String section = null;
			for (String line; (line = reader.readLine()) != null;) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]"))
					section = line.substring(1, line.length() - 1).trim();
				else if (name.equalsIgnoreCase(section) && line.indexOf('=') > 0 && !line.startsWith(";")
						&& !line.startsWith("#"))
					entries.put(line.substring(0, line.indexOf('=')).trim().toUpperCase(),
							line.substring(line.indexOf('=') + 1).trim());
			}
			reader.close();
		} catch (IOException e) {
			throw new SQLException("[ODBC] Cannot read " + file + ": " + e, "IM002");
		}
		if (entries.isEmpty())
			throw new SQLException("[ODBC] Data source name " + name + " not found in " + file, "IM002");
		return entries;
	} // dataSource ()

} // class JdbcOdbcDriver
