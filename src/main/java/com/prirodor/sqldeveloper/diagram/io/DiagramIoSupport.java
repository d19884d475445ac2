/*
 * Tracks the diagram I/O manager that belongs to the component currently selected in the IDE, and
 * builds the Open, Save and Save As actions around it. The constructor subscribes to the IDE's
 * selection model. Each new selection is mapped to a manager by revealDiagramIoManager and stored
 * by updateDiagramIoManager, which fires DIAGRAM_IO_MANAGER_PROPERTY. Save and Save As listen for
 * that event to move their file listener to the new manager and to recompute whether they are
 * enabled. Each action runs its file work in a Worker through WorkerDialog, reports failures with
 * ErrorPane, and then returns focus to the current component.
 */
package com.prirodor.sqldeveloper.diagram.io;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.ui.FileChooserUtilities;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.diagram.DiagramFrame;
import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramModel;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.sqldeveloper.diagram.controller.DiagramFileFilters;
import com.prirodor.swing.ErrorPane;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JViewport;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

public class DiagramIoSupport {
    /**
     * Property name fired when the tracked manager is replaced, including changes to or from null.
     */
    public static final String DIAGRAM_IO_MANAGER_PROPERTY = "diagramIoManager";
    
    private final SwingPropertyChangeSupport _changeSupport = new SwingPropertyChangeSupport(this);
    private final Environment _environment;
    /**
     * This is null whenever the selected component neither is nor provides a manager.
     */
    private DiagramIoManager _diagramIoManager;

    /**
     * The initial manager is assigned directly, so no DIAGRAM_IO_MANAGER_PROPERTY event fires for
     * it. For that reason each action's constructor attaches itself to the current manager
     * explicitly.
     */
    public DiagramIoSupport(Environment environment) {
        super();
        _environment = environment;
        
        // listen to selected component changes, and store a reference to
        // a diagram io manager that can be retrieved by other actions
        _environment.getIdeContext().getSelectedComponentModel().addPropertyChangeListener(new PropertyChangeListener() {
            public void  propertyChange( PropertyChangeEvent event) {
                // The new selection is cast to Component. A null selection, or one with no
                // manager, clears the tracked manager to null.
                DiagramIoManager diagramIoManager = revealDiagramIoManager((Component) event.getNewValue());
                updateDiagramIoManager(diagramIoManager);
            }
        });

        // update the diagram io manager based on the currently selected component
        _diagramIoManager = revealDiagramIoManager(_environment.getIdeContext().getSelectedComponentModel().getSelectedComponent());
    }
    
    private void updateDiagramIoManager(DiagramIoManager diagramIoManager) {
        // This is a null-safe equality check. Switching between two components that share one
        // manager fires nothing, so listeners are not moved needlessly.
        if ((_diagramIoManager == null) ? diagramIoManager != null : !_diagramIoManager.equals(diagramIoManager)) {
            DiagramIoManager oldDiagramIoManager = _diagramIoManager;
            _diagramIoManager = diagramIoManager;
            firePropertyChange(DIAGRAM_IO_MANAGER_PROPERTY, oldDiagramIoManager, _diagramIoManager);
        }
    }

    private DiagramIoManager revealDiagramIoManager(Component component) {
        // The provider is checked first, so a component that both provides and is a manager yields
        // the provided one.
        if (component instanceof DiagramIoManagerProvider) {
            return ((DiagramIoManagerProvider) component).getDiagramIoManager();
        } else if (component instanceof DiagramIoManager) {
            return (DiagramIoManager) component;
        }
        
        return null;
    }
    
    public DiagramIoManager getDiagramIoManager() {
        return _diagramIoManager;
    }
    
    /**
     * A single diagram filter is shared by the open and the save dialogs.
     */
    public FileFilter[] getFileFilters() {
        return new FileFilter[] {
            DiagramFileFilters.diagramFileFilter
        };
    }
    
    /**
     * The extension is given without a dot. Save As appends it only when the chosen name contains
     * no dot at all.
     */
    public String getDefaultExtender() {
        return "sqlddm";
    }
    
    /**
     * Fire property change event. The default implement uses a
     * {@link SwingPropertyChangeSupport} to do this.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        _changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        _changeSupport.removePropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener != null) {
            _changeSupport.addPropertyChangeListener(propertyName, listener);
        }
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener != null) {
            _changeSupport.removePropertyChangeListener(propertyName, listener);
        }
    }
    
    
    /**
     * When the component sits directly in a JViewport, for example inside a scroll pane, the
     * viewport is used as the owner of the save dialog. Returns null when there is no manager or
     * no component.
     */
    private Component getOwner() {
        if (getDiagramIoManager() != null) {
            Component component = getDiagramIoManager().getComponent();
            if (component != null) { 
                return (component.getParent() instanceof JViewport) ? component.getParent() : component;
            }
        }
        return null;
    }
    
