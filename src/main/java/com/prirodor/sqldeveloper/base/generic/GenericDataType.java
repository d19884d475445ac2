package com.prirodor.sqldeveloper.base.generic;

/**
 * Data type of a column or parameter: java.sql.Types code, type name, size and
 * scale (null if none).
 */

public class GenericDataType {

	// --- Members.

	private final int _type;
	private final String _typeName;
	private final Integer _size;
	private final Integer _scale;

	// --- Constructors.

	public GenericDataType(int type, String typeName, Integer size, Integer scale) {

		_type = type;
		_typeName = typeName;
		_size = size;
		_scale = scale;
	} // GenericDataType ()

	// --- Methods.

	public int getType() {
		return _type;
	} // getType ()

	public String getTypeName() {
		return _typeName;
	} // getTypeName ()

	public Integer getSize() {
		return _size;
	} // getSize ()

	public Integer getScale() {
		return _scale;
	} // getScale ()

	/**
	 * Returns the type as written in SQL, e.g. "DECIMAL(10,2)".
	 */
	public String toString() {

		if (_size == null)
			return _typeName;
		return _typeName + "(" + _size + (_scale == null ? "" : "," + _scale) + ")";
	} // toString ()

} // class GenericDataType
