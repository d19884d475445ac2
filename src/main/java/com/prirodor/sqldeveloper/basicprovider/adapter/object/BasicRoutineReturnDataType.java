/*
 * Shows the return type of a function as text such as NUMBER(10,2) return, built once from the
 * data type's name, size and scale.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.RoutineReturnDataType;
import com.prirodor.sqldeveloper.base.generic.GenericDataType;

public class BasicRoutineReturnDataType extends AbstractDatabaseObject implements RoutineReturnDataType
{
  private final GenericDataType _dataType;
  private final String _name;

  public BasicRoutineReturnDataType(Environment environment, Adapter adapter, GenericDataType dataType)
  {
    super(environment, adapter, "routineReturnDataType", false, true);
    _dataType = dataType;

    String name = _dataType.getTypeName();
    if (_dataType.getSize() != null)
    {
      name += "(" + _dataType.getSize().toString();
      // Scale appears only after a size; with no size the text is just the type name plus return,
      // e.g. DATE return.
      if (_dataType.getScale() != null)
        name += "," + _dataType.getScale().toString();
      name += ")";
    }
    _name = name + " return";
  }

  public GenericDataType getDataType()
  {
    return (_dataType);
  }

  /**
   * Uses the display text as identifier, so two return types with the same name, size and scale
   * share one identifier.
   */
  public String getObjectIdentifier()
  {
    return (_name);
  }

  public String toString()
  {
    return (_name);
  }
}
