/*
 * Opens the export wizard from an SQL editor, using the editor-based constructor that puts a
 * statement source page first.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp;

import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.wizard.WizardPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ExportStatementAction extends AbstractAction {

	private final SqlEditor _sqlEditor;

	public ExportStatementAction(SqlEditor sqlEditor) {
		// The label ends in "..." because a dialog follows, and the tooltip uses the plain name.
		super(BasicResources.getInstance().getText("ExportStatementAction.name") + "...", BasicIconFactory.getInstance().getIcon("export"));
		putValue(Action.SHORT_DESCRIPTION, BasicResources.getInstance().getText("ExportStatementAction.name"));
		_sqlEditor = sqlEditor;
	}

	public void actionPerformed(ActionEvent event) {
		// A new wizard, and so a fresh configuration, is built for each invocation and parented to
		// the IDE frame.
		WizardPane.showWizardDialog(_sqlEditor.getEnvironment().getIdeContext().getFrame(), new ExportWizard(_sqlEditor));
	}

}
