/*
 * Represents a primary key constraint. It builds its label once from the constraint name and
 * returns the stored constraint under its primary-key type.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.PrimaryKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKeyConstraint;

public class BasicPrimaryKeyConstraint extends BasicConstraint implements PrimaryKeyConstraint {

    private final String _representation;

    public BasicPrimaryKeyConstraint(
            final Environment environment,
            final Adapter adapter,
            final GenericPrimaryKeyConstraint primaryKeyConstraint) {

        super(environment, adapter, "primaryKeyConstraint", "primaryKeyConstraint", primaryKeyConstraint);
        // As with the other constraint classes here, leaf status is switched off after the
        // superclass constructor has run.
        setObjectLeaf(false);
        // Example: constraint PK_CUSTOMER is displayed as "PK_CUSTOMER (primary key)".
        _representation = new StringBuffer().
                append(primaryKeyConstraint.getConstraintId().getConstraintName()).
                append(" (primary key)").
                toString();
    }
    
    public GenericPrimaryKeyConstraint getPrimaryKeyConstraint() {
        // The cast relies on `_constraint` holding the `GenericPrimaryKeyConstraint` given to the
        // constructor.
        return (GenericPrimaryKeyConstraint)_constraint;
    }
    
    public String toString() {
        return _representation;
    }
}
