/*
 * Represents one trigger in the object tree, built from its trigger id, whose trigger name serves
 * as both identifier and display text.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;

public class BasicTrigger
	extends AbstractDatabaseObject
	implements Trigger {

	private final GenericTriggerId _triggerId;
	
	
	public BasicTrigger( final Environment environment, final Adapter adapter, final GenericTriggerId triggerId ) {
		// Passes false then true, the same flag pair single users and user groups use.
		super( environment, adapter, "trigger", false, true );
		_triggerId = triggerId;
	}
	
	
	public GenericTriggerId getTriggerId() {
		return _triggerId;
	}

	
	public String getObjectIdentifier() {
		// Both this and toString dereference the id, so a null trigger id makes them throw.
		return _triggerId.getTriggerName();
	}
	
	
	public String toString() {
		return _triggerId.getTriggerName();
	}
	
}
