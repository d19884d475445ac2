/*
 * Holds the connected user's id and the server's major version, which init fetches once from the
 * adapter metadata. getUserId fails until init has run, while getMajorDatabaseVersion returns -1
 * both before init and when the version lookup failed.
 */
package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;

import java.sql.SQLException;

public class MySQLUserInfo
{
  public static final int MAJOR_VERSION_3 = 3;
  public static final int MAJOR_VERSION_4 = 4;
  public static final int MAJOR_VERSION_5 = 5;

  private final Adapter adapter;

  private boolean initialized;
  private GenericUserId userId;
  private int majorVersion;

  public MySQLUserInfo(Adapter ADAPTER)
  {
    adapter = ADAPTER;
    initialized = false;
    userId = null;
    majorVersion = -1;
  }

  private void checkInitialized()
  {
    if (!initialized)
    {
      throw new RuntimeException("not initialized");
    }
  }

  /**
   * A second call throws. The version lookup catches any Throwable and falls back to -1, which
   * makes every version-5 check false.
   */
  public void init()
    throws SQLException
  {
    if (initialized)
    {
      throw new SQLException("already initialized");
    }
    initialized = true;
    userId =
      GenericUserId.valueOf(
        adapter.getAdapterMetaData().getUserName());
    try
    {
      majorVersion = adapter.getAdapterMetaData().getDatabaseMajorVersion();
    }
    catch (Throwable e)
    {
      majorVersion = -1;
    }
  }

  public GenericUserId getUserId()
  {
    checkInitialized();
    return userId;
  }

  public int getMajorDatabaseVersion()
  {
    return majorVersion;
  }
}
