/*
 * Shared base for constraint objects: it keeps the generic constraint, exposes it to subclasses
 * and callers, and uses the constraint name as the object identifier.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Constraint;
import com.prirodor.sqldeveloper.base.generic.GenericConstraint;

public abstract class BasicConstraint extends AbstractDatabaseObject implements Constraint
{
  /**
   * Protected so subclasses can read the constraint directly; it is set once in the constructor.
   */
  protected final GenericConstraint _constraint;


  public BasicConstraint( final Environment environment, final Adapter adapter, final String description,
    final String type, final GenericConstraint constraint )
  {
    super( environment, adapter, type, false, true );
    _constraint = constraint;
  }


  public GenericConstraint getConstraint()
  {
    return _constraint;
  }


  public String getObjectIdentifier()
  {
    // Requires a non-null constraint and constraint id, since both are dereferenced.
    return _constraint.getConstraintId().getConstraintName();
  }
}
