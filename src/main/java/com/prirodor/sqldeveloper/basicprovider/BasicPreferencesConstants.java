package com.prirodor.sqldeveloper.basicprovider;

/**
 * Constants for preferences for BasicProvider.
 * <P> 
 */

public interface BasicPreferencesConstants {
  
  // --- Interface.

  public static final String BASE = "sqldeveloper/basicprovider/";
  public static final String EXPORT_WIZARD = BASE + "ExportWizard";

} // BasicPreferencesConstants
