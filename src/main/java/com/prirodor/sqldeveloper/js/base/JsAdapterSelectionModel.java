/*
 * Exposes an AdapterSelectionModel to scripts, with a selectedAdapter property and a toString
 * function. initialize stores the model and registers JsAdapter in this object's scope, so each
 * read of selectedAdapter can build a JsAdapter whose scope constructor finds that prototype.
 */
package com.prirodor.sqldeveloper.js.base;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.js.ScriptException;
import com.prirodor.sqldeveloper.js.SimpleScriptable;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * JsAdapterSelectionModel
 * <p>JavaScript wrapper for AdapterSelectionModel.
 */
@SuppressWarnings("unused")
public class JsAdapterSelectionModel extends SimpleScriptable {

	private AdapterSelectionModel _adapterSelectionModel;

	public JsAdapterSelectionModel() {
		// Empty constructor needed by ScriptableObject.defineClass(..).
	}

	/**
	 * Creates an instance bound to the given scope, using the prototype
	 * registered there for this class.
	 *
	 * @param scope the parent scope
	 */
	public JsAdapterSelectionModel(ScriptableObject scope) {
		setParentScope(scope);
		Object constructor = getProperty(scope, "JsAdapterSelectionModel");
		if (constructor instanceof Scriptable) {
			Scriptable scriptable = (Scriptable) constructor;
			setPrototype((Scriptable) scriptable.get("prototype", scriptable));
		}
	}

	public void initialize(AdapterSelectionModel adapterSelectionModel) {
		_adapterSelectionModel = adapterSelectionModel;

		// Need to register all objects passed through us as children.
		try {
			// This must happen before any selectedAdapter read, or new JsAdapter wrappers would
			// find no constructor here and get no prototype; a failure is rethrown unchecked.
			ScriptableObject.defineClass(this, JsAdapter.class);
		} catch (Exception e) {
			throw new ScriptException(e);
		}
	}

	//
	// Property access
	//

	public JsAdapter jsGet_selectedAdapter() {
		// Scripts get null when nothing is selected; otherwise a new wrapper is made on every
		// read, so two reads give distinct objects for the same adapter.
		JsAdapter jsAdapter = null;
		Adapter adapter = _adapterSelectionModel.getSelectedAdapter();
		if (adapter != null) {
			jsAdapter = new JsAdapter(this);
			jsAdapter.initialize(adapter);
		}
		return jsAdapter;
	}

	//
	// Function access
	//

	public String jsFunction_toString() {
		return _adapterSelectionModel.toString();
	}
}
