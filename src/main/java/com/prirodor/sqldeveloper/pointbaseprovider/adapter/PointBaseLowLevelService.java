/*
 * Answers PointBase-specific questions about catalogs, schemas, users, check constraints and view
 * dependencies, and defers to BasicLowLevelService for the cases it does not handle. Catalogs are
 * reported as absent, and the default schema and default user are both the connected user name in
 * upper case. The query methods share one pattern: build SQL over pointbase system tables, run it
 * on the adapter's shared connection, collect results in a HashSet, commit, then return an array
 * sorted with an inherited comparator. A SQLException raised once the system-table list is known
 * is wrapped in a SQLObjectAccessException naming those tables.
 */
package com.prirodor.sqldeveloper.pointbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraintId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericIdType;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericUser;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicLowLevelService;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PointBaseLowLevelService extends BasicLowLevelService
{
  public PointBaseLowLevelService(Environment environment, Adapter adapter)
    throws SQLException
  {
    super(environment, adapter);
  }
  
  public GenericCatalogId[] getCatalogs()
    throws SQLException
  {
    // Returns an empty array rather than null, so callers can iterate without checks; with the
    // null default catalog, this matches supportsCatalogs returning false.
    return new GenericCatalogId[0];
  }
  
  public GenericCatalogId getDefaultCatalog()
    throws SQLException
  {
    return null;
  }
  
  public GenericSchemaId getDefaultSchema(GenericCatalogId catalogId)
    throws SQLException
  {
    // catalogId is ignored. A user name "admin" gives the schema "ADMIN"; toUpperCase() without an
    // argument uses the default locale.
    return GenericSchemaId.valueOf(
      getAdapterMetaData().getUserName().toUpperCase());
  }
  
  public GenericUser[] getUsers()
    throws SQLException
  {
    // The HashSet only collects users; the final order comes from the sort below.
    Set users = new HashSet();
    
    Connection connection = null;
    try
    {
      connection = getAdapter().getSharedConnection();
      String command = null;
      String[] tables = null;
      try
      {
        command = new StringBuffer()
        
          .append("select")
          .append("\tusername ")
          .append("\t,\tcreation ")
          .append("from")
          .append("\tpointbase.sysusers ")
          .toString();
        
        // Set before createStatement, so failures in creating or running the statement are wrapped
        // with this table name.
        tables = new String[] { "pointbase.sysusers" };
        Statement statement = 
          connection.createStatement();
        try {
          ResultSet rs = statement.executeQuery(command);
          try {
            while (rs.next()) {
              String userName = rs.getString("username");
              Date creationDate = rs.getDate("creation");
              
              GenericUser user = 
                new GenericUser(GenericUserId.valueOf(userName));
                
              // The creation column, read as a java.sql.Date, is stored on the user unchanged.
              user.setCreationDate(creationDate);
              users.add(user);
            }
          } finally {
            rs.close(); rs = null;
          }
        } finally {
          statement.close(); statement = null;
        }
      } catch (SQLException e) {
        throw (tables == null ? e : (SQLObjectAccessException)new SQLObjectAccessException(e, tables));
      }
      
      connection.commit();
      // Clearing the reference marks success, so the finally block rolls back only if something
      // threw earlier, including commit itself.
      connection = null;
    } finally {
      if (connection != null) {
        // The rollback runs on the shared connection, which is not closed here.
        connection.rollback(); connection = null;
      }
    }
    GenericUser[] array = 
      (GenericUser[])(GenericUser[])users.toArray(new GenericUser[users.size()]);
    // _userComparator is inherited; sorting makes the result order independent of HashSet
    // iteration order.
    Arrays.sort(array, _userComparator);
    return array;
  }
  
  public GenericUserId getDefaultUser()
    throws SQLException
  {
    // Gives the same value as getDefaultSchema, the connected user name upper-cased: "admin"
    // becomes the user "ADMIN".
    return GenericUserId.valueOf(getAdapter().getAdapterMetaData().
      getUserName().toUpperCase());
  }

  public GenericCheckConstraint[] getCheckConstraints(GenericDataSetId dataSetId) throws SQLException
  {
    // Only table ids are answered here; views and other data sets go to the base implementation at
    // the end.
    if (GenericTableId.ID_TYPE.equals(dataSetId.getIdType())) {
      GenericTableId tableId = (GenericTableId)dataSetId;
      
      Set constraints = new HashSet();
      
      Connection connection = null;
      try {
        connection = getAdapter().getSharedConnection();
        String command = null;
        String[] tables = null;
        try {
          // Joins table constraints of type 'C' to their check clauses on schema id, table id and
          // constraint id, limited to one schema name and one table name.
          command = new StringBuffer()
          
            .append("select")
            .append("\tsyscon.constraintname ")
            .append("\t,\tsysche.checkclause ")
            .append("from")
            .append("\tpointbase.systableconstraints syscon ")
            .append("\t,\tpointbase.sysschemata syssch ")
            .append("\t,\tpointbase.systables systab ")
            .append("\t,\tpointbase.syscheckconstraints sysche ")
            .append("where")
            .append("\tsyssch.schemaid = syscon.schemaid ")
            .append("  and")
            .append("\tsystab.tableid = syscon.tableid ")
            .append("  and")
            .append("\tsyscon.type = 'C' ")
            .append("  and")
            .append("\tsyscon.schemaid = sysche.schemaid ")
            .append("  and")
            .append("\tsyscon.tableid = sysche.tableid ")
            .append("  and")
            .append("\tsyscon.constraintid = sysche.constraintid ")
            .append("  and")
            .append("\tsyssch.schemaname = ? ")
            .append("  and")
            .append("\tsystab.tablename = ? ")
            .toString();
          
          // Set before prepareStatement, so even preparation errors are wrapped with these four
          // tables.
          tables = new String[] { "pointbase.systableconstraints", "pointbase.sysschemata", "pointbase.systables", "pointbase.syscheckconstraints" };
          PreparedStatement statement = 
            connection.prepareStatement(command);
          try {
            statement.setString(1, tableId.getSchemaId().getSchemaName());
            statement.setString(2, tableId.getTableName());
            ResultSet rs = statement.executeQuery();
            try {
              while (rs.next()) {
                String constraintName = rs.getString("constraintname");
                String checkClause = rs.getString("checkclause");
                
                // The constraint id gets a null first argument and the table's schema id, and the
                // clause text is kept as returned.
                GenericCheckConstraintId constrainId =
                  new GenericCheckConstraintId(
                  null, tableId.getSchemaId(), constraintName);
                constraints.add(
                  new GenericCheckConstraint(
                  constrainId, tableId, checkClause));
              }
            } finally {
              rs.close(); rs = null;
            }
          } finally {
            statement.close(); statement = null;
          }
        } catch (SQLException e) {
          throw (tables == null ? e : (SQLObjectAccessException)new SQLObjectAccessException(e, tables));
        }
        
        connection.commit();
        // This is the same success marker as in getUsers: a throw before this line leaves the
        // reference set, so the finally block rolls back.
        connection = null;
      } finally {
        if (connection != null) {
          connection.rollback(); connection = null;
        }
      }
      GenericCheckConstraint[] array = (GenericCheckConstraint[])(GenericCheckConstraint[])constraints.toArray(new GenericCheckConstraint[constraints.size()]);
      
      // Sorted with the inherited _constraintComparator, so the HashSet order does not leak to
      // callers.
      Arrays.sort(array, _constraintComparator);
      return array;
    }
    return super.getCheckConstraints(dataSetId);
  }
  
  public boolean supportsGetIncomingDependencies(GenericIdType type)
    throws SQLException
  {
    // Views report support because getIncomingDependencies answers them from sysviewtables; all
    // other types defer to the base.
    if (GenericViewId.ID_TYPE.equals(type)) {
      return true;
    }
    return super.supportsGetIncomingDependencies(type);
  }
  
  public GenericId[] getIncomingDependencies(GenericId childId)
    throws SQLException
  {
    // Tested with instanceof rather than the id type, so any subclass of GenericViewId also takes
    // this path.
    if ((childId instanceof GenericViewId)) {
      return getViewDependencies((GenericViewId)childId);
    }
    return super.getIncomingDependencies(childId);
  }
  
  /**
   * Lists the tables and views that a view reads from. The query joins the view to its schema, to
   * its view-table links, and to each referenced table and that table's schema, filtered by view
   * schema and view name. GROUP BY collapses repeated links to the same object into one row.
   */
  private GenericId[] getViewDependencies(GenericViewId parentId)
    throws SQLException
  {
    Set children = new HashSet();
    
    String command = null;
    String[] tables = null;
    try {
      command = new StringBuffer()
      
        .append("select")
        .append("\tts.schemaname ")
        .append("\t,\tt.tablename ")
        .append("\t,\tt.tabletype ")
        .append("from")
        .append("\tpointbase.sysviews v ")
        .append("join")
        .append("\tpointbase.sysschemata vs ")
        .append("on (vs.schemaid = v.schemaid) ")
        .append("join")
        .append("\tpointbase.sysviewtables vt ")
        .append("on (vt.viewschemaid = v.schemaid and vt.viewid = v.viewid) ")
        .append("join")
        .append("\tpointbase.sysschemata ts ")
        .append("on (ts.schemaid = vt.tableschemaid) ")
        .append("join")
        .append("\tpointbase.systables t ")
        .append("on (t.schemaid = vt.tableschemaid and t.tableid = vt.tableid) ")
        .append("where")
        .append("\tvs.schemaname = ? ")
        .append("and")
        .append("\tv.viewname = ? ")
        .append("group by vs.schemaname, v.viewname, ts.schemaname, t.tablename, t.tabletype ")
        .append("order by ts.schemaname, t.tablename")
        .toString();
      
      // Set before the connection is fetched, so a SQLException anywhere after it is wrapped with
      // these four tables.
      tables = new String[] { "pointbase.sysviews", "pointbase.sysschemata", "pointbase.sysviewtables", "pointbase.systables" };
      
      Connection connection = getAdapter().getSharedConnection();
      
      PreparedStatement statement = connection.prepareStatement(command);
      try {
        statement.setString(1, parentId.getSchemaId().getSchemaName());
        statement.setString(2, parentId.getViewName());
        ResultSet rs = statement.executeQuery();
        try {
          while (rs.next()) {
            String schemaName = rs.getString("schemaname");
            String tableName = rs.getString("tablename");
            int tableType = rs.getInt("tabletype");
            // A tabletype of 1 or 2 yields a table id and 3 yields a view id; rows with any other
            // value are skipped. A row (S, T, 3) becomes GenericViewId(null, S, T).
            if ((tableType == 1) || (tableType == 2))
            {
              children.add(new GenericTableId(
                null, 
                GenericSchemaId.valueOf(schemaName), 
                tableName));
            }
            else if (tableType == 3)
            {
              children.add(new GenericViewId(
                null, 
                GenericSchemaId.valueOf(schemaName), 
                tableName));
            }
          }
        }
        finally {
          rs.close(); rs = null;
        }
      } finally {
        statement.close(); statement = null;
      }
      

      // The commit runs only when the whole read has succeeded.
      connection.commit();
    } catch (SQLException e) {
      throw (tables == null ? e : (SQLObjectAccessException)new SQLObjectAccessException(e, tables));
    }
    
    GenericId[] array = (GenericId[])(GenericId[])children.toArray(new GenericId[children.size()]);
    
    // The final order comes from _idComparator, so the query's ORDER BY does not decide what
    // callers see.
    Arrays.sort(array, _idComparator);
    return array;
  }
}
