/*
 * Builds the Mimer SQL browser tree by deciding which child nodes each parent node gets. The
 * database node gets schemas and users, and each schema gets the inherited children plus indexes,
 * modules and sequences. Module, index, sequence and check-constraint lists are filled by querying
 * catalog views for one schema or table. Each query runs on the adapter's shared connection and
 * commits once its rows are read. A failure after the statement is prepared is wrapped in
 * SQLObjectAccessException together with the names of the catalog tables that query reads.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.AllIndexes;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericIndexId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllIndexes;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCheckConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndex;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequence;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequences;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;
import com.prirodor.sqldeveloper.mimersqlprovider.adapter.object.MimerSQLModule;
import com.prirodor.sqldeveloper.mimersqlprovider.adapter.object.MimerSQLModules;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Node kinds not handled by these overrides are left to BasicDatabaseObjectFactory.
 */
public class MimerSQLDatabaseObjectFactory extends BasicDatabaseObjectFactory {

    public MimerSQLDatabaseObjectFactory(Environment environment, Adapter adapter) throws SQLException {
        super(environment, adapter);
    }

    @Override
    protected DatabaseObjectNodeList createChildrenImpl(DatabaseObject databaseObject) throws SQLException {
        // MimerSQLModules nodes are expanded by this class's own query; every other object is
        // passed to the base implementation unchanged.
        if (databaseObject instanceof MimerSQLModules) {
            return createModulesChildren((MimerSQLModules)databaseObject);
        }
        return super.createChildrenImpl(databaseObject);
    }

    @Override
    public DatabaseObjectNodeList createDatabaseChildren(Database database) throws SQLException {
        // Super is not called here, so the top level holds only these two nodes, schemas then
        // users, built fresh on each call.
        DatabaseObjectNodeList list = new DatabaseObjectNodeList();
        list.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
        list.add(new BasicUsers(getEnvironment(), getAdapter()));
        return list;
    }

    @Override
    protected DatabaseObjectNodeList createSchemaChildren(Schema schema) throws SQLException {
        // Starts from the base schema children and appends three nodes in a fixed order: all
        // indexes, modules, sequences. The list keeps that append order after the base entries.
        DatabaseObjectNodeList list = super.createSchemaChildren(schema);
        GenericSchemaId schemaId = schema.getSchemaId();
        list.add(new BasicAllIndexes(getEnvironment(), getAdapter(), null, schemaId));
        list.add(new MimerSQLModules(getEnvironment(), getAdapter(), schemaId));
        list.add(new BasicSequences(getEnvironment(), getAdapter(), null, schemaId));
        return list;
    }

