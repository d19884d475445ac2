/*
 * Generates DDL for views by rebuilding each view's SQL text from the MSysObjects and MSysQueries
 * system tables, and passes every other object type to the basic DDL factory. For ddlType 0 it
 * reads the view's query rows, groups them by attribute code and assembles either a two-branch
 * UNION or a SELECT, FROM, WHERE and ORDER BY statement from those groups. For ddlType 2 it emits
 * a DROP statement. Each result is a list of SQL strings.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDDLFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccessDDLFactory
  extends BasicDDLFactory
{
  public AccessDDLFactory(Environment env, Adapter adapter)
    throws SQLException
  {
    super(env, adapter);
  }

  /** {@inheritDoc} */
  public boolean isDDLSupported(DatabaseObject dbo, int ddlType)
    throws SQLException
  {
    // Every DDL type is reported as supported for views, but createViewDDL returns an empty list
    // for any type other than 0 and 2.
    if (dbo instanceof View)
      return true;
    return super.isDDLSupported(dbo, ddlType);
  }

  /** {@inheritDoc} */
  public List createDDL(DatabaseObject dbo, int ddlType, Map options)
    throws SQLException
  {
    if (dbo instanceof View)
      return createViewDDL((View)dbo, ddlType, options);
    return super.createDDL(dbo, ddlType, options);
  }
  

  protected List createViewDDL(View view, int ddlType, Map options)
    throws SQLException
  {
    // Stays empty unless ddlType is 0 or 2.
    List sql = new ArrayList();
    AdapterMetaData adapterMetaData = getAdapter().getAdapterMetaData();

    // easy get view id fields
    GenericViewId viewId = view.getViewId();
    String viewName = viewId.getViewName();

    // handle create
    if (ddlType == 0)
    {
      // some temporary collections for queries table access
      StringBuffer buf = new StringBuffer();
      // query rows grouped by their attribute code
      Map rows = new HashMap();

      // query the meta information from the meta table
      String[] excs = null;
      // excs stays null until the query text is built, so a failure while building it or before is
      // rethrown unwrapped.
      try
      {
      Connection conn = getAdapter().getSharedConnection();

      Statement stmt = conn.createStatement();
      try
      {
        // Only objects of type 5 with the view's name match, and that name is inlined with single
        // quotes doubled. Rows are sorted by attribute and then by the order column, which is
        // quoted because ORDER is a reserved word.
        String query = "SELECT"+
          "\tsysque.attribute "+
          "\t,\tsysque.expression "+
          "\t,\tsysque.flag "+
          "\t,\tsysque.name1 "+
          "\t,\tsysque.name2 "+
          "FROM\t"+adapterMetaData.getObjectIdentifier(viewId.getCatalogId(), viewId.getSchemaId(), "MSysObjects")+" sysobj "+
          "\t,\t"+adapterMetaData.getObjectIdentifier(viewId.getCatalogId(), viewId.getSchemaId(), "MSysQueries")+" sysque "+
          "WHERE\tsysobj.name = '"+String.valueOf(viewId.getViewName()).replace("'", "''")+"' "+
          "  AND\tsysobj.type = "+5+" "+
          "  AND\tsysque.objectid = sysobj.id "+
          "ORDER BY attribute, \"order\" ";
        excs = new String[] {
          adapterMetaData.getObjectIdentifier(viewId.getCatalogId(), viewId.getSchemaId(), "MSysObjects"),
          adapterMetaData.getObjectIdentifier(viewId.getCatalogId(), viewId.getSchemaId(), "MSysQueries"),
        };
        ResultSet rs = stmt.executeQuery(query);
        try
        {
          // Each row becomes a QueryRow appended to the list for its attribute code, and since the
          // query sorts by order, each list keeps that sequence.
          while (rs.next())
          {
            int attribute = rs.getInt("attribute");
            String expression = rs.getString("expression");
            int flag = rs.getInt("flag");
            String name1 = rs.getString("name1");
            String name2 = rs.getString("name2");
            QueryRow queryRow = new QueryRow(attribute, expression, flag, name1, name2);
            
            List queryRows = (List)rows.get(new Integer(attribute));
            if (queryRows == null)
            {
              queryRows = new ArrayList();
              rows.put(new Integer(attribute), queryRows);
            }
            queryRows.add(queryRow);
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
        stmt.close();
        stmt = null;
      }
      // The shared adapter connection is committed after the read, which ends any transaction open
      // on it.
      conn.commit();
      }
      catch (SQLException e)
      {
        // Once excs is set, the error is wrapped with both system table names so the failure names
        // the objects that were read.
        if (excs != null) e = new SQLObjectAccessException(e, excs);
        throw e;
      }

      // put DDL into collection
      buf.append("CREATE VIEW "+adapterMetaData.getObjectIdentifier(viewName)+" AS");
      // check for union (attribute 3) with at least two source expressions (attribute 5)
      boolean union = false;
      // A union also needs the first attribute-3 row to carry flag 1 or 3; otherwise the plain
      // SELECT path is taken, even when an attribute-3 row exists.
      if (rows.containsKey(new Integer(3)))
      {
        QueryRow unionRow = (QueryRow)((List)rows.get(new Integer(3))).get(0);
        if (unionRow.flag == 1 || unionRow.flag == 3)
        {
          java.util.List fromRows = (java.util.List)rows.get(new Integer(5));
          if (fromRows != null && fromRows.size() > 1)
            union = true;
        }
      }
      // Only the first two attribute-5 expressions are used: with flag 3, rows "SELECT a FROM t"
      // and "SELECT a FROM u" give CREATE VIEW v AS, then SELECT a FROM t, UNION, SELECT a FROM u
      // on separate lines, and flag 1 gives UNION ALL instead.
      if (union)
      {
          QueryRow unionRow = (QueryRow)((java.util.List)rows.get(new Integer(3))).get(0);
          java.util.List fromRows = (java.util.List)rows.get(new Integer(5));
          // build create statement from rows
          buf.append("\n");
          buf.append(((QueryRow)fromRows.get(0)).expression);
          if (unionRow.flag == 1) 
          {
          buf.append("\n");
          buf.append("UNION ALL\n");
          } 
          else if (unionRow.flag == 3)
          {
          buf.append("\n");
          buf.append("UNION\n");
          }
          else
            System.err.println("unknown union flag [flag="+unionRow.flag+"]");
          if (fromRows.size() > 1)
          {
            buf.append(((QueryRow)fromRows.get(1)).expression);
          }
          else
          {
            buf.append("/* ERROR - MISSING EXPRESSION */");
          }
      }
      else // no union
      {
          // build create statement from rows
          buf.append("\n");
          buf.append("SELECT\t\t");

          // select columns
          List columns = (List)rows.get(new Integer(6));
          if (columns == null || columns.isEmpty()) // if no column there then use *
            buf.append("*");
          else
          {
            // Each column is its expression plus an AS alias when name1 is non-empty, so
            // expression t.a with name1 x gives t.a AS x, quoted as getColumnIdentifier decides.
            // Later columns start on a new line after a comma.
            List sa = columns;
            int len = sa.size();
            for (int i = 0; i < len; i++)
            {
              QueryRow queryRow = (QueryRow)sa.get(i);
              if (i > 0)
              {
                buf.append("\n");
                buf.append("\t,\t\t");
              }
              buf.append(queryRow.expression);
              if (queryRow.name1 != null && queryRow.name1.length() > 0)
                buf.append(" AS "+adapterMetaData.getColumnIdentifier(queryRow.name1));
            }
          }
          // from tables (attribute 5) and join conditions (attribute 7)
          StringBuffer joinBuf = new StringBuffer();
          // Attribute-5 rows hold a source table in name1, an optional alias in name2 and an
          // optional catalog in expression; attribute-7 rows hold the joined table in name2, the
          // ON condition in expression and the join kind in flag.
          List tables = (List)rows.get(new Integer(5)); 
          List joins = (List)rows.get(new Integer(7));
          buf.append("\n");
          buf.append("FROM\t\t");
          // search for joins on table
          for (int i = 0; tables != null && i < tables.size(); i++)
          {
            // joinBuf collects the whole FROM list, and each table after the first starts on a new
            // line.
            if (i > 0) joinBuf.append("\n");
            QueryRow tableRow = (QueryRow)tables.get(i);
            boolean table_join = false;
            // find a join on table
            if (joins != null) // if no joins in queries
            {
              Iterator it = joins.iterator();
              while (it.hasNext()) 
              {
                QueryRow joinRow = (QueryRow)it.next();
                // A table counts as joined when a join row's name2 equals its name1, so name1 must
                // not be null here.
                if (tableRow.name1.equals(joinRow.name2))
                {
                  if (table_join == false)
                  {
                    // The first matching join wraps everything emitted so far in an opening
                    // parenthesis, so earlier tables become its left side: tables t and u with one
                    // flag-1 join on u and condition c give (t, a new line, then INNER JOIN u ON
                    // c). Further matches for the same table are added with AND, and the joined
                    // name is written as stored, without identifier quoting.
                    joinBuf.insert(0, "(");
                    if (joinRow.flag == 1)
                      joinBuf.append("INNER ");
                    else if (joinRow.flag == 2)
                      joinBuf.append("LEFT ");
                    else if (joinRow.flag == 3)
                      joinBuf.append("RIGHT ");
                    else
                      System.err.println("unknown join flag [flag="+joinRow.flag+"]");
                    joinBuf.append("JOIN "+joinRow.name2+" ON ");
                  }
                  else
                  {
                    joinBuf.append(" AND ");
                  }
                  joinBuf.append(joinRow.expression);
                  table_join = true;
                }
              }
              if (table_join) joinBuf.append(")");
            }
            // A table with no join is listed after a comma separator when it is not the first,
            // qualified by the catalog from its expression if one is present and followed by its
            // alias.
            if (table_join == false)
            {
              if (i > 0) 
                joinBuf.append("\t,\t\t");
              String catalogExp = null;
              if (tableRow.expression != null && tableRow.expression.length() > 0)
                catalogExp = tableRow.expression;
              joinBuf.append(adapterMetaData.getObjectIdentifier(catalogExp, null, tableRow.name1));
              if (tableRow.name2 != null && tableRow.name2.length() > 0)
              {
                joinBuf.append(" "+adapterMetaData.getObjectIdentifier(tableRow.name2));
              }
            }
          }
          buf.append(joinBuf);

          // Only the first attribute-8 row is used as the WHERE condition.
          List where = (List)rows.get(new Integer(8));
          if (where != null)
          {
            buf.append("\n");
            buf.append("WHERE\t\t");
            buf.append(((QueryRow)where.get(0)).expression);
          }
          // Attribute-11 rows become the ORDER BY list, joined with commas in row order.
          List list13 = (List)rows.get(new Integer(11));
          if (list13 != null)
          {
            buf.append("\n");
            buf.append("ORDER BY\t");
            int listSize = list13.size();
            for (int i = 0; i < listSize; i++)
            {
              if (i > 0)
                buf.append(" , ");
              buf.append(((QueryRow)list13.get(i)).expression);
            }
          }
      }
      sql.add(buf.toString());
    }
    else if (ddlType == 2)
    {
      StringBuffer buf = new StringBuffer();
      // Drop is emitted as DROP TABLE on the view name, and options must not be null for this
      // type. CASCADE and RESTRICT are each appended only when their option is Boolean.TRUE, so
      // both can appear.
      buf.append("DROP TABLE "+adapterMetaData.getObjectIdentifier(viewName));
      if (Boolean.TRUE.equals(options.get("dropCascade")))
        buf.append(" CASCADE");
      if (Boolean.TRUE.equals(options.get("dropRestrict")))
        buf.append(" RESTRICT");
      sql.add(buf.toString());
    }
    
    return sql;
  }

  /**
   * Immutable holder for one MSysQueries row; the meaning of flag, name1, name2 and expression
   * depends on attribute, as createViewDDL reads them.
   */
  private static class QueryRow
  {
    public final int attribute;
    public final String expression;
    public final int flag;
    public final String name1;
    public final String name2;
    
    public QueryRow(int attribute, String expression, int flag, String name1, String name2)
    {
      this.attribute = attribute;
      this.expression = expression;
      this.flag = flag;
      this.name1 = name1;
      this.name2 = name2;
    }
  }
}
