/*
 * Supplies the child nodes for each kind of node in a Sybase ASA object tree, reading names from
 * the system catalog. At the database and schema levels, the parent factory's lists are extended
 * with a tablespaces folder and a libraries folder. The remaining methods build their lists from
 * scratch. Folder nodes lead to entries that get folder children of their own: tablespaces list
 * dbspaces, each dbspace gets a data-files folder that lists its files, and each user group gets a
 * members folder that lists users and nested groups. Every query runs on the adapter's shared
 * connection, closes its result set and statement in nested finally blocks, and then commits, so
 * each listing ends its own transaction.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.CompileException;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Libraries;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceDataFiles;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespaces;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroup;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroupMembers;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.base.generic.GenericLibraryId;
import com.prirodor.sqldeveloper.base.generic.GenericUser;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicLibraries;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicLibrary;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespace;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaceDataFile;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaceDataFiles;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaces;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUserGroup;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUserGroupMembers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * SybaseAsa object factory.<br>
 */
public class AsaDatabaseObjectFactory extends BasicDatabaseObjectFactory
{
    /**
     * Constructs an <code>AsaDatabaseObjectFactory</code> with a given 
     * environment and adapter.
     *
     * @param environment The associated environment.
     * @param adapter The associated adapter.
     * @throws SQLException should an error occur.
     */
    public AsaDatabaseObjectFactory(Environment environment, Adapter adapter)
    throws SQLException
    {
        super(environment, adapter);
    }

    // protected methods
    protected DatabaseObjectNodeList createDatabaseChildren(Database database)
    throws SQLException
    {
        // Starts from the parent factory's children so that the tablespaces folder is appended to
        // them rather than replacing them.
        DatabaseObjectNodeList dbo = super.createDatabaseChildren(database);

        // Only one folder node is added here; the dbspace names are read by
        // createTablespacesChildren, which builds the children of a Tablespaces node.
        dbo.add(
        new BasicTablespaces(getEnvironment(), getAdapter()));

        return dbo;
    }

    protected DatabaseObjectNodeList createSchemaChildren(Schema schema)
    throws SQLException
    {
        DatabaseObjectNodeList dbo = super.createSchemaChildren(schema);

        // The libraries folder carries the schema id, whose schema name createLibrariesChildren
        // later binds as its query parameter, so jars are listed per creating user.
        dbo.add(
        new BasicLibraries(getEnvironment(), getAdapter(), null, 
        schema.getSchemaId()));

        return dbo;
    }

    protected DatabaseObjectNodeList createTablespacesChildren(Tablespaces tablespaces)
    throws SQLException
    {
        DatabaseObjectNodeList dbo = new DatabaseObjectNodeList();
        // Stays null until the statement exists, so a failure while getting the connection or
        // creating the statement is rethrown unchanged, while any later failure, including the
        // commit, is wrapped with the table name.
        String[] tables = null;

        try
        {
            Connection con = getAdapter().getSharedConnection();
            Statement stmt = con.createStatement();

            try
            {
                // Rows come back sorted by dbspace name, and the list keeps that order because
                // nodes are appended as they are read.
                String sql = 
                "SELECT\t\tdbspace_name " +
                "FROM\t\tSYS.SYSFILE " +
                "ORDER BY\tdbspace_name ";

                tables = new String[] {"SYS.SYSFILE"};
                ResultSet res = stmt.executeQuery(sql);

                try
                {
                    // Resolves the column index once instead of looking the name up on every row.
                    int sysfile_dbspace_name = res.findColumn("dbspace_name");

                    while (res.next())
                    {
                        String dbspace_name = res.getString(sysfile_dbspace_name);
                        // Only the name is known from this query, so the three remaining
                        // constructor arguments are passed as null.
                        BasicTablespace basicTablespace = new BasicTablespace(getEnvironment(), getAdapter(),
                        dbspace_name, null, null, null);
                        // Flagged as non-leaf because createTablespaceChildren gives every
                        // tablespace a data-files folder as its child.
                        basicTablespace.setObjectLeaf(false);
                        dbo.add(basicTablespace);
                    }
                }
                finally
                {
                    // Closing in finally releases the cursor even when reading a row or building a
                    // node throws, before the outer finally closes the statement.
                    res.close();
                    res = null;
                }
            }
            finally
            {
                stmt.close();
                stmt = null;
            }

            // Reached only after both resources are closed; it is skipped whenever anything above
            // throws.
            con.commit();
        }
        catch (SQLException exception)
        {
            // Either branch is thrown: callers get a SQLObjectAccessException built from the error
            // and the catalog table names, or the raw exception when tables is still null.
            throw tables == null ? exception : (SQLObjectAccessException)new
                SQLObjectAccessException(exception, tables);
        }

        return dbo;
    }

