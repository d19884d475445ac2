/*
 * Exposes the program's Environment to scripts as the global env object: ideContext is the wrapped
 * IdeContext (JsIdeContext) and version the program's version (JsVersion). initialize registers
 * both wrapper classes in this object's scope before building them, so their scope constructors
 * find their prototypes here.
 */
package com.prirodor.sqldeveloper.js.base;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.util.Version;
import com.prirodor.sqldeveloper.js.ScriptException;
import com.prirodor.sqldeveloper.js.SimpleScriptable;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * JsEnv
 * <p>
 * JavaScript wrapper for Environment, the script's global env object.
 */
@SuppressWarnings("unused")
public class JsEnv extends SimpleScriptable {

	private Environment _environment;
	private JsIdeContext _jsIdeContext;
	private JsVersion _jsVersion;

	public JsEnv() {
		// Empty constructor needed by ScriptableObject.defineClass(..).
	}

	/**
	 * Creates an instance bound to the given scope, using the prototype
	 * registered there for this class.
	 *
	 * @param scope the parent scope
	 */
	public JsEnv(ScriptableObject scope) {
		setParentScope(scope);
		Object constructor = getProperty(scope, "JsEnv");
		if (constructor instanceof Scriptable) {
			Scriptable scriptable = (Scriptable) constructor;
			setPrototype((Scriptable) scriptable.get("prototype", scriptable));
		}
	}

	public void initialize(Environment environment) {
		_environment = environment;

		// Need to register all objects passed through us as children.
		try {
			ScriptableObject.defineClass(this, JsIdeContext.class);
			ScriptableObject.defineClass(this, JsVersion.class);

			_jsIdeContext = new JsIdeContext(this);
			_jsIdeContext.initialize(_environment.getIdeContext());

			_jsVersion = new JsVersion(this);
			_jsVersion.initialize(Version.getProgramVersion());
		} catch (Exception e) {
			throw new ScriptException(e);
		}
	}

	//
	// Property access
	//

	public JsIdeContext jsGet_ideContext() {
		return _jsIdeContext;
	}

	public JsVersion jsGet_version() {
		return _jsVersion;
	}

	//
	// Function access
	//

	public String jsFunction_toString() {
		return _environment.toString();
	}
}
