package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a trigger.
 */

public class GenericTrigger extends GenericObject {

	// --- Constructors.

	public GenericTrigger(GenericTriggerId id) {

		super(id);
	} // GenericTrigger ()

	// --- Methods.

	public GenericTriggerId getTriggerId() {
		return (GenericTriggerId) getId();
	} // getTriggerId ()

} // class GenericTrigger
