/*
 * Builds the tree nodes for an H2 database. The top level holds a schemas node and a users node,
 * and each schema other than INFORMATION_SCHEMA gets an extra sequences node. A sequences node is
 * filled by querying information_schema.sequences over the adapter's shared connection, and each
 * resulting sequence carries the catalog and schema ids of its parent.
 */
package com.prirodor.sqldeveloper.h2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequence;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequences;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class H2DatabaseObjectFactory extends BasicDatabaseObjectFactory {

    public H2DatabaseObjectFactory(Environment environment,
                                    Adapter adapter)
            throws SQLException {
        super(environment, adapter);
    }

    /**
     * Returns exactly two children, schemas and then users; the schemas node gets a null catalog,
     * which fits the metadata's report that catalogs are not supported.
     */
    public DatabaseObjectNodeList createDatabaseChildren(Database database)
            throws SQLException {
        DatabaseObjectNodeList result = new DatabaseObjectNodeList();

        result.add(new BasicSchemas(super.getEnvironment(), super.getAdapter(),
                                    null));
        result.add(new BasicUsers(super.getEnvironment(), super.getAdapter()));

        return result;
    }

    protected DatabaseObjectNodeList createSchemaChildren(Schema schema)
            throws SQLException {
        DatabaseObjectNodeList result = super.createSchemaChildren(schema);

        // The comparison is exact and case-sensitive, so only a schema named exactly
        // INFORMATION_SCHEMA gets no sequences node; a schema named "information_schema" would
        // still get one.
        if (! "INFORMATION_SCHEMA".equals(schema.getSchemaId().getSchemaName())) {
            result.add(new BasicSequences(super.getEnvironment(), super.getAdapter(),
                                          schema.getCatalogId(), schema.getSchemaId()));
        }

        return result;
    }

    protected DatabaseObjectNodeList createSequencesChildren(Sequences sequences)
            throws SQLException {
        // Runs one query per call and returns one leaf node per row; a schema with no sequences
        // gives an empty list.
        DatabaseObjectNodeList result = new DatabaseObjectNodeList();

        // Stays null until the parameter is bound, so errors from preparing the statement or
        // binding the parameter are rethrown unchanged, and later errors name the table that was
        // read.
        String[] affectedDatabaseObjects = null;
        try {
            Connection connection = super.getAdapter().getSharedConnection();

            PreparedStatement preparedStatement = connection.prepareStatement(
                "select" +
                "\tsequence_name " +
                "\t,\tcurrent_value " +
                "\t,\tincrement " +
                "\t,\tis_generated " +
                "from" +
                "\tinformation_schema.sequences " +
                "where" +
                "\tsequence_schema = ?" +
                "");
            try {
                preparedStatement.setString(1, sequences.getSchemaId().getSchemaName());

                affectedDatabaseObjects = new String[] {"information_schema.sequences"};
                ResultSet resultSet = preparedStatement.executeQuery();
                try {
                    while (resultSet.next()) {
                        String sequenceName = resultSet.getString("sequence_name");
                        BigDecimal currentValue = resultSet.getBigDecimal("current_value");
                        BigDecimal increment = resultSet.getBigDecimal("increment");

                        // Only the name, increment and current value come from the row, and the
                        // other constructor arguments are null. A row with increment 1 and current
                        // value 41 yields a sequence carrying 1 and 41.
                        BasicSequence basicSequence = new BasicSequence(super.getEnvironment(), super.getAdapter(),
                                                                        sequences.getCatalogId(), sequences.getSchemaId(),
                                                                        sequenceName,
                                                                        null, null, increment,
                                                                        null, null,
                                                                        null, currentValue);
                        basicSequence.setObjectLeaf(true);
                        result.add(basicSequence);
                    }
                }
                finally {
                    // The nested finally blocks close the result set before the statement, even
                    // when reading a row fails.
                    resultSet.close();
                    resultSet = null;
                }
            }
            finally {
                preparedStatement.close();
                preparedStatement = null;
            }

            // The commit runs only after the read has succeeded and both the result set and the
            // statement are closed; a failure here is wrapped as well, since the affected table is
            // known by then.
            connection.commit();
        }
        catch (SQLException e) {
            // Wrapping adds the table name to the error; before the parameter is bound, the
            // original SQLException is rethrown as it is.
            throw (affectedDatabaseObjects != null) ? new SQLObjectAccessException(e, affectedDatabaseObjects) : e;
        }

        return result;
    }

}
