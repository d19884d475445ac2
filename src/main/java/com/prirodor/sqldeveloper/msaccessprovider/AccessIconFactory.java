package com.prirodor.sqldeveloper.msaccessprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

/**
 * Icon registry for this module.
 */
public class AccessIconFactory extends IconFactory
{
  private static AccessIconFactory instance = null;

  /**
   * Standard singleton access method.
   *
   * @return the single instance
   */
  public static AccessIconFactory getInstance()
  {
    if (instance == null) instance = new AccessIconFactory();
    return instance;
  }

  private AccessIconFactory()
  {
    super("icons/", AccessIconFactory.class);
  }

  /** {@inheritDoc} */
  protected String getIconResourceName(String iconId)
  {
    return iconId + ".png";
  }
}
