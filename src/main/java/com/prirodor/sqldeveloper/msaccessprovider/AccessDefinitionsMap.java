/*
 * A lazily created single definitions map for this module, backed by the DefinitionsMap resource
 * base name under the module's resources package.
 */
package com.prirodor.sqldeveloper.msaccessprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

/**
 * Language neutral static resources.
 */
public class AccessDefinitionsMap extends DefinitionsMap
{
  private static AccessDefinitionsMap instance = null;

  /**
   * Standard singleton access method.
   *
   * @return the single instance
   */
  public static AccessDefinitionsMap getInstance()
  {
    // The first call builds the instance, and every later call returns that same object.
    if (instance == null) instance = new AccessDefinitionsMap();
    return instance;
  }

  private AccessDefinitionsMap()
  {
    super("com.prirodor.sqldeveloper.msaccessprovider.resources.DefinitionsMap", ( AccessDefinitionsMap.class ).getClassLoader());
  }
}
