package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a function.
 */

public class GenericFunction extends GenericRoutine {

	// --- Constructors.

	public GenericFunction(GenericFunctionId id, String remarks) {

		super(id, remarks);
	} // GenericFunction ()

	// --- Methods.

	public GenericFunctionId getFunctionId() {
		return (GenericFunctionId) getId();
	} // getFunctionId ()

} // class GenericFunction
