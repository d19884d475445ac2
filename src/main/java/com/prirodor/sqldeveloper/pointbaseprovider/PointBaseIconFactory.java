/*
 * Provides one shared IconFactory for PointBase icons, configured with the "icons/" prefix and
 * this class. Icon names become resource names by appending ".png", and getInstance builds the
 * factory lazily on first use.
 */
package com.prirodor.sqldeveloper.pointbaseprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class PointBaseIconFactory
  extends IconFactory
{
  private static PointBaseIconFactory instance = null;
  
  public static PointBaseIconFactory getInstance()
  {
    if (instance == null) {
      instance = new PointBaseIconFactory();
    }
    return instance;
  }
  
  private PointBaseIconFactory()
  {
    super("icons/", $CLASS == null ? ($CLASS = load$("com.prirodor.sqldeveloper.pointbaseprovider.PointBaseIconFactory")) : $CLASS);
  }
  
  protected String getIconResourceName(String iconName)
  {
    // For example, "pointBaseSmall" becomes "pointBaseSmall.png"; an existing extension is not
    // checked, so "a.png" would become "a.png.png".
    return new StringBuffer().append(iconName).append(".png").toString();
  }
  static Class $CLASS;
  /**
   * Resolves the class by name once, wrapping a ClassNotFoundException in a NoClassDefFoundError.
   */
  static Class load$(String paramString) { try { try { return Class.forName(paramString); } catch (ClassNotFoundException localClassNotFoundException) { throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(localClassNotFoundException)); } } catch (Throwable localThrowable) { throw sneakyThrow$(localThrowable); } }
  // Rethrows any throwable without having to declare it.
  private static <E extends Throwable> RuntimeException sneakyThrow$(Throwable paramThrowable) throws E { throw ((E)paramThrowable); }
}
