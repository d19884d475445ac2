package com.prirodor.sqldeveloper.base.generic;

import java.util.Objects;

/**
 * Identifier of a row source (table, view ...): catalog id, schema id (both
 * may be null) and name.
 */

public abstract class GenericDataSetId extends GenericSchemaObjectId {

	// --- Constructors.

	protected GenericDataSetId(GenericCatalogId catalogId, GenericSchemaId schemaId, String dataSetName) {

		super(catalogId, schemaId, dataSetName);
	} // GenericDataSetId ()

	// --- Methods.

	public String getDataSetName() {
		return getLocalName();
	} // getDataSetName ()

	/**
	 * Tells whether the other id lies in the same catalog and schema.
	 */
	public boolean equalsCatalogSchemaId(GenericDataSetId other) {

		return other != null && Objects.equals(getCatalogId(), other.getCatalogId())
				&& Objects.equals(getSchemaId(), other.getSchemaId());
	} // equalsCatalogSchemaId ()

} // class GenericDataSetId
