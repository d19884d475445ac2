// Stand-in (not the vendor's code): a JDBC driver for Cloudscape URLs that hands every call on to embedded Apache Derby (Cloudscape's successor, with the same SYS catalog) and reports the product name "Cloudscape".
package COM.cloudscape.core;

import java.io.File;
import java.util.Properties;

import standin.StandInDriver;

/**
 * Takes the URLs jdbc:cloudscape:NAME and opens the embedded Derby database NAME, created when
 * missing: in memory, or in the folder that the system property {@link #FOLDER_PROPERTY} names.
 * Derby's own SYS.* catalog is the catalog the Cloudscape adapter reads; nothing is translated.
 */
public class JDBCDriver extends StandInDriver {

	public JDBCDriver() {
		super("jdbc:cloudscape:");
		// keeps Derby's log out of the working folder
		if (System.getProperty("derby.stream.error.file") == null)
			System.setProperty("derby.stream.error.file",
					new File(System.getProperty("java.io.tmpdir"), "derby.log").getPath());
	}

	protected String getProductName() {
		return "Cloudscape";
	}

	protected String getTargetDriver() {
		return "org.apache.derby.jdbc.EmbeddedDriver";
	}

	protected String getTargetUrl(String url, Properties info) {
		String name = url.substring("jdbc:cloudscape:".length()).replaceAll("[^A-Za-z0-9_]", "_");
		String folder = System.getProperty(FOLDER_PROPERTY);
		return (folder == null || folder.length() == 0 ? "jdbc:derby:memory:" + name
				: "jdbc:derby:" + new File(folder, name).getAbsolutePath()) + ";create=true";
	}

}
