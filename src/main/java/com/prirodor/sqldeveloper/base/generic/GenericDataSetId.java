package com.prirodor.sqldeveloper.base.generic;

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

		return other != null && equal(getCatalogId(), other.getCatalogId())
				&& equal(getSchemaId(), other.getSchemaId());
	} // equalsCatalogSchemaId ()

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	} // equal ()

} // class GenericDataSetId
