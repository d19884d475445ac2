/*
 * Unchecked exception the script wrappers throw when a Rhino call fails, so checked errors from
 * class setup need no throws clauses.
 */
package com.prirodor.sqldeveloper.js;

/**
 * ScriptException
 * <p>
 * A runtime exception.
 */
public class ScriptException extends RuntimeException {

	public ScriptException() {
		super();
	}

	public ScriptException(String message) {
		super(message);
	}

	public ScriptException(Throwable cause) {
		super(cause);
	}

	public ScriptException(String message, Throwable cause) {
		super(message, cause);
	}
}
