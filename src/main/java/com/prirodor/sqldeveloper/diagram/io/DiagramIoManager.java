/*
 * Contract for objects that load and save a diagram through a file, remember the current file and
 * report changes to it under FILE_PROPERTY.
 */
package com.prirodor.sqldeveloper.diagram.io;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

public interface DiagramIoManager {

    /**
     * The property name used for current-file change events.
     */
    public static final String FILE_PROPERTY = "file";

    Component getComponent();

    File getFile();

    void setFile(File file);

    void read(File file) throws IOException;

    void write(File file) throws IOException;

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
