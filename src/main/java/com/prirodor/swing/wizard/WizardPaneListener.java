/*
 * Callbacks fired by WizardPane after its wizard has finished or cancelled.
 */
package com.prirodor.swing.wizard;

import java.util.EventListener;

public interface WizardPaneListener extends EventListener {
    public void cancelPerformed(WizardPaneEvent e);
    public void finishPerformed(WizardPaneEvent e);
}
