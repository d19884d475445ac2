package com.prirodor.sqldeveloper.odbcprovider;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * ODBC resource map.
 *
 */
public class ODBCResources extends Resources {

  /**
   * The singleton instance.
   */
  private static ODBCResources instance = null;

  /**
   * Constructor.
   */
  private ODBCResources() {
    super("com.prirodor.sqldeveloper.odbcprovider.resources.Resources",
        ODBCResources.class.getClassLoader());
  }

  /**
   * Get the singleton instance.
   *
   * @return
   *     A resource map.
   */
  public static ODBCResources getInstance() {

    if (instance == null) {
      instance = new ODBCResources();
    }
    return instance;
  }

}
