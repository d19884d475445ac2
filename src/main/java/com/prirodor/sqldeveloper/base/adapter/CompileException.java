package com.prirodor.sqldeveloper.base.adapter;

/**
 * A compiler error of a stored program, with line and position (both -1 when unknown). Further
 * errors of the same compilation are chained with {@link #setNextException}.
 */

public class CompileException extends Exception {

	// --- Members.

	private final int _line;
	private final int _position;
	private CompileException _nextException;

	// --- Constructors.

	public CompileException(String message, int line, int position) {

		super(message);
		_line = line;
		_position = position;

	} // CompileException ()

	/** Wraps an exception that stopped the compilation. */
	public CompileException(Exception cause) {

		super(cause.getMessage(), cause);
		_line = -1;
		_position = -1;

	} // CompileException ()

	// --- Methods.

	public int getLine() {
		return _line;
	} // getLine ()

	public int getPosition() {
		return _position;
	} // getPosition ()

	/** Returns the next error of the compilation, or null. */
	public CompileException getNextException() {
		return _nextException;
	} // getNextException ()

	/** Appends an error at the end of the chain. */
	public void setNextException(CompileException exception) {

		CompileException last = this;
		while (last._nextException != null) {
			last = last._nextException;
		}
		last._nextException = exception;

	} // setNextException ()

} // class CompileException
