package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a view.
 */

public class GenericView extends GenericDataSet {

	// --- Constructors.

	public GenericView(GenericViewId id, String remarks) {

		super(id, remarks);
	} // GenericView ()

	// --- Methods.

	public GenericViewId getViewId() {
		return (GenericViewId) getId();
	} // getViewId ()

} // class GenericView
