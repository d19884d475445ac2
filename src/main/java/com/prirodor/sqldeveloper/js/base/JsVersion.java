/*
 * Exposes a Version to scripts with productName and versionNumber string properties and a toString
 * function, each read from the wrapped object at access time. As with the other wrappers, the
 * scope constructor picks up a prototype only if JsVersion was registered there first, and
 * initialize must be called before any read.
 */
package com.prirodor.sqldeveloper.js.base;

import com.prirodor.sqldeveloper.base.util.Version;
import com.prirodor.sqldeveloper.js.SimpleScriptable;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * JsVersion
 * <p>JavaScript wrapper for Version.
 */
@SuppressWarnings("unused")
public class JsVersion extends SimpleScriptable {

	private Version _version;

	public JsVersion() {
		// Empty constructor needed by ScriptableObject.defineClass(..).
	}

	/**
	 * Creates an instance bound to the given scope, using the prototype
	 * registered there for this class.
	 *
	 * @param scope the parent scope
	 */
	public JsVersion(ScriptableObject scope) {
		setParentScope(scope);
		Object constructor = getProperty(scope, "JsVersion");
		if (constructor instanceof Scriptable) {
			Scriptable scriptable = (Scriptable) constructor;
			setPrototype((Scriptable) scriptable.get("prototype", scriptable));
		}
	}

	/**
	 * Nothing is cached, so replacing the version here changes what later reads return.
	 */
	public void initialize(Version version) {
		_version = version;
	}

	//
	// Property access
	//

	public String jsGet_productName() {
		return _version.getProductName().toString();
	}

	public String jsGet_versionNumber() {
		return _version.getVersionNumber().toString();
	}

	//
	// Function access
	//

	public String jsFunction_toString() {
		return _version.toString();
	}
}
