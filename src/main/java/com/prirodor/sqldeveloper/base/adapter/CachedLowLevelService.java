/*
 * Memoizes the catalog, schema, table, view and column look-ups of a LowLevelService in one map,
 * keyed by the look-up name and its arguments. Each public look-up checks the map with containsKey
 * and calls the wrapped service only on a miss. It then stores the answer and returns the stored
 * value, so a null answer is cached as well. All methods lock the instance, so a miss and its
 * store act as one step against other callers and clearCache. If the wrapped call throws
 * SQLException the put never runs, so the next call asks again.
 */
package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Caching front of a {@link LowLevelService} for the catalog look-ups of code completion: every
 * answer is kept until {@link #clearCache()}. Failed look-ups are not cached.
 */

public class CachedLowLevelService {

	// --- Members.

	private static final Object CATALOGS_KEY = "catalogs";
	/**
	 * The two look-ups without arguments use plain String keys, which never equal the List keys
	 * built by key(), so they cannot collide with the look-ups that take arguments.
	 */
	private static final Object DEFAULT_CATALOG_KEY = "defaultCatalog";

	private final LowLevelService _lowLevelService;
	/**
	 * Raw map from a String or List key to the look-up answer, which may be null or an array; a
	 * HashMap is not synchronized, so every access goes through the synchronized methods.
	 */
	private final Map _cache;

	// --- Constructors.

	public CachedLowLevelService(LowLevelService lowLevelService) {

		_lowLevelService = lowLevelService;
		_cache = new HashMap();

	} // CachedLowLevelService ()

	// --- Methods.

	/** Forgets all cached answers. */
	public synchronized void clearCache() {
		// After this, each look-up goes to the wrapped service on its next call; arrays returned
		// earlier are the same instances the map held and stay with their callers.
		_cache.clear();
	} // clearCache ()

	public synchronized GenericCatalogId[] getCatalogs() throws SQLException {

		// containsKey instead of a null test on get, so that a null answer is also kept and not
		// requested again on every call.
		if (!_cache.containsKey(CATALOGS_KEY)) {
			_cache.put(CATALOGS_KEY, _lowLevelService.getCatalogs());
		}
		return (GenericCatalogId[]) _cache.get(CATALOGS_KEY);

	} // getCatalogs ()

	public synchronized GenericCatalogId getDefaultCatalog() throws SQLException {

		if (!_cache.containsKey(DEFAULT_CATALOG_KEY)) {
			_cache.put(DEFAULT_CATALOG_KEY, _lowLevelService.getDefaultCatalog());
		}
		return (GenericCatalogId) _cache.get(DEFAULT_CATALOG_KEY);

	} // getDefaultCatalog ()

	public synchronized GenericSchemaId[] getSchemas(GenericCatalogId catalogId) throws SQLException {

		// Builds a three-element list such as ["schemas", catalogId, null]; a null catalogId gets
		// its own entry ["schemas", null, null].
		Object key = key("schemas", catalogId, null);
		if (!_cache.containsKey(key)) {
			_cache.put(key, _lowLevelService.getSchemas(catalogId));
		}
		return (GenericSchemaId[]) _cache.get(key);

	} // getSchemas ()

	public synchronized GenericSchemaId getDefaultSchema(GenericCatalogId catalogId) throws SQLException {

		Object key = key("defaultSchema", catalogId, null);
		if (!_cache.containsKey(key)) {
			_cache.put(key, _lowLevelService.getDefaultSchema(catalogId));
		}
		return (GenericSchemaId) _cache.get(key);

	} // getDefaultSchema ()

	public synchronized GenericTable[] getTables(GenericCatalogId catalogId, GenericSchemaId schemaId)
			throws SQLException {

		// The look-up name comes first, so tables and views of the same catalog and schema land in
		// separate entries.
		Object key = key("tables", catalogId, schemaId);
		if (!_cache.containsKey(key)) {
			_cache.put(key, _lowLevelService.getTables(catalogId, schemaId));
		}
		return (GenericTable[]) _cache.get(key);

	} // getTables ()

	public synchronized GenericView[] getViews(GenericCatalogId catalogId, GenericSchemaId schemaId)
			throws SQLException {

		Object key = key("views", catalogId, schemaId);
		if (!_cache.containsKey(key)) {
			_cache.put(key, _lowLevelService.getViews(catalogId, schemaId));
		}
		return (GenericView[]) _cache.get(key);

	} // getViews ()

	public synchronized GenericTableColumn[] getTableColumns(GenericTableId tableId) throws SQLException {

		// A later call hits this entry only if its table id is equal to this one under the id's
		// own equals and hashCode.
		Object key = key("tableColumns", tableId, null);
		if (!_cache.containsKey(key)) {
			_cache.put(key, _lowLevelService.getTableColumns(tableId));
		}
		return (GenericTableColumn[]) _cache.get(key);

	} // getTableColumns ()

	public synchronized GenericViewColumn[] getViewColumns(GenericViewId viewId) throws SQLException {

		Object key = key("viewColumns", viewId, null);
		if (!_cache.containsKey(key)) {
			_cache.put(key, _lowLevelService.getViewColumns(viewId));
		}
		return (GenericViewColumn[]) _cache.get(key);

	} // getViewColumns ()

	/** Cache key of a look-up and its arguments (which may be null). */
	private static Object key(String lookup, Object argument1, Object argument2) {
		// Arrays.asList gives a list whose equals and hashCode compare elements in order and allow
		// null, so two calls with equal arguments reach the same map entry; the array is created
		// here and referenced nowhere else.
		return Arrays.asList(new Object[] { lookup, argument1, argument2 });
	} // key ()

} // class CachedLowLevelService
