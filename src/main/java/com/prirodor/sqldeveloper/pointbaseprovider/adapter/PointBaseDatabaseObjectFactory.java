/*
 * Builds the tree of PointBase database objects shown under a connection. The database node gets a
 * schemas node and a users node, and each schema gets the basic children plus an all-indexes node.
 * That node's children are read from PointBase system tables with one query on the adapter's
 * shared connection, and every id it creates has a null first argument.
 */
package com.prirodor.sqldeveloper.pointbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.AllIndexes;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.generic.GenericIndexId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllIndexes;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndex;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PointBaseDatabaseObjectFactory extends BasicDatabaseObjectFactory
{
  public PointBaseDatabaseObjectFactory(Environment environment, Adapter adapter)
    throws SQLException
  {
    super(environment, adapter);
  }
  
  public DatabaseObjectNodeList createDatabaseChildren(Database database)
    throws SQLException
  {
    DatabaseObjectNodeList nodes = new DatabaseObjectNodeList();
    // The list holds the schemas node first, then the users node.
    nodes.add(new BasicSchemas(
      getEnvironment(), getAdapter(), 
      null));
    
    nodes.add(new BasicUsers(getEnvironment(), getAdapter()));
    return nodes;
  }
  
  protected DatabaseObjectNodeList createSchemaChildren(Schema schema)
    throws SQLException
  {
    // The base children are kept, and the all-indexes node is appended last, scoped to this
    // schema's id.
    DatabaseObjectNodeList nodes = super.createSchemaChildren(schema);
    nodes.add(new BasicAllIndexes(
      getEnvironment(), getAdapter(), 
      null, 
      schema.getSchemaId()));
    return nodes;
  }
  
  protected DatabaseObjectNodeList createAllIndexesChildren(AllIndexes parent)
    throws SQLException
  {
    // Reads every index in the parent's schema by joining schemata to tables to indexes. Each row
    // gives one BasicIndex whose index and table ids share the parent's schema id, and nodes
    // follow the index-name order from ORDER BY.
    DatabaseObjectNodeList nodes = new DatabaseObjectNodeList();
    
    String command = null;
    String[] tables = null;
    ResultSet rs = null;
    try
    {
      Connection connection = null;
      PreparedStatement statement = null;
      connection = getAdapter().getSharedConnection();
      command = new StringBuffer()
        .append("SELECT\tsyssch.schemaname ")
        .append("\t,\tsystab.tablename ")
        .append("\t,\tsysind.indexname ")
        .append("FROM\tpointbase.sysschemata syssch ")
        .append("\t,\tpointbase.systables systab ")
        .append("\t,\tpointbase.sysindexes sysind ")
        .append("WHERE\tsyssch.schemaname = ? ")
        .append("  AND\tsystab.schemaid = syssch.schemaid ")
        .append("  AND\tsysind.tableid = systab.tableid ")
        .append("ORDER BY sysind.indexname ")
        .toString();
      // tables is still null at this point, so a failure in prepareStatement is rethrown
      // unwrapped.
      statement = connection.prepareStatement(command);
      try
      {
        statement.setString(1, parent.getSchemaId().getSchemaName());
        // Set just before execution, so any failure from here on is reported as a
        // SQLObjectAccessException naming these system tables.
        tables = new String[] { "pointbase.sysschemata", "pointbase.systables", "pointbase.sysindexes" };
        rs = statement.executeQuery();
        try
        {
          while (rs.next())
          {
            String indexName = rs.getString(
              "indexname");
            String tableName = rs.getString(
              "tablename");
            
            // Both ids reuse parent.getSchemaId(), since the query is filtered on that schema's
            // name.
            GenericIndexId indexId = new GenericIndexId(
              null, parent.getSchemaId(), indexName);
            GenericTableId tableId = new GenericTableId(
              null, parent.getSchemaId(), tableName);
              
            nodes.add(new BasicIndex(getEnvironment(), 
              getAdapter(), indexId, 
              tableId));
          }
        } finally {
          // The result set closes before the statement, and both close even when reading fails.
          rs.close(); rs = null;
        }
      } finally {
        statement.close(); statement = null;
      }
      

      // Commits the read on the shared connection; this is skipped if any earlier step threw.
      connection.commit();
    } catch (SQLException e) {
      throw (tables == null ? e : (SQLObjectAccessException)new SQLObjectAccessException(e, tables));
    }
    
    return nodes;
  }
}
