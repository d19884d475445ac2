package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a routine.
 */

public abstract class GenericRoutine extends GenericObject {

	// --- Constructors.

	/** @param remarks not kept: the program reads none */
	protected GenericRoutine(GenericRoutineId routineId, String remarks) {

		super(routineId);
	} // GenericRoutine ()

	// --- Methods.

	public GenericRoutineId getRoutineId() {
		return (GenericRoutineId) getId();
	} // getRoutineId ()

} // class GenericRoutine
