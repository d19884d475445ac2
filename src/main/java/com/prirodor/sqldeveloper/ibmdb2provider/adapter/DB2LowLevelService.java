/*
 * Reads DB2 table constraints directly from the sysibm.syschecks catalog table. Both methods run
 * the same query on the adapter's shared connection, filtered by schema and table name, and divide
 * the rows by their type column: type C rows become check constraints, and every other row becomes
 * an other constraint. Each query is committed on success and rolled back if anything fails. SQL
 * errors are rethrown with the name of the catalog table, and results are returned as sorted
 * arrays. Ids that are not table ids are passed unchanged to the basic service.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericOtherConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericOtherConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicLowLevelService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DB2LowLevelService extends BasicLowLevelService
{
    public DB2LowLevelService(Environment environment, Adapter adapter)
        throws SQLException
    {
        super(environment, adapter);
    }

    public GenericCheckConstraint[] getCheckConstraints(GenericDataSetId id)
        throws SQLException
    {
        // Only table ids are queried here; any other kind of data set id is handled by the base
        // implementation.
        if(GenericTableId.ID_TYPE.equals(id.getIdType()))
        {
            GenericTableId tableId = (GenericTableId)id;
            // The set holds each constraint once, judged by its equals and hashCode, before the
            // results are copied out and sorted.
            Set constraintSet = new HashSet();
            // The connection is not closed here; the read ends with a commit on success or a
            // rollback on failure instead.
            Connection connection = getAdapter().getSharedConnection();
            try
            {
                String[] accessedObjects = null;
                try
                {
                    // tbcreator is matched to the schema name and tbname to the table name; both
                    // are bound as parameters below.
                    String sql = "select\tname \t,\ttype \t,\ttext from\tsysibm.syschecks where\ttbcreator = ? and\ttbname = ? ";
                    // This is set before preparing, so any SQLException from preparing, executing
                    // or reading is reported with the catalog table that was being accessed.
                    accessedObjects = new String[] {
                        "sysibm.syschecks"
                    };
                    PreparedStatement statement = connection.prepareStatement(sql);
                    try
                    {
                        statement.setString(1, tableId.getSchemaId().getSchemaName());
                        statement.setString(2, tableId.getTableName());
                        ResultSet resultSet = statement.executeQuery();
                        try
                        {
                            while(resultSet.next()) 
                            {
                                String name = resultSet.getString("name");
                                String type = resultSet.getString("type");
                                String text = resultSet.getString("text");
                                // Only type C rows are check constraints: for rows (CK1, C) and
                                // (X1, X), this method returns CK1 and getOtherConstraints returns
                                // X1.
                                if("C".equals(type))
                                {
                                    // The constraint id is scoped to the table's schema with a
                                    // null first part, and the row's text column is stored with
                                    // the constraint.
                                    GenericCheckConstraintId constraintId = new GenericCheckConstraintId(null, tableId.getSchemaId(), name);
                                    constraintSet.add(new GenericCheckConstraint(constraintId, tableId, text));
                                }
                            }
                        }
                        finally
                        {
                            // The result set is closed before the statement, and each is closed
                            // even when reading fails.
                            resultSet.close();
                            Object released = null;
                        }
                    }
                    finally
                    {
                        statement.close();
                        Object released = null;
                    }
                }
                catch(SQLException e)
                {
                    if(accessedObjects != null)
                    {
                        // Rethrows the driver error inside an SQLObjectAccessException that
                        // carries the names of the accessed catalog objects.
                        throw new SQLObjectAccessException(e, accessedObjects);
                    }
                    throw e;
                }
                // Commits to end the read transaction on the shared connection once every row has
                // been read.
                connection.commit();
                // Cleared after a successful commit so the finally block only rolls back on failure
                connection = null;
            }
            finally
            {
                if(connection != null)
                {
                    // This is reached only when something threw before the commit completed, so
                    // the open transaction is rolled back.
                    connection.rollback();
                    Object released = null;
                }
            }
            GenericCheckConstraint constraints[] = new GenericCheckConstraint[constraintSet.size()];
            constraintSet.toArray(constraints);
            // The order comes from the inherited comparator, so callers get the comparator's order
            // rather than the set's hash order.
            Arrays.sort(constraints, _constraintComparator);
            return constraints;
        } else
        {
            // Non-table ids get whatever the basic service returns.
            return super.getCheckConstraints(id);
        }
    }

    public GenericOtherConstraint[] getOtherConstraints(GenericDataSetId id)
        throws SQLException
    {
        // Uses the same table-only dispatch as for check constraints.
        if(GenericTableId.ID_TYPE.equals(id.getIdType()))
        {
            GenericTableId tableId = (GenericTableId)id;
            Set constraintSet = new HashSet();
            Connection connection = getAdapter().getSharedConnection();
            try
            {
                String[] accessedObjects = null;
                try
                {
                    // This is the same catalog query as for check constraints but without the text
                    // column, which other constraints do not carry.
                    String sql = "select\tname \t,\ttype from\tsysibm.syschecks where\ttbcreator = ? and\ttbname = ? ";
                    accessedObjects = new String[] {
                        "sysibm.syschecks"
                    };
                    PreparedStatement statement = connection.prepareStatement(sql);
                    try
                    {
                        statement.setString(1, tableId.getSchemaId().getSchemaName());
                        statement.setString(2, tableId.getTableName());
                        ResultSet resultSet = statement.executeQuery();
                        try
                        {
                            while(resultSet.next()) 
                            {
                                String name = resultSet.getString("name");
                                String type = resultSet.getString("type");
                                // Keeps every row whose type is not C, including rows whose type
                                // is null, so the two methods together cover each row exactly
                                // once.
                                if(!"C".equals(type))
                                {
                                    // The id is built the same way as a check constraint id, but
                                    // the resulting constraint has no text.
                                    GenericOtherConstraintId constraintId = new GenericOtherConstraintId(null, tableId.getSchemaId(), name);
                                    constraintSet.add(new GenericOtherConstraint(constraintId, tableId));
                                }
                            }
                        }
                        finally
                        {
                            resultSet.close();
                            Object released = null;
                        }
                    }
                    finally
                    {
                        statement.close();
                        Object released = null;
                    }
                }
                catch(SQLException e)
                {
                    if(accessedObjects != null)
                    {
                        throw new SQLObjectAccessException(e, accessedObjects);
                    }
                    throw e;
                }
                connection.commit();
                // Cleared after a successful commit so the finally block only rolls back on failure
                connection = null;
            }
            finally
            {
                if(connection != null)
                {
                    connection.rollback();
                    Object released = null;
                }
            }
            GenericOtherConstraint constraints[] = new GenericOtherConstraint[constraintSet.size()];
            constraintSet.toArray(constraints);
            // Sorted with the same comparator as the check constraints.
            Arrays.sort(constraints, _constraintComparator);
            return constraints;
        } else
        {
            return super.getOtherConstraints(id);
        }
    }
}
