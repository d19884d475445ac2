/*
 * Presents a check constraint in the object tree, storing the generic constraint through the base
 * class and precomputing its display text from the constraint name and condition.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.CheckConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraint;

public class BasicCheckConstraint extends BasicConstraint implements CheckConstraint
{
  private final String _representation;


  public BasicCheckConstraint( final Environment environment, final Adapter adapter,
    final GenericCheckConstraint constraint )
  {
    super( environment, adapter, "checkConstraint", "checkConstraint", constraint );
    // Example: name CK_AGE with condition "age > 0" gives "CK_AGE (check) age > 0"; with a null
    // condition it is just "CK_AGE (check)".
    _representation = constraint.getConstraintId().getConstraintName() +
      " (check)" + ( constraint.getCondition() != null ? " " + constraint.getCondition() : "" );
  }


  public GenericCheckConstraint getCheckConstraint()
  {
    // The cast holds because the constructor only accepts a GenericCheckConstraint and the stored
    // field is final.
    return (GenericCheckConstraint) getConstraint();
  }


  public String toString()
  {
    return _representation;
  }
}