    /** Request owner focus */
    private void requestOwnerFocus() {
        // Does nothing when no manager is tracked or the manager has no component.
        if (getDiagramIoManager() != null) {
            Component component = getDiagramIoManager().getComponent();
            if (component != null) {
                component.requestFocus();
            }
        }
    }
        
    public Action createOpenAction() {
        return new OpenAction();
    }

    private class OpenAction extends AbstractAction {

        public OpenAction() {
            // The menu name gets "..." because the action opens a dialog. The tooltip set below is
            // looked up without the dots.
            super(new StringBuffer().append(DiagramResources.getInstance().getText("DiagramIoSupport.OpenAction.name")).append("...").toString(), DiagramIconFactory.getIcon("openDiagram"));
            
            putValue(Action.SHORT_DESCRIPTION, BaseResources.getInstance().getText("DiagramIoSupport.OpenAction.name"));
        }

        public void actionPerformed(ActionEvent e) {
                Frame frame = _environment.getIdeContext().getFrame();
                // A null file means the chooser was cancelled; in that case only focus is
                // restored.
                final File file = FileChooserUtilities.openFile(_environment, frame, new DiagramFileView(), getFileFilters(), null);
                if (file != null) {
                    Worker worker = new Worker() {

                        @Override
                        public void run() throws Exception {
                            // Open does not use the tracked manager. It reads into a fresh model,
                            // opens it in a new DiagramFrame, and then sets the file on that
                            // pane's manager so Save can later write back to it.
                            DiagramModel diagramModel = new DiagramModel();
                            diagramModel.read(file);
                            
                            DiagramFrame diagramFrame = new DiagramFrame(_environment, "Diagram");
                            diagramFrame.getDiagramPane().setDiagramModel(diagramModel);
                            diagramFrame.getDiagramPane().getDiagramIoManager().setFile(file);
                        }
                        
                    };
                    
                    // Failures reported by WorkerDialog.invoke are shown in an error dialog titled
                    // with this action's name.
                    try {
                        WorkerDialog.invoke(_environment.getIdeContext().getFrame(), DiagramResources.getInstance().getText("DiagramIoSupport.OpenAction.msg.worker"), DiagramIconFactory.getIcon("diagramLarge"), worker);
                    } catch (Exception ex) {
                        ErrorPane.showErrorDialog(_environment.getIdeContext().getFrame(), (String) getValue(Action.NAME), ex);
                    }
                }
            requestOwnerFocus();
        }
    }
    
    private class DiagramFileView extends FileView {
        public Icon getIcon(File file) {
            // The match on the name suffix is case-sensitive. Directories and other files fall
            // back to the default icon.
            if (file.isFile() && file.getName().endsWith(".sqlddm")) {
                return DiagramIconFactory.getIcon("diagram");
            } else {
                return super.getIcon(file);
            }
        }
    }

    public Action createSaveAction() {
        return new SaveAction();
    }

    private class SaveAction extends AbstractAction {
        /**
         * The same listener instance is kept so it can be removed from the old manager and added
         * to the new one.
         */
        private final PropertyChangeListener _diagramIoManagerHandler;

        public SaveAction() {
            super(DiagramResources.getInstance().getText("DiagramIoSupport.SaveAction.name"), DiagramIconFactory.getIcon("saveDiagram"));

            putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));

