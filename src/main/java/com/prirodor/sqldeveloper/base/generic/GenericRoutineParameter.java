package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a routine parameter: data type, direction,
 * nullability and remarks.
 */

public class GenericRoutineParameter extends GenericObject {

	// --- Constants.

	public static final Modifier IN_MODIFIER = new Modifier();
	public static final Modifier OUT_MODIFIER = new Modifier();
	public static final Modifier INOUT_MODIFIER = new Modifier();

	// --- Members.

	private final GenericDataType _dataType;
	private final Modifier _modifier;
	private final boolean _nullable;
	private final String _remarks;

	// --- Constructors.

	public GenericRoutineParameter(GenericRoutineParameterId id, GenericDataType dataType, Modifier modifier,
			boolean nullable, String remarks) {

		super(id);
		_dataType = dataType;
		_modifier = modifier;
		_nullable = nullable;
		_remarks = remarks;
	} // GenericRoutineParameter ()

	// --- Methods.

	public GenericRoutineParameterId getRoutineParameterId() {
		return (GenericRoutineParameterId) getId();
	} // getRoutineParameterId ()

	public GenericDataType getDataType() {
		return _dataType;
	} // getDataType ()

	/**
	 * Returns the direction: IN_MODIFIER, OUT_MODIFIER or INOUT_MODIFIER.
	 */
	public Modifier getModifier() {
		return _modifier;
	} // getModifier ()

	public boolean isNullable() {
		return _nullable;
	} // isNullable ()

	public String getRemarks() {
		return _remarks;
	} // getRemarks ()

	// --- Inner classes.

	/**
	 * Direction of a parameter; only the three constants exist.
	 */
	public static final class Modifier {

		private Modifier() {
		} // Modifier ()

	} // class Modifier

} // class GenericRoutineParameter
