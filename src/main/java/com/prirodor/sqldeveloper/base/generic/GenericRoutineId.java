package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a routine: catalog id, schema id (both may be null), routine
 * name and an overload key (null unless the name is overloaded).
 */

public abstract class GenericRoutineId extends GenericId {

	// --- Members.

	private final GenericCatalogId _catalogId;
	private final GenericSchemaId _schemaId;
	private final String _routineName;
	private final String _overloadKey;

	// --- Constructors.

	protected GenericRoutineId(GenericCatalogId catalogId, GenericSchemaId schemaId, String routineName,
			String overloadKey) {

		_catalogId = catalogId;
		_schemaId = schemaId;
		_routineName = routineName;
		_overloadKey = overloadKey;
	} // GenericRoutineId ()

	// --- Methods.

	public GenericCatalogId getCatalogId() {
		return _catalogId;
	} // getCatalogId ()

	public GenericSchemaId getSchemaId() {
		return _schemaId;
	} // getSchemaId ()

	public String getRoutineName() {
		return _routineName;
	} // getRoutineName ()

	public String getOverloadKey() {
		return _overloadKey;
	} // getOverloadKey ()

	public String getLocalName() {
		return _routineName;
	} // getLocalName ()

	protected Object[] getParts() {
		return new Object[] { _catalogId, _schemaId, _routineName, _overloadKey };
	} // getParts ()

} // class GenericRoutineId
