package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a function.
 */

public class GenericFunctionId extends GenericRoutineId {

	// --- Constants.

	/** Kind of this id. */
	public static final GenericIdType ID_TYPE = new GenericIdType("function");

	// --- Constructors.

	/**
	 * @param overloadKey tells overloaded routines of one name apart, or null
	 */
	public GenericFunctionId(GenericCatalogId catalogId, GenericSchemaId schemaId, String name,
			String overloadKey) {

		super(catalogId, schemaId, name, overloadKey);
	} // GenericFunctionId ()

	// --- Methods.

	public String getFunctionName() {
		return getRoutineName();
	} // getFunctionName ()

	public GenericIdType getIdType() {
		return ID_TYPE;
	} // getIdType ()

} // class GenericFunctionId
