package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;

/**
 * An adapter with a catalog and a schema of its database (each null where the database has
 * none), as chosen in an {@link AdapterCatalogSchemaChooser}.
 */

public class AdapterCatalogSchema {

	// --- Members.

	private final Adapter _adapter;

	private final GenericCatalogId _catalogId;

	private final GenericSchemaId _schemaId;

	// --- Constructors.

	public AdapterCatalogSchema(Adapter adapter, GenericCatalogId catalogId, GenericSchemaId schemaId) {

		_adapter = adapter;
		_catalogId = catalogId;
		_schemaId = schemaId;

	} // AdapterCatalogSchema ()

	// --- Methods.

	public Adapter getAdapter() {

		return _adapter;
	} // getAdapter ()

	public GenericCatalogId getCatalogId() {

		return _catalogId;
	} // getCatalogId ()

	public GenericSchemaId getSchemaId() {

		return _schemaId;
	} // getSchemaId ()

	public boolean equals(Object object) {

		if (!(object instanceof AdapterCatalogSchema))
			return false;
		AdapterCatalogSchema other = (AdapterCatalogSchema) object;
		return _adapter == other._adapter
				&& (_catalogId == null ? other._catalogId == null : _catalogId.equals(other._catalogId))
				&& (_schemaId == null ? other._schemaId == null : _schemaId.equals(other._schemaId));
	} // equals ()

	public int hashCode() {

		return System.identityHashCode(_adapter) + (_catalogId == null ? 0 : 31 * _catalogId.hashCode())
				+ (_schemaId == null ? 0 : 961 * _schemaId.hashCode());
	} // hashCode ()

	/** Returns e.g. "adapter name: CATALOG.SCHEMA". */
	public String toString() {

		StringBuffer buffer = new StringBuffer(_adapter.getAdapterName());
		if (_catalogId != null || _schemaId != null) {
			buffer.append(": ");
			if (_catalogId != null)
				buffer.append(_catalogId.getCatalogName());
			if (_catalogId != null && _schemaId != null)
				buffer.append('.');
			if (_schemaId != null)
				buffer.append(_schemaId.getSchemaName());
		}
		return buffer.toString();
	} // toString ()

} // class AdapterCatalogSchema
