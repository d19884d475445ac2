/*
 * Adjusts the basic adapter metadata for Mimer SQL: catalogs are reported as unsupported and
 * schemas as supported, as fixed answers that do not depend on the JDBC metadata passed to the
 * base class.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class MimerSQLAdapterMetaData extends BasicAdapterMetaData {
  public MimerSQLAdapterMetaData(Environment environment, Adapter adapter, DatabaseMetaData databasemetadata) throws SQLException {
    super(environment, adapter, databasemetadata);
  }

  public boolean supportsCatalogs() throws SQLException{
	  return false;
	  
  }
  
  public boolean supportsSchemas() throws SQLException {
	  return true;
  }

}
