package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a procedure.
 */

public class GenericProcedure extends GenericRoutine {

	// --- Constructors.

	public GenericProcedure(GenericProcedureId id, String remarks) {

		super(id, remarks);
	} // GenericProcedure ()

	// --- Methods.

	public GenericProcedureId getProcedureId() {
		return (GenericProcedureId) getId();
	} // getProcedureId ()

} // class GenericProcedure
