/*
 * Implements the AbstractPreferences service methods over in-memory maps, so values and nodes last
 * only as long as the objects do. Each node keeps one map of key-value pairs and one map of child
 * nodes by name. Sync and flush do nothing because there is no backing store.
 */
package com.prirodor.util.prefs;

import java.util.HashMap;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

/**
 * A non-persistent Preferences implementation.
 */
public class MemoryPreferences extends AbstractPreferences
{
	private final Cache _properties;
	/**
	 * Maps each child name to its MemoryPreferences node, so a repeated childSpi lookup returns
	 * the same node.
	 */
	private final Cache _children;

	public MemoryPreferences()
	{
		// A null parent and an empty name make this node a root.
		this(null, "");
	}

	protected MemoryPreferences(MemoryPreferences parent, String name)
	{
		super(parent,name);

		_properties = new Cache();
		_children   = new Cache();
	}


	protected void putSpi(String key, String value)
	{
		_properties.put(key, value);
	}


	protected String getSpi(String key)
	{
		return (String) _properties.get(key);
	}


	protected void removeSpi(String key)
	{
		_properties.remove(key);
	}


	protected void removeNodeSpi() throws BackingStoreException
	{
		// Only a node with a parent is detached from that parent's children map and emptied. A
		// root keeps its data.
		if(parent() != null)
		{
			((MemoryPreferences)parent())._children.remove(name());		
			_properties.clear();		
			_children.clear();
		}
	}


	protected String[] keysSpi() throws BackingStoreException
	{
		return _properties.keyArray();
	}


	protected String[] childrenNamesSpi() throws BackingStoreException
	{
		return _children.keyArray();
	}


	protected AbstractPreferences childSpi(String name)
	{
		MemoryPreferences pref = (MemoryPreferences) _children.get(name);
		if(pref == null)
		{
			pref = new MemoryPreferences(this,name);
			// Setting newNode marks the node as freshly created, for the framework's new-node
			// handling.
			pref.newNode = true;
			_children.put(name,pref);
		}

		return pref;
	}


	protected void syncSpi() throws BackingStoreException
	{
	}


	protected void flushSpi() throws BackingStoreException
	{
	}


	// ===================================================================
	// Cache helper class
	// ===================================================================
	private static class Cache
	{
		private static final String[] EMPTY_KEY_ARRAY = new String[0];

		/**
		 * Unsynchronised; AbstractPreferences calls the service methods while holding the node's
		 * lock.
		 */
		private Map _map = new HashMap();
		// key array is rebuilt lazily after the map has changed
		private String[] _cachedKeyArray = EMPTY_KEY_ARRAY;


		public Cache()
		{
		}


		public Object put(String key, Object value)
		{
			_cachedKeyArray = null;
			return _map.put(key, value);
		}

		public Object get(String key)
		{
			return _map.get(key);
		}

		public Object remove(String key)
		{
			_cachedKeyArray = null;
			return _map.remove(key);
		}

		public void clear()
		{
			// After clearing, the empty shared array is already correct, so no rebuild is needed.
			_cachedKeyArray = EMPTY_KEY_ARRAY;
			_map.clear();
		}

		public String[] keyArray()
		{
			if(_cachedKeyArray == null)
			{
				// Builds the array once per change, so repeated key listings between writes return
				// the same array instance.
				_cachedKeyArray = (String[]) _map.keySet().toArray( new String[ _map.size() ] );
			}

			return _cachedKeyArray;
		}
	}
}
