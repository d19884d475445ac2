package com.prirodor.sqldeveloper.odbcprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

/**
 * ODBC resource map.
 *
 */
public class ODBCDefinitionsMap extends DefinitionsMap {

  /**
   * The singleton instance.
   */
  private static ODBCDefinitionsMap instance = null;

  /**
   * Constructor.
   */
  private ODBCDefinitionsMap() {
    super("com.prirodor.sqldeveloper.odbcprovider.resources.DefinitionsMap",
        ODBCDefinitionsMap.class.getClassLoader());
  }

  /**
   * Get the singleton instance.
   *
   * @return
   *     A map containing ODBC resources.
   */
  public static ODBCDefinitionsMap getInstance() {

    if (instance == null) {
      instance = new ODBCDefinitionsMap();
    }
    return instance;
  }

}
