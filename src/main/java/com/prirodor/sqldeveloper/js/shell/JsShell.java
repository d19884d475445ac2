/*
 * Acts as the global scope of a JavaScript console: it sets up the standard objects, adds the
 * functions cls, print, alert, version and load, and adds a read-only env object. Commands from
 * the frame arrive through processCommand, and files through load; both are evaluated against this
 * scope. Results and error messages are appended to the shared document, and the caret is then
 * moved to its end. The constructor enters a Rhino context on the calling thread and close exits
 * it, so evaluation must run on that same thread.
 */
package com.prirodor.sqldeveloper.js.shell;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.js.JsResources;
import com.prirodor.sqldeveloper.js.base.JsEnv;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.text.Caret;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;

@SuppressWarnings("WeakerAccess")
public class JsShell extends ScriptableObject {

	private final Environment _environment;
	private final JsShellDocument _document;
	private final Caret _caret;

	public JsShell(Environment environment, JsShellDocument document, Caret caret) {
		_environment = environment;
		_document = document;
		_caret = caret;

		// Initialize standard objects and objects we will work with.

		Scriptable global = Context.enter().initStandardObjects(this);

		// Add functions we define.

		defineFunctionProperties(
				new String[]{"cls", "print", "alert", "version", "load"},
				JsShell.class,
				ScriptableObject.DONTENUM);

		// Add global objects we define.

		try {
			// global is the scope that initStandardObjects filled in, which is this shell, so the
			// JsEnv constructor below finds its prototype here.
			ScriptableObject.defineClass(global, JsEnv.class);

			JsEnv jsEnv = new JsEnv(this);
			jsEnv.initialize(_environment);
			// These flags keep env out of for-in loops and stop scripts from reassigning or
			// deleting it.
			defineProperty("env", jsEnv, ScriptableObject.DONTENUM | ScriptableObject.READONLY | ScriptableObject.PERMANENT);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void close() {
		Context.exit();
	}

	@SuppressWarnings("unused")
	public String getClassName() {
		// Scripts see the top-level object as class global, so its default string form is [object
		// global].
		return "global";
	}

	//
	// Function access
	//

	public static void print(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		((JsShell) getTopLevelScope(thisObj)).println(toString(args));
	}

	/**
	 * Like the other shell functions, this is static with Rhino's varargs signature; thisObj may
	 * be any object, so the shell is found as its top-level scope. The joined arguments appear in
	 * a modal plain dialog over the IDE frame.
	 */
	public static void alert(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		JOptionPane.showMessageDialog(
				((JsShell) getTopLevelScope(thisObj))._environment.getIdeContext().getFrame(),
				toString(args),
				JsResources.getInstance().getText("JsShellFrame.title"),
				JOptionPane.PLAIN_MESSAGE
		);
	}

	private static String toString(Object[] args) {
		// Converts each argument as JavaScript would and separates them with single spaces:
		// print(1, 'a', true) gives "1 a true", and no arguments give an empty string.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				sb.append(" ");
			}
			sb.append(Context.toString(args[i]));
		}
		return sb.toString();
	}

	public static double version(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		// Returns the version in force before the call; a first argument is converted to a number
		// and truncated, so version(170.9) sets 170.
		double prev = cx.getLanguageVersion();
		if (args.length > 0) {
			double d = Context.toNumber(args[0]);
			cx.setLanguageVersion((int) d);
		}
		return prev;
	}

	public static void load(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		// Each argument is a file path, relative ones resolved against the working directory,
		// evaluated in order into the global scope; a failing file prints its error and the loop
		// continues.
		JsShell acc = (JsShell) getTopLevelScope(thisObj);
		for (int i = 0; i < args.length; i++) {
			acc.processFile(cx, new File(Context.toString(args[i])));
		}
	}

	public static void cls(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		((JsShell) getTopLevelScope(thisObj))._document.clear();
	}

	//
	// Internal methods
	//

	private void processFile(Context cx, File file) {
		try {
			FileReader in = new FileReader(file);
			try {
				// The absolute path is the source name and lines count from 1, so error messages
				// point into the file.
				cx.evaluateReader(this, in, file.getAbsolutePath(), 1, null);
			} finally {
				// Closed even when evaluation throws; that exception then reaches the catches
				// below.
				in.close();
				in = null;
			}
		} catch (WrappedException we) {
			// A Java exception thrown inside the script prints its underlying cause to the console
			// and the full trace to standard error.
			println(we.getWrappedException().toString());
			we.printStackTrace();

		} catch (EvaluatorException ee) {
			println("js: " + ee.getMessage());

		} catch (JavaScriptException jse) {
			println("js: " + jse.getMessage());

		} catch (FileNotFoundException fnfe) {
			// Caught before IOException, its parent, so a missing file gets the js: prefix.
			println("js: " + fnfe.getMessage());

		} catch (IOException ioe) {
			println(ioe.toString());

		} catch (RuntimeException re) {
			println(re.toString());

		}
		System.gc();
	}

	void processCommand(String javaScript) {
		// This is the context the constructor entered; it is current only on that thread.
		Context cx = Context.getCurrentContext();
		try {
			// Results other than undefined are printed: 1+2 prints 3, while a var statement prints
			// nothing.
			Object result = cx.evaluateString(this, javaScript, "<cmd>", 1, null);
			if (result != Context.getUndefinedValue()) {
				println(Context.toString(result));
			}

		} catch (WrappedException we) {
			println(we.getWrappedException().toString());
			we.printStackTrace();

		} catch (EvaluatorException ee) {
			println("js: " + ee.getMessage());

		} catch (JavaScriptException jse) {
			println("js: " + jse.getMessage());

		} catch (RuntimeException re) {
			println(re.toString());
		}
		System.gc();
	}

	private void println(String text) {
		_document.appendString(text);
		_document.appendString("\n");
		// Keeps the caret after the newest output, where the next typing goes.
		_caret.setDot(_document.getLength());
	}
}