    protected DatabaseObjectNodeList createTablespaceChildren(Tablespace tablespace)
    throws SQLException
    {
        // No query is needed here: a tablespace's only child is a data-files folder that keeps the
        // tablespace for the later file query.
        DatabaseObjectNodeList dbo = new DatabaseObjectNodeList();

        dbo.add(
        new BasicTablespaceDataFiles(getEnvironment(), getAdapter(), 
        tablespace));

        return dbo;
    }

    protected DatabaseObjectNodeList createTablespaceDataFilesChildren(TablespaceDataFiles tablespaceDataFiles)
    throws SQLException
    {
        DatabaseObjectNodeList dbo = new DatabaseObjectNodeList();
        String[] tables = null;

        try
        {
            Connection con = getAdapter().getSharedConnection();
            String sql = 
            "SELECT\t\tfile_name " +
            "FROM\t\tSYS.SYSFILE " +
            "WHERE\t\tdbspace_name = ? " +
            "ORDER BY\tfile_name ";
            // Preparing happens before tables is set, so an error while preparing is rethrown
            // unwrapped.
            PreparedStatement stmt = con.prepareStatement(sql);

            try
            {
                tables = new String[] {"SYS.SYSFILE"};
                // Binds the dbspace filter so only this tablespace's files are listed; a name with
                // no matching rows yields an empty list.
                stmt.setString(1, tablespaceDataFiles.getTablespace().getName());
                ResultSet res = stmt.executeQuery();

                try
                {
                    int sysfile_file_name = res.findColumn("file_name");

                    while (res.next())
                    {
                        String file_name = res.getString(sysfile_file_name);
                        BasicTablespaceDataFile basicTablespaceDataFile = 
                        new BasicTablespaceDataFile(getEnvironment(), getAdapter(), 
                        tablespaceDataFiles.getTablespace(), file_name, null);
                        // Data files are leaves; no factory method builds children below them.
                        basicTablespaceDataFile.setObjectLeaf(true);
                        dbo.add(basicTablespaceDataFile);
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
                stmt.close();
                stmt = null;
            }

            con.commit();
        }
        catch (SQLException exception)
        {
            throw tables == null ? exception : (SQLObjectAccessException)new
                SQLObjectAccessException(exception, tables);
        }

        return dbo;
    }

    protected DatabaseObjectNodeList createUsersChildren(Users users)
    throws SQLException
    {
        DatabaseObjectNodeList dbo = new DatabaseObjectNodeList();
        String[] tables = null;

        try
        {
            Connection con = getAdapter().getSharedConnection();
            Statement stmt = con.createStatement();

            try
            {
                // SYS.SYSUSERLIST returns users and groups together, and the user_group column
                // decides which node type each row becomes.
                String sql = 
                "SELECT\t\tname \t" +
                ",\t\tuser_group " +
                "FROM\t\tSYS.SYSUSERLIST " +
                "ORDER BY\tname ";

                tables = new String[] {"SYS.SYSUSERLIST"};
                ResultSet res = stmt.executeQuery(sql);

                try
                {
                    int sysusergroup_name       = res.findColumn("name");
                    int sysusergroup_user_group = res.findColumn("user_group");

                    while (res.next())
                    {
                        String name = res.getString(sysusergroup_name);

                        // Only the exact value Y makes a group; any other value, including null,
                        // falls through to a plain user. Comparing against the literal first
                        // avoids a NullPointerException when the column is null.
                        if ("Y".equals(res.getString(sysusergroup_user_group)))
                        {
                            BasicUserGroup basicUserGroup = 
                            new BasicUserGroup(getEnvironment(), getAdapter(), name);
                            basicUserGroup.setObjectLeaf(false);
                            dbo.add(basicUserGroup);
                        }
                        else
                        {
                            // The last argument is true when the row names the user the adapter is
                            // connected as, compared without regard to case, so DBA matches dba.
                            BasicUser basicUser = new BasicUser(getEnvironment(), getAdapter(),
                            new GenericUser(GenericUserId.valueOf(name)),
                            name.equalsIgnoreCase(getAdapter().getAdapterMetaData().getUserName()));
                            basicUser.setObjectLeaf(true);
                            dbo.add(basicUser);
                        }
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
                stmt.close();
                stmt = null;
            }

            con.commit();
        }
        catch (SQLException exception)
        {
            throw tables == null ? exception : (SQLObjectAccessException)new
                SQLObjectAccessException(exception, tables);
        }

        return dbo;
    }

    protected DatabaseObjectNodeList createUserGroupChildren(UserGroup userGroup)
    throws SQLException
    {
        DatabaseObjectNodeList dbo = new DatabaseObjectNodeList();

        dbo.add(
        new BasicUserGroupMembers(getEnvironment(), getAdapter(), userGroup));

        return dbo;
    }

    protected DatabaseObjectNodeList createUserGroupMembersChildren(UserGroupMembers userGroupMembers)
    throws SQLException
    {
        DatabaseObjectNodeList dbo = new DatabaseObjectNodeList();
        String[] tables = null;

        try
        {
            Connection con = getAdapter().getSharedConnection();
            // Joins the membership table to the user list so that each member's user_group flag
            // comes along, letting nested groups appear as group nodes rather than users.
            String sql = 
            "SELECT\t\tsg.member_name " +
            "\t,\t\tsul.user_group " +
            "FROM\t\tSYS.SYSGROUPS sg " +
            "\t,\t\tSYS.SYSUSERLIST sul " +
            "WHERE\t\tsul.name = sg.member_name " +
            "AND\t\tsg.group_name = ? " +
            "ORDER BY\tsg.member_name ";
            PreparedStatement stmt = con.prepareStatement(sql);

            try
            {
                tables = new String[] {"SYS.SYSGROUPS", "SYS.SYSUSERLIST"};
                // Binds the group whose members are listed; a group with no members yields an
                // empty list.
                stmt.setString(1, userGroupMembers.getUserGroup().getName());
                ResultSet res = stmt.executeQuery();

                try
                {
                    int sysuserlist_member_name = res.findColumn("member_name");
                    int sysuserlist_user_group  = res.findColumn("user_group");

                    while (res.next())
                    {
                        String name = res.getString(sysuserlist_member_name);

                        // Same rule as createUsersChildren: only Y produces a non-leaf group node,
                        // which in turn gets its own members folder through
                        // createUserGroupChildren.
                        if ("Y".equals(res.getString(sysuserlist_user_group)))
                        {
                            BasicUserGroup basicUserGroup = 
                            new BasicUserGroup(getEnvironment(), getAdapter(), name);
                            basicUserGroup.setObjectLeaf(false);
                            dbo.add(basicUserGroup);
                        }
                        else
                        {
                            BasicUser basicUser = new BasicUser(getEnvironment(), getAdapter(),
                            new GenericUser(GenericUserId.valueOf(name)),
                            name.equalsIgnoreCase(getAdapter().getAdapterMetaData().getUserName()));
                            basicUser.setObjectLeaf(true);
                            dbo.add(basicUser);
                        }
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
                stmt.close();
                stmt = null;
            }

            con.commit();
        }
        catch (SQLException exception)
        {
            throw tables == null ? exception : (SQLObjectAccessException)new
                SQLObjectAccessException(exception, tables);
        }

        return dbo;
    }

    protected DatabaseObjectNodeList createLibrariesChildren(Libraries libraries)
    throws SQLException
    {
        DatabaseObjectNodeList dbo = new DatabaseObjectNodeList();
        // This method sets no table list and has no catch block, so every SQLException reaches the
        // caller unwrapped.
        Connection con = getAdapter().getSharedConnection();
        String sql = 
        "SELECT\t\tsysjar.jar_name " +
        "\t,\t\tsysjar.jar_file " +
        "FROM\t\tsys.sysjar sysjar " +
        "\t,\t\tsys.sysuserperm sysuse " +
        "WHERE\t\tsysuse.user_id = sysjar.creator " +
        "  AND\t\tsysuse.user_name = ? " +
        "ORDER BY\tsysjar.jar_name ";
        PreparedStatement stmt = con.prepareStatement(sql);

        try
        {
            // Libraries are the jars whose creator's user name in sys.sysuserperm equals this
            // schema name.
            stmt.setString(1, libraries.getSchemaId().getSchemaName());
            ResultSet res = stmt.executeQuery();

            try
            {
                int sysjar_jar_name = res.findColumn("jar_name");

                while (res.next())
                {
                    String jar_name = res.getString(sysjar_jar_name);
                    BasicLibrary basicLibrary = new BasicLibrary(
                    getEnvironment(), getAdapter(), new GenericLibraryId(null,
                    libraries.getSchemaId(), jar_name));
                    basicLibrary.setObjectLeaf(true);
                    dbo.add(basicLibrary);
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
            stmt.close();
            stmt = null;
        }

        // Skipped if anything above throws, as in the other listings.
        con.commit();

        return dbo;
    }

    // public methods
    public void compile(Connection connection, String string)
    throws SQLException, CompileException
    {
        // Runs the text as a single statement on the connection passed in, not on the shared
        // connection. It neither commits nor reads any result, and errors surface as SQLException.
        Statement stmt = connection.createStatement();

        try
        {
            stmt.execute(string);
        }
        finally
        {
            stmt.close();
            stmt = null;
        }
    }

}
