// Stand-in (not the vendor's code): the SQLBase JDBC driver, handing every call on to embedded H2.
package jdbc.gupta.sqlbase;

import java.util.Properties;

import standin.StandInDriver;

/**
 * Takes "jdbc:sqlbase://host[:port]/database" (host and port are ignored) and reports "SQLBase";
 * the provider reads only JDBC meta data.
 */
public class SqlbaseDriver extends StandInDriver {

	public SqlbaseDriver() {
		super("jdbc:sqlbase:");
	}

	// --- Methods.

	protected String getProductName() {
		return "SQLBase";
	} // getProductName ()

	protected String getTargetUrl(String url, Properties info) {
		return h2Url(url.replaceFirst("^.*/", "").replaceFirst("[;:].*$", ""), "");
	} // getTargetUrl ()

} // class SqlbaseDriver
