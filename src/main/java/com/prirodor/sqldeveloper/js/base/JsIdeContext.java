/*
 * Exposes an IdeContext to scripts as the root of a chain of wrappers. initialize registers
 * JsAdapterSelectionModel in this scope and then builds one wrapper for the context's selection
 * model, which in turn registers JsAdapter. Scripts therefore reach adapters through
 * adapterSelectionModel.selectedAdapter.
 */
package com.prirodor.sqldeveloper.js.base;

import com.prirodor.sqldeveloper.base.IdeContext;
import com.prirodor.sqldeveloper.js.ScriptException;
import com.prirodor.sqldeveloper.js.SimpleScriptable;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * JsIdeContext
 * <p>
 * JavaScript wrapper for IdeContext.
 */
@SuppressWarnings("unused")
public class JsIdeContext extends SimpleScriptable {

	private IdeContext _ideContext;
	private JsAdapterSelectionModel _jsAdapterSelectionModel;

	public JsIdeContext() {
		// Empty constructor needed by ScriptableObject.defineClass(..).
	}

	/**
	 * Creates an instance bound to the given scope, using the prototype
	 * registered there for this class.
	 *
	 * @param scope the parent scope
	 */
	public JsIdeContext(ScriptableObject scope) {
		setParentScope(scope);
		Object constructor = getProperty(scope, "JsIdeContext");
		if (constructor instanceof Scriptable) {
			Scriptable scriptable = (Scriptable) constructor;
			setPrototype((Scriptable) scriptable.get("prototype", scriptable));
		}
	}

	public void initialize(IdeContext ideContext) {
		_ideContext = ideContext;

		// Need to register all objects passed through us as children.
		try {
			// This must come before the construction below, because the new wrapper's constructor
			// reads its prototype from this scope.
			ScriptableObject.defineClass(this, JsAdapterSelectionModel.class);

			_jsAdapterSelectionModel = new JsAdapterSelectionModel(this);
			_jsAdapterSelectionModel.initialize(_ideContext.getAdapterSelectionModel());
		} catch (Exception e) {
			throw new ScriptException(e);
		}
	}

	//
	// Property access
	//

	public JsAdapterSelectionModel jsGet_adapterSelectionModel() {
		// The same wrapper is returned on every read; it stays null until initialize has run.
		return _jsAdapterSelectionModel;
	}

	//
	// Function access
	//

	public String jsFunction_toString() {
		return _ideContext.toString();
	}

}
