package com.prirodor.sqldeveloper.oracleprovider.extension.text;

/**
 * Reloads the text indexes after a statement changed one (called from the statement's worker).
 */

public interface IndexRefresher {

	// --- Methods.

	/**
	 * @param reselect true to show the selected object again with its new data
	 */
	void refresh(boolean reselect);

} // interface IndexRefresher
