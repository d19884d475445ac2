/*
 * Builds the object tree for this database on top of the basic factory. The database node gets one
 * schemas list, each schema gets the basic children plus a sequences list, and expanding a
 * sequences list queries the iisequences catalog table for sequences owned by that schema's name.
 * Each returned row becomes a leaf BasicSequence node. The query runs on the adapter's shared
 * connection, which is committed after a successful read.
 */
package com.prirodor.sqldeveloper.ingresprovider.adapter;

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

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class IngresDatabaseObjectFactory extends BasicDatabaseObjectFactory
{

    public IngresDatabaseObjectFactory(Environment environment, Adapter adapter)
        throws SQLException
    {
        super(environment, adapter);
    }

    /**
     * Does not call the base method, so the database node's only child is a single schemas list,
     * built with null as its third argument.
     */
    public DatabaseObjectNodeList createDatabaseChildren(Database database)
        throws SQLException
    {
        DatabaseObjectNodeList databaseobjectnodelist = new DatabaseObjectNodeList();
        databaseobjectnodelist.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
        return databaseobjectnodelist;
    }

    protected DatabaseObjectNodeList createSchemaChildren(Schema schema)
        throws SQLException
    {
        // Starts from the base class's schema children and appends a sequences list for the
        // schema's catalog and schema ids, so the sequences list comes after the inherited
        // children.
        DatabaseObjectNodeList databaseobjectnodelist = super.createSchemaChildren(schema);
        databaseobjectnodelist.add(new BasicSequences(getEnvironment(), getAdapter(), schema.getCatalogId(), schema.getSchemaId()));
        return databaseobjectnodelist;
    }

    /**
     * Lists the sequences whose owner equals the schema name, one node per row, in the order the
     * result set delivers them.
     */
    protected DatabaseObjectNodeList createSequencesChildren(Sequences sequences)
        throws SQLException
    {
        DatabaseObjectNodeList databaseobjectnodelist = new DatabaseObjectNodeList();
        // set once the query is built, so failures from then on name the accessed table
        String objectNames[] = null;
        try
        {
            Connection dbconnection = getAdapter().getSharedConnection();
            // The result columns are read back by name below, so renaming or dropping a column
            // here needs the matching getter changed as well.
            String sql = "select\tseq_name \t,\tnext_value \t,\tincrement_value \t,\tmin_value \t,\tmax_value \t,\tcache_size \t,\tcache_flag \t,\tcycle_flag \t,\torder_flag from\t$ingres.iisequences where\tseq_owner = ?";
            objectNames = new String[] {
                "$ingres.iisequences"
            };
            PreparedStatement statement = dbconnection.prepareStatement(sql);
            try
            {
                statement.setString(1, sequences.getSchemaId().getSchemaName());
                ResultSet resultset = statement.executeQuery();
                try
                {
                    while(resultset.next())
                    {
                        // Trimmed, so trailing blanks in the stored name do not reach the node's
                        // identifier; a null seq_name would throw NullPointerException, which the
                        // SQLException handler does not catch.
                        String objectId = resultset.getString("seq_name").trim();
                        // The current next_value, not an original start value, is what
                        // BasicSequence receives as its start value.
                        BigDecimal startValue = resultset.getBigDecimal("next_value");
                        BigDecimal incrementValue = resultset.getBigDecimal("increment_value");
                        BigDecimal minimumValue = resultset.getBigDecimal("min_value");
                        BigDecimal maximumValue = resultset.getBigDecimal("max_value");
                        BigDecimal cacheSize = resultset.getBigDecimal("cache_size");
                        // Each flag is true only for the exact string Y; N, lower-case y, null or
                        // a padded "Y " all give false.
                        boolean cacheFlag = "Y".equals(resultset.getString("cache_flag"));
                        boolean cycleFlag = "Y".equals(resultset.getString("cycle_flag"));
                        boolean orderFlag = "Y".equals(resultset.getString("order_flag"));
                        // Cache size is passed only when cache_flag is Y; for example cache_flag N
                        // with cache_size 20 gives the sequence a null cache size.
                        BasicSequence sequence = new BasicSequence(getEnvironment(), getAdapter(), sequences.getCatalogId(), sequences.getSchemaId(), objectId, minimumValue, maximumValue, incrementValue, cycleFlag, orderFlag, cacheFlag?cacheSize:null, startValue);
                        sequence.setObjectLeaf(true);
                        databaseobjectnodelist.add(sequence);
                    }
                }
                finally
                {
                    // Closing in finally releases the result set even when reading a row throws,
                    // and it closes before its statement.
                    resultset.close();
                }
            }
            finally
            {
                statement.close();
            }
            // Reached only when every row was read without error; any earlier exception skips the
            // commit.
            dbconnection.commit();
            return databaseobjectnodelist;
        }
        catch(SQLException sqlexception)
        {
            // Errors raised before objectNames is set, such as getting the shared connection, are
            // rethrown unchanged; later ones, including a failed commit, carry the table name.
            if(objectNames == null)
                throw sqlexception;
            else
                throw new SQLObjectAccessException(sqlexception, objectNames);
        }
    }
}
