package com.prirodor.sqldeveloper.base.ui;

import javax.swing.JComponent;

/**
 * A card with a fixed title; the subclass sets the component to show.
 */

public abstract class AbstractCard implements Card {

	// --- Members.

	private final String _title;

	private JComponent _component;

	// --- Constructors.

	public AbstractCard(String title) {

		_title = title;

	} // AbstractCard ()

	// --- Methods.

	public String getTitle() {

		return _title;
	} // getTitle ()

	public JComponent getComponent() {

		return _component;
	} // getComponent ()

	public void setComponent(JComponent component) {

		_component = component;
	} // setComponent ()

} // class AbstractCard
