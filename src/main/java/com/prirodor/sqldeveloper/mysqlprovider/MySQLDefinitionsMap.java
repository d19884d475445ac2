/*
 * Supplies one shared definitions map for the MySQL provider; it is created on the first
 * getInstance call from the named bundle through this class's loader and reused afterwards.
 */
package com.prirodor.sqldeveloper.mysqlprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class MySQLDefinitionsMap extends DefinitionsMap {
	private static MySQLDefinitionsMap instance = null;
	
	private MySQLDefinitionsMap() {
		super("com.prirodor.sqldeveloper.mysqlprovider.resources.DefinitionsMap", MySQLDefinitionsMap.class.getClassLoader());
	}
	
	public static MySQLDefinitionsMap getInstance() {
		if (instance == null) {
			instance = new MySQLDefinitionsMap();
		}
		return instance;
	}
}
