/*
 * Supplies the MySQL keyword and operator lists to the inherited basic SQL metadata by reading
 * them from classpath resource files through the inherited createListFromInputStream.
 */
package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicSQLMetaData;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class MySQLSQLMetaData extends BasicSQLMetaData
{
  public MySQLSQLMetaData(Environment ENV, Adapter ADAPTER)
    throws SQLException
  {
    super(ENV, ADAPTER);
  }

  /**
   * An IOException while reading becomes an SQLException that carries only its message, so callers
   * handle one exception type.
   */
  protected List createSQLStandardList()
    throws SQLException
  {
    try
    {
      return createListFromInputStream(MySQLSQLMetaData.class.getResourceAsStream("/com/prirodor/sqldeveloper/mysqlprovider/resources/MySQLStandard.key"));
    }
    catch (IOException e)
    {
      throw new SQLException(e.getMessage());
    }
  }

  protected List createOperatorList()
    throws SQLException
  {
    try
    {
      return createListFromInputStream(MySQLSQLMetaData.class.getResourceAsStream("/com/prirodor/sqldeveloper/mysqlprovider/resources/MySQLOperator.key"));
    }
    catch (IOException e)
    {
      throw new SQLException(e.getMessage());
    }
  }
}
