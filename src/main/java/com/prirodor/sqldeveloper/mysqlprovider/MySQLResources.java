/*
 * Shared resource access for the MySQL provider, created on the first getInstance call from the
 * named Resources bundle through this class's loader and reused afterwards.
 */
package com.prirodor.sqldeveloper.mysqlprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class MySQLResources extends Resources {
	private static MySQLResources instance = null;
	
	private MySQLResources() {
		super("com.prirodor.sqldeveloper.mysqlprovider.resources.Resources"
				,MySQLResources.class.getClassLoader());
	}
	
	public static MySQLResources getInstance() {
		if (instance == null) {
			instance = new MySQLResources();
		}
		return instance;
	}	

}
