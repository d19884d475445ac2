/*
 * Produces Mimer SQL DDL text for views, procedures, functions, modules and triggers, and hands
 * every other object to BasicDDLFactory. createDDL dispatches on the object's type to one create
 * method per kind, and each of those returns a list holding at most one statement. For type 0 the
 * text comes from the stored source rows that getSourceText reads, and views also get a column
 * list from INFORMATION_SCHEMA.COLUMNS. Type 2 builds a DROP statement from the name returned by
 * getDDLName. All queries run on the adapter's shared connection and commit afterwards.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.generic.GenericFunctionId;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDDLFactory;
import com.prirodor.sqldeveloper.mimersqlprovider.adapter.object.MimerSQLModule;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MimerSQLDDLFactory extends BasicDDLFactory
{

    public MimerSQLDDLFactory(Environment environment, Adapter adapter)
        throws SQLException
    {
        super(environment, adapter);
    }

    /**
     * Returns true for the five Mimer-handled kinds whatever ddlType is, although their create
     * methods only produce text for types 0 and 2 and return an empty list for any other type.
     */
    public boolean isDDLSupported(DatabaseObject databaseobject, int ddlType)
        throws SQLException
    {
        if (databaseobject instanceof View ||
                databaseobject instanceof Procedure ||
                databaseobject instanceof Function ||
                databaseobject instanceof MimerSQLModule ||
                databaseobject instanceof Trigger) {
            return true;
        } else {
            return super.isDDLSupported(databaseobject, ddlType);
        }
    }

    /**
     * The checks run in the order View, Procedure, Function, MimerSQLModule, Trigger, and the
     * first match wins. An object that is an instance of several of these is therefore handled as
     * the earliest one.
     */
    public List createDDL(DatabaseObject databaseobject, int ddlType, Map map)
        throws SQLException
    {
        if (databaseobject instanceof View)
            return createViewDDL(((View)databaseobject).getViewId(), ddlType, map);
        if (databaseobject instanceof Procedure)
            return createProcedureDDL(((Procedure)databaseobject).getProcedureId(), ddlType, map);
        if (databaseobject instanceof Function)
            return createFunctionDDL(((Function)databaseobject).getFunctionId(), ddlType, map);
        if (databaseobject instanceof MimerSQLModule)
            return createModuleDDL((MimerSQLModule)databaseobject, ddlType, map);
        if (databaseobject instanceof Trigger)
            return createTriggerDDL(((Trigger)databaseobject).getTriggerId(), ddlType, map);
        else
            return super.createDDL(databaseobject, ddlType, map);
    }

    // Concatenates the stored source lines of the object in line order
    private String getSourceText(GenericSchemaId schemaId, String objectName, String objectType) throws SQLException
    {
        StringBuffer sb = new StringBuffer();
        // accessedTables stays null until the shared connection is obtained. The catch block
        // therefore rethrows connection failures unchanged and wraps every later failure,
        // including the commit, as an SQLObjectAccessException naming the table read.
        String[] accessedTables = null;
        try
        {
            // The adapter's shared connection is used and left open; only the statement and result
            // set created here are closed.
            Connection connection = getAdapter().getSharedConnection();
            accessedTables = new String[] {"INFORMATION_SCHEMA.EXT_SOURCE_DEFINITION"};
            // The three placeholders are bound below as the schema name, the object name and a
            // type string such as "VIEW" or "TRIGGER".
            PreparedStatement statement = connection.prepareStatement("SELECT" +
                "\tSOURCE_DEFINITION \t," +
                "\tLINE_NUMBER " +
                "FROM" +
                "\tINFORMATION_SCHEMA.EXT_SOURCE_DEFINITION " +
                "WHERE" +
                "\tOBJECT_SCHEMA = ? " +
                "AND\tOBJECT_NAME = ? " +
                "AND\tOBJECT_TYPE = ? " +
                "ORDER BY LINE_NUMBER ");
            try
            {
                statement.setString(1, schemaId.getSchemaName());
                statement.setString(2, objectName);
                statement.setString(3, objectType);
                ResultSet rs = statement.executeQuery();
                try
                {
                    // Fragments are appended with no separator, so line breaks appear only where
                    // they are stored inside SOURCE_DEFINITION; if no rows match, the result is an
                    // empty string.
                    while (rs.next())
                        sb.append(rs.getString("SOURCE_DEFINITION"));
                }
                finally
                {
                    // The nested finally blocks release the result set and the statement even when
                    // reading fails, before the exception reaches the catch.
                    rs.close();
                }
            }
            finally
            {
                statement.close();
            }
            // The commit runs only after a successful read and after the statement has been
            // closed.
            connection.commit();
        }
        catch (SQLException e)
        {
            if (accessedTables == null)
                throw e;
            throw new SQLObjectAccessException(e, accessedTables);
        }
        return sb.toString();
    }

    /**
     * Builds either CREATE VIEW with an explicit column list followed by the stored view source,
     * or DROP VIEW with optional suffixes; any other ddlType gives an empty list.
     */
    protected List createViewDDL(GenericViewId viewId, int ddlType, Map map) throws SQLException
    {
        List list = new ArrayList();
        // The same name from getDDLName is used in both the CREATE and the DROP forms.
        String viewName = getDDLName(null, viewId.getSchemaId(), viewId.getViewName(), map);
        // Type 0 runs two separate queries, each with its own commit: the column names first, then
        // the source text.
        if(ddlType == 0)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE VIEW ").append(viewName).append(" (");

            String[] accessedTables = null;
            try
            {
                Connection connection = getAdapter().getSharedConnection();
                // Set just after the connection is obtained, so only failures of this query are
                // wrapped with the COLUMNS table name.
                accessedTables = new String[] {"INFORMATION_SCHEMA.COLUMNS"};
                PreparedStatement statement = connection.prepareStatement("SELECT" +
                    "\tCOLUMN_NAME \t," +
                    "\tORDINAL_POSITION " +
                    "FROM" +
                    "\tINFORMATION_SCHEMA.COLUMNS " +
                    "WHERE" +
                    "\tTABLE_SCHEMA = ? " +
                    "AND\tTABLE_NAME = ? " +
                    "ORDER BY ORDINAL_POSITION ");
                try
                {
                    statement.setString(1, viewId.getSchemaId().getSchemaName());
                    statement.setString(2, viewId.getViewName());
                    ResultSet rs = statement.executeQuery();
                    try
                    {
                        AdapterMetaData md = getAdapter().getAdapterMetaData();
                        int columnCount = 0;
                        while (rs.next())
                        {
                            if(columnCount > 0)
                                sb.append(", ");
                            // Each name goes through getColumnIdentifier, and the comma precedes
                            // every column after the first. If that method returns columns A and B
                            // at positions 1 and 2 unchanged, the list reads "(A, B)".
                            sb.append(md.getColumnIdentifier(rs.getString("COLUMN_NAME")));
                            columnCount++;
                        }
                    }
                    finally
                    {
                        rs.close();
                    }
                }
                finally
                {
                    statement.close();
                }
                connection.commit();
            }
            catch (SQLException e)
            {
                if (accessedTables == null)
                    throw e;
                throw new SQLObjectAccessException(e, accessedTables);
            }

            sb.append(") AS ");

            // For view V with columns A and B the text begins "CREATE VIEW V (A, B) AS ", and the
            // stored view body from getSourceText completes it.
            sb.append(getSourceText(viewId.getSchemaId(), viewId.getViewName(), "VIEW"));
            list.add(sb.toString());
        } else
          if(ddlType == 2)
          {
              StringBuffer sb = new StringBuffer();
              sb.append("DROP VIEW ").append(viewName);
              // An absent key or a non-Boolean value adds no suffix, because Boolean.TRUE.equals
              // returns false for it.
              Object dropCascade = map.get("dropCascade");
              if(Boolean.TRUE.equals(dropCascade))
                  sb.append(" CASCADE");
              Object dropRestrict = map.get("dropRestrict");
              if(Boolean.TRUE.equals(dropRestrict))
                  sb.append(" RESTRICT");
              list.add(sb.toString());
          }
         return list;
    }


    /**
     * For type 0 the trigger's stored source is returned as it is, with nothing prepended; type 2
     * gives DROP TRIGGER followed by the DDL name.
     */
    protected List createTriggerDDL(GenericTriggerId triggerId, int ddlType, Map map) throws SQLException
    {
        List list = new ArrayList();
        // viewName holds the trigger's DDL name and is used only in the drop form.
        String viewName = getDDLName(null, triggerId.getSchemaId(), triggerId.getTriggerName(), map);
        if(ddlType == 0)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(getSourceText(triggerId.getSchemaId(), triggerId.getTriggerName(), "TRIGGER"));
            list.add(sb.toString());
        } else
          if(ddlType == 2)
          {
              StringBuffer sb = new StringBuffer();
              sb.append("DROP TRIGGER ").append(viewName);
              list.add(sb.toString());
          }
        return list;
    }

    /**
     * Follows createTriggerDDL, with the object type "PROCEDURE": type 0 returns the stored source
     * unchanged and type 2 returns DROP PROCEDURE followed by the DDL name.
     */
    protected List createProcedureDDL(GenericProcedureId procId, int ddlType, Map map) throws SQLException
    {
        List list = new ArrayList();
        String viewName = getDDLName(null, procId.getSchemaId(), procId.getProcedureName(), map);
        if(ddlType == 0)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(getSourceText(procId.getSchemaId(), procId.getProcedureName(), "PROCEDURE"));
            list.add(sb.toString());
        } else
          if(ddlType == 2)
          {
              StringBuffer sb = new StringBuffer();
              sb.append("DROP PROCEDURE ").append(viewName);
              list.add(sb.toString());
          }
        return list;
    }


    /**
     * Same shape, with the object type "FUNCTION" for the source lookup and DROP FUNCTION for type
     * 2.
     */
    protected List createFunctionDDL(GenericFunctionId funcId, int ddlType, Map map) throws SQLException
    {
        List list = new ArrayList();
        String viewName = getDDLName(null, funcId.getSchemaId(), funcId.getFunctionName(), map);
        if(ddlType == 0)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(getSourceText(funcId.getSchemaId(), funcId.getFunctionName(), "FUNCTION"));
            list.add(sb.toString());
        } else
          if(ddlType == 2)
          {
              StringBuffer sb = new StringBuffer();
              sb.append("DROP FUNCTION ").append(viewName);
              list.add(sb.toString());
          }
        return list;
    }

    /**
     * The schema and the name come straight from the MimerSQLModule object rather than from an id
     * object; type 0 reads source stored under the object type "MODULE", and type 2 gives DROP
     * MODULE.
     */
    protected List createModuleDDL(MimerSQLModule module, int ddlType, Map map) throws SQLException
    {
        List list = new ArrayList();
        String viewName = getDDLName(null, module.getSchemaId(), module.getName(), map);
        if(ddlType == 0)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(getSourceText(module.getSchemaId(), module.getName(), "MODULE"));
            list.add(sb.toString());
        } else
          if(ddlType == 2)
          {
              StringBuffer sb = new StringBuffer();
              sb.append("DROP MODULE ").append(viewName);
              list.add(sb.toString());
          }
        return list;
    }
}
