package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a column of a row source: data type, nullability,
 * remarks and default value.
 */

public abstract class GenericDataSetColumn extends GenericObject {

	// --- Members.

	private final GenericDataType _dataType;
	private final boolean _nullable;
	private final String _remarks;
	private final String _defaultValue;

	// --- Constructors.

	protected GenericDataSetColumn(GenericDataSetColumnId columnId, GenericDataType dataType, boolean nullable, String remarks, String defaultValue) {

		super(columnId);
		_dataType = dataType;
		_nullable = nullable;
		_remarks = remarks;
		_defaultValue = defaultValue;
	} // GenericDataSetColumn ()

	// --- Methods.

	public GenericDataSetColumnId getDataSetColumnId() {
		return (GenericDataSetColumnId) getId();
	} // getDataSetColumnId ()

	public GenericDataType getDataType() {
		return _dataType;
	} // getDataType ()

	public boolean isNullable() {
		return _nullable;
	} // isNullable ()

	public String getRemarks() {
		return _remarks;
	} // getRemarks ()

	public String getDefaultValue() {
		return _defaultValue;
	} // getDefaultValue ()

} // class GenericDataSetColumn
