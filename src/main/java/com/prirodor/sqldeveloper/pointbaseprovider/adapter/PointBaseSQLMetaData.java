/*
 * Supplies PointBase keyword and operator lists for SQL handling by reading two classpath
 * resources and parsing each with the inherited createListFromInputStream. I/O failures become
 * SQLException, so callers deal with only one exception type.
 */
package com.prirodor.sqldeveloper.pointbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicSQLMetaData;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;

public class PointBaseSQLMetaData
  extends BasicSQLMetaData
{
  public PointBaseSQLMetaData(Environment environment, Adapter adapter)
    throws SQLException
  {
    super(environment, adapter);
  }
  
  protected List createSQLStandardList()
    throws SQLException
  {
    try
    {
      // The absolute path is resolved from the classpath root; if the resource is absent, the null
      // stream is passed on unchanged.
      InputStream in = PointBaseSQLMetaData.class.getResourceAsStream(
        "/com/prirodor/sqldeveloper/pointbaseprovider/resources/PointBaseStandard.key");
      return createListFromInputStream(in);
    } catch (IOException e) {
      // Only the message is kept; the IOException is not attached as a cause.
      throw new SQLException(e.getMessage());
    }
  }
  
  protected List createOperatorList()
    throws SQLException
  {
    try
    {
      // Loads the same way as the standard list, but from the operator key file.
      InputStream in = PointBaseSQLMetaData.class.getResourceAsStream(
        "/com/prirodor/sqldeveloper/pointbaseprovider/resources/PointBaseOperator.key");
      return createListFromInputStream(in);
    } catch (IOException e) {
      throw new SQLException(e.getMessage());
    }
  }
}
