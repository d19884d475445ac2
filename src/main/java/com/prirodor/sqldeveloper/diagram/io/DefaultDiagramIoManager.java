/*
 * Binds one diagram model to the file it was last read from or written to, and to the UI component
 * that shows it. read and write call the model first and call setFile only afterwards. If the
 * model throws, the recorded file is left unchanged and no event fires.
 */
package com.prirodor.sqldeveloper.diagram.io;

import com.prirodor.sqldeveloper.diagram.DiagramModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

public class DefaultDiagramIoManager extends AbstractDiagramIoManager {
    private final Component _component;
    private DiagramModel _diagramModel;
    private File _file;

    /**
     * The file starts as null until the first successful read, write or setFile.
     */
    public DefaultDiagramIoManager(Component component, DiagramModel diagramModel) {
        super();
        _component = component;
        _diagramModel = diagramModel;
        _file = null;
    }

    public DiagramModel getDiagramModel() {
        return _diagramModel;
    }

    public void setDiagramModel(DiagramModel diagramModel) {
        _diagramModel = diagramModel;
    }

    public Component getComponent() {
        return _component;
    }

    public File getFile() {
        return _file;
    }

    public void setFile(File file) {
        // Returns early when the old and new files are both null or equal. Listeners hear
        // FILE_PROPERTY only on a real change, so saving twice to the same file fires once.
        if (!((_file == null) ? file != null : !_file.equals(file))) {
            return;
        }
        File oldFile = _file;
        _file = file;
        firePropertyChange(DiagramIoManager.FILE_PROPERTY, oldFile, _file);
    }

    public void read(File file) throws IOException {
        _diagramModel.read(file);
        setFile(file);
    }

    public void write(File file) throws IOException {
        _diagramModel.write(file);
        setFile(file);
    }
}
