/*
 * Produces DDL text for SQL Server views and leaves other object types to the generic factory. For
 * a view, mode 0 reads the stored definition from the catalog's sysobjects, syscomments and
 * sysusers tables, joins its text chunks in order, and strips everything up to the AS that
 * precedes the SELECT. Mode 2 builds a DROP VIEW statement, and any other mode yields an empty
 * list.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDDLFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DDL factory for the SQL Server provider.
 */
public class SqlServerDDLFactory extends BasicDDLFactory
{
    /**
     * The pattern is case-insensitive and dot-all. It matches AS only when no letter, digit,
     * underscore, @, # or $ touches it on either side, then takes any following whitespace, and
     * only matches if SELECT appears somewhere later. For CREATE VIEW v AS SELECT 1 the match ends
     * right before SELECT, while the AS inside ALIAS is skipped.
     */
    private static final Pattern VIEW_QUERY_START = Pattern.compile("(?is)(?<![\\w@#$])AS(?![\\w@#$])\\s*(?=.*SELECT)");

    public SqlServerDDLFactory(Environment environment, Adapter adapter)
       throws SQLException
    {
        super(environment, adapter);
    }

    /**
     * Views claim support in every mode, although createViewDDL returns text only for modes 0 and
     * 2.
     */
    public boolean isDDLSupported(DatabaseObject dbObject, int ddlMode)
        throws SQLException
    {
        if (dbObject instanceof View)
        {
            return true;
        }
        else
        {
            return super.isDDLSupported(dbObject, ddlMode);
        }
    }

    public List createDDL(DatabaseObject dbObject, int ddlMode, Map options)
        throws SQLException
    {
        if (dbObject instanceof View)
        {
            return createViewDDL((View)dbObject, ddlMode, options);
        }
        else
        {
            return super.createDDL(dbObject, ddlMode, options);
        }
    }

    protected List createViewDDL(View view, int ddlMode, Map options)
        throws SQLException
    {
        List result = new ArrayList();
        GenericViewId viewId = view.getViewId();
        // This name is computed for every mode but used only by the drop branch.
        String viewName = getDDLName(viewId.getCatalogId(),
                                     viewId.getSchemaId(),
                                     viewId.getViewName(),
                                     options);

        if (ddlMode == 0)
        {
            StringBuffer ddl = new StringBuffer();
            Connection connection = getAdapter().getSharedConnection();
            // The view name is bound as a parameter; the catalog name is an identifier and stays inline
            StringBuffer selectStatement =
                new StringBuffer("SELECT\t\tsysobj.name \t,\t\tsysobj.id AS objid \t,\t\tsyscom.text AS rawtext " +
                          "FROM\t\t[" + viewId.getCatalogId().getCatalogName() + "].dbo.sysobjects sysobj " +
                          "\t,\t\t[" + viewId.getCatalogId().getCatalogName() + "].dbo.syscomments syscom " +
                          "\t,\t\t[" + viewId.getCatalogId().getCatalogName() + "].dbo.sysusers sysusr " +
                          "WHERE\t\tsysobj.id = syscom.id " +
                          "  AND\t\tsysobj.uid = sysusr.uid " +
                          "  AND\t\tsysobj.type = 'V' " +
                          "  AND\t\tsysobj.name = ? " +
                          (viewId.getSchemaId() != null ? "  AND\t\tsysusr.name = ? " : "") +
                          "ORDER BY\tsysobj.id \t,\t\tsyscom.colid ");
            // Parameter 1 is always the view name; parameter 2 exists only when the schema clause
            // was added above.
            PreparedStatement statement = connection.prepareStatement(selectStatement.toString());
            try
            {
                statement.setString(1, viewId.getViewName());
                if (viewId.getSchemaId() != null)
                {
                    statement.setString(2, viewId.getSchemaId().getSchemaName());
                }
                ResultSet rs = statement.executeQuery();

                try
                {
                    StringBuffer text = new StringBuffer();
                    boolean first = true;
                    int firstId = 0;
                    // Rows arrive sorted by object id and then colid, so chunks append in stored
                    // order. Once a second object id appears, as when two same-named views match
                    // without a schema filter, reading stops and only the first object's text is
                    // kept.
                    while (rs.next())
                    {
                        if (first)
                        {
                            firstId = rs.getInt("objid");
                            first = false;
                        }
                        else if (rs.getInt("objid") != firstId)
                        {
                            break;
                        }
                        text.append(rs.getString("rawtext"));
                    }
                    // the query follows the keyword AS (not letters of a name) that a SELECT follows
                    Matcher matcher = VIEW_QUERY_START.matcher(text);
                    // Without a match the whole stored text is kept; with no rows at all, the
                    // result is an empty string.
                    ddl.append(matcher.find() ? text.substring(matcher.end()) : text.toString());
                }
                finally
                {
                    rs.close();
                    rs = null;
                }
            }
            finally
            {
                statement.close();
                statement = null;
            }

            connection.commit();

            result.add(ddl.toString());
        }
        else if (ddlMode == 2)
        {
            StringBuffer ddl = new StringBuffer();

            ddl.append("DROP VIEW " + viewName);

            // Options must be non-null here. Both flags may apply, so a view name v with both set
            // gives DROP VIEW v CASCADE RESTRICT.
            if (Boolean.TRUE.equals(options.get("dropCascade")))
            {
                ddl.append(" CASCADE");
            }

            if (Boolean.TRUE.equals(options.get("dropRestrict")))
            {
                ddl.append(" RESTRICT");
            }

            result.add(ddl.toString());
        }

        return result;
    }
}
