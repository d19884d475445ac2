/*
 * Represents a unique key constraint as a node that may hold children, labelled with the
 * constraint name followed by a fixed " (unique key)" marker built once at construction.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.UniqueKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericUniqueKeyConstraint;

public class BasicUniqueKeyConstraint
	extends BasicConstraint
	implements UniqueKeyConstraint {
	
	private final String _representation;
	
	public BasicUniqueKeyConstraint( final Environment environment, final Adapter adapter, final GenericUniqueKeyConstraint constraint ) {
		super( environment, adapter, "uniqueKeyConstraint", "uniqueKeyConstraint", constraint );
		// Runs after the superclass constructor, so it overrides whatever leaf setting the
		// superclass made.
		setObjectLeaf( false );
		final StringBuffer buffer = new StringBuffer();
		// For a constraint named UK_X the label becomes "UK_X (unique key)".
		buffer.append( constraint.getConstraintId().getConstraintName() ).append( " (unique key)" );
		_representation = buffer.toString();
	}
	
	
	public GenericUniqueKeyConstraint getUniqueKeyConstraint() {
		// The cast relies on _constraint holding the GenericUniqueKeyConstraint the constructor
		// received.
		return (GenericUniqueKeyConstraint)_constraint;
	}

	
	public String toString() {
		return _representation;
	}
	
}
