/*
 * Represents a constraint that is not a primary or foreign key. Its fixed label is built once from
 * the constraint name with an "(other)" suffix.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.OtherConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericOtherConstraint;

public class BasicOtherConstraint extends BasicConstraint implements OtherConstraint {

    private final String _representation;

    public BasicOtherConstraint(
            final Environment environment,
            final Adapter adapter,
            final GenericOtherConstraint otherConstraint) {

        // The second type string is the general "constraint", while the first is
        // "otherConstraint"; the primary and foreign key classes pass the same value for both.
        super(environment, adapter, "otherConstraint", "constraint", otherConstraint);
        setObjectLeaf(false);
        // Example: a constraint named CHK_AGE is displayed as "CHK_AGE (other)".
        _representation = new StringBuffer().
                append(otherConstraint.getConstraintId().getConstraintName()).
                append(" (other)").
                toString();
    }
    
    /**
     * The cast relies on `_constraint` holding the `GenericOtherConstraint` passed to super.
     */
    public GenericOtherConstraint getOtherConstraint() {
        return (GenericOtherConstraint)_constraint;
    }
    
    public String toString() {
        return _representation;
    }
}
