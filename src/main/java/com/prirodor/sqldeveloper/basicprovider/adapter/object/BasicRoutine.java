/*
 * Common base for a single stored routine keyed by a GenericRoutineId; subclasses supply the id
 * type that is passed up to the superclass.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Routine;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineId;

public abstract class BasicRoutine extends AbstractDatabaseObject implements Routine
{
  private final GenericRoutineId _routineId;

  public BasicRoutine(Environment environment, Adapter adapter, String iconName, String idType, GenericRoutineId routineId)
  {
    super(environment, adapter, idType, false, false);
    _routineId = routineId;
  }

  public GenericRoutineId getRoutineId()
  {
    return (_routineId);
  }

  /**
   * Returns only the routine name, so overloads of the same routine share this identifier; the
   * overload key shows up only in toString.
   */
  public String getObjectIdentifier()
  {
    return (_routineId.getRoutineName());
  }

  public String toString()
  {
    // Appends the overload key in parentheses when present, e.g. name calc with key 2 shows as
    // calc (2); with a null key only the name shows.
    return (_routineId.getOverloadKey() == null ? _routineId.getRoutineName() : _routineId.getRoutineName() + " (" + _routineId.getOverloadKey() + ")");
  }
}
