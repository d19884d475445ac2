/*
 * Adds SQL Server–specific lookups to the basic low-level service by querying the catalog's system
 * tables. For views, it finds the tables and views a view refers to by joining sysobjects to
 * sysdepends. Triggers, for one table or for a whole catalog, come from sysobjects rows of type TR
 * joined to their parent object and owners. The catalog's index list is gathered by asking for the
 * indexes of each table in turn. Each query runs on the adapter's shared connection, commits when
 * it succeeds and is rolled back in a finally block otherwise. Results go into a set and come back
 * as an array sorted by one of the comparators inherited from the basic service.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericIdType;
import com.prirodor.sqldeveloper.base.generic.GenericIndex;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericTrigger;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicLowLevelService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//*************************************************************************
public class SqlServerLowLevelService extends BasicLowLevelService
{
  //**************************************************************************
  public SqlServerLowLevelService(Environment environment, Adapter adapter)
    throws SQLException
  {
    super(environment, adapter);
  }

  //**************************************************************************
  public boolean supportsGetIncomingDependencies(GenericIdType idType)
    throws SQLException
  {
    // Views are reported as supported so that getIncomingDependencies can route them to
    // findViewDependencies; other id types keep the basic behaviour.
    if (GenericViewId.ID_TYPE.equals(idType))
      return true;
    return super.supportsGetIncomingDependencies(idType);
  }

  //**************************************************************************
  public GenericId[] getIncomingDependencies(GenericId objectId)
    throws SQLException
  {
    // Any id that is a GenericViewId is handled here; all others go to the basic service.
    if (objectId instanceof GenericViewId)
      return findViewDependencies((GenericViewId) objectId);
    return super.getIncomingDependencies(objectId);
  }

  //**************************************************************************
  private GenericId[] findViewDependencies(GenericViewId viewId)
    throws SQLException
  {
    // Holds the ids of the tables and views the view refers to; it is not typed, so entries are
    // cast back when turned into an array.
    Set dependingTablesViewsSet = new HashSet();
    String[] relevantSqlObjects = null;
    // The view is matched by name only through the single parameter. Each of its sysdepends rows
    // points at an object it uses, and grouping by name and type turns several rows for the same
    // object into one.
    String SQL = "select\ttarget.name "
               + "\t,\ttarget.type from\t" + getAdapter().getAdapterMetaData().getObjectIdentifier(viewId.getCatalogId(), null, "sysobjects") + " source "
               + "join\t" + getAdapter().getAdapterMetaData().getObjectIdentifier(viewId.getCatalogId(), null, "sysdepends") + " sd "
               + "\t\ton sd.id = source.id "
               + "join\t" + getAdapter().getAdapterMetaData().getObjectIdentifier(viewId.getCatalogId(), null, "sysobjects") + " target "
               + "\t\ton target.id = sd.depid "
               + "where\tsource.name = ? "
               + "group by target.name, target.type";
    try
    {
      // Set before any database call, so even a failure to get the connection is reported against
      // sysobjects and sysdepends.
      relevantSqlObjects = new String[] {getAdapter().getAdapterMetaData().getObjectIdentifier(viewId.getCatalogId(), null, "sysobjects"), getAdapter().getAdapterMetaData().getObjectIdentifier(viewId.getCatalogId(), null, "sysdepends")};
      Connection connection = getAdapter().getSharedConnection();
      try
      {
        PreparedStatement preparedStatement = connection.prepareStatement(SQL);
        try
        {
          preparedStatement.setString(1, viewId.getViewName());
          ResultSet resultSet = preparedStatement.executeQuery();
          try
          {
            while (resultSet.next())
            {
              String objectName = resultSet.getString("name");
              // The type code is fixed-width and may be padded, so it is trimmed before comparing;
              // for example "U " becomes "U".
              String objectType = resultSet.getString("type").trim();
              // Both U (user table) and S (system table) are treated as tables. Result ids reuse
              // the view's catalog and schema, since the query does not return the target's owner.
              if ("U".equals(objectType) || "S".equals(objectType))
              {
                GenericId objectId = new GenericTableId(viewId.getCatalogId(), viewId.getSchemaId(), objectName);
                dependingTablesViewsSet.add(objectId);
                continue;
              }
              // Views become view ids; any other type the view depends on, such as a function, is
              // skipped.
              if ("V".equals(objectType))
              {
                GenericId objectId = new GenericViewId(viewId.getCatalogId(), viewId.getSchemaId(), objectName);
                dependingTablesViewsSet.add(objectId);
                continue;
              }
            }
          }
          finally
          {
            resultSet.close();
            resultSet = null;
          }
        }
        finally
        {
          preparedStatement.close();
          preparedStatement = null;
        }
        // Setting the connection to null after the commit tells the finally block to leave it
        // alone; if any step before throws, the connection is still set and gets rolled back.
        connection.commit();
        connection = null;
      }
      finally
      {
        if (connection != null)
        {
          connection.rollback();
          connection = null;
        }
      }
    }
    catch (SQLException sqlEx)
    {
      throw relevantSqlObjects != null ? new SQLObjectAccessException(sqlEx, relevantSqlObjects) : sqlEx;
    }
    // Sorting with the inherited comparator makes the order independent of the HashSet's iteration
    // order.
    GenericId[] dependingTablesViews = (GenericId[]) dependingTablesViewsSet.toArray(new GenericId[dependingTablesViewsSet.size()]);
    Arrays.sort(dependingTablesViews, _idComparator);
    return dependingTablesViews;
  }

  //**************************************************************************
  // The catalog's "all indexes" node: the indexes of each of its tables.
  //**************************************************************************
  public GenericIndex[] getAllIndexes(GenericCatalogId catalogId, GenericSchemaId schemaId)
    throws SQLException
  {
    // Runs one index lookup per table, so the result lists all indexes of the first table, then of
    // the next, and so on; a catalog with no tables gives an empty array.
    List indexes = new ArrayList();
    GenericTable[] tables = getTables(catalogId, schemaId);
    for (int i = 0; i < tables.length; i++)
      indexes.addAll(Arrays.asList(getDataSetIndexes(tables[i].getTableId())));
    return (GenericIndex[]) indexes.toArray(new GenericIndex[indexes.size()]);
  }

  //**************************************************************************
  public boolean supportsGetAllTriggers()
    throws SQLException
  {
    return true;
  }

  //**************************************************************************
  public GenericTrigger[] getAllTriggers(GenericCatalogId catalogId, GenericSchemaId schemaId)
    throws SQLException
  {
    // A null table name turns off the table filter, so every trigger in the catalog is returned,
    // still limited by schemaId if one is given.
    return findTriggers(catalogId, schemaId, null);
  }

  //**************************************************************************
  public boolean supportsGetTableTriggers()
    throws SQLException
  {
    return true;
  }

  //**************************************************************************
  public GenericTrigger[] getTableTriggers(GenericTableId tableId)
    throws SQLException
  {
    // Uses the table's own catalog and schema, so only triggers on tables with that name in that
    // schema are kept.
    return findTriggers(tableId.getCatalogId(), tableId.getSchemaId(), tableId.getTableName());
  }

  //**************************************************************************
  // Escapes closing brackets so the name stays inside a [...] delimited identifier.
  //**************************************************************************
  private static String escapeBracketIdentifier(String name)
  {
    // For example, a]b becomes a]]b, which the server reads back as a]b inside [..]; null is
    // returned as null.
    return name == null ? null : name.replace("]", "]]");
  }

  //**************************************************************************
  private GenericTrigger[] findTriggers(GenericCatalogId catalogId, GenericSchemaId schemaId /*=null*/, String tableName /*=null*/)
    throws SQLException
  {
    // Collects triggers for a catalog, optionally for one table and one schema; the catalog id
    // must not be null because its name is read directly.
    Set triggerSet = new HashSet();
    Connection connection = getAdapter().getSharedConnection();
    try
    {
      String[] relevantSqlObjects = null;
      try
      {
        // Trigger rows are sysobjects rows of type TR; sop is the table each one belongs to
        // (parent_obj), and su and sup give the owners of the trigger and of that table. Each
        // table is named as [catalog]..table, so the query does not depend on the connection's
        // current database.
        StringBuffer SQL = new StringBuffer();
        SQL.append("select\tsu.name as schema_name ");
        SQL.append("\t,\tso.name as trigger_name ");
        SQL.append("\t,\tso.crdate ");
        SQL.append("\t,\tsup.name as table_schema_name ");
        SQL.append("\t,\tsop.name as table_name ");
        SQL.append("from\t[" + escapeBracketIdentifier(catalogId.getCatalogName()) + "]..sysobjects so ");
        SQL.append("join\t[" + escapeBracketIdentifier(catalogId.getCatalogName()) + "]..sysusers su on su.uid = so.uid ");
        SQL.append("join\t[" + escapeBracketIdentifier(catalogId.getCatalogName()) + "]..sysobjects sop on sop.id = so.parent_obj ");
        SQL.append("join\t[" + escapeBracketIdentifier(catalogId.getCatalogName()) + "]..sysusers sup on sup.uid = sop.uid ");
        SQL.append("where\tso.type = 'TR' ");
        if (tableName != null)
          SQL.append("and\tsop.name = ? ");
        relevantSqlObjects = new String[] {"[" + catalogId.getCatalogName() + "]..sysobjects", "[" + catalogId.getCatalogName() + "]..sysusers"};

        PreparedStatement preparedStatement = connection.prepareStatement(SQL.toString());
        try
        {
          if (tableName != null)
            preparedStatement.setString(1, tableName);
          ResultSet resultSet = preparedStatement.executeQuery();
          try
          {
            while (resultSet.next())
            {
              // The schema filter runs in Java on the table's owner, not the trigger's owner; a
              // null schemaId keeps every row.
              if (schemaId != null && !schemaId.equals(GenericSchemaId.valueOf(resultSet.getString("table_schema_name"))))
                continue;
              String schemaName = resultSet.getString("schema_name");
              String triggerName = resultSet.getString("trigger_name");
              Timestamp creationDate = resultSet.getTimestamp("crdate");

              // The trigger id uses the trigger's own owner as its schema, which can differ from
              // the schema the filter matched.
              GenericTriggerId triggerId = new GenericTriggerId(catalogId, GenericSchemaId.valueOf(schemaName), triggerName);
              GenericTrigger trigger = new GenericTrigger(triggerId);
              trigger.setCreationDate(creationDate);
              triggerSet.add(trigger);
              continue;
            }
          }
          finally
          {
            resultSet.close();
            resultSet = null;
          }
        }
        finally
        {
          preparedStatement.close();
          preparedStatement = null;
        }
      }
      catch (SQLException sqlEx)
      {
        // Wrapping happens inside the outer try, so the commit below is skipped and the finally
        // block rolls back.
        throw relevantSqlObjects != null ? new SQLObjectAccessException(sqlEx, relevantSqlObjects) : sqlEx;
      }
      connection.commit();
      connection = null;
    }
    finally
    {
      if (connection != null)
      {
        connection.rollback();
        connection = null;
      }
    }
    GenericTrigger[] triggers = (GenericTrigger[]) triggerSet.toArray(new GenericTrigger[triggerSet.size()]);
    // The set is turned into an array and sorted with the inherited trigger comparator, so callers
    // always get a stable order.
    Arrays.sort(triggers, _triggerComparator);
    return triggers;
  }
}
