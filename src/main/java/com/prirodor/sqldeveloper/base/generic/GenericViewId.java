package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a view.
 */

public class GenericViewId extends GenericDataSetId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("view");

	// --- Constructors.

	public GenericViewId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name) {

		super(catalogId, schemaId, name);
	} // GenericViewId ()

	// --- Methods.

	public String getViewName() {
		return getDataSetName();
	} // getViewName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericViewId
