package com.prirodor.sqldeveloper.basicprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

/**
 * Map with additional definitions for BasicProvider.
 * <P>
 */ 

public class BasicDefinitionsMap extends DefinitionsMap {

  // --- Members.

  private static BasicDefinitionsMap _instance = null;

  // --- Singleton access.

  public static BasicDefinitionsMap getInstance() {
    if ( _instance == null )
      _instance = new BasicDefinitionsMap();
    return _instance;
  } // getInstance ()

  // --- Constructors.

  private BasicDefinitionsMap() {
    super( "com.prirodor.sqldeveloper.basicprovider.resources" + 
             ".DefinitionsMap", BasicDefinitionsMap.class.getClassLoader() );
  }
 
} // class BasicDefinitionsMap
