/*
 * Supplies one shared DefinitionsMap for the PointBase provider, built from the
 * resources.DefinitionsMap bundle name and the class loader that loaded this class. getInstance
 * creates it on its first call and returns that same object afterwards.
 */
package com.prirodor.sqldeveloper.pointbaseprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class PointBaseDefinitionsMap
  extends DefinitionsMap
{
  private static PointBaseDefinitionsMap instance = null;
  
  public static PointBaseDefinitionsMap getInstance()
  {
    if (instance == null) {
      instance = new PointBaseDefinitionsMap();
    }
    return instance;
  }
  
  private PointBaseDefinitionsMap()
  {
    // The loader comes from this class, so the bundle is looked up through the loader that loaded
    // this provider's own classes.
    super("com.prirodor.sqldeveloper.pointbaseprovider.resources.DefinitionsMap", 
      ($CLASS == null ? ($CLASS = load$("com.prirodor.sqldeveloper.pointbaseprovider.PointBaseDefinitionsMap")) : $CLASS).getClassLoader());
  }
  static Class $CLASS;
  /**
   * Looks up a class by name; the constructor keeps the result in $CLASS so the lookup runs once.
   * A ClassNotFoundException is rethrown as a NoClassDefFoundError with the original as its cause.
   */
  static Class load$(String paramString) { try { try { return Class.forName(paramString); } catch (ClassNotFoundException localClassNotFoundException) { throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(localClassNotFoundException)); } } catch (Throwable localThrowable) { throw sneakyThrow$(localThrowable); } }
  // Rethrows any throwable without having to declare it.
  private static <E extends Throwable> RuntimeException sneakyThrow$(Throwable paramThrowable) throws E { throw ((E)paramThrowable); }
}
