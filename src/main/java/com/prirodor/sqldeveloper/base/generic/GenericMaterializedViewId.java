package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a materialized view.
 */

public class GenericMaterializedViewId extends GenericDataSetId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("materializedView");

	// --- Constructors.

	public GenericMaterializedViewId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name) {

		super(catalogId, schemaId, name);
	} // GenericMaterializedViewId ()

	// --- Methods.

	public String getMaterializedViewName() {
		return getDataSetName();
	} // getMaterializedViewName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericMaterializedViewId
