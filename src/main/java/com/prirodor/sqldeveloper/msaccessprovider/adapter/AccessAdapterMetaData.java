/*
 * Tailors JDBC metadata to Access: catalogs are supported but schemas are not, identifiers are
 * quoted with double quotes, and no extra name characters are allowed. Names starting with an
 * underscore are quoted too, and DATETIME types get single-quote literal affixes. Imported keys
 * are read from the MSysRelationships system table instead of from the driver.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaDataDelegateResultSet;
import com.prirodor.sqldeveloper.base.adapter.AdapterType;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class AccessAdapterMetaData
  extends BasicAdapterMetaData
{
  public AccessAdapterMetaData(Environment env, Adapter adapter, DatabaseMetaData dbMeta)
    throws SQLException
  {
    super(env, adapter, dbMeta);
  }

  /** {@inheritDoc} */
  public boolean supportsCatalogs() throws SQLException
  {
    return true;
  }

  /** {@inheritDoc} */
  public boolean supportsSchemas() throws SQLException
  {
    return false;
  }

  /** {@inheritDoc} */
  public String getQuotedIdentifier(String identifier)
    throws SQLException
  {
    // The base class decides first whether quoting is needed; a result that still starts with an
    // underscore was left unquoted and is wrapped here, so _tmp becomes "_tmp", while an already
    // quoted name begins with the quote and is kept.
    String q = super.getQuotedIdentifier(identifier);
    if (q != null)
    {
      // when the identifier starts with _ we need to enclose it in quotes
      if (q.startsWith("_"))
        q = getIdentifierQuoteString() +q+ getIdentifierQuoteString();
    }

    return q;
  }

  /** {@inheritDoc} */
  public String getExtraNameCharacters()
    throws SQLException
  {
    // there are none in access
    return "";
  }

  /** {@inheritDoc} */
  public String getIdentifierQuoteString()
    throws SQLException
  {
    // access always uses this for enclosing table etc. names
    return "\"";
  }

  /** {@inheritDoc} */
  protected AdapterType createDefaultAdapterType(String dataType,
    int javaType,
    int maxLength,
    String literalPrefix,
    String literalSuffix,
    String createParams,
    Boolean nullable,
    boolean caseSensitive,
    boolean searchable,
    boolean unsigned,
    boolean fixedPrecScale,
    int autoIncrement,
    int minScale,
    int maxScale)
    throws SQLException
  {
    // access somehow does not add the correct literal prefix/suffix for datetime
    if (dataType != null && dataType.equalsIgnoreCase("DATETIME"))
    {
      // put back the ' around the string
      literalPrefix = "'";
      literalSuffix = "'";
    }

    // Only the DATETIME type, in any letter case, has its affixes replaced, so a value v is
    // written as 'v'; every other argument reaches the base class unchanged.
    AdapterType ret =  super.createDefaultAdapterType(dataType, javaType, maxLength,
      literalPrefix, literalSuffix, createParams, nullable, caseSensitive,
      searchable, unsigned, fixedPrecScale, autoIncrement, minScale, maxScale);
    return ret;
  }

  /** {@inheritDoc} */
  public ResultSet getImportedKeys(String catalog, String schema, String table)
    throws SQLException
  {
    // the driver's own result is closed unused, a failure is only logged
    try
    {
      ResultSet driverRs = super.getImportedKeys(catalog, schema, table);
      if (driverRs != null)
        driverRs.close();
    }
    catch (SQLException e)
    {
      getEnvironment().getBaseContext().getLogger().warning("getImportedKeys() "
        +e.getMessage());
    }

    // now let's produce our own from MSysRelationships ...
    try
    {
      // On success the statement is left open, because closing a JDBC statement closes its result
      // set, which the returned wrapper still reads.
      Statement stmt = getConnection().createStatement();
      try
      {
        // Columns follow the order of DatabaseMetaData.getImportedKeys, and the catalog is inlined
        // as a literal with single quotes doubled, so O'Brien becomes 'O''Brien', or as NULL when
        // none is given; both schema columns are always NULL.
        String query = "SELECT"+
          "\t"+(catalog != null ? "'"+catalog.replace("'", "''")+"'" : "NULL")+" AS PKTABLE_CAT "+
          "\t"+",\t"+"NULL AS PKTABLE_SCHEM "+
          "\t"+",\t"+"szReferencedObject AS PKTABLE_NAME "+
          "\t"+",\t"+"szReferencedColumn AS PKCOLUMN_NAME "+
          "\t"+",\t"+(catalog != null ? "'"+catalog.replace("'", "''")+"'" : "NULL")+" AS FKTABLE_CAT "+
          "\t"+",\t"+"NULL AS FKTABLE_SCHEM "+
          "\t"+",\t"+"szObject AS FKTABLE_NAME "+
          "\t"+",\t"+"szColumn AS FKCOLUMN_NAME "+
          "\t"+",\t"+"icolumn AS KEY_SEQ "+
          "\t"+",\t"+(3)+" AS UPDATE_RULE "+ // 3 = no action
          "\t"+",\t"+(3)+" AS DELETE_RULE "+ // 3 = no action
          "\t"+",\t"+"szRelationship AS FK_NAME "+
          "\t"+",\t"+"NULL AS PK_NAME "+
          "\t"+",\t"+(7)+" AS DEFERRABILITY "+
          "FROM\t"+getAdapter().getAdapterMetaData().getObjectIdentifier(catalog, schema, "MSysRelationships")+" ";
        // With no table, every relationship in the catalog is listed; otherwise only rows whose
        // szObject equals the name, escaped the same way, are listed.
        if (table != null)
          query += "WHERE\tszObject = '"+table.replace("'", "''")+"' ";
        // Sorting by relationship and then icolumn keeps the columns of a multi-column key
        // together and in key sequence.
        query += "ORDER BY szRelationship, szReferencedObject, icolumn";
        ResultSet rs = stmt.executeQuery(query);
        return new AdapterMetaDataDelegateResultSet(rs);
      }
      catch (SQLException e)
      {
        // On failure no result set takes over the statement, so it is closed here before the error
        // is rethrown.
        stmt.close();
        stmt = null;
        throw e;
      }
    }
    catch (SQLException e)
    {
      // Any SQL failure, including one from createStatement, is reported as an access error on the
      // MSysRelationships table of the given catalog.
      throw new SQLObjectAccessException(e, new String[] { getAdapter().getAdapterMetaData().getObjectIdentifier(catalog, schema, "MSysRelationships"), });
    }
  }

}
