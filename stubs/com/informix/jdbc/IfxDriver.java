// Stand-in (not the vendor's code): the Informix JDBC driver, handing every call on to embedded H2.
package com.informix.jdbc;

import java.util.Properties;

import standin.StandInDriver;

/**
 * Takes "jdbc:informix-sqli://host:port/database[:INFORMIXSERVER=...]" (host, port and server are
 * ignored) and reports "Informix Dynamic Server"; the provider reads only JDBC meta data.
 */
public class IfxDriver extends StandInDriver {

	public IfxDriver() {
		super("jdbc:informix-sqli:");
	}

	// --- Methods.

	protected String getProductName() {
		return "Informix Dynamic Server";
	} // getProductName ()

	protected String getTargetUrl(String url, Properties info) {
		return h2Url(url.replaceFirst("^.*/", "").replaceFirst("[;:].*$", ""), "");
	} // getTargetUrl ()

} // class IfxDriver
