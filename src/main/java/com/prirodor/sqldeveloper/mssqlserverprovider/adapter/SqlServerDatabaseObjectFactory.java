/*
 * Builds the SQL Server object tree by supplying the child nodes for each kind of node.
 * createChildrenImpl sends the provider's own node types to private builders and passes every
 * other type to the basic factory. createDatabaseChildren and createCatalogChildren only assemble
 * fixed lists of container nodes. The role, file group, file, drive and user-defined type builders
 * each run one query on the adapter's shared connection, map each row to a node, close the result
 * set and statement in finally blocks, and commit only after both closes succeed. Query failures
 * are rethrown wrapped with the names of the system objects read, so callers can tell which ones
 * could not be accessed.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Roles;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllIndexes;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllTriggers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCatalogs;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicFunctions;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedures;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRole;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRoles;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTables;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicViews;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerCatalogUsers;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerDrive;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerDrives;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerFile;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerFileGroup;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerFileGroups;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerFiles;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerUserDefinedDataType;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerUserDefinedDataTypes;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

//*************************************************************************
public class SqlServerDatabaseObjectFactory extends BasicDatabaseObjectFactory
{
  //**************************************************************************
  public SqlServerDatabaseObjectFactory(Environment environment, Adapter adapter)
    throws SQLException
  {
    super(environment, adapter);
  }

  //**************************************************************************
  protected DatabaseObjectNodeList createChildrenImpl(DatabaseObject databaseObject)
    throws SQLException
  {
    // Checks only the five provider-specific container types; the matching builder casts the node
    // and returns its freshly built list.
    if (databaseObject instanceof SqlServerDrives)
      return createDrivesChildren((SqlServerDrives) databaseObject);
    if (databaseObject instanceof SqlServerFileGroup)
      return createFileGroupChildren((SqlServerFileGroup) databaseObject);
    if (databaseObject instanceof SqlServerFileGroups)
      return createFileGroupsChildren((SqlServerFileGroups) databaseObject);
    if (databaseObject instanceof SqlServerFiles)
      return createFilesChildren((SqlServerFiles) databaseObject);
    if (databaseObject instanceof SqlServerUserDefinedDataTypes)
      return createUserDefinedDataTypesChildren((SqlServerUserDefinedDataTypes) databaseObject);

    // Any other node, including catalogs, roles and the database, goes to the basic factory, which
    // can call back into the overrides below.
    return super.createChildrenImpl(databaseObject);
  }

  //***************************************************************************
  public DatabaseObjectNodeList createDatabaseChildren(Database database)
    throws SQLException
  {
    // The database node always gets exactly two children, the catalog list and the server's fixed
    // drives, in that order; nothing is queried here.
    DatabaseObjectNodeList childNodes = new DatabaseObjectNodeList();
    childNodes.add(new BasicCatalogs(getEnvironment(), getAdapter()));
    childNodes.add(new SqlServerDrives(getEnvironment(), getAdapter()));
    return childNodes;
  }

  //***************************************************************************
  protected DatabaseObjectNodeList createCatalogChildren(Catalog catalog)
    throws SQLException
  {
    DatabaseObjectNodeList childNodes = new DatabaseObjectNodeList();
    // A null catalog is tolerated and gives every child node a null catalog id instead of failing.
    GenericCatalogId catalogId = (catalog != null ? catalog.getCatalogId() : null);
    // The schema argument is null for every basic container because this provider groups objects
    // by catalog only; the order of the adds is the order the nodes are shown in.
    childNodes.add(new BasicTables         (getEnvironment(), getAdapter(), catalogId, null));
    childNodes.add(new BasicViews          (getEnvironment(), getAdapter(), catalogId, null));
    childNodes.add(new BasicAllIndexes     (getEnvironment(), getAdapter(), catalogId, null));
    childNodes.add(new BasicProcedures     (getEnvironment(), getAdapter(), catalogId, null));
    childNodes.add(new BasicFunctions      (getEnvironment(), getAdapter(), catalogId, null));
    childNodes.add(new BasicAllTriggers    (getEnvironment(), getAdapter(), catalogId, null));
    childNodes.add(new SqlServerCatalogUsers(getEnvironment(), getAdapter(), catalogId));
    childNodes.add(new BasicRoles          (getEnvironment(), getAdapter(), catalogId, null));
    // User-defined types and file groups are provider-specific nodes; createChildrenImpl routes
    // their expansion back to this factory.
    childNodes.add(new SqlServerUserDefinedDataTypes(getEnvironment(), getAdapter(), catalogId));
    childNodes.add(new SqlServerFileGroups (getEnvironment(), getAdapter(), catalogId));
    return childNodes;
  }

  //**************************************************************************
  protected DatabaseObjectNodeList createRolesChildren(Roles roles)
    throws SQLException
  {
    // Lists the catalog's database roles as leaf nodes, in name order, from the catalog's sysusers
    // table.
    DatabaseObjectNodeList childNodes = new DatabaseObjectNodeList();
    // Stays null until the SQL text is built, so a failure in getting the connection or creating
    // the statement is rethrown unwrapped.
    String[] relevantSqlObjects = null;
    try
    {
      Connection connection = getAdapter().getSharedConnection();
      Statement statement = connection.createStatement();
      try
      {
        // sysusers also holds users; issqlrole = 1 keeps only SQL roles, and the table name is
        // qualified through the adapter metadata so the query reads the requested catalog rather
        // than the connection's current one.
        String SQL = "select\t\tname "
                   + "from\t\t" + getAdapterMetaData().getObjectIdentifier(roles.getCatalogId(), null, "sysusers") + " "
                   + "where\t\tissqlrole = 1 "
                   + "order by\tname ";
        relevantSqlObjects = new String[] {getAdapterMetaData().getObjectIdentifier(roles.getCatalogId(), null, "sysusers")};
        ResultSet resultSet = statement.executeQuery(SQL);
        try
        {
          while (resultSet.next())
          {
            String roleName = resultSet.getString("name");
            // The role is built from its name alone; the catalog is not passed here.
            BasicRole role = new BasicRole(getEnvironment(), getAdapter(), roleName, null);
            // Marking each role as a leaf means it is never sent back to createChildrenImpl to be
            // expanded.
            role.setObjectLeaf(true);
            childNodes.add(role);
          }
        }
        finally
        {
          // Closing in finally frees the cursor even when reading a row throws; the outer finally
          // then closes the statement.
          resultSet.close();
          resultSet = null;
        }
      }
      finally
      {
        statement.close();
        statement = null;
      }
      // Reached only when the query, the row loop and both closes succeed; a failure skips the
      // commit and goes straight to the catch.
      connection.commit();
    }
    catch (SQLException sqlEx)
    {
      // Wraps the error with the sysusers identifier once the query is built; earlier failures
      // keep the original exception.
      throw relevantSqlObjects == null ? sqlEx : new SQLObjectAccessException(sqlEx, relevantSqlObjects);
    }
    return childNodes;
  }

  //**************************************************************************
  private DatabaseObjectNodeList createFileGroupsChildren(SqlServerFileGroups fileGroups)
    throws SQLException
  {
    // Lists the catalog's file groups from sysfilegroups in name order, then adds one extra node
    // for the log.
    DatabaseObjectNodeList childNodes = new DatabaseObjectNodeList();
    String[] relevantSqlObjects = null;
    try
    {
      Connection connection = getAdapter().getSharedConnection();
      Statement statement = connection.createStatement();
      try
      {
        // Reads the id, name and status flags of each group; the table is qualified with the
        // catalog id taken from the file groups node.
        String SQL = "select\t\tgroupid "
                   + "\t,\t\tgroupname "
                   + "\t,\t\tstatus "
                   + "from\t\t" + getAdapterMetaData().getObjectIdentifier(fileGroups.getCatalogId(), null, "sysfilegroups") + " "
                   + "order by\tgroupname";
        relevantSqlObjects = new String[] {getAdapterMetaData().getObjectIdentifier(fileGroups.getCatalogId(), null, "sysfilegroups")};
        ResultSet resultSet = statement.executeQuery(SQL);
        try
        {
          while (resultSet.next())
          {
            int groupId = resultSet.getInt("groupid");
            String groupName = resultSet.getString("groupname");
            int status = resultSet.getInt("status");

            // Each group node keeps its catalog id and group id, which createFilesChildren later
            // uses to find its files.
            SqlServerFileGroup sqlServerFileGroup = new SqlServerFileGroup(getEnvironment(), getAdapter(), fileGroups.getCatalogId(), groupId, groupName, status);
            childNodes.add(sqlServerFileGroup);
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
        statement.close();
        statement = null;
      }
      connection.commit();
    }
    catch (SQLException sqlEx)
    {
      throw relevantSqlObjects == null ? sqlEx : new SQLObjectAccessException(sqlEx, relevantSqlObjects);
    }
    // Added after the query, so it appears last and only if the query succeeded. With group id 0,
    // createFilesChildren selects sysfiles rows whose groupid is 0, which is where SQL Server puts
    // log files because they belong to no file group.
    childNodes.add(new SqlServerFileGroup(getEnvironment(), getAdapter(), fileGroups.getCatalogId(), 0, "Log", 0));
    return childNodes;
  }

  //**************************************************************************
  private DatabaseObjectNodeList createFileGroupChildren(SqlServerFileGroup fileGroup)
    throws SQLException
  {
    // A file group has exactly one child, a files container wrapping the group; that container's
    // own children are built by createFilesChildren.
    DatabaseObjectNodeList childNodes = new DatabaseObjectNodeList();
    childNodes.add(new SqlServerFiles(getEnvironment(), getAdapter(), fileGroup));
    return childNodes;
  }

  //**************************************************************************
  private DatabaseObjectNodeList createFilesChildren(SqlServerFiles files)
    throws SQLException
  {
    // Lists the files of one file group, read from the sysfiles table of the group's catalog and
    // ordered by logical name.
    DatabaseObjectNodeList childNodes = new DatabaseObjectNodeList();
    String[] relevantSqlObjects = null;
    try
    {
      Connection connection = getAdapter().getSharedConnection();
      Statement statement = connection.createStatement();
      try
      {
        // The group id is an int, so it is appended straight into the text; for the Log node built
        // in createFileGroupsChildren it is 0, giving "WHERE groupid = 0".
        String SQL = "SELECT\t\tfileid "
                   + "\t,\t\tname "
                   + "\t,\t\tfilename "
                   + "\t,\t\tsize "
                   + "\t,\t\tmaxsize "
                   + "\t,\t\tgrowth "
                   + "\t,\t\tstatus "
                   + "FROM\t\t" + getAdapterMetaData().getObjectIdentifier(files.getFileGroup().getCatalogId(), null, "sysfiles") + " "
                   + "WHERE\t\tgroupid = " + files.getFileGroup().getGroupId() + " "
                   + "ORDER BY\tname";
        relevantSqlObjects = new String[] {getAdapterMetaData().getObjectIdentifier(files.getFileGroup().getCatalogId(), null, "sysfiles")};
        ResultSet resultSet = statement.executeQuery(SQL);
        try
        {
          while (resultSet.next())
          {
            int fileId = resultSet.getInt("fileid");
            String name = resultSet.getString("name");
            String fileName = resultSet.getString("filename");
            int size = resultSet.getInt("size");
            int maxSize = resultSet.getInt("maxsize");
            int growth = resultSet.getInt("growth");
            int status = resultSet.getInt("status");

            // Size, max size, growth and status are passed on exactly as stored; no unit
            // conversion is done here.
            SqlServerFile sqlServerFile = new SqlServerFile(getEnvironment(), getAdapter(), files, fileId, name, fileName, size, maxSize, growth, status);
            childNodes.add(sqlServerFile);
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
        statement.close();
        statement = null;
      }
      connection.commit();
    }
    catch (SQLException sqlEx)
    {
      throw relevantSqlObjects == null ? sqlEx : new SQLObjectAccessException(sqlEx, relevantSqlObjects);
    }
    return childNodes;
  }

  //**************************************************************************
  private DatabaseObjectNodeList createDrivesChildren(SqlServerDrives drives)
    throws SQLException
  {
    // Lists the server's fixed drives and their free space by running xp_fixeddrives from the
    // master database.
    DatabaseObjectNodeList childNodes = new DatabaseObjectNodeList();
    String[] relevantSqlObjects = null;
    try
    {
      Connection connection = getAdapter().getSharedConnection();
      Statement statement = connection.createStatement();
      try
      {
        // No catalog qualification is needed because the procedure is always addressed through
        // master.
        String SQL = "exec master..xp_fixeddrives";
        // The identifier is fixed, so it is known before the call and any failure of the procedure
        // is reported against it.
        relevantSqlObjects = new String[] {"master..xp_fixeddrives"};
        ResultSet resultSet = statement.executeQuery(SQL);
        try
        {
          while (resultSet.next())
          {
            // Columns are read by position: first the drive, then the free space in megabytes, as
            // xp_fixeddrives returns them.
            String drive = resultSet.getString(1);
            int mbLeft = resultSet.getInt(2);

            // Megabytes become bytes in long arithmetic: 2048 MB gives 1024L * 1024L * 2048 =
            // 2,147,483,648 bytes, one more than the largest int, so the same product in int
            // arithmetic would overflow.
            SqlServerDrive sqlServerDrive = new SqlServerDrive(getEnvironment(), getAdapter(), drive, 1024L * 1024L * mbLeft);
            childNodes.add(sqlServerDrive);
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
        statement.close();
        statement = null;
      }
      connection.commit();
    }
    catch (SQLException sqlEx)
    {
      throw relevantSqlObjects == null ? sqlEx : new SQLObjectAccessException(sqlEx, relevantSqlObjects);
    }
    return childNodes;
  }

  //**************************************************************************
  private DatabaseObjectNodeList createUserDefinedDataTypesChildren(SqlServerUserDefinedDataTypes userDefinedTypes)
    throws SQLException
  {
    // Lists the catalog's user-defined data types with their base type, owner, bound rule,
    // nullability, precision and scale.
    DatabaseObjectNodeList childNodes = new DatabaseObjectNodeList();
    // Three system tables are read, so the error wraps all three identifiers once the query text
    // is built.
    String[] relevantSqlObjects = null;
    try
    {
      Connection connection = getAdapter().getSharedConnection();
      Statement statement = connection.createStatement();
      try
      {
        // st_base joins each type to the row whose xusertype equals its xtype, which gives its
        // base type name; su_type gives the owner. The rule joins are left outer, so a type with
        // no bound rule still appears with null rule and rule owner. The filter xusertype > 256
        // leaves out the rows with lower ids, which this query treats as built-in types.
        String SQL = "select\tst.name as typename "
                   + "\t,\tsu_type.name as typeusername "
                   + "\t,\tst_base.name as basetypename "
                   + "\t,\tso_rule.name as rulename "
                   + "\t,\tsu_rule.name as ruleusername "
                   + "\t,\tst.allownulls "
                   + "\t,\tst.prec "
                   + "\t,\tst.scale "
                   + "from\t" + getAdapterMetaData().getObjectIdentifier(userDefinedTypes.getCatalogId(), null, "systypes") + " st "
                   + "join " + getAdapterMetaData().getObjectIdentifier(userDefinedTypes.getCatalogId(), null, "systypes") + " st_base on st.xtype = st_base.xusertype "
                   + "join " + getAdapterMetaData().getObjectIdentifier(userDefinedTypes.getCatalogId(), null, "sysusers") + " su_type on st.uid = su_type.uid "
                   + "left outer join " + getAdapterMetaData().getObjectIdentifier(userDefinedTypes.getCatalogId(), null, "sysobjects") + " so_rule on st.domain = so_rule.id "
                   + "left outer join " + getAdapterMetaData().getObjectIdentifier(userDefinedTypes.getCatalogId(), null, "sysusers") + " su_rule on so_rule.uid = su_rule.uid "
                   + "where\tst.xusertype > 256 "
                   + "order by st.name ";
        relevantSqlObjects = new String[] {
          getAdapterMetaData().getObjectIdentifier(userDefinedTypes.getCatalogId(), null, "systypes"),
          getAdapterMetaData().getObjectIdentifier(userDefinedTypes.getCatalogId(), null, "sysusers"),
          getAdapterMetaData().getObjectIdentifier(userDefinedTypes.getCatalogId(), null, "sysobjects")
        };
        ResultSet resultSet = statement.executeQuery(SQL);
        try
        {
          while (resultSet.next())
          {
            String typeName = resultSet.getString("typename");
            String typeUserName = resultSet.getString("typeusername");
            String baseTypeName = resultSet.getString("basetypename");
            String ruleName = resultSet.getString("rulename");
            String ruleUserName = resultSet.getString("ruleusername");
            // allownulls is read as a boolean, so a NULL value becomes false.
            boolean allowNulls = resultSet.getBoolean("allownulls");

            // getInt returns 0 for SQL NULL, so wasNull is checked right after each read: a NULL
            // precision becomes a null Integer, while a stored 0 stays 0.
            int iPrec = resultSet.getInt("prec");
            Integer prec = (resultSet.wasNull() ? null : new Integer(iPrec));
            int iScale = resultSet.getInt("scale");
            Integer scale = (resultSet.wasNull() ? null : new Integer(iScale));

            // The node takes the catalog id from the container, not from the row, so every type
            // listed belongs to the catalog being expanded.
            SqlServerUserDefinedDataType sqlServerDataType = new SqlServerUserDefinedDataType(getEnvironment(), getAdapter(),
                                                                                              userDefinedTypes.getCatalogId(),
                                                                                              typeName, typeUserName, baseTypeName,
                                                                                              ruleName, ruleUserName, allowNulls, prec, scale);
    		    childNodes.add(sqlServerDataType);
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
        statement.close();
        statement = null;
      }
      connection.commit();
    }
    catch (SQLException sqlEx)
    {
      throw relevantSqlObjects == null ? sqlEx : new SQLObjectAccessException(sqlEx, relevantSqlObjects);
    }
    return childNodes;
  }
}