    @Override
    protected DatabaseObjectNodeList createCheckConstraintsChildren(Constraints constraints) throws SQLException {
        DatabaseObjectNodeList list = new DatabaseObjectNodeList();
        // The cast requires the constraints node to belong to a table id. Any other id type fails
        // with ClassCastException before any query runs. The schema name and table name of this id
        // become the two query parameters.
        GenericTableId dataSetId = (GenericTableId)constraints.getDataSetId();
        // Stays null until the statement is prepared. A failure in prepareStatement is therefore
        // rethrown unchanged, while later failures are wrapped with these table names.
        String[] sourceTables = null;
        Connection conn = getAdapter().getSharedConnection();
        try {
            // Joins each constraint to its check clause on schema and name. It keeps only CHECK
            // constraints of the one table and sorts by constraint name, so the node list comes
            // out in that order.
            String sql = "select\t"          + "cc.constraint_name "
                                             + "\t,\tcc.check_clause "
                       + "from\t"            + "information_schema.table_constraints tc "
                                             + "\t,\tinformation_schema.check_constraints cc "
                       + "where\t"           + "tc.constraint_schema = cc.constraint_schema "
                       + "and\t"             + "tc.constraint_name = cc.constraint_name "
                       + "and\t"             + "tc.table_schema = ? "
                       + "and\t"             + "tc.table_name = ? "
                       + "and\t"             + "tc.constraint_type = 'CHECK' "
                       + "order by "         + "cc.constraint_name ";
            PreparedStatement st = conn.prepareStatement(sql);
            try {
                sourceTables = new String[] {"information_schema.table_constraints", "information_schema.check_constraints"};
                st.setString(1, dataSetId.getSchemaId().getSchemaName());
                st.setString(2, dataSetId.getTableName());
                ResultSet rs = st.executeQuery();
                try {
                    while (rs.next()) {
                        String constraintName = rs.getString("constraint_name");
                        String searchCondition = rs.getString("check_clause");
                        // The constraint id uses the table's schema and a null catalog. The check
                        // clause text is passed on as the search condition.
                        GenericCheckConstraintId id = new GenericCheckConstraintId(null, dataSetId.getSchemaId(), constraintName);
                        GenericCheckConstraint checkConstraint = new GenericCheckConstraint(id, dataSetId, searchCondition);
                        list.add(new BasicCheckConstraint(getEnvironment(), getAdapter(), checkConstraint));
                    }
                } finally {
                    rs.close();
                    rs = null;
                }
            } finally {
                st.close();
                st = null;
            }
            // Commits only after the result set and statement are closed, ending the read on the
            // shared connection. On an SQLException the commit is skipped and the exception leaves
            // through the catch.
            conn.commit();

        } catch (SQLException e) {
            // Example: if prepareStatement throws, sourceTables is still null and the original
            // exception propagates. If executeQuery throws, the caller gets an
            // SQLObjectAccessException listing both information_schema tables.
            throw sourceTables == null ? e : new SQLObjectAccessException (e, sourceTables);
        }
        return list;
    }

    @Override
    protected DatabaseObjectNodeList createAllIndexesChildren(AllIndexes allIndexes) throws SQLException
    {
        DatabaseObjectNodeList list = new DatabaseObjectNodeList();
        String[] sourceTables = null;
        Connection conn = getAdapter().getSharedConnection();
        try {
            // Lists the named indexes owned by the schema from mimer.odbc_statistics. Rows whose
            // index_name is null are dropped, and the rest come back in index-name order with the
            // table each belongs to.
            String sql = "select\t"            + "index_name "
                                               + "\t,\ttable_name "
                       + "from\t"              + "mimer.odbc_statistics "
                       + "where\t"             + "index_name is not null "
                                               + "and\t" + "table_owner = ? "
                       + "order by "           + "index_name ";
            PreparedStatement st = conn.prepareStatement(sql);
            try {
                sourceTables = new String[] { "mimer.odbc_statistics" };
                st.setString(1, allIndexes.getSchemaId().getSchemaName());
                ResultSet rs = st.executeQuery();
                try {
                    while (rs.next()) {
                        // Upper-case labels still match the lower-case names in the query, because
                        // JDBC column-label lookup ignores case.
                        String indexName = rs.getString("INDEX_NAME");
                        String tableName = rs.getString("TABLE_NAME");
                        // Each index node carries its own id plus the id of its table, both in the
                        // listed schema with a null catalog.
                        GenericTableId id = new GenericTableId(null, allIndexes.getSchemaId(), tableName);
                        list.add(new BasicIndex(getEnvironment(), getAdapter(), new GenericIndexId(null, allIndexes.getSchemaId(), indexName), id));
                    }
                } finally {
                    rs.close();
                    rs = null;
                }
            } finally {
                st.close();
                st = null;
            }
            conn.commit();
        } catch (SQLException e) {
            throw sourceTables == null ? e : new SQLObjectAccessException (e, sourceTables);
        }
        return list;
    }
    
