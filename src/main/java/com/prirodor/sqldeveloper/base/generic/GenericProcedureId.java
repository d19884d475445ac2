package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a procedure.
 */

public class GenericProcedureId extends GenericRoutineId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("procedure");

	// --- Constructors.

	/**
	 * @param overloadKey tells overloaded routines of one name apart, or null
	 */
	public GenericProcedureId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name,
			String overloadKey) {

		super(catalogId, schemaId, name, overloadKey);
	} // GenericProcedureId ()

	// --- Methods.

	public String getProcedureName() {
		return getRoutineName();
	} // getProcedureName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericProcedureId
