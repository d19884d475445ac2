/*
 * Gives the PostgreSQL provider one shared definitions map, built by the base DefinitionsMap from
 * the provider's resources.DefinitionsMap name and this class's class loader.
 */
package com.prirodor.sqldeveloper.postgresqlprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class PostgreSQLDefinitionsMap extends DefinitionsMap {

	private PostgreSQLDefinitionsMap() {
		super("com.prirodor.sqldeveloper.postgresqlprovider.resources.DefinitionsMap",
				PostgreSQLDefinitionsMap.class.getClassLoader());
	}

	// variables
	private static PostgreSQLDefinitionsMap instance = null;

	// implementation
	public static PostgreSQLDefinitionsMap getInstance() {
		// The map is built on the first call only, and later calls return that same instance.
		if (instance == null) {
			instance = new PostgreSQLDefinitionsMap();
		}
		return instance;
	}

}
