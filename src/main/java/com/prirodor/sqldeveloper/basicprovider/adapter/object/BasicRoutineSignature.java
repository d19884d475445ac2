/*
 * Represents the signature grouping under one routine: it keeps the id of the routine it belongs
 * to and displays a fixed label from the resource bundle.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.RoutineSignature;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineId;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicRoutineSignature extends AbstractDatabaseObject implements RoutineSignature
{
  private final GenericRoutineId _routineId;
  private final String _name;

  public BasicRoutineSignature(Environment environment, Adapter adapter, GenericRoutineId routineId)
  {
    super(environment, adapter, "routineSignature", true, false);
    _routineId = routineId;
    // The label is the same for every routine; the routine name is not part of it, so only the
    // stored id tells signatures apart.
    _name = BasicResources.getInstance().getText("DatabaseObject.routineSignature");
  }

  public GenericRoutineId getRoutineId()
  {
    return (_routineId);
  }

  public String toString()
  {
    return (_name);
  }
}
