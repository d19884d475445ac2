/*
 * Builds the child folders shown under a database node for an Informix connection. It limits them
 * to a schemas folder followed by a users folder.
 */
package com.prirodor.sqldeveloper.ibminformixprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;

import java.sql.SQLException;

/**
 * Creates the database folders at the root of the Informix connection.
 *
 */
public class InformixDatabaseObjectFactory extends BasicDatabaseObjectFactory
{
    public InformixDatabaseObjectFactory(Environment env, Adapter adapter) throws SQLException
    {
        super(env, adapter);
    }
    
    /**
     * Installs the folders used at the root of the Informix connection.
     */
    public DatabaseObjectNodeList createDatabaseChildren(Database database) throws SQLException
    {
        // Each call builds a fresh list, and the database argument is never read.
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();
        // Passes null as the third argument of the schemas folder.
        children.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
        // Added after the schemas folder, so the users folder is second in the list.
        children.add(new BasicUsers(getEnvironment(), getAdapter()));
        return children;
    }
}
