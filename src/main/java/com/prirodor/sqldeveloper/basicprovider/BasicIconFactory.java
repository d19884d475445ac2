package com.prirodor.sqldeveloper.basicprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

/**
 * IconFactory for BasicProvider.
 * <P>
 */

public class BasicIconFactory extends IconFactory {

  // --- Members.

  private static BasicIconFactory _instance = null;

  // --- Singleton access.

  public static BasicIconFactory getInstance() {
    if ( _instance == null )
      _instance = new BasicIconFactory();
    return _instance;
  } // getInstance ()

  // --- Constructors.

  private BasicIconFactory() {
    super( "icons/", BasicIconFactory.class );
  } // BasicIconFactory ()

  // --- IconFactory implementation.

  protected String getIconResourceName( String iconName ) {
    return iconName + ".png";
  }

} // class BasicIconFactory
