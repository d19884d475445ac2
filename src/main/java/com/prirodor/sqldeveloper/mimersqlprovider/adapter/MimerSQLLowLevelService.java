/*
 * Answers two Mimer SQL metadata questions with information_schema queries on the adapter's shared
 * connection: every trigger of a schema, and the tables and views a given view reads from. Each
 * query commits on success and rolls back if it exits early. A failed query is wrapped in
 * SQLObjectAccessException naming the catalog tables it reads. The supports methods report what
 * these overrides handle, and other id types fall through to the basic service.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericIdType;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericTrigger;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicLowLevelService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MimerSQLLowLevelService extends BasicLowLevelService {

    public MimerSQLLowLevelService(Environment environment, Adapter adapter) throws SQLException {
        super(environment, adapter);
    }

    @Override
    public boolean supportsGetAllTriggers() throws SQLException {
        return true;
    }

    /**
     * Returns the schema's triggers as a sorted array. The catalog id is not used, and a schema
     * with no triggers yields an empty array.
     */
    @Override
    public GenericTrigger[] getAllTriggers(GenericCatalogId catalogId, GenericSchemaId schemaId) throws SQLException
    {
        // The HashSet collapses rows that produce equal GenericTrigger objects before sorting.
        Set triggerSet = new HashSet();
        Connection conn = getAdapter().getSharedConnection();
        try {
            String[] sourceTables = null;
            try {
                String sql = "select\t" + "trigger_name " + "from\t"
                        + "information_schema.triggers " + "where\t"
                        + "trigger_schema = ? ";
                // Set before the statement is prepared, so any SQLException from prepare, execute
                // or reading rows is wrapped with this table name.
                sourceTables = new String[]{"information_schema.triggers"};
                PreparedStatement ps = conn.prepareStatement(sql);
                try {
                    ps.setString(1, schemaId.getSchemaName());
                    ResultSet rs = ps.executeQuery();
                    try {
                        while (rs.next()) {
                            String triggerName = rs.getString("trigger_name");
                            triggerSet.add(new GenericTrigger(new GenericTriggerId(null, schemaId, triggerName)));
                        }
                    } finally {
                        rs.close();
                        rs = null;
                    }
                } finally {
                    ps.close();
                    ps = null;
                }
            } catch (SQLException e) {
                throw sourceTables == null ? e : new SQLObjectAccessException(e, sourceTables);
            }
            // Nulling conn after a successful commit tells the finally block not to roll back. If
            // anything throws first, conn is still set and the transaction is rolled back.
            conn.commit();
            conn = null;
        } finally {
            if (conn != null) {
                conn.rollback();
                conn = null;
            }
        }
        GenericTrigger[] triggers = (GenericTrigger[]) triggerSet.toArray(new GenericTrigger[triggerSet.size()]);
        // Sorted with the inherited comparator, because the set has no order and the query has no
        // ORDER BY.
        Arrays.sort(triggers, _triggerComparator);
        return triggers;
    }

    @Override
    public boolean supportsGetIncomingDependencies(GenericIdType idType) throws SQLException
    {
        // View ids are answered here; every other id type keeps the basic service's answer.
        if (GenericViewId.ID_TYPE.equals(idType))
            return true;
        return super.supportsGetIncomingDependencies(idType);
    }

    @Override
    public GenericId[] getIncomingDependencies(GenericId id) throws SQLException {
        if (id instanceof GenericViewId) {
            return getViewDependencies((GenericViewId)id);
        }
        return super.getIncomingDependencies(id);
    }

    private GenericId[] getViewDependencies(GenericViewId viewId) throws SQLException {
        List list = new ArrayList();
        String[] sourceTables = null;
        try {
            // Finds every table or view the given view reads from. It joins view_table_usage with
            // tables to learn each source's type, and orders the results by schema, then name.
            String sql = "select\t"       + "vtu.table_schema "
                                          + "\t,\tvtu.table_name "
                                          + "\t,\tt.table_type "
                       + "from\t"         + "information_schema.view_table_usage vtu "
                       + "join\t"         + "information_schema.tables t \t\t"
                                          + "on t.table_schema = vtu.table_schema \t\t"
                                          + "and t.table_name = vtu.table_name "
                       + "where\t"        + "vtu.view_schema = ? "
                                          + "and\tvtu.view_name = ?"
                       + "order by vtu.table_schema, vtu.table_name";
            // Assigned before the connection is taken, so any SQLException in the outer try,
            // including from getSharedConnection, is wrapped with these two names.
            sourceTables = new String[] { "information_schema.view_table_usage", "information_schema.tables"
            };
            Connection conn = getAdapter().getSharedConnection();
            try {
                PreparedStatement ps = conn.prepareStatement(sql);
                try {
                    ps.setString(1, viewId.getSchemaId().getSchemaName());
                    ps.setString(2, viewId.getViewName());
                    ResultSet rs = ps.executeQuery();
                    try {
                        while (rs.next()) {
                            String name = rs.getString("table_schema");
                            String tableName = rs.getString("table_name");
                            String tableType = rs.getString("table_type");
                            // Example: a view over base table S.T and view S.V yields a
                            // GenericTableId for T and a GenericViewId for V. Any type other than
                            // exactly VIEW, including null, is treated as a table.
                            if (!"VIEW".equals(tableType))
                                list.add(new GenericTableId(null, GenericSchemaId.valueOf(name), tableName));
                            else
                                list.add(new GenericViewId(null, GenericSchemaId.valueOf(name), tableName));
                        }
                    } finally {
                        rs.close();
                        rs = null;
                    }
                } finally {
                    ps.close();
                    ps = null;
                }
                // Same commit-then-null pattern as getAllTriggers, so the finally block rolls back
                // only when the read did not finish.
                conn.commit();
                conn = null;
            } finally {
                if (conn != null) {
                    conn.rollback();
                    conn = null;
                }
            }
        } catch (SQLException e) {
            throw sourceTables == null ? e : new SQLObjectAccessException (e, sourceTables);
        }
        return (GenericId[])(GenericId[])list.toArray(new GenericId[list.size()]);
    }

}
