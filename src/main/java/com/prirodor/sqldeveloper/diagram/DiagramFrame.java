/*
 * Internal desktop frame that hosts one DiagramPane. Its title is the path of the pane's current
 * file, or the given name when there is none, and it is refreshed on every "file" property change
 * from the pane's IO manager. Activation, deactivation and closing are reported to the IDE's
 * selected-component model. The constructor sizes the frame, cascades it, adds it to the document
 * layer, then shows and selects it. Closing asks for confirmation while the diagram model is
 * modified.
 */
package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class DiagramFrame extends AbstractInternalFrame {

	private final Environment _environment;
	private final DiagramPane _diagramPane;
	private String _name;

	public DiagramFrame(final Environment environment, final String name) {
		super(DiagramResources.getInstance().getText("DiagramFrame.title"), true,
				true, true, true);

		setFrameIcon(DiagramIconFactory.getIcon("diagram"));

		_environment = environment;

		_diagramPane = new DiagramPane(_environment);
		setContentPane(_diagramPane);
		_name = name;

		final PropertyChangeListener listener = new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent e) {
				updateTitle();
			}
		};
		_diagramPane.getDiagramIoManager().addPropertyChangeListener(
				"file", listener);

		// Sets the first title; the listener only reacts to later file changes.
		updateTitle();

		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(final InternalFrameEvent e) {
				fireNotifyDiagramComponentActivated();
			}

			public void internalFrameDeactivated(final InternalFrameEvent e) {
				fireNotifyDiagramComponentDeactivated();
			}

			// Closing also reports deactivation, so the selected-component model is told the pane
			// is gone even without a preceding deactivate event.
			public void internalFrameClosed(final InternalFrameEvent e) {
				fireNotifyDiagramComponentDeactivated();
			}

		});

		setSize(800, 600);
		setLocation(_environment.getIdeContext().getDesktopComponent()
				.getNextCascadingLocation());
		_environment.getIdeContext().getDesktopComponent().add(this,
				DesktopComponent.DOC_LAYER);
		// setSelected can be vetoed, in which case the frame stays visible but unselected.
		try {
			setVisible(true);
			setSelected(true);
		} catch (PropertyVetoException pve) {
		}
	}

	/**
	 * Returning before the super call keeps the frame open when the user cancels the prompt for a
	 * modified diagram.
	 */
	public void doDefaultCloseAction() {
		if (_diagramPane.getDiagramModel().isModified()) {
			if (!Msg.okCancel(this, DiagramResources.getInstance()
					.getText("DiagramFrame.msg.closeModified"), getShortTitle(),
					2))
				return;
		}

		super.doDefaultCloseAction();
	}

	public DiagramPane getDiagramPane() {
		return _diagramPane;
	}

	private void fireNotifyDiagramComponentActivated() {
		_environment.getIdeContext().getSelectedComponentModel()
				.notifyComponentActivated(_diagramPane);
	}

	private void fireNotifyDiagramComponentDeactivated() {
		_environment.getIdeContext().getSelectedComponentModel()
				.notifyComponentDeactivated(_diagramPane);
	}

	private void updateTitle() {
		if (_diagramPane.getDiagramIoManager().getFile() != null) {
			setTitle(_diagramPane.getDiagramIoManager().getFile().getPath());
		} else {
			setTitle(_name);
		}
	}

	/**
	 * Same choice as updateTitle, but with the file's bare name instead of its full path; it
	 * serves as the confirmation dialog's title.
	 */
	public String getShortTitle() {
		if (_diagramPane.getDiagramIoManager().getFile() != null)
			return _diagramPane.getDiagramIoManager().getFile().getName();
		else
			return _name;
	}
}
