package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a routine with its remarks.
 */

public abstract class GenericRoutine extends GenericObject {

	// --- Members.

	private final String _remarks;

	// --- Constructors.

	protected GenericRoutine(GenericRoutineId routineId, String remarks) {

		super(routineId);
		_remarks = remarks;
	} // GenericRoutine ()

	// --- Methods.

	public GenericRoutineId getRoutineId() {
		return (GenericRoutineId) getId();
	} // getRoutineId ()

	public String getRemarks() {
		return _remarks;
	} // getRemarks ()

} // class GenericRoutine
