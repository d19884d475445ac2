/*
 * Callback for DdmDependencyModel changes; each call receives the model that changed and the
 * dependency that was added or removed.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

public interface DdmDependencyModelListener {
  public void dependencyAdded(DdmDependencyModel model, DdmDependency d);

  public void dependencyRemoved(DdmDependencyModel model, DdmDependency d);
}
