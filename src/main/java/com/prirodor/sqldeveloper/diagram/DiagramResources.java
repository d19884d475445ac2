package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * <p>DiagramResources loads resources for the Diagram module.  Resources include user interface
 * labels and their accelerators. </p>
 */
public class DiagramResources
        extends Resources {

    private static DiagramResources _instance = null;

    /**
     * <p>Constructor for DiagramResources.</p>
     */
    private DiagramResources() {
        super("com.prirodor.sqldeveloper.diagram.resources.Resources", // NOI18N
                (diagramResourcesClass != null ?
                        diagramResourcesClass :
                        (diagramResourcesClass = loadClass("com.prirodor.sqldeveloper.diagram.DiagramResources"))).getClassLoader());
    }

    /**
     * <p>Get the singleton instance</p>
     *
     * @return the singleton instance
     */
    public static DiagramResources getInstance() {
        if (_instance == null) {
            _instance = new DiagramResources();
        }
        return _instance;
    }

    static Class diagramResourcesClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
