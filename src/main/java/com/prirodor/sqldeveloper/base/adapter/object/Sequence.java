/*
 * Sequence node that exposes its numeric settings as BigDecimal values, with its name and its
 * catalog and schema ids.
 */
package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

import java.math.BigDecimal;

/**
 * Navigator node for sequence.
 */

public interface Sequence extends DatabaseObject {

	// --- Methods.

	BigDecimal getCacheSize();

	GenericCatalogId getCatalogId();

	BigDecimal getIncrement();

	BigDecimal getLastValue();

	BigDecimal getMaxValue();

	BigDecimal getMinValue();

	String getName();

	GenericSchemaId getSchemaId();

	/**
	 * Primitive boolean, unlike isCycle and isOrder below.
	 */
	boolean isCached();

	/**
	 * Boxed Boolean, as is isOrder, so callers must check for null before unboxing.
	 */
	Boolean isCycle();

	Boolean isOrder();

} // interface Sequence
