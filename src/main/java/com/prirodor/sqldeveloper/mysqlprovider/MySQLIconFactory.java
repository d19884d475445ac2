/*
 * Shared icon factory for the MySQL provider, built with the icons/ prefix and this class;
 * getIconResourceName maps a name such as mySql to mySql.png.
 */
package com.prirodor.sqldeveloper.mysqlprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class MySQLIconFactory extends IconFactory {
	private static MySQLIconFactory instance = null;
	
	private MySQLIconFactory() {
		super("icons/", MySQLIconFactory.class);
	}
	
	public static MySQLIconFactory getInstance() {
		if (instance == null) {
			instance = new MySQLIconFactory();
		}
		return instance;
	}	

	protected String getIconResourceName(String className) {
		return className + ".png";
	}
}
