package com.prirodor.sqldeveloper.base.generic;

/**
 * Identifier of a row source (table, view ...): catalog id, schema id (both
 * may be null) and name.
 */

public abstract class GenericDataSetId extends GenericId {

	// --- Members.

	private final GenericCatalogId _catalogId;
	private final GenericSchemaId _schemaId;
	private final String _dataSetName;

	// --- Constructors.

	protected GenericDataSetId(GenericCatalogId catalogId, GenericSchemaId schemaId, String dataSetName) {

		_catalogId = catalogId;
		_schemaId = schemaId;
		_dataSetName = dataSetName;
	} // GenericDataSetId ()

	// --- Methods.

	public GenericCatalogId getCatalogId() {
		return _catalogId;
	} // getCatalogId ()

	public GenericSchemaId getSchemaId() {
		return _schemaId;
	} // getSchemaId ()

	public String getDataSetName() {
		return _dataSetName;
	} // getDataSetName ()

	/**
	 * Tells whether the other id lies in the same catalog and schema.
	 */
	public boolean equalsCatalogSchemaId(GenericDataSetId other) {

		return other != null && equal(_catalogId, other.getCatalogId())
				&& equal(_schemaId, other.getSchemaId());
	} // equalsCatalogSchemaId ()

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	} // equal ()

	public String getLocalName() {
		return _dataSetName;
	} // getLocalName ()

	protected Object[] getParts() {
		return new Object[] { _catalogId, _schemaId, _dataSetName };
	} // getParts ()

} // class GenericDataSetId
