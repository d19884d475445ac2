package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a routine: catalog id, schema id (both may be null), routine
 * name and an overload key (null unless the name is overloaded).
 */

public abstract class GenericRoutineId extends GenericSchemaObjectId {

	// --- Members.

	private final String _overloadKey;

	// --- Constructors.

	protected GenericRoutineId(GenericCatalogId catalogId, GenericSchemaId schemaId, String routineName,
			String overloadKey) {

		super(catalogId, schemaId, routineName);
		_overloadKey = overloadKey;
	} // GenericRoutineId ()

	// --- Methods.

	public String getRoutineName() {
		return getLocalName();
	} // getRoutineName ()

	public String getOverloadKey() {
		return _overloadKey;
	} // getOverloadKey ()

	protected Object[] getParts() {
		return new Object[] { getCatalogId(), getSchemaId(), getLocalName(), _overloadKey };
	} // getParts ()

} // class GenericRoutineId
