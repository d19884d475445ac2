/*
 * Provides one shared Resources object for PointBase text, backed by the resources.Resources
 * bundle and loaded through this class's class loader. getInstance creates it on the first call
 * and reuses it afterwards.
 */
package com.prirodor.sqldeveloper.pointbaseprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class PointBaseResources
  extends Resources
{
  private static PointBaseResources instance = null;
  
  public static PointBaseResources getInstance()
  {
    if (instance == null) {
      instance = new PointBaseResources();
    }
    return instance;
  }
  
  private PointBaseResources()
  {
    // Taking the loader from this class keeps the bundle lookup tied to the provider's own
    // classpath.
    super("com.prirodor.sqldeveloper.pointbaseprovider.resources.Resources", 
      ($CLASS == null ? ($CLASS = load$("com.prirodor.sqldeveloper.pointbaseprovider.PointBaseResources")) : $CLASS).getClassLoader());
  }
  static Class $CLASS;
  /**
   * Class lookup whose result the constructor caches in $CLASS; a missing class becomes a
   * NoClassDefFoundError.
   */
  static Class load$(String paramString) { try { try { return Class.forName(paramString); } catch (ClassNotFoundException localClassNotFoundException) { throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(localClassNotFoundException)); } } catch (Throwable localThrowable) { throw sneakyThrow$(localThrowable); } }
  // Rethrows any throwable without having to declare it.
  private static <E extends Throwable> RuntimeException sneakyThrow$(Throwable paramThrowable) throws E { throw ((E)paramThrowable); }
}