            _diagramIoManagerHandler =  new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    refresh();
                }
            };

            // When the tracked manager changes, the file listener moves from the old manager to
            // the new one. Then refresh runs, because enablement depends on which manager is
            // current.
            DiagramIoSupport.this.addPropertyChangeListener(DIAGRAM_IO_MANAGER_PROPERTY, new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    if (e.getOldValue() != null) {
                        ((DiagramIoManager) e.getOldValue()).removePropertyChangeListener(DiagramIoManager.FILE_PROPERTY, _diagramIoManagerHandler);
                    }

                    if (e.getNewValue() != null) {
                        ((DiagramIoManager) e.getNewValue()).addPropertyChangeListener(DiagramIoManager.FILE_PROPERTY, _diagramIoManagerHandler);
                    }

                    refresh();
                }
            });
            
            // This covers the manager that existed before this action was created, since no change
            // event will ever announce it.
            if (getDiagramIoManager() != null) {
                getDiagramIoManager().addPropertyChangeListener(DiagramIoManager.FILE_PROPERTY, _diagramIoManagerHandler);;
            }

            refresh();
        }

        private void refresh() {
            // Save is enabled only when a manager exists and already has a file. A diagram that
            // has never been saved keeps Save disabled until Save As sets a file and FILE_PROPERTY
            // triggers refresh.
            boolean enabled = getDiagramIoManager() != null && getDiagramIoManager().getFile() != null;
            if (enabled != isEnabled()) {
                setEnabled(enabled);
            }
        }

        public void actionPerformed(ActionEvent e) {
            Worker worker = new Worker() {

                @Override
                public void run() throws Exception {
                    // The manager is read when the worker runs and is written back to its own
                    // current file. Because the file does not change, setFile fires no event.
                    DiagramIoManager diagramIoManager = getDiagramIoManager();
                    diagramIoManager.write(diagramIoManager.getFile());
                }
                
            };
            
            try {
                WorkerDialog.invoke(_environment.getIdeContext().getFrame(), DiagramResources.getInstance().getText("DiagramIoSupport.SaveAction.msg.worker"), DiagramIconFactory.getIcon("diagramLarge"), worker);
            } catch (Exception ex) {
                ErrorPane.showErrorDialog(_environment.getIdeContext().getFrame(), (String) getValue(Action.NAME), ex);
            }
            
            requestOwnerFocus();
        }
    }

    public Action createSaveAsAction() {
        return new SaveAsAction();
    }

    private class SaveAsAction extends AbstractAction {
        private final PropertyChangeListener _diagramIoManagerHandler;

        public SaveAsAction() {
            super(new StringBuffer().append(DiagramResources.getInstance().getText("DiagramIoSupport.SaveAsAction.name")).append("...").toString(), DiagramIconFactory.getIcon("saveDiagramAs"));
            
            putValue(Action.SHORT_DESCRIPTION, BaseResources.getInstance().getText("DiagramIoSupport.SaveAsAction.name"));

            _diagramIoManagerHandler =  new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    refresh();
                }
            };

            DiagramIoSupport.this.addPropertyChangeListener(DIAGRAM_IO_MANAGER_PROPERTY, new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    if (e.getOldValue() != null) {
                        ((DiagramIoManager) e.getOldValue()).removePropertyChangeListener(DiagramIoManager.FILE_PROPERTY, _diagramIoManagerHandler);
                    }

                    if (e.getNewValue() != null) {
                        ((DiagramIoManager) e.getNewValue()).addPropertyChangeListener(DiagramIoManager.FILE_PROPERTY, _diagramIoManagerHandler);
                    }

                    refresh();
                }
            });
            
            if (getDiagramIoManager() != null) {
                getDiagramIoManager().addPropertyChangeListener(DiagramIoManager.FILE_PROPERTY, _diagramIoManagerHandler);
            }

            refresh();
        }

        private void refresh() {
            // Save As needs only a manager. Its file listener still calls refresh, but the file
            // does not change the outcome.
            boolean enabled = getDiagramIoManager() != null;
            if (enabled != isEnabled()) {
                setEnabled(enabled);
            }
        }
        
        public void actionPerformed(ActionEvent e) {
            // The manager is captured once, so the worker writes through the manager that was
            // current when the dialog opened, even if the selection changes in the meantime.
            final DiagramIoManager diagramIoManager = getDiagramIoManager();
            Component component = getOwner();
            // The current file is offered as the starting choice; it is null for a diagram that
            // has never been saved.
            File file = FileChooserUtilities.saveFile(_environment, component, new DiagramFileView(), getFileFilters(), diagramIoManager.getFile());
            if (file != null) {
                String extender = getDefaultExtender();
                if (extender != null) {
                    // For example, "schema" becomes "schema.sqlddm", while "schema.v2" is kept as
                    // is because it already contains a dot.
                    if (file.getName().indexOf('.') == -1) {
                        file = new File(new StringBuffer().append(file.getPath()).append(".").append(extender).toString());
                    }
                }
                
                // The anonymous Worker needs an effectively final reference to the possibly
                // rewritten file.
                final File finalFile = file;
                Worker worker = new Worker() {

                    @Override
                    public void run() throws Exception {
                        // write calls setFile after a successful save, so the manager switches to
                        // the new file and Save becomes enabled.
                        diagramIoManager.write(finalFile);
                    }
                    
                };
                
                try {
                    // This reuses the Save action's progress message.
                    WorkerDialog.invoke(_environment.getIdeContext().getFrame(), DiagramResources.getInstance().getText("DiagramIoSupport.SaveAction.msg.worker"), DiagramIconFactory.getIcon("diagramLarge"), worker);
                } catch (Exception ex) {
                    ErrorPane.showErrorDialog(_environment.getIdeContext().getFrame(), (String) getValue(Action.NAME), ex);
                }
            }

            requestOwnerFocus();
        }
    }
}
