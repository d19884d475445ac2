/*
 * Builds the tree nodes shown under a Cloudscape database and under a table's check constraints.
 * The database level gets exactly two nodes, schemas then users. The check-constraint level
 * queries the system catalog on the adapter's shared connection and turns each row into a
 * BasicCheckConstraint. It then closes the result set and statement and commits before returning.
 */
package com.prirodor.sqldeveloper.ibmcloudscapeprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCheckConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CloudscapeDatabaseObjectFactory
             extends BasicDatabaseObjectFactory
{

    public CloudscapeDatabaseObjectFactory(Environment environment,
                                           Adapter adapter)
            throws SQLException
    {
        super(environment,
              adapter);
    }

    public DatabaseObjectNodeList createDatabaseChildren(Database database)
            throws SQLException
    {

        DatabaseObjectNodeList databaseObjectNodeList = new DatabaseObjectNodeList();

        // Both child nodes receive null for their trailing constructor arguments, and the order of
        // the adds puts schemas first and users second.
        databaseObjectNodeList.add(new BasicSchemas(getEnvironment(),
                                                    getAdapter(),
                                                    null));
        databaseObjectNodeList.add(new BasicUsers(getEnvironment(),
                                                  getAdapter(),
                                                  null,
                                                  null));

        return databaseObjectNodeList;

    }

    /**
     * Looks up check constraints by the schema name and table name taken from the constraints
     * node's data set id, so a table with no check constraints yields an empty list.
     */
    protected DatabaseObjectNodeList createCheckConstraintsChildren(Constraints constraints)
            throws SQLException
    {

        DatabaseObjectNodeList databaseObjectNodeList = new DatabaseObjectNodeList();

        GenericDataSetId dataSetId = constraints.getDataSetId();

        Connection connection = getAdapter().getSharedConnection();
        // reads the check constraints of the table from the system catalog
        PreparedStatement statement = connection.prepareStatement(new StringBuffer()
                .append("SELECT\tsyscon.constraintname ")
                .append("\t,\tsyscon.type ")
                .append("\t,\tsysche.checkdefinition ")
                .append("FROM\tsys.sysschemas syssch ")
                .append("\t,\tsys.systables systab ")
                .append("\t,\tsys.sysconstraints syscon ")
                .append("\t,\tsys.syschecks sysche ")
                .append("WHERE\tsyssch.schemaname = ? ")
                .append("  AND\tsystab.schemaid = syssch.schemaid ")
                .append("  AND\tsystab.tablename = ? ")
                .append("  AND\tsyscon.tableid = systab.tableid ")
                .append("  AND\tsyscon.type = 'C' ")
                .append("  AND\tsysche.constraintid = syscon.constraintid ")
                .toString());
        try
        {

            // Parameter 1 is matched against sysschemas.schemaname and parameter 2 against
            // systables.tablename. For example, schema APP and table ORDERS return every type 'C'
            // constraint joined through the matching tableid.
            statement.setString(1,
                                dataSetId.getSchemaId()
                                         .getSchemaName());
            statement.setString(2,
                                dataSetId.getDataSetName());

            ResultSet resultSet;
            // The outer finally closes the statement even when executeQuery throws, so no
            // statement is left open on the shared connection.
            resultSet = statement.executeQuery();
            try
            {

                // Each row becomes one node. The constraint name and its check definition text are
                // read by column label, so the column order in the SELECT does not matter.
                while (resultSet.next())
                {

                    String constraintName = resultSet.getString("constraintname");
                    String searchCondition = resultSet.getString("checkdefinition");

                    // The id reuses the table's schema id with a null first argument, and the
                    // constraint keeps the table's data set id so it stays tied to its table.
                    databaseObjectNodeList.add(new BasicCheckConstraint(getEnvironment(),
                                                                        getAdapter(),
                                                                        new GenericCheckConstraint(new GenericCheckConstraintId(null,
                                                                                                                                dataSetId.getSchemaId(),
                                                                                                                                constraintName),
                                                                                                   dataSetId,
                                                                                                   searchCondition)));

                }

            }
            finally
            {
                // The result set is closed here, before the statement is closed in the outer
                // finally, releasing resources innermost first.
                resultSet.close();
                resultSet = null;
            }

        }
        finally
        {
            statement.close();
            statement = null;
        }

        // The commit runs only after both finally blocks complete normally, ending the catalog
        // read on the shared connection. Any exception thrown earlier skips it and propagates to
        // the caller.
        connection.commit();

        return databaseObjectNodeList;

    }

}