    /**
     * Expands a modules node into one node per module of its schema, sorted by module name. A
     * schema with no modules yields an empty list.
     */
    protected DatabaseObjectNodeList createModulesChildren(MimerSQLModules modules) throws SQLException
    {
        DatabaseObjectNodeList list = new DatabaseObjectNodeList();
        String[] sourceTables = null;
        Connection conn = getAdapter().getSharedConnection();
        try {
            String sql = "SELECT\t"     + "MODULE_NAME "
                       + "FROM\t"       + "INFORMATION_SCHEMA.MODULES "
                       + "WHERE\t"      + "MODULE_SCHEMA = ? "
                       + "ORDER BY MODULE_NAME ";
            PreparedStatement st = conn.prepareStatement(sql);
            try {
                sourceTables = new String[] { "INFORMATION_SCHEMA.MODULES" };
                st.setString(1, modules.getSchemaId().getSchemaName());
                ResultSet rs = st.executeQuery();
                try {
                    while (rs.next()) {
                        String moduleName = rs.getString("MODULE_NAME");
                        MimerSQLModule module = new MimerSQLModule(getEnvironment(), getAdapter(), modules.getSchemaId(), moduleName);
                        // Marked as a leaf so the module node is shown without children to expand.
                        module.setObjectLeaf(true);
                        list.add(module);
                    }
                } finally {
                    rs.close();
                    rs = null;
                }
            } finally {
                st.close();
                st = null;
            }
            conn.commit();
        } catch (SQLException e) {
            throw sourceTables == null ? e : new SQLObjectAccessException (e, sourceTables);
        }
        return list;
    }

    
    @Override
    protected DatabaseObjectNodeList createSequencesChildren(Sequences sequences) throws SQLException
    {
        DatabaseObjectNodeList list = new DatabaseObjectNodeList();
        String[] sourceTables = null;
        Connection conn = getAdapter().getSharedConnection();
        try {
            // Reads the schema's sequences from INFORMATION_SCHEMA.EXT_SEQUENCES in sequence-name
            // order. Only the name, initial value, increment and maximum are passed on to the
            // node.
            String sql = "SELECT\t" 
                          + "SEQUENCE_NAME " 
                          + "\t,\t" + "IS_UNIQUE " 
                          + "\t,\t" + "INITIAL_VALUE " 
                          + "\t,\t" + "INCREMENT " 
                          + "\t,\t" + "MAXIMUM_VALUE " 
                          + "FROM\t" 
                          + "INFORMATION_SCHEMA.EXT_SEQUENCES " 
                          + "WHERE\t" 
                          + "SEQUENCE_SCHEMA = ? " 
                          + "ORDER BY SEQUENCE_NAME ";
            PreparedStatement st = conn.prepareStatement(sql);
            try {
                sourceTables = new String[] { "INFORMATION_SCHEMA.EXT_SEQUENCES" };
                st.setString(1, sequences.getSchemaId().getSchemaName());
                ResultSet rs = st.executeQuery();
                try {
                    while (rs.next()) {
                        String sequenceName = rs.getString("SEQUENCE_NAME");
                        // BigDecimal keeps start, maximum and increment exact whatever their size.
                        // An SQL NULL column gives a null value.
                        BigDecimal startValue = rs.getBigDecimal("INITIAL_VALUE");
                        BigDecimal endValue = rs.getBigDecimal("MAXIMUM_VALUE");
                        BigDecimal incrementValue = rs.getBigDecimal("INCREMENT");
                        // Start, end and increment fill the three value slots. The argument before
                        // the schema id and the four trailing arguments are passed as null.
                        BasicSequence sequence = new BasicSequence(getEnvironment(), getAdapter(), null, sequences.getSchemaId(), sequenceName, startValue, endValue, incrementValue, null, null, null, null);
                        // Leaf, so the sequence node is not expanded further in the tree.
                        sequence.setObjectLeaf(true);
                        list.add(sequence);
                    }
                } finally {
                    rs.close();
                    rs = null;
                }
            } finally {
                st.close();
                st = null;
            }
            conn.commit();
        } catch (SQLException e) {
            throw sourceTables == null ? e : new SQLObjectAccessException (e, sourceTables);
        }
        return list;
    }

}
