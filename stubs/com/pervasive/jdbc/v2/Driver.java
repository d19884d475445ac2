// Stand-in (not the vendor's code): the Pervasive.SQL JDBC driver, handing every call on to embedded H2.
package com.pervasive.jdbc.v2;

import java.util.Properties;

import standin.StandInDriver;

/**
 * Takes "jdbc:pervasive://host:port/database[;...]" (host and port are ignored) and reports
 * "Pervasive.SQL"; the provider reads only JDBC meta data.
 */
public class Driver extends StandInDriver {

	public Driver() {
		super("jdbc:pervasive:");
	}

	// --- Methods.

	protected String getProductName() {
		return "Pervasive.SQL";
	} // getProductName ()

	protected String getTargetUrl(String url, Properties info) {
		return h2Url(url.replaceFirst("^.*/", "").replaceFirst("[;:?].*$", ""), "");
	} // getTargetUrl ()

} // class Driver
