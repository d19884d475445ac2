/*
 * Exposes an Adapter to scripts with read-only adapterName and id properties and a toString
 * function, each read from the wrapped adapter at access time. Rhino uses the empty constructor
 * when defineClass registers the class; Java code uses the scope constructor and must call
 * initialize before any property is read.
 */
package com.prirodor.sqldeveloper.js.base;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.js.SimpleScriptable;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * JsAdapter
 * <p>JavaScript wrapper for Adapter.
 */
@SuppressWarnings("unused")
public class JsAdapter extends SimpleScriptable {

	private Adapter _adapter;

	public JsAdapter() {
		// Empty constructor needed by ScriptableObject.defineClass(..).
	}

	/**
	 * Creates an instance bound to the given scope, using the prototype
	 * registered there for this class.
	 *
	 * @param scope the parent scope
	 */
	public JsAdapter(ScriptableObject scope) {
		setParentScope(scope);
		// If JsAdapter has not been registered in this scope or above it, nothing is found and the
		// object keeps no prototype.
		Object constructor = getProperty(scope, "JsAdapter");
		if (constructor instanceof Scriptable) {
			Scriptable scriptable = (Scriptable) constructor;
			setPrototype((Scriptable) scriptable.get("prototype", scriptable));
		}
	}

	/**
	 * Until this runs, every accessor fails on the null adapter.
	 */
	public void initialize(Adapter adapter) {
		_adapter = adapter;
	}

	//
	// Property access
	//

	public String jsGet_adapterName() {
		return _adapter.getAdapterName().toString();
	}

	public int jsGet_id() {
		return _adapter.getId();
	}

	//
	// Function access
	//

	public String jsFunction_toString() {
		return _adapter.toString();
	}
}
