package com.prirodor.sqldeveloper.base.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A background job run by {@link WorkerDialog}: {@link #run()} does the work on its own thread,
 * reports a text and a progress, and checks {@link #isAborted()} when the user may abort it.
 * The reports are bound properties ("text", "progress", "abortEnabled") the dialog listens to.
 */

public abstract class Worker {

	// --- Members.

	private final int _priority;

	private final int _textColumns;

	private final PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);

	private volatile boolean _aborted = false;

	private volatile boolean _abortEnabled = true;

	private volatile String _text = null;

	private volatile int _progress = -1;

	private volatile int _maximum = 100;

	// --- Constructors.

	/** A worker running at normal thread priority. */
	public Worker() {

		this(Thread.NORM_PRIORITY);

	} // Worker ()

	/**
	 * @param priority priority of the worker's thread
	 */
	public Worker(int priority) {

		this(priority, 0);

	} // Worker ()

	/**
	 * @param priority    priority of the worker's thread
	 * @param textColumns width of the progress text in characters (0 = as wide as the message)
	 */
	public Worker(int priority, int textColumns) {

		_priority = priority;
		_textColumns = textColumns;

	} // Worker ()

	// --- Methods.

	/** Does the work; an exception ends it and is passed on to the caller of the dialog. */
	public abstract void run() throws Exception;

	public int getPriority() {

		return _priority;
	} // getPriority ()

	public int getTextColumns() {

		return _textColumns;
	} // getTextColumns ()

	/** Returns true once the user has aborted the work. */
	public boolean isAborted() {

		return _aborted;
	} // isAborted ()

	/** Asks the work to stop; {@link #run()} sees it through {@link #isAborted()}. */
	public void abort() {

		_aborted = true;
	} // abort ()

	public boolean isAbortEnabled() {

		return _abortEnabled;
	} // isAbortEnabled ()

	/** Allows or forbids aborting from now on (e.g. false once results are being applied). */
	public void setAbortEnabled(boolean abortEnabled) {

		boolean old = _abortEnabled;
		_abortEnabled = abortEnabled;
		_changeSupport.firePropertyChange("abortEnabled", old, abortEnabled);
	} // setAbortEnabled ()

	public String getText() {

		return _text;
	} // getText ()

	/** Sets the text describing the current step. */
	public void setText(String text) {

		String old = _text;
		_text = text;
		_changeSupport.firePropertyChange("text", old, text);
	} // setText ()

	/** Returns the progress, or -1 while none has been reported. */
	public int getProgress() {

		return _progress;
	} // getProgress ()

	public int getMaximum() {

		return _maximum;
	} // getMaximum ()

	/** Sets the progress out of the current maximum (100 at first). */
	public void setProgress(int progress) {

		setProgress(progress, _maximum);
	} // setProgress ()

	/** Sets the progress out of the given maximum. */
	public void setProgress(int progress, int maximum) {

		_maximum = maximum;
		_progress = progress;
		_changeSupport.firePropertyChange("progress", null, Integer.valueOf(progress));
	} // setProgress ()

	public void addPropertyChangeListener(PropertyChangeListener listener) {

		_changeSupport.addPropertyChangeListener(listener);
	} // addPropertyChangeListener ()

	public void removePropertyChangeListener(PropertyChangeListener listener) {

		_changeSupport.removePropertyChangeListener(listener);
	} // removePropertyChangeListener ()

} // class Worker
