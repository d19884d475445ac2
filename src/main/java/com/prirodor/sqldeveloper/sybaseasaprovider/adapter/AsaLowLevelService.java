/*
 * Lists the triggers defined on tables owned by a given schema in a Sybase ASA database.
 * getAllTriggers reads the system catalog over the adapter's shared connection, gathers the
 * triggers into a set, and returns them as an array sorted with the inherited trigger comparator.
 * supportsGetAllTriggers reports that this listing is available. The shared connection is
 * committed on success and rolled back when anything before the commit fails.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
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

/**
 * SybaseAsa low level service.<br>
 */
public class AsaLowLevelService extends BasicLowLevelService
{
    /**
     * Constructs an <code>AsaLowLevelService</code> with a given environment and
     * an adapter.
     * 
     * @param environment The associated environment.
     * @param adapter The associated adapter.
     * @throws SQLException should an error occur.
     */
    public AsaLowLevelService(Environment environment, Adapter adapter)
    throws SQLException
    {
        super(environment, adapter);
    }

    // public methods
    /**
     * Returns true as Sybase Asa supports triggers.
     * 
     * @return true as Sybase Asa supports triggers.
     */
    public boolean supportsGetAllTriggers()
    throws SQLException
    {
        return true;
    }

    public GenericTrigger[] getAllTriggers(GenericCatalogId catalogId,
    GenericSchemaId schemaId)
    throws SQLException
    {
        // A HashSet gathers the results, so row order does not matter here; ordering comes from
        // the sort at the end.
        Set triggers = new HashSet();
        Connection con = getAdapter().getSharedConnection();

        try
        {
            // Set just before the statement is prepared, so only failures from that point on are
            // wrapped with the catalog table names.
            String[] tables = null;

            try
            {
                // Joins each trigger to its table and that table's creator, keeping triggers on
                // tables created by the schema's user; rows with a null trigger name are excluded.
                String sql = 
                "select\t\tsystri.trigger_name " +
                "from\t\tsys.systrigger systri " +
                "\t,\t\tsys.systable systab " +
                "\t,\t\tsys.sysuserperm sysuse " +
                "where\t\tsystri.trigger_name is not null " +
                "  and\t\tsystab.table_id = systri.table_id " +
                "  and\t\tsysuse.user_id = systab.creator " +
                "  and\t\tsysuse.user_name = ? ";

                tables = new String[] {"sys.systrigger", "sys.systable",
                "sys.sysuserperm" };
                PreparedStatement pstmt = con.prepareStatement(sql);
    
                try
                {
                    // Only the schema name filters the rows; it is matched against
                    // sysuserperm.user_name, and the catalog id plays no part in the query.
                    pstmt.setString(1, schemaId.getSchemaName());
                    ResultSet res = pstmt.executeQuery();

                    try
                    {
                        while (res.next())
                        {
                            String trigger_name = res.getString(
                            "trigger_name");
                            // Each trigger id carries a null catalog and the requested schema id.
                            triggers.add(new GenericTrigger(new
                            GenericTriggerId(null, schemaId, trigger_name)));
                        }
                    }
                    finally
                    {
                        res.close();
                        res = null;
                    }
                }
                finally
                {
                    pstmt.close();
                    pstmt = null;
                }
            }
            catch (SQLException exception)
            {
                throw tables == null ? exception : (SQLObjectAccessException)new
                    SQLObjectAccessException(exception, tables);
            }

            con.commit();
            // Nulling the local after the commit tells the finally block that no rollback is
            // needed.
            con = null;
        }
        finally
        {
            // only reached with a connection when the commit was not done
            if (con != null)
            {
                con.rollback();
                con = null;
            }
        }

        // Sized to the set so that toArray fills this array; the sort then orders it with the
        // comparator inherited from the parent service.
        GenericTrigger[] genericTriggers = new GenericTrigger[triggers.size()];
        genericTriggers = (GenericTrigger[])triggers.toArray(genericTriggers);
        Arrays.sort(genericTriggers, _triggerComparator);

        return genericTriggers;
    }

}
