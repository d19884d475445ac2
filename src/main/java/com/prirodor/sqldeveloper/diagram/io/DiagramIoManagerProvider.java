package com.prirodor.sqldeveloper.diagram.io;

/**
 * Provide a {@link DiagramIoManager}. A workspace component should implement this if it does
 * not implements {@link DiagramIoManager}
 */
public interface DiagramIoManagerProvider {

	DiagramIoManager getDiagramIoManager();

}
