/*
 * Swing action that opens a new JavaScript shell window each time it fires. Its label is the
 * localized name plus an ellipsis, its tooltip the bare name, and its icon the IDE's shell icon.
 */
package com.prirodor.sqldeveloper.js.shell;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.js.JsResources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * JsShellAction
 * <p>Causes display of the JavaScript shell window.
 */
@SuppressWarnings("serial")
public class JsShellAction extends AbstractAction {

	private final Environment _environment;

	public JsShellAction(Environment environment) {
		super(JsResources.getInstance().getText("JsShellAction.name") + "...",
				environment.getIdeContext().getIcon("shell"));
		putValue(SHORT_DESCRIPTION, JsResources.getInstance().getText("JsShellAction.name"));
		_environment = environment;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Creating the new instance takes care of showing it.
		new JsShellFrame(_environment);
	}
}
