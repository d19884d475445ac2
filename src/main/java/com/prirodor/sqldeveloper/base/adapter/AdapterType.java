package com.prirodor.sqldeveloper.base.adapter;

/**
 * A data type of the database: one row of DatabaseMetaData.getTypeInfo() plus the Java class
 * that holds its values.
 */

public interface AdapterType {

	// --- Methods.

	String getTypeName();

	/** Returns the java.sql.Types code. */
	int getDataType();

	int getPrecision();

	String getLiteralPrefix();

	String getLiteralSuffix();

	String getCreateParams();

	/** Returns null when unknown. */
	Boolean isNullable();

	boolean isCaseSensitive();

	boolean isUnsignedAttribute();

	boolean isFixedPrecScale();

	boolean isAutoIncrement();

	int getMinimumScale();

	int getMaximumScale();

	int getNumPrecRadix();

	Class getTypeClass();

} // interface AdapterType
