/*
 * Gives the PostgreSQL provider one shared icon factory, set up with the icons/ prefix and this
 * class for the base IconFactory.
 */
package com.prirodor.sqldeveloper.postgresqlprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class PostgreSQLIconFactory extends IconFactory {

	private static PostgreSQLIconFactory instance = null;

	public static PostgreSQLIconFactory getInstance() {
		if (instance == null) {
			instance = new PostgreSQLIconFactory();
		}
		return instance;
	}

	private PostgreSQLIconFactory() {
		super("icons/", PostgreSQLIconFactory.class);
	}

	@Override
	protected String getIconResourceName(String id) {
		// Maps an icon id to its file name, so postgreSql becomes postgreSql.png.
		return id + ".png";
	}
}
