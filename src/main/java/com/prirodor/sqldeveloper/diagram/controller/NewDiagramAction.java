/*
 * Opens a new DiagramFrame titled "Diagram N", where N comes from a counter shared by all
 * instances of this action.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.diagram.DiagramFrame;
import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramResources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NewDiagramAction extends AbstractAction {
	/**
	 * The counter is static, so numbering continues across instances: it starts at 1 and is
	 * incremented after each use, giving Diagram 1, then Diagram 2.
	 */
	private static int _counter = 1;
	
	private final Environment _environment;
	
	public NewDiagramAction(Environment environment) {
		super(DiagramResources.getInstance().getText("NewDiagramAction.name"), DiagramIconFactory.getIcon("newDiagram"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		_environment = environment;
	}
	
	public void actionPerformed(ActionEvent e) {
		new DiagramFrame(_environment, "Diagram " + _counter++);
	}
}
