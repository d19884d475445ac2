/*
 * Shows one parameter of a routine as a DDL-like line, built once in the constructor from the
 * parameter's name, direction, data type and nullability, and picks an icon matching its
 * direction.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.RoutineParameter;
import com.prirodor.sqldeveloper.base.generic.GenericDataType;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineParameter;

public class BasicRoutineParameter extends AbstractDatabaseObject implements RoutineParameter
{
  private final GenericRoutineParameter _routineParameter;
  private final String _name;

  public BasicRoutineParameter(Environment environment, Adapter adapter, GenericRoutineParameter routineParameter)
  {
    super(environment, adapter, "routineParameter", false, true);
    _routineParameter = routineParameter;

    // Builds the text step by step; a parameter p_id with the in modifier, type NUMBER, size 10,
    // scale 2 and not nullable ends up as p_id in NUMBER(10,2) not null.
    String ddl = _routineParameter.getRoutineParameterId().getParameterName();

    // A modifier matching none of the three constants adds no direction word, and no icon is set
    // here.
    if(GenericRoutineParameter.IN_MODIFIER.equals(_routineParameter.getModifier()))
    {
      ddl += " in";
      setIcon(getEnvironment().getIdeContext().getIcon("object/routineParameterIn"));
    }
    else if(GenericRoutineParameter.INOUT_MODIFIER.equals(_routineParameter.getModifier()))
    {
      ddl += " inout";
      setIcon(getEnvironment().getIdeContext().getIcon("object/routineParameterInout"));
    }
    else if(GenericRoutineParameter.OUT_MODIFIER.equals(_routineParameter.getModifier()))
    {
      ddl += " out";
      setIcon(getEnvironment().getIdeContext().getIcon("object/routineParameterOut"));
    }

    // The data type must not be null, since its type name is read without a check.
    GenericDataType type = _routineParameter.getDataType();
    ddl += " " + type.getTypeName();

    if(type.getSize() != null)
    {
      ddl += "(" + type.getSize().toString();
      // A scale is only printed inside a size, so a scale given without a size is dropped from the
      // text.
      if(type.getScale() != null)
        ddl += "," + type.getScale().toString();
      ddl += ")";
    }

    if(!routineParameter.isNullable())
      ddl += " not null";

    _name = ddl;
  }

  public GenericRoutineParameter getRoutineParameter()
  {
    return (_routineParameter);
  }

  public String getObjectIdentifier()
  {
    return (_routineParameter.getRoutineParameterId().getParameterName());
  }

  public String toString()
  {
    return (_name);
  }
}
