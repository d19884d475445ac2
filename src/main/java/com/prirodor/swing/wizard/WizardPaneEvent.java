/*
 * Event passed to WizardPaneListener methods, with the pane as its source.
 */
package com.prirodor.swing.wizard;

import java.util.EventObject;

public class WizardPaneEvent extends EventObject {
    public WizardPaneEvent(Object source) {
        super(source);
    }
}
