/*
 * Checked exception that carries, beside its message, the array of objects caught in a dependency
 * cycle, returned as given by getCycleObjects.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.dependencies;

public class DependenciesCycleException extends Exception {
  private final Object[] _cycleObjects;
  
  public DependenciesCycleException(String message, Object[] cycleObjects) {
    super(message);
    _cycleObjects = cycleObjects;
  }

  public Object[] getCycleObjects() {
    return _cycleObjects;
  }
}
