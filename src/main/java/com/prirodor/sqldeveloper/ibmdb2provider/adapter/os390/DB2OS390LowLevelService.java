/*
 * Reads check constraints and trigger names for DB2 on OS/390 from the SYSIBM catalog tables over
 * the adapter's shared connection. Both queries follow one pattern. Catalog failures are rethrown
 * as SQLObjectAccessException naming the catalog table. The transaction is committed on success
 * and rolled back in the finally block otherwise. Results are collected in a set, converted to an
 * array and sorted with a comparator inherited from the basic service. Other data-set kinds are
 * left to the basic implementation.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericTrigger;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicLowLevelService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DB2OS390LowLevelService extends BasicLowLevelService {

	public DB2OS390LowLevelService(Environment environment, Adapter adapter) throws SQLException {
		super(environment, adapter);
	}

    public GenericCheckConstraint[] getCheckConstraints(GenericDataSetId dataSetId) throws SQLException {
        // Only table ids are handled here; every other kind of data set falls through to the basic
        // implementation at the end.
        if (GenericTableId.ID_TYPE.equals(dataSetId.getIdType())) {
            GenericTableId tableId                      = (GenericTableId) dataSetId;
            // A HashSet collects the constraints, so the result order comes only from the sort
            // below.
            Set            constraintSet                = new HashSet();
            String[]       tableReferences              = null;
            Connection     connection                   = getAdapter().getSharedConnection();
            try {
                try {
                    String sql                          =
                        "select"
                        + "		checkname"
                        + " 	,"
                        + "		checkcondition"
                        + " from"
                        + "		sysibm.syschecks"
                        + " where"
                        + "		tbowner = ?"
                        + " and"
                        + "		tbname = ? "
                        ;

                    // Assigned before the statement is prepared, so an SQLException from
                    // preparing, binding or reading is wrapped with this table name. The null
                    // branch in the catch covers only failures before this assignment.
                    tableReferences                     =
                    new String[] { "sysibm.syschecks" };
                    PreparedStatement preparedStatement = connection.prepareStatement(sql);
                    try {
                        preparedStatement.setString(1, tableId.getSchemaId().getSchemaName());
                        preparedStatement.setString(2, tableId.getTableName());
                        ResultSet rs                    = preparedStatement.executeQuery();
                        try {
                            while (rs.next()) {
                                String constraintName   = rs.getString("checkname");
                                String constraintBody   = rs.getString("checkcondition");

                                // The id has no catalog and reuses the table's schema id, so a
                                // constraint is identified by schema and check name.
                                GenericCheckConstraintId constraintId =
                                    new GenericCheckConstraintId(null, tableId.getSchemaId(), constraintName);

                                constraintSet.add(new GenericCheckConstraint(constraintId, tableId, constraintBody));
                            }

                        } finally {
                            rs.close();
                            rs                          = null;
                        }

                    } finally {
                        preparedStatement.close();
                        preparedStatement               = null;
                    }

                } catch (SQLException sqlException) {
                    throw (tableReferences == null)
                            ? sqlException
                            : (SQLException)new SQLObjectAccessException(sqlException, tableReferences);
                }
                // Clearing the reference after the commit tells the finally block the work
                // succeeded. If any step above threw, the reference is still set and the
                // transaction is rolled back.
                connection.commit();
                connection                              = null;

            } finally {
                if (connection != null) {
                    connection.rollback();
                    connection                          = null;
                }
            }

            GenericCheckConstraint[] constraints        =
            (GenericCheckConstraint[])constraintSet.toArray(new GenericCheckConstraint[constraintSet.size()]);
            // Sorting with the inherited comparator gives callers an order independent of how the
            // set iterates.
            Arrays.sort(constraints, _constraintComparator);
            return constraints;
        }
        return super.getCheckConstraints(dataSetId);
    }

    /**
     * Returning true tells callers that getAllTriggers may be used for this database.
     */
    public boolean supportsGetAllTriggers() throws SQLException {
        return true;
    }

    /**
     * Lists every trigger name in the schema. Each trigger is identified by a null catalog, the
     * given schema id and its name.
     */
    public GenericTrigger[] getAllTriggers(GenericCatalogId catalogId, GenericSchemaId schemaId) throws SQLException {

        Set            triggerSet                   = new HashSet();
        String[]       tableReferences              = null;
        Connection     connection                   = getAdapter().getSharedConnection();
        try {
            try {
                // GROUP BY name collapses the catalog rows to one row per trigger name.
                String sql                          =
                      "select"
                    + "		name"
                    + " from"
                    + "		sysibm.systriggers"
                    + " where"
                    + "		schema = ?"
                    + " group by"
                    + "	name "
                    ;

                tableReferences                     =
                new String[] { "sysibm.systriggers" };
                PreparedStatement preparedStatement = connection.prepareStatement(sql);
                try {
                    preparedStatement.setString(1, schemaId.getSchemaName());
                    ResultSet rs                    = preparedStatement.executeQuery();
                    try {
                        while (rs.next()) {
                            String triggerName      = rs.getString("name");

                            triggerSet.add(new GenericTrigger(new GenericTriggerId(null, schemaId, triggerName)));
                        }

                    } finally {
                        rs.close();
                        rs                          = null;
                    }

                } finally {
                    preparedStatement.close();
                    preparedStatement               = null;
                }

            } catch (SQLException sqlException) {
                throw (tableReferences == null)
                        ? sqlException
                        : (SQLException)new SQLObjectAccessException(sqlException, tableReferences);
            }
            // Same commit-then-clear handshake as getCheckConstraints: the rollback in the finally
            // runs only when the query path threw.
            connection.commit();
            connection                              = null;

        } finally {
            if (connection != null) {
                connection.rollback();
                connection                          = null;
            }
        }

        GenericTrigger[] triggers                   = (GenericTrigger[])triggerSet.toArray(new GenericTrigger[triggerSet.size()]);
        Arrays.sort(triggers, _triggerComparator);
        return triggers;
    }

}
