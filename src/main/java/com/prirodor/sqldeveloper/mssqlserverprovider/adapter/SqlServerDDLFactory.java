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

/**
 * DDL factory for the SQL Server provider.
 */
public class SqlServerDDLFactory extends BasicDDLFactory
{
    public SqlServerDDLFactory(Environment environment, Adapter adapter)
       throws SQLException
    {
        super(environment, adapter);
    }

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
                new StringBuffer("SELECT\t\tsysobj.name \t,\t\tLTRIM(RIGHT(syscom.text, LEN(syscom.text) - (PATINDEX('%AS%SELECT%', UPPER(syscom.text)) + 2))) AS viewtext " +
                          "FROM\t\t" + viewId.getCatalogId().getCatalogName() + ".dbo.sysobjects sysobj " +
                          "\t,\t\t" + viewId.getCatalogId().getCatalogName() + ".dbo.syscomments syscom " +
                          "WHERE\t\tsysobj.id = syscom.id " +
                          "  AND\t\tsysobj.name = ? " +
                          "ORDER BY\tsysobj.name ");
            PreparedStatement statement = connection.prepareStatement(selectStatement.toString());
            try
            {
                statement.setString(1, viewId.getViewName());
                ResultSet rs = statement.executeQuery();

                try
                {
                    if (rs.next())
                    {
                        ddl.append(rs.getString("viewtext"));
                    }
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
