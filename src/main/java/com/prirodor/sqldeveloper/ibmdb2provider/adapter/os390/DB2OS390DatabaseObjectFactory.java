/*
 * Builds the object tree for DB2 on OS/390. The database node holds only schema and user
 * containers, and each schema gets a sequence container added to the basic children. Expanding
 * that container queries SYSIBM.SYSSEQUENCES on the adapter's shared connection and creates one
 * leaf per sequence, with nullable flags and values. The transaction is committed after a
 * successful read.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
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

public class DB2OS390DatabaseObjectFactory extends BasicDatabaseObjectFactory {
    public DB2OS390DatabaseObjectFactory(Environment environment, Adapter adapter) throws SQLException {
        super(environment, adapter);
    }

    /**
     * Replaces the basic children entirely, so only these two containers appear under the
     * database. Both are created without a catalog, passed as null.
     */
    public DatabaseObjectNodeList createDatabaseChildren(Database database) throws SQLException {
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();
        children.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
        children.add(new BasicUsers(getEnvironment(), getAdapter(), null, null));
        return children;
    }

    protected DatabaseObjectNodeList createSchemaChildren(Schema schema) throws SQLException {
        // Keeps whatever the basic factory puts under a schema and appends the sequence container
        // last. The container carries the schema's catalog and schema ids, which
        // createSequencesChildren later uses for the schema name.
        DatabaseObjectNodeList children = super.createSchemaChildren(schema);

        children.add(new BasicSequences(getEnvironment(), getAdapter(), schema.getCatalogId(), schema.getSchemaId()));

        return children;
    }

    protected DatabaseObjectNodeList createSequencesChildren(Sequences sequences) throws SQLException {
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();
        Connection connection = getAdapter().getSharedConnection();

        // Returns the given schema's rows ordered by name, excluding rows whose seqtype is 'I'.
        PreparedStatement statement = connection.prepareStatement(
                "SELECT"
                + "		sysseq.name AS name "
                + "	,"
                + "		sysseq.minvalue AS min_value "
                + "	,"
                + "		sysseq.maxvalue AS max_value "
                + "	,"
                + "		sysseq.start AS start_value "
                + "	,"
                + "		sysseq.increment AS increment "
                + "	,"
                + "		sysseq.cycle AS cycle_flag "
                + "	,"
                + "		sysseq.order AS order_flag "
                + "	,"
                + "		sysseq.cache AS cache_size "
                + "	,"
                + "		sysseq.maxassignedval AS last_value "
                + "FROM"
                + "		sysibm.syssequences sysseq "
                + "WHERE"
                + "		sysseq.schema = ? "
                + "	AND"
                + "		sysseq.seqtype <> 'I' "
                + "ORDER BY"
                + "	sysseq.name "
            );
        try {
            statement.setString(1, sequences.getSchemaId().getSchemaName());
            ResultSet rs = statement.executeQuery();
            try {

                // Column positions are looked up once by alias before the loop rather than on
                // every row.
                int    columnName              = rs.findColumn("name");
                int    columnMinValue          = rs.findColumn("min_value");
                int    columnMaxValue          = rs.findColumn("max_value");
                int    columnIncrement         = rs.findColumn("increment");
                int    columnCycle             = rs.findColumn("cycle_flag");
                int    columnOrder             = rs.findColumn("order_flag");
                int    columnCache             = rs.findColumn("cache_size");
                int    columnLastValue         = rs.findColumn("last_value");

                while (rs.next()) {
                    String     name             = rs.getString(columnName);
                    BigDecimal minValue         = rs.getBigDecimal(columnMinValue);
                    BigDecimal maxValue         = rs.getBigDecimal(columnMaxValue);
                    BigDecimal increment        = rs.getBigDecimal(columnIncrement);
                    String     cycle            = rs.getString(columnCycle);
                    // wasNull refers to the getString just before it, so these two lines must stay
                    // in this order. SQL NULL gives null, exactly "Y" gives TRUE, and any other
                    // value, such as "N", gives FALSE.
                    Boolean    cycleFlag        = rs.wasNull()
                                                  ? null : ("Y".equals(cycle))
                                                  ? Boolean.TRUE : Boolean.FALSE;
                    String     order            = rs.getString(columnOrder);
                    Boolean    orderFlag        = rs.wasNull()
                                                  ? null : ("Y".equals(order))
                                                  ? Boolean.TRUE : Boolean.FALSE;
                    // getInt returns 0 for SQL NULL, so a missing cache value becomes a cache size
                    // of 0 rather than null.
                    BigDecimal cacheSize        = new BigDecimal(rs.getInt(columnCache));
                    BigDecimal lastValue        = rs.getBigDecimal(columnLastValue);
                    // Tested immediately after reading the last value, so it reflects that column
                    // and maps SQL NULL to a null lastValue.
                    if (rs.wasNull()) {
                        lastValue = null;
                    }

                    BasicSequence sequence = new BasicSequence(getEnvironment(), getAdapter(),
                                                                      sequences.getCatalogId(), sequences.getSchemaId(), name,
                                                                      minValue, maxValue, increment, cycleFlag, orderFlag, cacheSize, lastValue);
                    // Marked as a leaf so the tree offers no expansion below a single sequence.
                    sequence.setObjectLeaf(true);
                    children.add(sequence);

                }

            } finally {
                rs.close();
                rs = null;
            }

        } finally {
            statement.close();
            statement = null;
        }
        // Reached only when the query and row reading succeeded. An exception skips the commit and
        // leaves the shared connection's transaction open.
        connection.commit();
        return children;
    }
}
