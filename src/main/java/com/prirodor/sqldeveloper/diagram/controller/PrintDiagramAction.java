/*
 * An action that prints the diagram selected in the IDE, enabled only while the selected component
 * is a DiagramPane. A listener on the selected-component model keeps the enabled state current,
 * and the constructor sets the first state. When fired, it looks up print services for Printable
 * documents, warns when there are none, and shows the standard print dialog near the frame. It
 * then prints the pane's document on the chosen service and reports any failure in an error
 * dialog.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramPane;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.swing.ErrorPane;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Prints the selected diagram (the IDE's selected component, a {@link DiagramPane}) through
 * {@link DiagramPane#createDoc()} on a print service the user chooses.
 */
public class PrintDiagramAction extends AbstractAction {

	// --- Members.

	private final Environment _environment;

	public PrintDiagramAction(final Environment environment) {
		super(DiagramResources.getInstance().getText("PrintDiagramAction.name") + "...",
				DiagramIconFactory.getIcon("printDiagram"));
		putValue(SHORT_DESCRIPTION, DiagramResources.getInstance().getText("PrintDiagramAction.name"));
		_environment = environment;
		_environment.getIdeContext().getSelectedComponentModel().addPropertyChangeListener(
				new PropertyChangeListener() {
					public void propertyChange(final PropertyChangeEvent event) {
						setEnabled(event.getNewValue() instanceof DiagramPane);
					}
				});
		// The listener reacts only to later selection changes, so the current selection sets the
		// first state.
		setEnabled(_environment.getIdeContext().getSelectedComponentModel()
				.getSelectedComponent() instanceof DiagramPane);
	}

	public void actionPerformed(final ActionEvent e) {
		final Component component = _environment.getIdeContext().getSelectedComponentModel()
				.getSelectedComponent();
		// Returns quietly if the selection is not a diagram at the moment the action runs.
		if (!(component instanceof DiagramPane)) {
			return;
		}
		final Frame frame = _environment.getIdeContext().getFrame();
		final DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		final PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, null);
		if (services.length == 0) {
			Msg.ok(frame, DiagramResources.getInstance().getText("PrintDiagramAction.msg.noPrinter"),
					(String) getValue(SHORT_DESCRIPTION), JOptionPane.WARNING_MESSAGE);
			return;
		}
		final PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		// printDialog returns null when the user cancels; the attribute set carries the user's
		// choices from the dialog into the print call.
		final PrintService service = ServiceUI.printDialog(frame.getGraphicsConfiguration(), frame.getX() + 50,
				frame.getY() + 50, services, PrintServiceLookup.lookupDefaultPrintService(), flavor, attributes);
		if (service != null) {
			try {
				// Failures in building the document or in printing are shown to the user rather
				// than passed on.
				service.createPrintJob().print(((DiagramPane) component).createDoc(), attributes);
			} catch (Exception ex) {
				ErrorPane.showErrorDialog(frame, (String) getValue(SHORT_DESCRIPTION), ex);
			}
		}
	}
}
