/*
 * Stores the fifteen values passed to its constructor in final fields and returns each one
 * unchanged from its getter. Nothing is checked, so null strings and any int values pass straight
 * through.
 */
package com.prirodor.sqldeveloper.base.adapter;

/**
 * Value implementation of {@link AdapterType}.
 */

public class SimpleAdapterType implements AdapterType {

	// --- Members.

	private final String _typeName;
	private final int _dataType;
	private final int _precision;
	private final String _literalPrefix;
	private final String _literalSuffix;
	private final String _createParams;
	/**
	 * Boxed so that the unknown case is kept as null; callers must test for null before unboxing.
	 */
	private final Boolean _nullable;
	private final boolean _caseSensitive;
	private final boolean _unsignedAttribute;
	private final boolean _fixedPrecScale;
	private final boolean _autoIncrement;
	private final int _minimumScale;
	private final int _maximumScale;
	private final int _numPrecRadix;
	private final Class _typeClass;

	// --- Constructors.

	public SimpleAdapterType(String typeName, int dataType, int precision, String literalPrefix,
			String literalSuffix, String createParams, Boolean nullable, boolean caseSensitive,
			boolean unsignedAttribute, boolean fixedPrecScale, boolean autoIncrement, int minimumScale,
			int maximumScale, int numPrecRadix, Class typeClass) {

		// The parameters follow the interface's getter order, but neighbours share types, such as
		// the three scale and radix ints or the prefix, suffix and create-params Strings, so a
		// swapped argument still compiles.
		_typeName = typeName;
		_dataType = dataType;
		_precision = precision;
		_literalPrefix = literalPrefix;
		_literalSuffix = literalSuffix;
		_createParams = createParams;
		_nullable = nullable;
		_caseSensitive = caseSensitive;
		_unsignedAttribute = unsignedAttribute;
		_fixedPrecScale = fixedPrecScale;
		_autoIncrement = autoIncrement;
		_minimumScale = minimumScale;
		_maximumScale = maximumScale;
		_numPrecRadix = numPrecRadix;
		_typeClass = typeClass;

	} // SimpleAdapterType ()

	// --- AdapterType implementation.

	public String getTypeName() {
		return _typeName;
	}

	public int getDataType() {
		return _dataType;
	}

	public int getPrecision() {
		return _precision;
	}

	public String getLiteralPrefix() {
		return _literalPrefix;
	}

	public String getLiteralSuffix() {
		return _literalSuffix;
	}

	public String getCreateParams() {
		return _createParams;
	}

	public Boolean isNullable() {
		return _nullable;
	}

	public boolean isCaseSensitive() {
		return _caseSensitive;
	}

	public boolean isUnsignedAttribute() {
		return _unsignedAttribute;
	}

	public boolean isFixedPrecScale() {
		return _fixedPrecScale;
	}

	public boolean isAutoIncrement() {
		return _autoIncrement;
	}

	public int getMinimumScale() {
		return _minimumScale;
	}

	public int getMaximumScale() {
		return _maximumScale;
	}

	public int getNumPrecRadix() {
		return _numPrecRadix;
	}

	/**
	 * Raw Class, set by whoever built the type row and returned as given.
	 */
	public Class getTypeClass() {
		return _typeClass;
	}

} // class SimpleAdapterType
