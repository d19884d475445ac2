/*
 * Wraps a Preferences node and forwards every read, write, storage and listener call to it
 * unchanged. The two navigation calls, node and parent, are the exceptions: they wrap the node
 * they get back through createDelegatePreferences. That way a whole tree walked from a wrapped
 * node stays wrapped in the subclass's type, which is how UIPreferences keeps its extra typed
 * accessors on child nodes. All state lives in the wrapped node; this class only holds the
 * reference.
 */
package com.prirodor.util.prefs;

import java.io.IOException;
import java.io.OutputStream;
import java.util.prefs.BackingStoreException;
import java.util.prefs.NodeChangeListener;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

public abstract class DelegatePreferences extends Preferences
{
	/**
	 * Set once in the constructor, so one delegate always stands for the same underlying node.
	 */
	private final Preferences _preferences;

	public DelegatePreferences(Preferences preferences)
   {
		_preferences = preferences;
	}





	/**
	 * A subclass returns a new instance of its own type around the given node. It is invoked for
	 * every node and parent lookup, so each call produces a fresh wrapper.
	 */
	protected abstract Preferences createDelegatePreferences(Preferences preferences);

	/**
	 * Gives subclasses direct access to the wrapped node, bypassing any overridden forwarding
	 * methods.
	 */
	protected Preferences getPreferences()
   {
		return _preferences;
	}



	// ===================================================================
	// java.util.prefs.Preferences
	// ===================================================================

	public String absolutePath()
   {
		return _preferences.absolutePath();
	}


	public String[] childrenNames() throws BackingStoreException
   {
		return _preferences.childrenNames();
	}


	public void exportNode(OutputStream os) throws IOException, BackingStoreException
   {
		_preferences.exportNode(os);
	}


	public void exportSubtree(OutputStream os) throws IOException, BackingStoreException
   {
		_preferences.exportSubtree(os);
	}


	public void sync() throws BackingStoreException
   {
		_preferences.sync();
	}


	public void flush() throws BackingStoreException
   {
		_preferences.flush();
	}


	public void clear() throws BackingStoreException
   {
		_preferences.clear();
	}


	/**
	 * Defaults, type conversion and key validation are all handled by the wrapped node, because
	 * the value is passed through as it is.
	 */
	public String get(String key, String def)
   {
		return _preferences.get(key, def);
	}


	public void put(String key, String value)
   {
		_preferences.put(key,value);
	}


	public boolean getBoolean(String key, boolean def)
   {
		return _preferences.getBoolean(key, def);
	}


	public void putBoolean(String key, boolean value)
   {
		_preferences.putBoolean(key, value);
	}


	public byte[] getByteArray(String key, byte[] def)
   {
		return _preferences.getByteArray(key, def);
	}


	public void putByteArray(String key, byte[] value)
   {
		_preferences.putByteArray(key, value);
	}


	public double getDouble(String key, double def)
   {
		return _preferences.getDouble(key, def);
	}


	public void putDouble(String key, double value)
   {
		_preferences.putDouble(key, value);
	}


	public float getFloat(String key, float def)
   {
		return _preferences.getFloat(key, def);
	}


	public void putFloat(String key, float value)
   {
		_preferences.putFloat(key, value);
	}


	public int getInt(String key, int def)
   {
		return _preferences.getInt(key, def);
	}


	public void putInt(String key, int value)
   {
		_preferences.putInt(key, value);
	}


	public long getLong(String key, long def)
   {
		return _preferences.getLong(key, def);
	}


	public void putLong(String key, long value)
   {
		_preferences.putLong(key, value);
	}


	public boolean isUserNode()
   {
		return _preferences.isUserNode();
	}


	public String[] keys() throws BackingStoreException
   {
		return _preferences.keys();
	}


	public String name()
   {
		return _preferences.name();
	}


	public Preferences node(String pathName)
   {
		Preferences pref = _preferences.node(pathName);
		// Preferences.node resolves both relative and absolute paths on the wrapped node, creating
		// it if needed. Only the result is rewrapped, so the caller keeps the subclass type.
		return pref == null ? null : createDelegatePreferences(pref);
	}


	public boolean nodeExists(String pathName) throws BackingStoreException
   {
		return _preferences.nodeExists(pathName);
	}


	public Preferences parent()
   {
		Preferences pref = _preferences.parent();
		// The root node has no parent, so null is passed back as it is instead of being wrapped.
		return pref == null ? null : createDelegatePreferences(pref);
	}


	public void remove(String key)
   {
		_preferences.remove(key);
	}


	public void removeNode() throws BackingStoreException
   {
		// Removes the wrapped node itself, so any other wrapper around the same node sees it as
		// removed too.
		_preferences.removeNode();
	}


	public void addNodeChangeListener(NodeChangeListener ncl)
   {
		_preferences.addNodeChangeListener(ncl);
	}


	public void removeNodeChangeListener(NodeChangeListener ncl)
   {
		_preferences.removeNodeChangeListener(ncl);
	}


	/**
	 * The listener is registered on the wrapped node, so it is notified of changes made through
	 * any path to that node.
	 */
	public void addPreferenceChangeListener(PreferenceChangeListener pcl)
   {
		_preferences.addPreferenceChangeListener(pcl);
	}


	public void removePreferenceChangeListener(PreferenceChangeListener pcl)
   {
		_preferences.removePreferenceChangeListener(pcl);
	}


	// ===================================================================
	// Object
	// ===================================================================

	public String toString()
   {
		// Produces the subclass name followed by the wrapped node's own text in brackets, for
		// example UIPreferences[...].
		return new StringBuffer().append(getClass().getName()).append('[').append(_preferences.toString()).append(']').toString();
	}
}
