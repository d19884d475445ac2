package com.prirodor.sqldeveloper.base.generic;

/**
 * Parameters and return type (null for none) of a routine.
 */

public class GenericRoutineSignature {

	// --- Members.

	private final GenericRoutineParameter[] _routineParameters;
	private final GenericDataType _returnDataType;

	// --- Constructors.

	public GenericRoutineSignature(GenericRoutineParameter[] routineParameters,
			GenericDataType returnDataType) {

		_routineParameters = routineParameters;
		_returnDataType = returnDataType;
	} // GenericRoutineSignature ()

	// --- Methods.

	public GenericRoutineParameter[] getRoutineParameters() {
		return _routineParameters;
	} // getRoutineParameters ()

	public GenericDataType getReturnDataType() {
		return _returnDataType;
	} // getReturnDataType ()

} // class GenericRoutineSignature
