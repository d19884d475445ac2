/*
 * Builds the children shown under each PostgreSQL node of the object navigator. It keeps the base
 * factory's behaviour except where this class overrides a builder, and createChildrenImpl sends
 * the three group node types to the private builders here. The fixed containers are built without
 * touching the database. Sequences, users, groups, group members and tablespaces are read from
 * pg_catalog on the adapter's shared connection, which is committed after each read and is never
 * closed here. An SQLException raised once a query has been chosen is wrapped in
 * SQLObjectAccessException together with the catalog objects that query read. Groups nest as
 * groups, then group, then group users, and every user node holds a groups node filtered to that
 * user.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespaces;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericUser;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequence;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequences;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespace;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaces;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;
import com.prirodor.sqldeveloper.postgresqlprovider.adapter.object.PostgreSQLGroup;
import com.prirodor.sqldeveloper.postgresqlprovider.adapter.object.PostgreSQLGroupUsers;
import com.prirodor.sqldeveloper.postgresqlprovider.adapter.object.PostgreSQLGroups;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PostgreSQLDatabaseObjectFactory
   extends BasicDatabaseObjectFactory
{
   /**
    * Constructor for the <code>PostgreSQLDatabaseObjectFactory</code>
    * class requires specifying the environment and adapter for the
    * object factory.
    * @param environment The environment for the object factory.
    * @param adapter The adapter for the object factory.
    * @exception SQLException An error occurred while trying to access a
    *    database object.
    */
   public PostgreSQLDatabaseObjectFactory(Environment environment,
                                          Adapter adapter)
      throws SQLException
   {
      super(environment, adapter);
   }

   /**
    * This method creates the collection of <code>DatabaseObject</code>
    * children for the PostgreSQL group objects and delegates all other
    * objects to the base implementation.
    * @param databaseObject The <code>DatabaseObject</code> for which to
    *    create the collection of children.
    * @return The collection of <code>DatabaseObject</code> children for the
    *    database object.
    * @exception SQLException An error occurred while trying to access a
    *    database object.
    */
   protected DatabaseObjectNodeList createChildrenImpl(DatabaseObject databaseObject)
      throws SQLException
   {
      // The three group types are tested before the fallback, so the base implementation only
      // receives objects that are none of them.
      if  (databaseObject instanceof PostgreSQLGroups)
      {
         return(createGroupsChildren((PostgreSQLGroups) databaseObject));
      }
      if  (databaseObject instanceof PostgreSQLGroup)
      {
         return(createGroupChildren((PostgreSQLGroup) databaseObject));
      }
      if  (databaseObject instanceof PostgreSQLGroupUsers)
      {
         return(createGroupUsersChildren((PostgreSQLGroupUsers) databaseObject));
      }
      return(super.createChildrenImpl(databaseObject));
   }

   /**
    * This method creates the collection of <code>DatabaseObject</code>
    * children for a database.
    * @param database The <code>Database</code> for which to use to create
    *    the collection of children.
    * @return The collection of <code>DatabaseObject</code> children for the
    *    database.
    * @exception SQLException An error occurred while trying to access a
    *    database object.
    */
   public DatabaseObjectNodeList createDatabaseChildren(Database database)
      throws SQLException
   {
      DatabaseObjectNodeList list;

      // The children are added in this order: schemas, users, groups, tablespaces. The groups node
      // gets null in the same slot where createUserChildren passes a user, so its getUser() is
      // null and createGroupsChildren takes its unfiltered branch and lists every group.
      list = new DatabaseObjectNodeList();
      list.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
      list.add(new BasicUsers(getEnvironment(), getAdapter()));
      list.add(new PostgreSQLGroups(getEnvironment(), getAdapter(), null));
      list.add(new BasicTablespaces(getEnvironment(), getAdapter()));
      return(list);
   }

   /**
    * This method creates the collection of <code>DatabaseObject</code>
    * children for a schema.
    * @param schema The <code>Schema</code> for which to use to create
    *    the collection of children.
    * @return The collection of <code>DatabaseObject</code> children for the
    *    schema.
    * @exception SQLException An error occurred while trying to access a
    *    database object.
    */
   protected DatabaseObjectNodeList createSchemaChildren(Schema schema)
      throws SQLException
   {
      DatabaseObjectNodeList list;

      // Keeps every schema child that the base factory builds and appends a sequences container
      // that carries this schema's catalog and schema ids; createSequencesChildren expands it
      // later.
      list = super.createSchemaChildren(schema);
      list.add(new BasicSequences(getEnvironment(), getAdapter(), schema.getCatalogId(), schema.getSchemaId()));
      return(list);
   }

   /**
    * This method creates the collection of <code>DatabaseObject</code>
    * children for a collection of sequences.
    * @param sequences The <code>Sequences</code> for which to use to
    *    create the collection of children.
    * @return The collection of <code>DatabaseObject</code> children for the
    *    collection of sequences.
    * @exception SQLException An error occurred while trying to access a
    *    database object.
    */
   protected DatabaseObjectNodeList createSequencesChildren(Sequences sequences)
      throws SQLException
   {
      DatabaseObjectNodeList list;
      GenericSchemaId schemaId;
      // Names of the objects being queried, reported when a query fails.
      String[] objectNames;

      // objectNames stays null until a query has been chosen, so a failure in getSharedConnection
      // is rethrown as it is, with no object names attached.
      list = new DatabaseObjectNodeList();
      schemaId = sequences.getSchemaId();
      objectNames = null;
      try
      {
         {
            Connection connection;
            List<String> sequenceList;

            // Two phases run on the shared connection: first the sequence names are read, then
            // each sequence's own row is queried, and one commit follows both.
            connection = getAdapter().getSharedConnection();
            sequenceList = new ArrayList<String>();;
            {
               String query;
               PreparedStatement statement;

               // In pg_class, relkind 'S' marks sequences. The schema name is bound as the only
               // parameter, and ordering by lower(relname) is case-insensitive, so "Bseq" and
               // "aseq" come back as aseq, Bseq.
               query = "select"
                       + "\tc.relname "
                       + "from"
                       + "\tpg_catalog.pg_class c join"
                       + "\tpg_catalog.pg_namespace n on (n.oid = c.relnamespace) "
                       + "where"
                       + "\tc.relkind = 'S' and"
                       + "\tn.nspname = ? "
                       + "order by lower(c.relname)";
               // Set before prepareStatement, so a failure while preparing the query also reports
               // both catalog tables.
               objectNames = new String[]{"pg_catalog.pg_class", //NON-NLS-1$
                                          "pg_catalog.pg_namespace"}; //NON-NLS-1$
               statement = connection.prepareStatement(query);
               try
               {
                  statement.setString(1, schemaId.getSchemaName());
                  {
                     ResultSet resultSet;

                     resultSet = statement.executeQuery();
                     try
                     {
                        // Every name is collected, and this result set and its statement are
                        // closed, before any per-sequence query runs, so the two phases never hold
                        // open cursors at the same time.
                        while  (resultSet.next())
                        {
                           sequenceList.add(resultSet.getString("relname")); //NON-NLS-1$
                        }
                     }
                     finally
                     {
                        resultSet.close();
                        resultSet = null;
                     }
                  }
               }
               finally
               {
                  statement.close();
                  statement = null;
               }
               query = null;
            }
            {
               Statement statement;

               // A plain Statement is used because a sequence's name is part of the FROM clause,
               // and JDBC cannot bind identifiers as parameters. The same statement runs each
               // sequence's query in turn.
               statement = connection.createStatement();
               try
               {
                  {
                     Iterator<String> iterator;

                     iterator = sequenceList.iterator();
                     while  (iterator.hasNext())
                     {
                        String objectName;

                        objectName = iterator.next();
                        {
                           String query;

                           // Embedded double quotes are doubled so the names stay quoted identifiers.
                           query = new StringBuffer().append("select") //NON-NLS-1$
                                                     .append("\tlast_value ") //NON-NLS-1$
                                                     .append("\t,\tincrement_by ") //NON-NLS-1$
                                                     .append("\t,\tmax_value ") //NON-NLS-1$
                                                     .append("\t,\tmin_value ") //NON-NLS-1$
                                                     .append("\t,\tcache_value ") //NON-NLS-1$
                                                     .append("\t,\tis_cycled ") //NON-NLS-1$
                                                     .append("from") //NON-NLS-1$
                                                     .append("\t\"") //NON-NLS-1$
                                                     .append(schemaId.getSchemaName().replace("\"", "\"\""))
                                                     .append("\".\"") //NON-NLS-1$
                                                     .append(objectName.replace("\"", "\"\""))
                                                     .append("\" ") //NON-NLS-1$
                                                     .toString();
                           // objectNames is replaced for each sequence, so if this query fails the
                           // exception names the sequence being read, such as
                           // "sales"."orders_id_seq", and not the catalog tables.
                           objectNames = new String[]{new StringBuffer().append("\"").append(schemaId.getSchemaName()).append("\".\"").append(objectName).append("\"").toString()}; //NON-NLS-1$ //NON-NLS-2$
                           {
                              ResultSet resultSet;

                              resultSet = statement.executeQuery(query);
                              try
                              {
                                 // Only the first row is read. A sequence whose query returns no
                                 // row is left out of the list without an error.
                                 if  (resultSet.next())
                                 {
                                    BigDecimal lastValue;
                                    BigDecimal incrementBy;
                                    BigDecimal maxValue;
                                    BigDecimal minValue;
                                    BigDecimal cacheValue;
                                    boolean isCycled;
                                    BasicSequence sequence;

                                    lastValue = resultSet.getBigDecimal("last_value"); //NON-NLS-1$
                                    incrementBy = resultSet.getBigDecimal("increment_by"); //NON-NLS-1$
                                    maxValue = resultSet.getBigDecimal("max_value"); //NON-NLS-1$
                                    minValue = resultSet.getBigDecimal("min_value"); //NON-NLS-1$
                                    cacheValue = resultSet.getBigDecimal("cache_value"); //NON-NLS-1$
                                    isCycled = resultSet.getBoolean("is_cycled"); //NON-NLS-1$
                                    // The sequence is built from the row's values, with null
                                    // passed in the slot between isCycled and cacheValue. Marking
                                    // it as a leaf means it is shown with no children to expand.
                                    sequence = new BasicSequence(getEnvironment(), getAdapter(), sequences.getCatalogId(), schemaId, objectName, minValue, maxValue, incrementBy, isCycled, null, cacheValue, lastValue);
                                    sequence.setObjectLeaf(true);
                                    list.add(sequence);
                                 }
                              }
                              finally
                              {
                                 resultSet.close();
                                 resultSet = null;
                              }
                           }
                           query = null;
                        }
                     }
                  }
               }
               finally
               {
                  statement.close();
                  statement = null;
               }
            }
            // The commit ends the read-only transaction on the shared connection. Setting
            // connection to null only drops the local reference; it does not close the connection.
            connection.commit();
            connection = null;
         }
      }
      catch  (SQLException exception)
      {
         // ends the failed transaction, which would refuse the navigator's next queries
         getAdapter().getSharedConnection().rollback();
         // A null objectNames means no query had been chosen yet, so the exception is passed on
         // unchanged. Otherwise it is wrapped with the names of the objects read last.
         if  (objectNames == null)
         {
            throw(exception);
         }
         throw(new SQLObjectAccessException(exception, objectNames));
      }
      return(list);
   }

   /**
    * Lists every user from pg_user, sorted by name, as expandable BasicUser nodes. Each row
    * triggers one getAdapterMetaData lookup for the comparison on the following lines.
    */
   protected DatabaseObjectNodeList createUsersChildren(Users users)
      throws SQLException
   {
      DatabaseObjectNodeList list;
      String[] objectNames;

      list = new DatabaseObjectNodeList();
      objectNames = null;
      try
      {
         {
            Connection connection;

            connection = getAdapter().getSharedConnection();
            {
               Statement statement;

               statement = connection.createStatement();
               try
               {
                  {
                     String query;

                     query = "select"
                             + "\tusename "
                             + "from"
                             + "\tpg_catalog.pg_user "
                             + "order by "
                             + "usename ";
                     // Set before executeQuery, so a failed query reports pg_user.
                     objectNames = new String[]{"pg_catalog.pg_user"}; //NON-NLS-1$
                     {
                        ResultSet resultSet;

                        resultSet = statement.executeQuery(query);
                        try
                        {
                           while  (resultSet.next())
                           {
                              {
                                 String userName;
                                 BasicUser user;

                                 userName = resultSet.getString("usename"); //NON-NLS-1$
                                 // The final argument is true when the row's name matches the
                                 // metadata user name, ignoring case; for example, "Postgres"
                                 // matches "postgres".
                                 user = new BasicUser(getEnvironment(), getAdapter(), new GenericUser(GenericUserId.valueOf(userName)), userName.equalsIgnoreCase(getAdapter().getAdapterMetaData().getUserName()));
                                 // The user is not a leaf, so it can be expanded;
                                 // createUserChildren gives it a groups node filtered to this
                                 // user.
                                 user.setObjectLeaf(false);
                                 list.add(user);
                              }
                           }
                        }
                        finally
                        {
                           resultSet.close();
                           resultSet = null;
                        }
                     }
                     query = null;
                  }
               }
               finally
               {
                  statement.close();
                  statement = null;
               }
            }
            connection.commit();
            connection = null;
         }
      }
      catch  (SQLException exception)
      {
         // Failures are wrapped in the same way as in createSequencesChildren.
         if  (objectNames == null)
         {
            throw(exception);
         }
         throw(new SQLObjectAccessException(exception, objectNames));
      }
      return(list);
   }

   /**
    * Each user gets exactly one child: a groups node carrying that user, which makes
    * createGroupsChildren use the filtered query.
    */
   protected DatabaseObjectNodeList createUserChildren(User user)
      throws SQLException
   {
      DatabaseObjectNodeList list;

      list = new DatabaseObjectNodeList();
      list.add(new PostgreSQLGroups(getEnvironment(), getAdapter(), user));
      return(list);
   }

   /**
    * Lists groups by name: every group when the node has no user, or only the groups that contain
    * that user.
    */
   private DatabaseObjectNodeList createGroupsChildren(PostgreSQLGroups groups)
      throws SQLException
   {
      DatabaseObjectNodeList list;
      String[] objectNames;

      list = new DatabaseObjectNodeList();
      objectNames = null;
      try
      {
         {
            Connection connection;

            connection = getAdapter().getSharedConnection();
            {
               PreparedStatement statement;

               {
                  String query;

                  // The query is chosen from whether the node holds a user: without one, every row
                  // of pg_group is read.
                  if  (groups.getUser() == null)
                  {
                     query = "select"
                             + "\tgroname "
                             + "from"
                             + "\tpg_catalog.pg_group "
                             + "order by "
                             + "groname ";
                  }
                  else
                  {
                     // A group matches when the user's usesysid is any element of the group's
                     // grolist array; for example, grolist {10,16384} includes the user whose
                     // usesysid is 16384.
                     query = "select"
                             + "\tgroname "
                             + "from"
                             + "\tpg_catalog.pg_user join"
                             + "\tpg_catalog.pg_group on usesysid = any(grolist) "
                             + "where"
                             + "\tusename = ? "
                             + "order by "
                             + "groname ";
                  }
                  statement = connection.prepareStatement(query);
                  try
                  {
                     // Checks the user again after preparing. Only the filtered query has a
                     // placeholder, and binding parameter 1 on the unfiltered one would throw an
                     // SQLException.
                     if  (groups.getUser() == null)
                     {
                        objectNames = new String[]{"pg_catalog.pg_group"}; //NON-NLS-1$
                     }
                     else
                     {
                        // The name is read through user, then GenericUser, then its id, then its
                        // name; a group node without a user never reaches this line.
                        statement.setString(1, groups.getUser().getUser().getUserId().getUserName());
                        objectNames = new String[]{"pg_catalog.pg_user", //NON-NLS-1$
                                                   "pg_catalog.pg_group"}; //NON-NLS-1$
                     }
                     {
                        ResultSet resultSet;

                        resultSet = statement.executeQuery();
                        try
                        {
                           while  (resultSet.next())
                           {
                              {
                                 String groupName;

                                 groupName = resultSet.getString("groname"); //NON-NLS-1$
                                 // Each group is built from its name alone; createGroupChildren
                                 // then gives it a single members container.
                                 list.add(new PostgreSQLGroup(getEnvironment(), getAdapter(), groupName));
                              }
                           }
                        }
                        finally
                        {
                           resultSet.close();
                           resultSet = null;
                        }
                     }
                  }
                  finally
                  {
                     statement.close();
                     statement = null;
                  }
                  query = null;
               }
            }
            connection.commit();
            connection = null;
         }
      }
      catch  (SQLException exception)
      {
         if  (objectNames == null)
         {
            throw(exception);
         }
         throw(new SQLObjectAccessException(exception, objectNames));
      }
      return(list);
   }

   /**
    * Each group has exactly one child, the container for its members, which is filled by
    * createGroupUsersChildren.
    */
   private DatabaseObjectNodeList createGroupChildren(PostgreSQLGroup group)
      throws SQLException
   {
      DatabaseObjectNodeList list;

      list = new DatabaseObjectNodeList();
      list.add(new PostgreSQLGroupUsers(getEnvironment(), getAdapter(), group));
      return(list);
   }

   /**
    * Lists the members of one group by reversing the join used for a user's groups: the group name
    * is fixed and user names are returned, sorted by usename.
    */
   private DatabaseObjectNodeList createGroupUsersChildren(PostgreSQLGroupUsers users)
      throws SQLException
   {
      DatabaseObjectNodeList list;
      String[] objectNames;

      list = new DatabaseObjectNodeList();
      objectNames = null;
      try
      {
         {
            Connection connection;

            connection = getAdapter().getSharedConnection();
            {
               PreparedStatement statement;

               {
                  String query;

                  query = "select"
                          + "\tusename "
                          + "from"
                          + "\tpg_catalog.pg_user join"
                          + "\tpg_catalog.pg_group on usesysid = any(grolist) "
                          + "where"
                          + "\tgroname = ? "
                          + "order by "
                          + "usename ";
                  statement = connection.prepareStatement(query);
                  try
                  {
                     // Binds the group's name as read from the container's group; it is the only
                     // parameter.
                     statement.setString(1, users.getGroup().getName());
                     objectNames = new String[]{"pg_catalog.pg_user", //NON-NLS-1$
                                                "pg_catalog.pg_group"}; //NON-NLS-1$
                     {
                        ResultSet resultSet;

                        resultSet = statement.executeQuery();
                        try
                        {
                           while  (resultSet.next())
                           {
                              {
                                 String userName;
                                 BasicUser user;

                                 userName = resultSet.getString("usename"); //NON-NLS-1$
                                 // Member nodes are built in the same way as in
                                 // createUsersChildren, including the case-insensitive match
                                 // against the metadata user name.
                                 user = new BasicUser(getEnvironment(), getAdapter(), new GenericUser(GenericUserId.valueOf(userName)), userName.equalsIgnoreCase(getAdapter().getAdapterMetaData().getUserName()));
                                 user.setObjectLeaf(false);
                                 list.add(user);
                              }
                           }
                        }
                        finally
                        {
                           resultSet.close();
                           resultSet = null;
                        }
                     }
                  }
                  finally
                  {
                     statement.close();
                     statement = null;
                  }
                  query = null;
               }
            }
            connection.commit();
            connection = null;
         }
      }
      catch  (SQLException exception)
      {
         if  (objectNames == null)
         {
            throw(exception);
         }
         throw(new SQLObjectAccessException(exception, objectNames));
      }
      return(list);
   }

   /**
    * Lists every tablespace from pg_tablespace, sorted by spcname, as leaf nodes.
    */
   protected DatabaseObjectNodeList createTablespacesChildren(Tablespaces tablespaces)
      throws SQLException
   {
      DatabaseObjectNodeList list;
      String[] objectNames;

      list = new DatabaseObjectNodeList();
      objectNames = null;
      try
      {
         {
            Connection connection;

            connection = getAdapter().getSharedConnection();
            {
               Statement statement;

               statement = connection.createStatement();
               try
               {
                  {
                     String query;

                     query = "select"
                             + "\tspcname "
                             + "from"
                             + "\tpg_catalog.pg_tablespace "
                             + "order by "
                             + "spcname ";
                     objectNames = new String[]{"pg_catalog.pg_tablespace"}; //NON-NLS-1$
                     {
                        ResultSet resultSet;

                        resultSet = statement.executeQuery(query);
                        try
                        {
                           while  (resultSet.next())
                           {
                              {
                                 String tablespaceName;
                                 BasicTablespace tablespace;

                                 tablespaceName = resultSet.getString("spcname"); //NON-NLS-1$
                                 // Only the name is read, so the three remaining constructor
                                 // arguments are passed as null.
                                 tablespace = new BasicTablespace(getEnvironment(), getAdapter(), tablespaceName, null, null, null);
                                 tablespace.setObjectLeaf(true);
                                 list.add(tablespace);
                              }
                           }
                        }
                        finally
                        {
                           resultSet.close();
                           resultSet = null;
                        }
                     }
                     query = null;
                  }
               }
               finally
               {
                  statement.close();
                  statement = null;
               }
            }
            connection.commit();
            connection = null;
         }
      }
      catch  (SQLException exception)
      {
         if  (objectNames == null)
         {
            throw(exception);
         }
         throw(new SQLObjectAccessException(exception, objectNames));
      }
      return(list);
   }
}
