package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a routine parameter: routine id and parameter name.
 */

public class GenericRoutineParameterId extends GenericId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("routineParameter");

	// --- Members.

	private final GenericRoutineId _routineId;
	private final String _parameterName;

	// --- Constructors.

	public GenericRoutineParameterId(GenericRoutineId routineId, String parameterName) {

		_routineId = routineId;
		_parameterName = parameterName;
	} // GenericRoutineParameterId ()

	// --- Methods.

	public String getParameterName() {
		return _parameterName;
	} // getParameterName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

	public String getLocalName() {
		return _parameterName;
	} // getLocalName ()

	protected Object[] getParts() {
		return new Object[] { _routineId, _parameterName };
	} // getParts ()

} // class GenericRoutineParameterId
