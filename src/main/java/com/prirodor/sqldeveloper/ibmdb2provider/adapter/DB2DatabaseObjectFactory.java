/*
 * Shapes the object tree for DB2 connections. A database node gets only a schemas folder and a
 * users folder, and a constraints node's other-constraints children are built from the constraint
 * records fetched by the low-level service.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.base.generic.GenericOtherConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicOtherConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;

import java.sql.SQLException;

public class DB2DatabaseObjectFactory extends BasicDatabaseObjectFactory
{
    public DB2DatabaseObjectFactory(Environment environment, Adapter adapter)
        throws SQLException
    {
        super(environment, adapter);
    }

    public DatabaseObjectNodeList createDatabaseChildren(Database database)
        throws SQLException
    {
        // Schemas come first, then users; both are created with null parent arguments, and the
        // database argument is not consulted.
        DatabaseObjectNodeList list = new DatabaseObjectNodeList();
        list.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
        list.add(new BasicUsers(getEnvironment(), getAdapter(), null, null));
        return list;
    }

    // The other constraints that DB2LowLevelService reads (basic shows none by default)
    protected DatabaseObjectNodeList createOtherConstraintsChildren(Constraints constraints)
        throws SQLException
    {
        DatabaseObjectNodeList list = new DatabaseObjectNodeList();
        // The lookup key is the data set id held by the constraints node.
        GenericOtherConstraint[] others = getLowLevelService().getOtherConstraints(constraints.getDataSetId());
        // Nodes are added in the order of the returned array, one per constraint; an empty array
        // yields an empty list.
        for(int i = 0; i < others.length; i++)
        {
            list.add(new BasicOtherConstraint(getEnvironment(), getAdapter(), others[i]));
        }
        return list;
    }
}
