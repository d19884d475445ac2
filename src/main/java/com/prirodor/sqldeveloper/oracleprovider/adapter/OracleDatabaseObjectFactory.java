package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.CompileException;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Dependencies;
import com.prirodor.sqldeveloper.base.adapter.object.GrantedRoles;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.Libraries;
import com.prirodor.sqldeveloper.base.adapter.object.Privileges;
import com.prirodor.sqldeveloper.base.adapter.object.Role;
import com.prirodor.sqldeveloper.base.adapter.object.RolePrivileges;
import com.prirodor.sqldeveloper.base.adapter.object.Roles;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceDataFiles;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceUsages;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespaces;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.UserObjectPrivileges;
import com.prirodor.sqldeveloper.base.adapter.object.UserRoles;
import com.prirodor.sqldeveloper.base.adapter.object.UserSystemPrivileges;
import com.prirodor.sqldeveloper.base.generic.GenericFunctionId;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericIndexId;
import com.prirodor.sqldeveloper.base.generic.GenericLibraryId;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewId;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericSynonym;
import com.prirodor.sqldeveloper.base.generic.GenericSynonymId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.base.util.ByteFormat;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllIndexes;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllTriggers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicDependencies;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicFunction;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicFunctions;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicGrantedRoles;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndex;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicInfo;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicLibraries;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicLibrary;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicMaterializedViews;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicPrivilege;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicPrivileges;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedure;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedures;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRole;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRolePrivileges;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRoles;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequence;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequences;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSynonym;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSynonyms;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTable;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTables;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespace;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaceDataFile;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaceDataFiles;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaceUsages;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaces;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTrigger;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUserObjectPrivileges;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUserRoles;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUserSystemPrivileges;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicView;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicViews;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleDbLink;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleDbLinks;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleInvalidObjects;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackage;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageBodies;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageBody;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageFunction;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageProcedure;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageRoutine;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageRoutines;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackages;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleRollbackSegment;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleRollbackSegments;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleSegment;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleSegments;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleType;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleTypeBodies;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleTypeBody;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleTypes;
import com.prirodor.util.Strings;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Needs an adapter that is an OracleAdapter, because every access check in this class goes through
 * getOracleUserInfo, which casts it.
 */
public class OracleDatabaseObjectFactory extends BasicDatabaseObjectFactory {

  /**
   * Passes both arguments straight to the superclass; an SQLException from that constructor
   * propagates and no factory is created.
   */
  public OracleDatabaseObjectFactory(Environment env, Adapter adapter)
    throws SQLException {
    super(env, adapter);
  }

  /**
   * Reads the user info from the adapter again on each call, with no caching here; any other
   * adapter type makes the cast throw ClassCastException.
   */
  protected OracleUserInfo getOracleUserInfo() {
    return ((OracleAdapter)getAdapter()).getOracleUserInfo();
  }

  /**
   * The instanceof tests run in the order written and the first match wins, so a node that is an
   * instance of more than one listed type goes to the earlier builder. Every Dependencies node is
   * caught here, so createDependenciesChildren in this class decides whether the superclass
   * handles it.
   */
  protected DatabaseObjectNodeList createChildrenImpl(DatabaseObject databaseObject)
    throws SQLException {
    if (databaseObject instanceof OracleDbLinks) {
      return createDbLinksChildren((OracleDbLinks)databaseObject);
    }
    else if (databaseObject instanceof Dependencies) {
      return createDependenciesChildren((Dependencies)databaseObject);
    }
    else if (databaseObject instanceof OracleInvalidObjects) {
      return createInvalidObjectsChildren((OracleInvalidObjects)databaseObject);
    }
    else if (databaseObject instanceof OraclePackages) {
      return createPackagesChildren((OraclePackages)databaseObject);
    }
    else if (databaseObject instanceof OraclePackage) {
      return createPackageChildren((OraclePackage)databaseObject);
    }
    else if (databaseObject instanceof OraclePackageBodies) {
      return createPackageBodiesChildren((OraclePackageBodies)databaseObject);
    }
    else if (databaseObject instanceof OraclePackageBody) {
      return createPackageBodyChildren((OraclePackageBody)databaseObject);
    }
    else if (databaseObject instanceof OraclePackageRoutines) {
      return createPackageRoutinesChildren((OraclePackageRoutines)databaseObject);
    }
    else if (databaseObject instanceof OracleRollbackSegments) {
      return createRollbackSegmentsChildren((OracleRollbackSegments)databaseObject);
    }
    else if (databaseObject instanceof OracleRollbackSegment) {
      return createRollbackSegmentChildren((OracleRollbackSegment)databaseObject);
    }
    else if (databaseObject instanceof OracleTypes) {
      return createTypesChildren((OracleTypes) databaseObject);
    }
    else if (databaseObject instanceof OracleTypeBodies) {
      return createTypeBodiesChildren((OracleTypeBodies) databaseObject);
    }
    else if (databaseObject instanceof OracleSegments) {
      return createSegmentsChildren((OracleSegments)databaseObject);
    }
    else {
      // Any node type not matched above is left to the superclass dispatch.
      return super.createChildrenImpl(databaseObject);
    }
  }

  /**
   * The superclass configuration runs first, so the leaf flags set below are applied after
   * anything that call sets. Triggers get their children from createTriggerChildren and users from
   * createUserChildren.
   */
  protected void configureChildCallback(DatabaseObject child) {
    super.configureChildCallback(child);


    // triggers and users may have children
    if (child instanceof BasicTrigger) {
      ((BasicTrigger)child).setObjectLeaf(false);
    }
    else if (child instanceof BasicUser) {
      ((BasicUser)child).setObjectLeaf(false);
    }
  }

  /**
   * Builds the top level under the database node. The default user from the low-level service
   * becomes the subject of the three per-user nodes, so these list that user's roles and
   * privileges. Between 7 and 9 nodes are returned, depending on the two DBA view checks.
   */
  public DatabaseObjectNodeList createDatabaseChildren(Database database)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    GenericUserId userId = getLowLevelService().getDefaultUser();

    children.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
    children.add(new BasicUsers(getEnvironment(), getAdapter()));
    children.add(new BasicUserRoles(getEnvironment(), getAdapter(), userId));
    children.add(new BasicUserSystemPrivileges(getEnvironment(), getAdapter(), userId));
    children.add(new BasicUserObjectPrivileges(getEnvironment(), getAdapter(), userId));

