/*
 * Defines what sits below a Pervasive database node: each database gets exactly two children, a
 * schemas node and a users node. Both are built from this factory's environment and adapter.
 */
package com.prirodor.sqldeveloper.pervasiveprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;

import java.sql.SQLException;

public class PervasiveDatabaseObjectFactory extends BasicDatabaseObjectFactory {

	/**
	 * Constructor
	 * 
	 * @param environment
	 * @param adapter
	 * @throws SQLException
	 */
	public PervasiveDatabaseObjectFactory(Environment environment, Adapter adapter) throws SQLException {
		super(environment, adapter);
	}
	
	/**
	 * The database argument is not read; every call returns a fresh list holding the schemas node
	 * first and the users node second.
	 */
	public DatabaseObjectNodeList createDatabaseChildren(Database database) throws SQLException {
		DatabaseObjectNodeList list = new DatabaseObjectNodeList();
		list.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
		list.add(new BasicUsers(getEnvironment(), getAdapter()));
		return list;
	}
}
