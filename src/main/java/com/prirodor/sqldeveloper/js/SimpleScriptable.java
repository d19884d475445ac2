/*
 * Base for Java objects exposed to Rhino scripts: it names the script class after the simple Java
 * class name and builds new script objects within this object's scope.
 */
package com.prirodor.sqldeveloper.js;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

/**
 * SimpleScriptable
 * <p>
 * Common features for all script-able classes.
 */
public abstract class SimpleScriptable extends ScriptableObject {

	public String getClassName() {
		String name = getClass().getName();
		// For example com.prirodor.sqldeveloper.js.base.JsAdapter gives JsAdapter; a name without a
		// dot is kept whole, since lastIndexOf returns -1.
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public SimpleScriptable makeJavaScriptObject(String className) {
		SimpleScriptable js;
		Context ctx = Context.enter();

		try {
			js = (SimpleScriptable) ctx.newObject(this, className);

		} catch (Exception e) {
			throw new ScriptException(e);

		} finally {
			// Exit is paired with enter in finally so the thread's context stays balanced even
			// when newObject fails.
			Context.exit();
		}
		return js;
	}

}