    // Added only when DBA_ROLES is readable, because createRolesChildren reads sys.dba_roles and
    // has no user_ fallback.
    if (getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_ROLES) == true) {
      children.add(new BasicRoles(getEnvironment(), getAdapter(), null, null));
    }

    children.add(new BasicPrivileges(getEnvironment(), getAdapter()));
    children.add(new BasicTablespaces(getEnvironment(), getAdapter()));

    // Added only when DBA_ROLLBACK_SEGS is readable, because createRollbackSegmentsChildren reads
    // sys.dba_rollback_segs with no fallback.
    if (getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_ROLLBACK_SEGS) == true) {
      children.add(new OracleRollbackSegments(getEnvironment(), getAdapter()));
    }

    return children;
  }

  /**
   * Builds the folders under a schema. The PUBLIC schema gets only synonyms, libraries and db
   * links (3 nodes); any other schema gets 13 object folders, an optional segments folder, then
   * those same 3, which makes 16 or 17 nodes.
   */
  protected DatabaseObjectNodeList createSchemaChildren(Schema schema)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    GenericSchemaId schemaId = schema.getSchemaId();

    // Compares schema names only, not whole schema ids, against the PUBLIC constant of the
    // low-level service.
    if (OracleLowLevelService.PUBLIC_SCHEMA_ID.getSchemaName().equals(schemaId.getSchemaName()) == false) {
      children.add(new BasicTables(getEnvironment(), getAdapter(), null, schemaId));
      children.add(new BasicViews(getEnvironment(), getAdapter(), null, schemaId));
      children.add(new BasicMaterializedViews(getEnvironment(), getAdapter(), null, schemaId));
      children.add(new BasicAllIndexes(getEnvironment(), getAdapter(), null, schemaId));
      children.add(new BasicProcedures(getEnvironment(), getAdapter(), null, schemaId));
      children.add(new BasicFunctions(getEnvironment(), getAdapter(), null, schemaId));
      children.add(new OraclePackages(getEnvironment(), getAdapter(), schemaId));
      children.add(new OraclePackageBodies(getEnvironment(), getAdapter(), schemaId));
      children.add(new BasicAllTriggers(getEnvironment(), getAdapter(), null, schemaId));
      children.add(new BasicSequences(getEnvironment(), getAdapter(), null, schemaId));
      children.add(new OracleTypes(getEnvironment(), getAdapter(), schemaId));
      children.add(new OracleTypeBodies(getEnvironment(), getAdapter(), schemaId));
      children.add(new OracleInvalidObjects(getEnvironment(), getAdapter(), schemaId));

      // && binds tighter than ||, so this reads: own schema, or all three of DBA_SEGMENTS,
      // DBA_INDEXES and DBA_LOBS readable. For another schema where DBA_LOBS is not readable the
      // folder is left out. The null segment owner makes createSegmentsChildren take its
      // schema-wide, per-tablespace branch.
      if (getOracleUserInfo().getSchemaId().equals(schemaId) == true
          || getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_SEGMENTS) == true
          && getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_INDEXES) == true
          && getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_LOBS) == true) {
        children.add(new OracleSegments(getEnvironment(), getAdapter(), schemaId, null));
      }
    }

    children.add(new BasicSynonyms(getEnvironment(), getAdapter(), null, schemaId));
    children.add(new BasicLibraries(getEnvironment(), getAdapter(), null, schemaId));
    children.add(new OracleDbLinks(getEnvironment(), getAdapter(), schemaId));

    return children;
  }

  /**
   * Keeps the superclass children of a table and appends a segments folder under the same access
   * rule as createSchemaChildren. Passing the table as segment owner makes createSegmentsChildren
   * list that table's own segments plus its index and LOB segments.
   */
  protected DatabaseObjectNodeList createTableChildren(Table table)
    throws SQLException {
    DatabaseObjectNodeList children = super.createTableChildren(table);
    GenericTableId tableId = table.getTableId();

    if (getOracleUserInfo().getSchemaId().equals(tableId.getSchemaId()) == true
        || getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_SEGMENTS) == true
        && getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_INDEXES) == true
        && getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_LOBS) == true) {
      children.add(new OracleSegments(getEnvironment(), getAdapter(), tableId.getSchemaId(), table));
    }

    return children;
  }

  /**
   * Same as createTableChildren for an index: the superclass list plus a segments folder owned by
   * the index, added only for the own schema or when all three DBA views are readable.
   */
  protected DatabaseObjectNodeList createIndexChildren(Index index)
    throws SQLException {
    DatabaseObjectNodeList children = super.createIndexChildren(index);
    GenericIndexId indexId = index.getIndex().getIndexId();

    if (getOracleUserInfo().getSchemaId().equals(indexId.getSchemaId()) == true
        || getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_SEGMENTS) == true
        && getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_INDEXES) == true
        && getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_LOBS) == true) {
      children.add(new OracleSegments(getEnvironment(), getAdapter(), indexId.getSchemaId(), index));
    }

    return children;
  }

  /**
   * Replaces the superclass list for a user with three folders bound to that user's id;
   * configureChildCallback marks user nodes non-leaf so these can be reached.
   */
  protected DatabaseObjectNodeList createUserChildren(User user)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    GenericUserId userId = user.getUser().getUserId();

    children.add(new BasicUserRoles(getEnvironment(), getAdapter(), userId));
    children.add(new BasicUserSystemPrivileges(getEnvironment(), getAdapter(), userId));
    children.add(new BasicUserObjectPrivileges(getEnvironment(), getAdapter(), userId));

    return children;
  }

  /**
   * Lists every role from sys.dba_roles as a BasicRole with no admin-option value. The shared
   * connection belongs to the adapter and is never closed here; only the statement and result set
   * are. objectNames stays null until just before the query runs, so a failure while getting the
   * connection or creating the statement is rethrown unchanged, and a failure from the query
   * onward is wrapped with the view name.
   */
  protected DatabaseObjectNodeList createRolesChildren(Roles roles)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      Statement stmt = conn.createStatement();

      try {
        sql =
          "select\t\trole " +
          "from\t\tsys.dba_roles " +
          "order by\trole ";
        // Set before executeQuery so that a missing grant on the view surfaces as an
        // SQLObjectAccessException naming it.
        objectNames = new String[] {"sys.dba_roles"};
        ResultSet rs = stmt.executeQuery(sql);

        try {
          while (rs.next() == true) {
            String name = rs.getString("role");

            children.add(new BasicRole(getEnvironment(), getAdapter(), name, null));
          }
        } finally {
          // Closed in finally so the cursor is released even when building a node throws; the
          // statement is closed in its own outer finally for the same reason.
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }
      // Commit runs only after both resources are closed and is skipped when any earlier step
      // throws.
      conn.commit();
    } catch (SQLException e) {
      // Wrapping depends only on whether objectNames has been set, not on which call failed.
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  protected DatabaseObjectNodeList createRoleChildren(Role role)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();

    children.add(new BasicGrantedRoles(getEnvironment(), getAdapter(), role));
    children.add(new BasicRolePrivileges(getEnvironment(), getAdapter(), role));

    return children;
  }

  /**
   * Lists the roles granted to a role, reading sys.dba_role_privs with the role's name bound as
   * grantee. Column positions are looked up once with findColumn before the loop instead of by
   * name on each row.
   */
  protected DatabaseObjectNodeList createGrantedRolesChildren(GrantedRoles grantedRoles)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      sql =
        "select\t\tdbarol.granted_role as name " +
        "\t,\t\tdbarol.admin_option " +
        "from\t\tsys.dba_role_privs dbarol " +
        "where\t\tdbarol.grantee = ? " +
        "order by\tdbarol.granted_role ";
      objectNames = new String[] {"sys.dba_role_privs"};

      PreparedStatement stmt = conn.prepareStatement(sql);

      try {
        stmt.setString(1, grantedRoles.getRole().getName());

        ResultSet rs = stmt.executeQuery();

        try {
          int nameIndex = rs.findColumn("name");
          int adminOptionIndex = rs.findColumn("admin_option");

          while (rs.next() == true) {
            String name = rs.getString(nameIndex);
            String willHaveAdminOption = rs.getString(adminOptionIndex);

            // The admin option becomes a Boolean: "YES" in any letter case gives TRUE, any other
            // text or a SQL NULL gives FALSE, because equalsIgnoreCase(null) is false.
            children.add(new BasicRole(getEnvironment(), getAdapter(), name, new Boolean("YES".equalsIgnoreCase(willHaveAdminOption) == true)));
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }
      conn.commit();
    } catch (SQLException e) {
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Lists the roles of a user. For the connected user it reads sys.user_role_privs, which needs no
   * grantee and no DBA grant; for any other user it reads sys.dba_role_privs filtered by that
   * user's name.
   */
  protected DatabaseObjectNodeList createUserRolesChildren(UserRoles userRoles)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    GenericUserId userId = userRoles.getUserId();
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      // Uses GenericUserId.equals against the connected user, so the cheaper view is chosen only
      // for an id equal to that user's.
      boolean isCurrentUser = userId.equals(getOracleUserInfo().getUserId());

      if (isCurrentUser) {
        sql =
          "select\t\tgranted_role as name " +
          "\t,\t\tadmin_option " +
          "from\t\tsys.user_role_privs " +
          "order by\tgranted_role ";
        objectNames = new String[] {"sys.user_role_privs"};
      } else {
        sql =
          "select\t\tgranted_role as name " +
          "\t,\t\tadmin_option " +
          "from\t\tsys.dba_role_privs " +
          "where\t\tgrantee = ? " +
          "order by\tgranted_role ";
        objectNames = new String[] {"sys.dba_role_privs"};
      }

      PreparedStatement stmt = conn.prepareStatement(sql);

      try {
        // The user_ query has no placeholder, and JDBC rejects setting a parameter index the
        // statement does not have, so the name is bound only for the DBA query.
        if (isCurrentUser == false) {
          stmt.setString(1, userId.getUserName());
        }

        ResultSet rs = stmt.executeQuery();

        try {
          int nameIndex = rs.findColumn("name");
          int adminOptionIndex = rs.findColumn("admin_option");

          while (rs.next() == true) {
            String name = rs.getString(nameIndex);
            String willHaveAdminOption = rs.getString(adminOptionIndex);

            children.add(new BasicRole(getEnvironment(), getAdapter(), name, new Boolean("YES".equalsIgnoreCase(willHaveAdminOption) == true)));
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }
      conn.commit();
    } catch (SQLException e) {
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Lists every system privilege name from sys.system_privilege_map with a null option text, as
   * nothing about grants is read here.
   */
  protected DatabaseObjectNodeList createPrivilegesChildren(Privileges privileges)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      Statement stmt = conn.createStatement();

      try {
        sql =
          "select\t\tname as name " +
          "from\t\tsys.system_privilege_map " +
          "order by\tname ";
        objectNames = new String[] {"sys.system_privilege_map"};
        ResultSet rs = stmt.executeQuery(sql);

        try {
          while (rs.next() == true) {
            String name = rs.getString("name");

            children.add(new BasicPrivilege(getEnvironment(), getAdapter(), name, null));
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }
      conn.commit();
    } catch (SQLException e) {
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Lists the system privileges granted to a role from sys.dba_sys_privs. Unlike the granted-roles
   * builder, the admin option is compared to "YES" case-sensitively; a match shows the text "with
   * admin option", anything else null.
   */
  protected DatabaseObjectNodeList createRolePrivilegesChildren(RolePrivileges rolePrivileges)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      sql =
        "select\t\tprivilege as name " +
        "\t,\t\tadmin_option " +
        "from\t\tsys.dba_sys_privs " +
        "where\t\tgrantee = ? " +
        "order by\tprivilege ";
      objectNames = new String[] {"sys.dba_sys_privs"};

      PreparedStatement stmt = conn.prepareStatement(sql);

      try {
        stmt.setString(1, rolePrivileges.getRole().getName());

        ResultSet rs = stmt.executeQuery();

        try{
          while (rs.next() == true) {
            String name = rs.getString("name");
            boolean withAdminOption = "YES".equals(rs.getString("admin_option"));

            children.add(new BasicPrivilege(getEnvironment(), getAdapter(), name, withAdminOption ? "with admin option" : null));
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }

      conn.commit();
    } catch (SQLException e) {
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Lists a user's system privileges, choosing sys.user_sys_privs for the connected user and
   * sys.dba_sys_privs with a grantee filter for anyone else, the same split as
   * createUserRolesChildren.
   */
  protected DatabaseObjectNodeList createUserSystemPrivilegesChildren(UserSystemPrivileges userSystemPrivileges)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    GenericUserId userId = userSystemPrivileges.getUserId();
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      boolean isCurrentUser = userId.equals(getOracleUserInfo().getUserId());

      if (isCurrentUser) {
        sql =
          "select\t\tprivilege " +
          "\t,\t\tadmin_option " +
          "from\t\tsys.user_sys_privs " +
          "order by\tprivilege ";
        objectNames = new String[] {"sys.user_sys_privs"};
      } else {
        sql =
          "select\t\tprivilege " +
          "\t,\t\tadmin_option " +
          "from\t\tsys.dba_sys_privs " +
          "where\t\tgrantee = ? " +
          "order by\tprivilege ";
        objectNames = new String[] {"sys.dba_sys_privs"};
      }

      PreparedStatement stmt = conn.prepareStatement(sql);

      try {
        // Only the DBA query has a placeholder, so binding is skipped for the connected user.
        if (isCurrentUser == false) {
          stmt.setString(1, userId.getUserName());
        }

        ResultSet rs = stmt.executeQuery();

        try{
          while (rs.next() == true) {
            String name = rs.getString("privilege");
            boolean withAdminOption = "YES".equals(rs.getString("admin_option"));

            children.add(new BasicPrivilege(getEnvironment(), getAdapter(), name, withAdminOption ? "with admin option" : null));
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }
      
      conn.commit();
    } catch (SQLException e) {
       SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Lists object privileges held by a user, from sys.user_tab_privs for the connected user or
   * sys.dba_tab_privs otherwise. Both queries contain a grantee placeholder, so the user name is
   * bound in either case.
   */
  protected DatabaseObjectNodeList createUserObjectPrivilegesChildren(UserObjectPrivileges userObjectPrivileges)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    GenericUserId userId = userObjectPrivileges.getUserId();
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      if (userId.equals(getOracleUserInfo().getUserId())) {
        sql =
          "select\t\towner " +
          "\t,\t\ttable_name " +
          "\t,\t\tprivilege " +
          "\t,\t\tgrantable " +
          "from\t\tsys.user_tab_privs " +
          "where\t\tgrantee = ? " +
          "order by\towner, table_name, privilege ";
        objectNames = new String[] {"sys.user_tab_privs"};
      } else {
        sql =
          "select\t\towner " +
          "\t,\t\ttable_name " +
          "\t,\t\tprivilege " +
          "\t,\t\tgrantable " +
          "from\t\tsys.dba_tab_privs " +
          "where\t\tgrantee = ? " +
          "order by\towner, table_name, privilege ";
        objectNames = new String[] {"sys.dba_tab_privs"};
      }

      PreparedStatement stmt = conn.prepareStatement(sql);

      try {
        stmt.setString(1, userId.getUserName());

        ResultSet rs = stmt.executeQuery();

        try {
          while (rs.next() == true) {
            String owner = rs.getString("owner");
            String tableName = rs.getString("table_name");
            String privilege = rs.getString("privilege");
            boolean withAdminOption = "YES".equals(rs.getString("grantable"));

            // The node text is "<privilege> ON <owner>.<table>"; a row SELECT, APP, ORDERS with
            // grantable YES becomes "SELECT ON APP.ORDERS" with the option text "with grant
            // option".
            children.add(new BasicPrivilege(getEnvironment(), getAdapter(), privilege + " ON " + owner + "." + tableName, withAdminOption ? "with grant option" : null));
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }
      conn.commit();
    } catch (SQLException e) {
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Gives a package specification two children: its routines, keyed by schema and package name,
   * and a dependencies folder built from the package object itself, which
   * createDependenciesChildren recognises through getObject().
   */
  private DatabaseObjectNodeList createPackageChildren(OraclePackage pkg)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();

    children.add(new OraclePackageRoutines(getEnvironment(), getAdapter(), pkg.getSchemaId(), pkg.getName()));
    children.add(new BasicDependencies(getEnvironment(), getAdapter(), pkg));

    return children;
  }

  /**
   * Gives a package body the same two children as a specification, its dependencies being resolved
   * with the type "PACKAGE BODY".
   */
  private DatabaseObjectNodeList createPackageBodyChildren(OraclePackageBody packageBody)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();

    children.add(new OraclePackageRoutines(getEnvironment(), getAdapter(), packageBody.getSchemaId(), packageBody.getName()));
    children.add(new BasicDependencies(getEnvironment(), getAdapter(), packageBody));

    return children;
  }

  /**
   * Turns sys.all_arguments rows for one package into routine nodes with a signature text. Only
   * top-level arguments are read (data_level 0), ordered by routine name, overload and position,
   * so the rows of one overload arrive together. A group whose first row has position 0 becomes a
   * function, since that row holds the return value; any other group becomes a procedure. Example:
   * rows (GET_X, seq 1, pos 0, NUMBER), (GET_X, seq 2, pos 1, P_ID IN NUMBER), (SET_X, seq 1, pos
   * 1, P_V IN VARCHAR2) give function GET_X "(in number) return number" and procedure SET_X "(in
   * varchar2)".
   */
  private DatabaseObjectNodeList createPackageRoutinesChildren(OraclePackageRoutines routines)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      sql =
        "select\tobject_name " +
        "\t,\tsequence " +
        "\t,\tposition " +
        "\t,\targument_name " +
        "\t,\tin_out " +
        "\t,\tnvl(pls_type, type_owner || '.' || type_name) as argument_type " +
        "from\tsys.all_arguments " +
        "where\towner = ? " +
        "and\tpackage_name = ? " +
        "and\tdata_level = 0 " +
        "order by object_name, overload, position";
      objectNames = new String[] {"sys.all_arguments"};

      PreparedStatement stmt = conn.prepareStatement(sql);

      try {
        stmt.setString(1, routines.getSchemaId().getSchemaName());
        stmt.setString(2, routines.getPackageName());

        ResultSet rs = stmt.executeQuery();

        try {
          // State carried across rows: the routine being filled, the previous row's name and
          // sequence for the boundary test, its arguments so far and its return type. The argument
          // list is one instance, cleared for each new routine.
          OraclePackageRoutine routine = null;
          String previousObjectName = null;
          long previousSequence = 0;
          List arguments = new ArrayList();
          String returnType = null;

          while (rs.next() == true) {
            String objectName = rs.getString("object_name");
            long sequence = rs.getLong("sequence");
            long position = rs.getLong("position");
            String argumentName = rs.getString("argument_name");
            String inOut = rs.getString("in_out");
            String argumentType = rs.getString("argument_type");

            // a new routine (or overload) starts when the name changes or the sequence restarts
            if (objectName.equals(previousObjectName) == false
                  || sequence <= previousSequence) {
              // A routine's info is written only when the next one begins, once all of its rows
              // have been read.
              if (routine != null) {
                routine.setInfo(buildRoutineSignature(arguments, returnType));
              }

              returnType = null;
              arguments.clear();
              // The first row of a group decides the kind; a later position-0 row would not change
              // it.
              if (position == 0) {
                routine = new OraclePackageFunction(getEnvironment(), getAdapter(), routines.getSchemaId(), routines.getPackageName(), objectName, null);
              } else {
                routine = new OraclePackageProcedure(getEnvironment(), getAdapter(), routines.getSchemaId(), routines.getPackageName(), objectName, null);
              }
              // Routine nodes are leaves and never reach this factory for children.
              routine.setObjectLeaf(true);
              children.add(routine);
            }

            // position 0 holds the return value of a function
            if (position == 0) {
              returnType = argumentType;
            } else if (argumentName != null) {
              // Builds one argument as "<mode> <type>", both lowercased: mode IN OUT with type
              // NUMBER gives "in out number". A null mode is dropped and a null type becomes
              // "[unknown]". Rows with no argument name, other than position 0, add nothing, so a
              // procedure without parameters ends with a null signature.
              String argument =
                (inOut != null) ? new StringBuffer().append(inOut.toLowerCase()).append(" ").toString() : "";

              if (argumentType != null) {
                argument += argumentType.toLowerCase();
              } else {
                argument += "[unknown]";
              }

              arguments.add(argument);
            }

            // Remembered so the next row can tell whether it continues this routine or starts
            // another.
            previousObjectName = objectName;
            previousSequence = sequence;
          }

          // The last routine has no following row to close it, so its info is set here.
          if (routine != null) {
            routine.setInfo(buildRoutineSignature(arguments, returnType));
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }
      conn.commit();
    } catch (SQLException e) {
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Joins the arguments and return type into one display string, or returns null when there are
   * neither. (["in number", "out varchar2"], null) gives "(in number, out varchar2)"; ([], "DATE")
   * gives "return date"; both together give "(...) return date". Arguments are used as given,
   * already lowercased by the caller, while the return type is lowercased here.
   */
  private String buildRoutineSignature(List arguments, String returnType) {
    String signature = null;

    if (arguments.size() > 0 || returnType != null) {
      StringBuffer buffer = new StringBuffer();

      if (arguments.size() > 0) {
        buffer.append("(");

        for (int i = 0; i < arguments.size(); i++) {
          if (i > 0) {
            buffer.append(", ");
          }

          buffer.append((String)arguments.get(i));
        }

        buffer.append(")");
      }

      if (returnType != null) {
        // A space is written only when an argument list precedes the return part, so a function
        // without arguments starts directly with "return".
        if (buffer.length() > 0) {
          buffer.append(" ");
        }

        buffer.append("return ").append(returnType.toLowerCase());
      }
      signature = buffer.toString();
    }

    return signature;
  }

  /**
   * Lists the packages of a schema from OracleObject.createObjectList with type "PACKAGE", marking
   * each valid unless its isInvalid() is true. The leaf flag is not set here, unlike for types.
   */
  private DatabaseObjectNodeList createPackagesChildren(OraclePackages packages)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    List objects = (List)OracleObject.createObjectList(getAdapter(), packages.getSchemaId(), "PACKAGE");

    for (int i = 0; i < objects.size(); i++) {
      OracleObject object = (OracleObject)objects.get(i);
      OraclePackage pkg = new OraclePackage(getEnvironment(), getAdapter(), packages.getSchemaId(), object.getName());

      pkg.setObjectValid(!object.isInvalid());
      children.add(pkg);
    }

    return children;
  }

  /**
   * Lists package bodies the same way, but decides validity by comparing getStatus() with
   * "INVALID" exactly; any other status, null included, counts as valid.
   */
  protected DatabaseObjectNodeList createPackageBodiesChildren(OraclePackageBodies packageBodies)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    List objects = (List)OracleObject.createObjectList(getAdapter(), packageBodies.getSchemaId(), "PACKAGE BODY");

    for (int i = 0; i < objects.size(); i++) {
      OracleObject object = (OracleObject)objects.get(i);
      OraclePackageBody packageBody = new OraclePackageBody(getEnvironment(), getAdapter(), packageBodies.getSchemaId(), object.getName());

      packageBody.setObjectValid(!"INVALID".equals(object.getStatus()));
      children.add(packageBody);
    }

    return children;
  }

  /**
   * Lists the types of a schema as leaf nodes, each marked valid unless isInvalid() is true.
   */
  private DatabaseObjectNodeList createTypesChildren(OracleTypes types)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    List objects = (List)OracleObject.createObjectList(getAdapter(), types.getSchemaId(), "TYPE");

    for (int i = 0; i < objects.size(); i++) {
      OracleObject object = (OracleObject)objects.get(i);
      OracleType type = new OracleType(getEnvironment(), getAdapter(), types.getSchemaId(), object.getName());

      type.setObjectLeaf(true);
      type.setObjectValid(!object.isInvalid());
      children.add(type);
    }

    return children;
  }

  /**
   * Lists type bodies as leaf nodes with the same validity rule as types.
   */
  private DatabaseObjectNodeList createTypeBodiesChildren(OracleTypeBodies typeBodies)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    List objects = (List)OracleObject.createObjectList(getAdapter(), typeBodies.getSchemaId(), "TYPE BODY");

    for (int i = 0; i < objects.size(); i++) {
      OracleObject object = (OracleObject)objects.get(i);
      OracleTypeBody typeBody = new OracleTypeBody(getEnvironment(), getAdapter(), typeBodies.getSchemaId(), object.getName());

      typeBody.setObjectLeaf(true);
      typeBody.setObjectValid(!object.isInvalid());
      children.add(typeBody);
    }

    return children;
  }

  /**
   * Lists the libraries owned by the schema from sys.all_libraries, sorted by upper-cased name so
   * the order ignores letter case; each becomes a leaf BasicLibrary in that schema.
   */
  protected DatabaseObjectNodeList createLibrariesChildren(Libraries libraries)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      sql =
        "select\t\tlibrary_name " +
        "from\t\tsys.all_libraries " +
        "where\t\towner = ? " +
        "order by\tupper(library_name) ";
      objectNames = new String[] {"sys.all_libraries"};

      PreparedStatement stmt = conn.prepareStatement(sql);

      try {
        stmt.setString(1, libraries.getSchemaId().getSchemaName());

        ResultSet rs = stmt.executeQuery();

        try {
          int nameIndex = rs.findColumn("library_name");

          while (rs.next() == true) {
            String name = rs.getString(nameIndex);
            BasicLibrary library = new BasicLibrary(getEnvironment(), getAdapter(), new GenericLibraryId(null, libraries.getSchemaId(), name));

            // libraries do not have children
            library.setObjectLeaf(true);

            children.add(library);
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }
      
      conn.commit();
    } catch (SQLException e) {
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Lists the db links owned by the schema from sys.all_db_links, sorted by upper-cased name, each
   * as a leaf OracleDbLink.
   */
  protected DatabaseObjectNodeList createDbLinksChildren(OracleDbLinks dbLinks)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      sql =
        "select\t\tdb_link " +
        "from\t\tsys.all_db_links " +
        "where\t\towner = ? " +
        "Order by\tupper(db_link) ";
      objectNames = new String[] {"sys.all_db_links"};

      PreparedStatement stmt = conn.prepareStatement(sql);

      try {
        stmt.setString(1, dbLinks.getSchemaId().getSchemaName());

        ResultSet rs = stmt.executeQuery();

        try {
          int nameIndex = rs.findColumn("db_link");

          while (rs.next() == true) {
            String name = rs.getString(nameIndex);
            OracleDbLink dbLink = new OracleDbLink(getEnvironment(), getAdapter(), dbLinks.getSchemaId(), name);

            // End leaf node - no children
            dbLink.setObjectLeaf(true);

            children.add(dbLink);
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }
      
      conn.commit();
    } catch (SQLException e) {
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Lists what an object references, read from sys.all_dependencies for one owner, name and type.
   * Materialized views go to the superclass instead; the null check keeps nodes without an id out
   * of that test. Every other node is mapped to an Oracle type string before the query runs.
   */
  protected DatabaseObjectNodeList createDependenciesChildren(Dependencies dependencies)
    throws SQLException {

    if (dependencies.getId() != null
        && GenericMaterializedViewId.ID_TYPE.equals(dependencies.getId().getIdType())) {
      return super.createDependenciesChildren(dependencies);
    }

    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      sql =
        "select" +
        "\treferenced_owner " +
        "\t,\treferenced_name " +
        "\t,\treferenced_type " +
        "from\tsys.all_dependencies " +
        "where\towner = ? " +
        "and\tname = ? " +
        "and\ttype = ? " +
        "order by referenced_owner, referenced_name";
      objectNames = new String[] {"sys.all_dependencies"};

      PreparedStatement stmt = conn.prepareStatement(sql.toString());

      try {
        GenericId id = dependencies.getId();
        // Every Dependencies node reaching this point must be a BasicDependencies, or the cast
        // throws ClassCastException.
        DatabaseObject object = ((BasicDependencies)dependencies).getObject();
        GenericSchemaId schemaId;
        String name;
        String type;

        // Tests on the id and on the wrapped object alternate, and the first match wins; packages,
        // package bodies and types are recognised by object because they have no generic id class
        // here. An unmatched node throws IllegalArgumentException, which is not an SQLException
        // and so escapes the wrapping catch, though the statement is still closed by the finally.
        if (id instanceof GenericFunctionId) {
          schemaId = ((GenericFunctionId)id).getSchemaId();
          name = ((GenericFunctionId)id).getFunctionName();
          type = "FUNCTION";
        } else if (id instanceof GenericIndexId) {
          schemaId = ((GenericIndexId)id).getSchemaId();
          name = ((GenericIndexId)id).getIndexName();
          type = "INDEX";
        } else if (object instanceof OraclePackage) {
          schemaId = ((OraclePackage)object).getSchemaId();
          name = ((OraclePackage)object).getName();
          type = "PACKAGE";
        } else if (object instanceof OraclePackageBody) {
          schemaId = ((OraclePackageBody)object).getSchemaId();
          name = ((OraclePackageBody)object).getName();
          type = "PACKAGE BODY";
        } else if (id instanceof GenericProcedureId) {
          schemaId = ((GenericProcedureId)id).getSchemaId();
          name = ((GenericProcedureId)id).getProcedureName();
          type = "PROCEDURE";
        } else if (id instanceof GenericTriggerId) {
          schemaId = ((GenericTriggerId)id).getSchemaId();
          name = ((GenericTriggerId)id).getTriggerName();
          type = "TRIGGER";
        } else if (object instanceof OracleType) {
          schemaId = ((OracleType)object).getSchemaId();
          name = ((OracleType)object).getName();
          type = "TYPE";
        } else if (id instanceof GenericViewId) {
          schemaId = ((GenericViewId)id).getSchemaId();
          name = ((GenericViewId)id).getViewName();
          type = "VIEW";
        } else {
          throw new IllegalArgumentException("unsupported object type " + object);
        }

        // Binds owner, name and type in the order of the three placeholders.
        stmt.setString(1, schemaId.getSchemaName());
        stmt.setString(2, name);
        stmt.setString(3, type);

        ResultSet rs = stmt.executeQuery();

        try {
          while (rs.next() == true) {
            // Each referenced row becomes a node of the matching kind; a view that references
            // (APP, ORDERS, TABLE) gets a BasicTable child APP.ORDERS. Any other type string is
            // logged as a warning and the row is skipped.
            GenericSchemaId referencedOwner = GenericSchemaId.valueOf(rs.getString("referenced_owner"));
            String referencedName = rs.getString("referenced_name");
            String referencedType = rs.getString("referenced_type");
            DatabaseObject child = null;

            if ("FUNCTION".equals(referencedType)) {
              child = new BasicFunction(getEnvironment(), getAdapter(), new GenericFunctionId(null, referencedOwner, referencedName, null));
            } else if ("PACKAGE".equals(referencedType)) {
              child = new OraclePackage(getEnvironment(), getAdapter(), referencedOwner, referencedName);
            } else if ("PACKAGE BODY".equals(referencedType)) {
              child = new OraclePackageBody(getEnvironment(), getAdapter(), referencedOwner, referencedName);
            } else if ("PROCEDURE".equals(referencedType)) {
              child = new BasicProcedure(getEnvironment(), getAdapter(), new GenericProcedureId(null, referencedOwner, referencedName, null));
            } else if ("SEQUENCE".equals(referencedType)) {
              // Only owner and name are known here, so every sequence attribute is left null.
              child = new BasicSequence(getEnvironment(), getAdapter(), null, referencedOwner, referencedName, null, null, null, null, null, null, null);
            } else if ("SYNONYM".equals(referencedType)) {
              child = new BasicSynonym(getEnvironment(), getAdapter(), new GenericSynonym(new GenericSynonymId(null, referencedOwner, referencedName), null));
            } else if ("TABLE".equals(referencedType)) {
              child = new BasicTable(getEnvironment(), getAdapter(), new GenericTableId(null, referencedOwner, referencedName));
            } else if ("TYPE".equals(referencedType)) {
              child = new OracleType(getEnvironment(), getAdapter(), referencedOwner, referencedName);
            } else if ("VIEW".equals(referencedType)) {
              child = new BasicView(getEnvironment(), getAdapter(), new GenericViewId(null, referencedOwner, referencedName));
            } else {
              getEnvironment().getBaseContext().getLogger().warning("unsupported object type \"" + referencedType + "\"");
            }

            // The cast assumes each node built above extends AbstractDatabaseObject; a null child
            // from an unsupported type is simply not added.
            if (child != null) {
              // End leaf node - no children
              ((AbstractDatabaseObject)child).setObjectLeaf(true);
              children.add(child);
            }
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }

      conn.commit();
    } catch (SQLException e) {
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Lists rollback segments from sys.dba_rollback_segs. Each carries a BasicTablespace holding
   * only the tablespace name, with all three sizes null, which createRollbackSegmentChildren later
   * shows as the segment's only child.
   */
  private DatabaseObjectNodeList createRollbackSegmentsChildren(OracleRollbackSegments segments)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      Statement stmt = conn.createStatement();

      try {
        sql =
          "select\t\tsegment_name " +
          "\t,\t\ttablespace_name " +
          "from\t\tsys.dba_rollback_segs " +
          "order by\tsegment_name ";
        objectNames = new String[] {"sys.dba_rollback_segs"};
        ResultSet rs = stmt.executeQuery(sql);

        try {
          int segmentIndex = rs.findColumn("segment_name");
          int tablespaceIndex = rs.findColumn("tablespace_name");

          while (rs.next() == true) {
            String segmentName = rs.getString(segmentIndex);
            String tablespaceName = rs.getString(tablespaceIndex);
            BasicTablespace tablespace = new BasicTablespace(getEnvironment(), getAdapter(), tablespaceName, null, null, null);
            OracleRollbackSegment segment = new OracleRollbackSegment(getEnvironment(), getAdapter(), segmentName, tablespace);

            children.add(segment);
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }

      conn.commit();
    } catch (SQLException e) {
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Returns the tablespace object stored on the segment when it was listed; nothing is queried, so
   * its sizes stay null.
   */
  private DatabaseObjectNodeList createRollbackSegmentChildren(OracleRollbackSegment segment)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();

    children.add(segment.getTablespace());

    return children;
  }

  /**
   * Lists a schema's sequences from sys.all_sequences, ordered by name, with their attributes
   * filled in. Each is a leaf BasicSequence in that schema.
   */
  protected DatabaseObjectNodeList createSequencesChildren(Sequences sequences)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    GenericSchemaId schemaId = sequences.getSchemaId();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      sql =
        "select\t\tsequence_name " +
        "\t,\t\tmin_value " +
        "\t,\t\tmax_value " +
        "\t,\t\tincrement_by " +
        "\t,\t\tcycle_flag " +
        "\t,\t\torder_flag " +
        "\t,\t\tcache_size " +
        "\t,\t\tlast_number " +
        "from\t\tsys.all_sequences " +
        "where\t\tsequence_owner = ? " +
        "order by\tsequence_name ";
      objectNames = new String[] {"sys.all_sequences"};

      PreparedStatement stmt = conn.prepareStatement(sql);

      try {
        stmt.setString(1, schemaId.getSchemaName());

        ResultSet rs = stmt.executeQuery();

        try {
          int sequenceIndex = rs.findColumn("sequence_name");
          int minValueIndex = rs.findColumn("min_value");
          int maxValueIndex = rs.findColumn("max_value");
          int incrementByIndex = rs.findColumn("increment_by");
          int cycleFlagIndex = rs.findColumn("cycle_flag");
          int orderFlagIndex = rs.findColumn("order_flag");
          int cacheSizeIndex = rs.findColumn("cache_size");
          int lastNumberIndex = rs.findColumn("last_number");

          while (rs.next() == true) {
            String sequence = rs.getString(sequenceIndex);
            BigDecimal minValue = rs.getBigDecimal(minValueIndex);
            BigDecimal maxValue = rs.getBigDecimal(maxValueIndex);
            BigDecimal incrementBy = rs.getBigDecimal(incrementByIndex);
            Boolean cycle;

            {
              String temp = rs.getString(cycleFlagIndex);

              // wasNull reports on the column read last, so it must follow the getString of this
              // flag directly. "Y" gives TRUE, any other non-null text FALSE, and SQL NULL null.
              if (rs.wasNull() == true) {
                cycle = null;
              } else {
                cycle = "Y".equals(temp) ? Boolean.TRUE : Boolean.FALSE;
              }
            }

            Boolean order;

            {
              String temp = rs.getString(orderFlagIndex);

              if (rs.wasNull() == true) {
                order = null;
              } else {
                order = "Y".equals(temp) ? Boolean.TRUE : Boolean.FALSE;
              }
            }

            BigDecimal cacheSize;

            {
              // getInt returns 0 for SQL NULL, so cacheSize is never null; a cache of 20 becomes a
              // BigDecimal of 20, built through a double.
              int temp = rs.getInt(cacheSizeIndex);

              cacheSize = new BigDecimal((double)temp);
            }

            // lastValue is null when last_number is SQL NULL.
            BigDecimal lastValue = rs.getBigDecimal(lastNumberIndex);

            if (rs.wasNull() == true) {
              lastValue = null;
            }

            BasicSequence basicSequence = new BasicSequence(getEnvironment(), getAdapter(), null, schemaId, sequence, minValue, maxValue, incrementBy, cycle, order, cacheSize, lastValue);

            // sequences do not have children
            basicSequence.setObjectLeaf(true);

            children.add(basicSequence);
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }

      conn.commit();
    } catch (SQLException e) {
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Has two modes. With a segment owner (a table or index) it lists that object's segments one by
   * one and ends with an emphasized total size. Without one it shows one line per tablespace for
   * the whole schema and ends with an emphasized total. Each mode uses the DBA views when readable
   * and otherwise the user_ views, which only cover the connected schema, returning an empty list
   * for any other schema.
   */
  protected DatabaseObjectNodeList createSegmentsChildren(OracleSegments segments)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    GenericSchemaId schemaId = segments.getSchemaId();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      // Declared outside both branches so the single finally can close whichever statement was
      // prepared; it stays null when an early return happens first.
      PreparedStatement stmt = null;

      try {
        // segments of a specific table or index
        if (segments.getSegmentOwner() != null) {
          String segmentOwnerName = String.valueOf(segments.getSegmentOwner().getObjectIdentifier());

          if (getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_SEGMENTS) == true
              && getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_INDEXES) == true
              && getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_LOBS) == true) {
            // Collects segments named like the object, plus the indexes and LOB segments that
            // belong to a table of that name in the same owner.
            sql =
              "select\tsegment_name " +
              "\t,\tpartition_name " +
              "\t,\tsegment_type " +
              "\t,\tbytes " +
              "\t,\ttablespace_name " +
              "from\tsys.dba_segments " +
              "where\towner = ? " +
              "and\t( " +
              "\t\tsegment_name = ? " +
              "\t\tor segment_name in " +
              "\t\t\t( " +
              "\t\t\tselect\tindex_name as segment_name " +
              "\t\t\tfrom\tsys.dba_indexes " +
              "\t\t\twhere\ttable_owner = ? " +
              "\t\t\tand\t\ttable_name = ? " +
              "\t\t\tunion " +
              "\t\t\tselect\tsegment_name " +
              "\t\t\tfrom\tsys.dba_lobs " +
              "\t\t\twhere\towner = ? " +
              "\t\t\tand\t\ttable_name = ? " +
              "\t\t\t) " +
              "\t\t) " +
              "order by segment_name, partition_name";
            objectNames = new String[] {"sys.dba_segments", "sys.dba_indexes", "sys.dba_lobs"};
            stmt = conn.prepareStatement(sql);
            // The schema name goes to positions 1, 3 and 5 and the object name to 2, 4 and 6,
            // following the owner/name pairs of the main query and the two subqueries.
            stmt.setString(1, schemaId.getSchemaName());
            stmt.setString(2, segmentOwnerName);
            stmt.setString(3, schemaId.getSchemaName());
            stmt.setString(4, segmentOwnerName);
            stmt.setString(5, schemaId.getSchemaName());
            stmt.setString(6, segmentOwnerName);
          } else {
            // without DBA views only the segments of the own schema are visible
            if (getOracleUserInfo().getSchemaId().equals(schemaId) == false) {
              // Returns before any statement is prepared and before the commit; the finally has
              // only a null statement to skip.
              return children;
            }

            // The user_ views need no owner filter; the index subquery still restricts table_owner
            // to the session user, so all three placeholders take the object name.
            sql =
              "select\tsegment_name " +
              "\t,\tpartition_name " +
              "\t,\tsegment_type " +
              "\t,\tbytes " +
              "\t,\ttablespace_name " +
              "from\tsys.user_segments " +
              "where\tsegment_name = ? " +
              "or\t\tsegment_name in " +
              "\t\t( " +
              "\t\tselect\tindex_name as segment_name " +
              "\t\tfrom\tsys.user_indexes " +
              "\t\twhere\ttable_owner = user " +
              "\t\tand\t\ttable_name = ? " +
              "\t\tunion " +
              "\t\tselect\tsegment_name " +
              "\t\tfrom\tsys.user_lobs " +
              "\t\twhere\ttable_name = ? " +
              "\t\t) " +
              "order by segment_name, partition_name";
            objectNames = new String[] {"sys.user_segments", "sys.user_indexes", "sys.user_lobs"};
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, segmentOwnerName);
            stmt.setString(2, segmentOwnerName);
            stmt.setString(3, segmentOwnerName);
          }

          ResultSet rs = stmt.executeQuery();

          try {
            // Sizes are summed across all rows; segments of 65536 and 131072 bytes give 196608,
            // which ByteFormat formats into the "DatabaseObject.totalSize" text of the info node
            // appended after the segments.
            BigDecimal totalBytes = BigDecimal.valueOf(0);

            while (rs.next() == true) {
              String segmentName = rs.getString("segment_name");
              String partitionName = rs.getString("partition_name");
              String segmentType = rs.getString("segment_type");
              BigDecimal bytes = rs.getBigDecimal("bytes");
              String tablespaceName = rs.getString("tablespace_name");

              totalBytes = totalBytes.add(bytes);

              // Each segment node keeps the owning object, its partition name, type, size and
              // tablespace.
              OracleSegment segment = new OracleSegment(getEnvironment(), getAdapter(), schemaId, segments.getSegmentOwner(), segmentName, partitionName, segmentType, bytes, tablespaceName);

              children.add(segment);
            }

            BasicInfo info = new BasicInfo(getEnvironment(), getAdapter(),
              getEnvironment().getIdeContext().getIcon("object/size"),
              OracleResources.getInstance().getText("DatabaseObject.totalSize", ByteFormat.format(totalBytes)));

            info.setEmphasized(true);
            children.add(info);
          } finally {
            rs.close();
            rs = null;
          }
        } else { // segments of the whole schema, grouped by tablespace
          // Schema-wide totals: one row per tablespace with its segment count and byte sum.
          if (getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_SEGMENTS) == true) {
            sql =
              "select\ttablespace_name " +
              "\t,\tcount(*) as segment_count " +
              "\t,\tsum(bytes) as segment_bytes " +
              "from\tsys.dba_segments " +
              "where\towner = ? " +
              "group by tablespace_name " +
              "order by tablespace_name";
            objectNames = new String[] {"sys.dba_segments"};
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, schemaId.getSchemaName());
          } else {
            // without DBA views only the segments of the own schema are visible
            if (getOracleUserInfo().getSchemaId().equals(schemaId) == false) {
              return children;
            }
            sql =
              "select\ttablespace_name " +
              "\t,\tcount(*) as segment_count " +
              "\t,\tsum(bytes) as segment_bytes " +
              "from\tsys.user_segments " +
              "group by tablespace_name " +
              "order by tablespace_name";
            objectNames = new String[] {"sys.user_segments"};
            stmt = conn.prepareStatement(sql);
          }

          ResultSet rs = stmt.executeQuery();

          try {
            BigDecimal totalSizeBytes = BigDecimal.valueOf(0);
            BigDecimal totalSegmentCount = BigDecimal.valueOf(0);

            while (rs.next() == true) {
              String tablespaceName = rs.getString("tablespace_name");
              BigDecimal segmentCount = rs.getBigDecimal("segment_count");
              BigDecimal segmentBytes = rs.getBigDecimal("segment_bytes");
              totalSizeBytes = totalSizeBytes.add(segmentBytes);
              totalSegmentCount = totalSegmentCount.add(segmentCount);

              // One info line per tablespace; a count of exactly 1 picks the single-form text,
              // anything else the multi form, with formatted size, count and tablespace name as
              // arguments. USERS with 3 segments of 3145728 bytes uses the multi form.
              children.add(new BasicInfo(getEnvironment(), getAdapter(), 
                getEnvironment().getIdeContext().getIcon("object/size"),
                OracleResources.getInstance().getText(segmentCount.longValue() == 1 ? "DatabaseObject.segmentInfo.single" : "DatabaseObject.segmentInfo.multi",
                  new Object[] {ByteFormat.format(segmentBytes), segmentCount, tablespaceName})));
            }

            // Counts and sizes are added over all tablespaces; 3 segments in one and 1 in another
            // give 4 and the multi form. With no rows the total is 0 segments of 0 bytes, which
            // also uses the multi form.
            BasicInfo info = new BasicInfo(getEnvironment(), getAdapter(),
              getEnvironment().getIdeContext().getIcon("object/size"),
              OracleResources.getInstance().getText(totalSegmentCount.longValue() == 1 ? "DatabaseObject.segmentInfo.totalSizeSingle" : "DatabaseObject.segmentInfo.totalSizeMulti",
                new Object[] {ByteFormat.format(totalSizeBytes),
                totalSegmentCount}));

            info.setEmphasized(true);
            children.add(info);
          } finally {
            rs.close();
            rs = null;
          }
        }
      } finally {
        // The null check covers the early returns, where no statement was ever prepared.
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
      }

      // Skipped on the early returns, so those paths end without a commit.
      conn.commit();
    } catch (SQLException e) {
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Gives a trigger one child, a dependencies folder keyed by its trigger id, which
   * createDependenciesChildren resolves with the type "TRIGGER".
   */
  protected DatabaseObjectNodeList createTriggerChildren(Trigger trigger)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();

    children.add(new BasicDependencies(getEnvironment(), getAdapter(), trigger.getTriggerId()));

    return children;
  }

  /**
   * Lists all tablespaces with sizes. With DBA_TABLESPACES readable, the total is the sum of data
   * file sizes, free is the sum of free space, and used is total minus free. The (+) outer joins
   * keep tablespaces with no matching data files or free space, whose sizes then come back NULL.
   * Without DBA access, used comes from the user's own extents and free from user_free_space.
   */
  protected DatabaseObjectNodeList createTablespacesChildren(Tablespaces tablespaces)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      Statement stmt = conn.createStatement();

      try {
        if (getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_TABLESPACES) == true) {
          sql =
            "select\tts.tablespace_name " +
            "\t,\ttotal.bytes as total_bytes " +
            "\t,\ttotal.bytes - free.bytes as used_bytes " +
            "\t,\tfree.bytes as free_bytes " +
            "from\tsys.dba_tablespaces ts " +
            "\t,\t( " +
            "\t\tselect\tdf.tablespace_name " +
            "\t\t\t,\tsum(df.bytes) as bytes " +
            "\t\tfrom\tsys.dba_data_files df " +
            "\t\tgroup by df.tablespace_name " +
            "\t\t) total " +
            "\t,\t( " +
            "\t\tselect\tfs.tablespace_name " +
            "\t\t\t,\tsum(fs.bytes) as bytes " +
            "\t\tfrom\tsys.dba_free_space fs " +
            "\t\tgroup by fs.tablespace_name " +
            "\t\t) free " +
            "where\ttotal.tablespace_name(+) = ts.tablespace_name " +
            "and\tfree.tablespace_name(+) = ts.tablespace_name " +
            "order by ts.tablespace_name ";
          // These three views are named in the exception if the DBA query fails.
          objectNames = new String[] {"sys.dba_tablespaces", "sys.dba_data_files", "sys.dba_free_space"};
        } else {
          sql =
            "select\tut.tablespace_name " +
            "\t,\tnull as total_bytes " +
            "\t,\tused.bytes as used_bytes " +
            "\t,\tfree.bytes as free_bytes " +
            "from\tsys.user_tablespaces ut " +
            "\t,\t( " +
            "\t\tselect\tue.tablespace_name " +
            "\t\t\t,\tsum(bytes) as bytes " +
            "\t\tfrom\tsys.user_extents ue " +
            "\t\tgroup by ue.tablespace_name " +
            "\t\t) used " +
            "\t,\t( " +
            "\t\tselect\tufs.tablespace_name " +
            "\t\t\t,\tsum(bytes) as bytes " +
            "\t\tfrom\tsys.user_free_space ufs " +
            "\t\tgroup by ufs.tablespace_name " +
            "\t\t) free " +
            "where\tused.tablespace_name(+) = ut.tablespace_name " +
            "and\tfree.tablespace_name(+) = ut.tablespace_name " +
            "order by ut.tablespace_name";
          objectNames = new String[] {"sys.user_tablespaces", "sys.user_extents", "sys.user_free_space"};
        }


        // The SQL is chosen above but run once through the same plain statement, since neither
        // variant has parameters.
        ResultSet rs = stmt.executeQuery(sql);

        try {
          while (rs.next() == true) {
            String tablespaceName = rs.getString("tablespace_name");
            // without DBA views the total bytes are null
            BigDecimal totalBytes = rs.getBigDecimal("total_bytes");
            BigDecimal usedBytes = rs.getBigDecimal("used_bytes");
            BigDecimal freeBytes = rs.getBigDecimal("free_bytes");
            BasicTablespace tablespace = new BasicTablespace(getEnvironment(), getAdapter(), tablespaceName,
                totalBytes, usedBytes, freeBytes);

            children.add(tablespace);
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }
      
      conn.commit();
    } catch (SQLException e) {
      SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
      
      throw newException;
    }

    return children;
  }

  /**
   * Adds a data files folder only when DBA_DATA_FILES is readable, because
   * createTablespaceDataFilesChildren reads sys.dba_data_files; the usages folder is always added.
   */
  protected DatabaseObjectNodeList createTablespaceChildren(Tablespace tablespace)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();

    if (getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_DATA_FILES) == true) {
      children.add(new BasicTablespaceDataFiles(getEnvironment(), getAdapter(), tablespace));
    }

    children.add(new BasicTablespaceUsages(getEnvironment(), getAdapter(), tablespace));

    return children;
  }

  /**
   * Lists the data files of one tablespace from sys.dba_data_files with their size in bytes,
   * sorted by upper-cased file name, each as a leaf node.
   */
  protected DatabaseObjectNodeList createTablespaceDataFilesChildren(TablespaceDataFiles dataFiles)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      sql =
        "select\t\tfile_name AS name " +
        "\t,\t\tbytes AS total_size " +
        "from\t\tsys.dba_data_files " +
        "where\t\ttablespace_name = ? " +
        "order by\tupper(file_name) ";
      objectNames = new String[] {"sys.dba_data_files"};

      PreparedStatement stmt = conn.prepareStatement(sql);

      try {
        stmt.setString(1, dataFiles.getTablespace().getName());

        ResultSet rs = stmt.executeQuery();

        try {
          int nameIndex = rs.findColumn("name");
          int totalSizeIndex = rs.findColumn("total_size");

          while (rs.next() == true) {
            String name = rs.getString(nameIndex);
            BigDecimal totalSize = rs.getBigDecimal(totalSizeIndex);
            BasicTablespaceDataFile dataFile = new BasicTablespaceDataFile(getEnvironment(), getAdapter(), dataFiles.getTablespace(), name, totalSize);

            // No subitems
            dataFile.setObjectLeaf(true);

            children.add(dataFile);
          }
        } finally {
          rs.close();
          rs = null;
        }
      } finally {
        stmt.close();
        stmt = null;
      }
    
      conn.commit();
    } catch (SQLException e) {
        SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
        
        throw newException;
    }

    return children;
  }

  /**
   * Runs two queries for one tablespace on a single statement variable: segment counts and bytes
   * per owner, then the users whose default or temporary tablespace it is. The connection handling
   * differs from most builders: after the commit conn is set to null, so if anything throws before
   * that, the outer finally rolls back. If getSharedConnection itself throws, conn is still null
   * and no rollback happens.
   */
  protected DatabaseObjectNodeList createTablespaceUsagesChildren(TablespaceUsages tablespaceUsages)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      try {
        PreparedStatement stmt = null;

        try {
          // With DBA_SEGMENTS readable the segments are grouped by owner; otherwise only the
          // connected user's segments are counted.
          if (getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_SEGMENTS) == true) {
            sql =
              "select\towner " +
              "\t,\tcount(*) as segment_count " +
              "\t,\tsum(bytes) as segment_bytes " +
              "from\tsys.dba_segments " +
              "where\ttablespace_name = ? " +
              "group by owner " +
              "order by owner ";
            objectNames = new String[] {"sys.dba_segments"};
          } else {
            // This aggregate has no group by, so it always yields exactly one row, with a count of
            // 0 when the user has nothing in the tablespace; the segmentCount check below drops
            // that row.
            sql =
              "select\tuser as owner " +
              "\t,\tcount(*) as segment_count " +
              "\t,\tsum(bytes) as segment_bytes " +
              "from\tsys.user_segments " +
              "where\ttablespace_name = ? ";
            objectNames = new String[] {"sys.user_segments"};
          }

          stmt = conn.prepareStatement(sql);
          stmt.setString(1, tablespaceUsages.getTablespace().getName());

          ResultSet rs = stmt.executeQuery();

          try {
            while (rs.next() == true) {
              String owner = rs.getString("owner");
              int segmentCount = rs.getInt("segment_count");
              BigDecimal segmentBytes = rs.getBigDecimal("segment_bytes");

              if (segmentCount > 0) {
                // The owner name comes first, then the size text; owner APP with 2 segments uses
                // the multi form with the formatted bytes and 2.
                String info =
                  owner + " " +
                  OracleResources.getInstance().getText(segmentCount == 1 ? "DatabaseObject.segmentInfo.totalSizeSingle" : "DatabaseObject.segmentInfo.totalSizeMulti",
                    new Object[] {ByteFormat.format(segmentBytes),
                    new Integer(segmentCount)});
                BasicInfo schema = new BasicInfo(getEnvironment(), getAdapter(), 
                  getEnvironment().getIdeContext().getIcon("object/schema"), 
                  info);

                // Emphasize current schema
                if (getOracleUserInfo().getSchemaId().getSchemaName().equals(owner)) {
                  schema.setEmphasized(true);
                }

                children.add(schema);
              }
            }
          } finally {
            rs.close();
            rs = null;
          }

          // The user list uses sys.dba_users when readable, else sys.user_users, which covers only
          // the connected user.
          if (getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_USERS) == true) {
            sql =
              "select\tusername " +
              "\t,\tdefault_tablespace " +
              "\t,\ttemporary_tablespace " +
              "from\tsys.dba_users " +
              "where\tdefault_tablespace = ? " +
              "or\t\ttemporary_tablespace = ? " +
              "order by username";
            objectNames = new String[] {"sys.dba_users"};
          } else {
            sql =
              "select\tusername " +
              "\t,\tdefault_tablespace " +
              "\t,\ttemporary_tablespace " +
              "from\tsys.user_users " +
              "where\tdefault_tablespace = ? " +
              "or\t\ttemporary_tablespace = ? " +
              "order by username";
            objectNames = new String[] {"sys.user_users"};
          }

          // The first statement is closed before the variable is reused, so the finally closes
          // whichever statement is current; if the first query fails, the finally closes the
          // first.
          stmt.close();
          stmt = conn.prepareStatement(sql);
          stmt.setString(1, tablespaceUsages.getTablespace().getName());
          stmt.setString(2, tablespaceUsages.getTablespace().getName());

          rs = stmt.executeQuery();

          try {
            while (rs.next() == true) {
              String username = rs.getString("username");
              // Either flag may be set, or both when a user has this tablespace as default and as
              // temporary.
              boolean isDefault = tablespaceUsages.getTablespace().getName().equals(rs.getString("default_tablespace"));
              boolean isTemporary = tablespaceUsages.getTablespace().getName().equals(rs.getString("temporary_tablespace"));
              // The text is the user name and " (", followed in order by "default ", " & " when
              // both flags hold, "temporary ", and finally " tablespace)".
              String infoText = username + " (";

              if (isDefault == true) {
                infoText += "default ";

                if (isTemporary == true) {
                  infoText += " & ";
                }
              }

              if (isTemporary == true) {
                infoText += "temporary ";
              }
              
              infoText += " tablespace)";
              
              BasicInfo info = new BasicInfo(getEnvironment(), getAdapter(), 
                getEnvironment().getIdeContext().getIcon("object/user"), 
                infoText);
                
              // Emphasize current user
              if (getOracleUserInfo().getUserId().getUserName().equals(username)) {
                info.setEmphasized(true);
              }

              children.add(info);
            }
          } finally {
            rs.close();
            rs = null;
          }
        } finally {
          if (stmt != null) {
            stmt.close();
            stmt = null;
          }
        }
      } catch (SQLException e) {
          SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
          
          throw newException;
      }

      // Setting conn to null after a successful commit stops the finally from rolling back.
      conn.commit();
      conn = null;
    } finally {
      if (conn != null) {
        conn.rollback();
        conn = null;
      }
    }

    return children;
  }

  /**
   * Lists the schema's invalid objects from sys.all_objects. The second branch of the union covers
   * invalid indexes, joined to sys.all_indexes to get the table each belongs to. The first branch
   * selects nulls for those two columns so both branches line up. Types without a branch below are
   * logged as a warning and skipped, and every node built is marked invalid.
   */
  protected DatabaseObjectNodeList createInvalidObjectsChildren(OracleInvalidObjects invalidObjects)
    throws SQLException {
    DatabaseObjectNodeList children = new DatabaseObjectNodeList();
    String sql;
    Connection conn = null;
    String[] objectNames = null;

    try {
      conn = getAdapter().getSharedConnection();

      try {
        sql =
          "select" +
          "\towner " +
          "\t,\tobject_name " +
          "\t,\tobject_type " +
          "\t,\tnull as table_owner " +
          "\t,\tnull as table_name " +
          "from\tsys.all_objects " +
          "where\towner = ? " +
          "and\tstatus = 'INVALID' " +
          "and\tobject_type in ( " +
          "\t\t'FUNCTION', 'LIBRARY', 'PACKAGE', " +
          "\t\t'PACKAGE BODY', 'PROCEDURE', 'SEQUENCE', " +
          "\t\t'SYNONYM', 'TABLE', 'TRIGGER', 'TYPE', 'VIEW') " +
          "union all " +
          "select" +
          "\to.owner " +
          "\t,\to.object_name " +
          "\t,\to.object_type " +
          "\t,\ti.table_owner " +
          "\t,\ti.table_name " +
          "from\tsys.all_objects o " +
          "\t,\tsys.all_indexes i " +
          "where\to.owner = ? " + 
          "and\to.status = 'INVALID' " +
          "and\t\to.object_type = 'INDEX' " +
          "and\t\ti.owner = o.owner " +
          "and\t\ti.index_name = o.object_name " +
          "order by object_name";
        objectNames = new String[] {"sys.all_objects"};

        PreparedStatement stmt = conn.prepareStatement(sql.toString());

        try {
          // Both branches of the union filter on owner, so the same schema name is bound twice.
          stmt.setString(1, invalidObjects.getSchemaId().getSchemaName());
          stmt.setString(2, invalidObjects.getSchemaId().getSchemaName());

          ResultSet rs = stmt.executeQuery();

          try {
            while (rs.next() == true) {
              String objectName = rs.getString("object_name");
              String objectType = rs.getString("object_type");
              String tableOwner = rs.getString("table_owner");
              String tableName = rs.getString("table_name");
              DatabaseObject child = null;

              if ("FUNCTION".equals(objectType)) {
                child = new BasicFunction(getEnvironment(), getAdapter(), new GenericFunctionId(null, invalidObjects.getSchemaId(), objectName, null));
              } else if ("PROCEDURE".equals(objectType)) {
                child = new BasicProcedure(getEnvironment(), getAdapter(), new GenericProcedureId(null, invalidObjects.getSchemaId(), objectName, null));
              } else if ("INDEX".equals(objectType)) {
                // An index needs its table, taken from the table_owner and table_name that only
                // the index branch fills in.
                child = new BasicIndex(getEnvironment(), getAdapter(), new GenericIndexId(null, invalidObjects.getSchemaId(), objectName),
                  new GenericTableId(null, GenericSchemaId.valueOf(tableOwner), tableName));
              } else if ("PACKAGE".equals(objectType)) {
                child = new OraclePackage(getEnvironment(), getAdapter(), invalidObjects.getSchemaId(), objectName);
              } else if ("PACKAGE BODY".equals(objectType)) {
                child = new OraclePackageBody(getEnvironment(), getAdapter(), invalidObjects.getSchemaId(), objectName);
              } else if ("SEQUENCE".equals(objectType)) {
                child = new BasicSequence(getEnvironment(), getAdapter(), null, invalidObjects.getSchemaId(), objectName, null, null, null, null, null, null, null);
              } else if ("SYNONYM".equals(objectType)) {
                child = new BasicSynonym(getEnvironment(), getAdapter(), new GenericSynonym(new GenericSynonymId(null, invalidObjects.getSchemaId(), objectName), null));
              } else if ("TABLE".equals(objectType)) {
                child = new BasicTable(getEnvironment(), getAdapter(), new GenericTableId(null, invalidObjects.getSchemaId(), objectName));
              } else if ("TRIGGER".equals(objectType)) {
                child = new BasicTrigger(getEnvironment(), getAdapter(), new GenericTriggerId(null, invalidObjects.getSchemaId(), objectName));
              } else if ("TYPE".equals(objectType)) {
                child = new OracleType(getEnvironment(), getAdapter(), invalidObjects.getSchemaId(), objectName);
              } else if ("VIEW".equals(objectType)) {
                child = new BasicView(getEnvironment(), getAdapter(), new GenericViewId(null, invalidObjects.getSchemaId(), objectName));
              } else {
                getEnvironment().getBaseContext().getLogger().warning("unsupported object type \"" + objectType + "\"");
              }

              if (child != null) {
                ((AbstractDatabaseObject)child).setObjectValid(false);
                children.add(child);
              }
            }
          } finally {
            rs.close();
            rs = null;
          }
        } finally {
          stmt.close();
          stmt = null;
        }
      } catch (SQLException e) {
          SQLException newException = objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
          
          throw newException;
      }

      // Same commit-then-null pattern as createTablespaceUsagesChildren, so any failure before
      // this point leads to a rollback in the finally.
      conn.commit();
      conn = null;
    } finally {
      if (conn != null) {
        conn.rollback();
        conn = null;
      }
    }

    return children;
  }

  /**
   * Passes the SQL through Strings.getUnixString before handing it to the superclass compile with
   * the same connection.
   */
  public void compile(Connection conn, String sql)
    throws SQLException, CompileException {

    super.compile(conn, Strings.getUnixString(sql));
  }

  /**
   * Looks up stored compile errors first; if any exist, their CompileException chain is thrown and
   * cause is never rethrown. Only when none are found is a non-null cause rethrown; with a null
   * cause and no errors the method returns normally.
   */
  public void checkErrors(Connection conn, String sql, SQLException cause)
    throws SQLException, CompileException {
    collectCompileErrors(conn, sql);

    if (cause != null) {
      throw cause;
    }
  }

  /**
   * Finds the target of a DDL statement from its leading words: "ALTER <type>" or "CREATE [OR
   * REPLACE] <type>", an optional BODY, then the name, optionally "owner.name". "create or replace
   * package body app.pkg_x is ..." gives type "package body", owner "app", name "pkg_x".
   * Parentheses are delimiters, so "create procedure p(x number)" gives name "p". A statement that
   * does not fit is reported on System.err and the method returns without throwing.
   */
  private void collectCompileErrors(Connection conn, String sql)
    throws SQLException, CompileException {
    String owner = null;
    String name = null;
    String type = null;
    sql = normalizeSql(sql);

    StringTokenizer tokens = new StringTokenizer(sql, " \n\r()");

    // An empty statement, once comments and whitespace are removed, ends the lookup here, and
    // checkErrors then only rethrows its cause.
    if (tokens.hasMoreTokens() == false) {
      System.err.println("unexpected termination of statement");

      return;
    }

    String command = tokens.nextToken().trim();

    if (command.equalsIgnoreCase("ALTER")) {
      if (tokens.hasMoreTokens() == false) {
        System.err.println("unexpected termination of statement");

        return;
      }

      String token = tokens.nextToken().trim();

      type = token;
    } else if (command.equalsIgnoreCase("CREATE")) {
      if (tokens.hasMoreTokens() == false) {
        System.err.println("unexpected termination of statement");

        return;
      }

      String token = tokens.nextToken().trim();

      type = token;

      // After OR the next word must be REPLACE and the word after it is the type; "create or
      // procedure" stops here with a message.
      if (type.equalsIgnoreCase("OR")) {
        if (tokens.hasMoreTokens() == false) {
          System.err.println("unexpected termination of statement");

          return;
        }

        token = tokens.nextToken().trim();

        if (token.equalsIgnoreCase("REPLACE")) {
          if (tokens.hasMoreTokens() == false) {
            System.err.println("unexpected termination of statement");

            return;
          }

          token = tokens.nextToken().trim();
        } else {
          System.err.println("unexpected token " + token);

          return;
        }

        type = token;
      }
    } else {
      System.err.println("unexpected token " + command);

      return;
    }

    if (tokens.hasMoreTokens() == false) {
      System.err.println("unexpected termination of statement");

      return;
    }

    String trailingToken = tokens.nextToken().trim();

    // BODY joins the type with a space, giving "package body" or "type body", and the name follows
    // it.
    if (trailingToken.equalsIgnoreCase("BODY")) {
      type += " " + trailingToken;

      if (tokens.hasMoreTokens() == false) {
        System.err.println("unexpected termination of statement");

        return;
      }

      trailingToken = tokens.nextToken().trim();
    }

    name = trailingToken;

    // Splits at the first dot only; without a dot owner stays null.
    int index = name.indexOf(".");

    if (index >= 0)  {
      owner = name.substring(0, index);
      name = name.substring(index + 1);
    }

    // Type, name and owner are upper-cased in SQL, so lowercase DDL still matches the dictionary
    // entries.
    String statement =
      "select\t\terr.line " +
      "\t,\t\terr.position " +
      "\t,\t\terr.text " +
      "from\t\tsys.all_errors err " +
      "where\t\terr.type = upper(?) " +
      "and\t\terr.name = upper(?) ";

    // With no owner in the statement, the errors are taken from the session user's own objects, so
    // there are two placeholders instead of three.
    if (owner != null) {
      statement += "  and\t\terr.owner = upper(?) ";
    } else {
      statement += "  and\t\terr.owner = user ";
    }

    statement += "order by\terr.sequence ";

    PreparedStatement stmt = conn.prepareStatement(statement);

    try {
      stmt.setString(1, type);
      stmt.setString(2, name);

      // The third bind exists only when the owner placeholder was added above.
      if (owner != null) {
        stmt.setString(3, owner);
      }
      
      ResultSet rs = stmt.executeQuery();

      try {
        CompileException head = null;
        CompileException tail = null;

        // chain all errors, the first one is thrown
        while (rs.next() == true) {
          int line = rs.getInt(1);
          int position = rs.getInt(2);
          // Newlines inside a message become spaces so each error reads as one line; line and
          // position are passed into the exception.
          String message = rs.getString(3).replace('\n', ' ');
          CompileException exception = new CompileException(message, line, position);

          // head is the exception thrown; tail keeps the last one so each new error is linked to
          // the end of the chain in row order.
          if (head == null) {
            head = exception;
          } else {
            tail.setNextException(exception);
          }

          tail = exception;
        }

        if (head != null) {
          // Thrown inside the try blocks, so the result set and statement are still closed by the
          // finally clauses.
          throw head;
        }
      } finally {
        rs.close();
        rs = null;
      }
    } finally {
      stmt.close();
      stmt = null;
    }
  }

  /**
   * Strips comments and collapses whitespace outside of single-quoted literals.
   */
  private String normalizeSql(String sql) {
    char[] buffer = sql.toCharArray();
    StringBuffer temp = new StringBuffer();
    boolean singleQuote = false;
    boolean doubleQuote = false;
    boolean singleComment = false;
    boolean multiComment = false;

    for (int i = 0; i < buffer.length; i++) {
      char current = buffer[i];

      // The newline that ends a -- comment is turned into a space, so the words on either side
      // stay apart.
      if (singleComment == true) {
        if (current == '\n') {
          temp.append(' ');
        }

        if (current == '\n') {
          singleComment = false;
        }
      } else if (multiComment == true) {
        // The block comment ends when a slash follows a star; that closing slash is dropped as
        // well.
        if (current == '/' && i > 0 && buffer[i - 1] == '*') {
          multiComment = false;
        }
      } else {
        // A quote of one kind is ignored inside a literal of the other kind. A doubled single
        // quote toggles off and on again, so 'it''s' is copied whole and the literal state is
        // correct afterwards.
        if (current == '\'' && doubleQuote == false) {
          singleQuote = !singleQuote;
        } else if (current == '"' && singleQuote == false) {
          doubleQuote = !doubleQuote;
        }
          
        // Comment starts are only recognised outside both kinds of quotes, so "--" inside a string
        // literal is kept.
        if (singleQuote == false && doubleQuote == false ) {
          if (current == '-' && i + 1 < buffer.length && buffer[i + 1] == '-') {
            singleComment = true;
          } else if (current == '/' && i + 1 < buffer.length && buffer[i + 1] == '*') {
            multiComment = true;
          }
        }
        
        // The opening single quote has already switched singleQuote on and is copied here; the
        // closing one has switched it off and is copied by the branch below.
        if (singleQuote == true) {
          temp.append(current);
        } else
        if (singleComment == false && multiComment == false) {
          if (Character.isWhitespace(current)) {
            temp.append(' ');
          } else {
            temp.append(current);
          }
        }
      }
    }

    // Trimming removes the spaces left by leading whitespace or comments, so the first token the
    // caller reads is the command word.
    return temp.toString().trim();
  }

}
